/*
 * Parses the categories reply: each object of its "info" array becomes a VideoStatusCategoryInfo,
 * kept in the reply's order.
 */
package com.dorraro.statusforever.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The video API's categories reply: every category with its videos.
 */
public class VideoStatusCategory {
    public List<VideoStatusCategoryInfo> info = new ArrayList<>();

    public VideoStatusCategory(JSONObject json) throws JSONException {
        // getJSONArray throws when "info" is missing or is not an array. The whole parse then
        // fails instead of giving an empty list, and ApiCall passes the error to onFailure.
        JSONArray categories = json.getJSONArray("info");
        for (int i = 0; i < categories.length(); i++) {
            info.add(new VideoStatusCategoryInfo(categories.getJSONObject(i)));
        }
    }

    public List<VideoStatusCategoryInfo> getInfo() {
        return info;
    }
}
