package com.dorraro.statusforever.model;

/**
 * A text status category: its name and icon.
 */
public class Category {
    public String name;
    public int icon;

    public Category(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }
}
