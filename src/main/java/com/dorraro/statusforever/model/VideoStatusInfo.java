/*
 * One video of a category, read from its JSON object with optString, so any missing field becomes
 * "" rather than an error. The counts stay strings exactly as sent, and nothing here converts
 * them. The class is Serializable so it can travel inside its category's Intent extra.
 */
package com.dorraro.statusforever.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One video status: its id, name, video and image addresses, and its view, download and share
 * counts (as the API sends them, strings).
 */
public class VideoStatusInfo implements Serializable {
    public String videoId;
    public String videoName;
    public String link;
    public String imageLink;
    public String noOfView;
    public String noOfDownload;
    public String noOfShare;

    public VideoStatusInfo(JSONObject json) {
        videoId = json.optString("videoId");
        videoName = json.optString("videoName");
        link = json.optString("link");
        imageLink = json.optString("imageLink");
        // Counts are held as text, so any code that adds to them must parse them first. A missing
        // count is "", not "0".
        noOfView = json.optString("noOfView");
        noOfDownload = json.optString("noOfDownload");
        noOfShare = json.optString("noOfShare");
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getLink() {
        return link;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getNoOfView() {
        return noOfView;
    }

    public String getNoOfDownload() {
        return noOfDownload;
    }

    public String getNoOfShare() {
        return noOfShare;
    }
}
