package com.dorraro.statusforever.model;

/**
 * A tool of the picture editors' grid: its name and icon.
 */
public class Tools {
    public String name;
    public int icon;

    public Tools(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
