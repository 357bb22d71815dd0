package com.dorraro.statusforever.model;

import org.json.JSONObject;

/**
 * The video API's reply to a counting call: its status and message.
 */
public class UpdateCounting {
    public String status;
    public String message;

    public UpdateCounting(JSONObject json) {
        status = json.optString("status");
        message = json.optString("message");
    }
}
