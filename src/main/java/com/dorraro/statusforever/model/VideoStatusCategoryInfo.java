/*
 * One category of the reply: its name and its parsed videos. It is Serializable along with its
 * VideoStatusInfo list, so it can travel whole in an Intent extra.
 */
package com.dorraro.statusforever.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A video category: its name, shown in the grid, and the videos it opens.
 */
public class VideoStatusCategoryInfo implements Serializable {
    public String categoryName;
    public ArrayList<VideoStatusInfo> videos = new ArrayList<>();

    public VideoStatusCategoryInfo(JSONObject json) throws JSONException {
        // optString gives "" for a missing name. A missing "videos" array, however, throws in
        // getJSONArray and fails the parse of the whole reply.
        categoryName = json.optString("categoryName");
        JSONArray list = json.getJSONArray("videos");
        for (int i = 0; i < list.length(); i++) {
            videos.add(new VideoStatusInfo(list.getJSONObject(i)));
        }
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<VideoStatusInfo> getVideos() {
        return videos;
    }
}
