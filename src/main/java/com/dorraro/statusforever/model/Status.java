package com.dorraro.statusforever.model;

/**
 * One status of the tblStatus table: its text, category, language and database key.
 */
public class Status {
    public String statusText;
    public String category;
    public String language;
    public String key;

    public Status(String statusText, String category, String language, String key) {
        this.statusText = statusText;
        this.category = category;
        this.language = language;
        this.key = key;
    }

    public String getStatus() {
        return statusText;
    }
}
