/*
 * Three static helpers for the Robolectric tests. waitUntil polls its condition up to 500 times,
 * 20 ms apart, which gives a background answer about ten seconds before the test fails.
 * serverVideo fetches the categories JSON from AppConstants.baseUrl and scans the videos array of
 * every category for the given videoId.
 */
package com.dorraro.statusforever;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.dorraro.statusforever.utils.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: waiting for answers that background threads post to the main thread,
 * granting the storage permissions, and reading a video's counts from the stub server.
 */
public class TestSupport {

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // Idling first runs the callbacks that background threads have posted to the main
            // looper, so the condition sees their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static JSONObject serverVideo(String videoId) throws Exception {
        // The \\A delimiter makes next() return the whole response as one token.
        JSONArray info = new JSONObject(new Scanner(new URL(AppConstants.baseUrl + "categories").openStream(), "UTF-8")
                .useDelimiter("\\A").next()).getJSONArray("info");
        for (int i = 0; i < info.length(); i++) {
            JSONArray videos = info.getJSONObject(i).getJSONArray("videos");
            for (int j = 0; j < videos.length(); j++) {
                if (videos.getJSONObject(j).getString("videoId").equals(videoId)) {
                    return videos.getJSONObject(j);
                }
            }
        }
        // An unknown id fails the test rather than returning null.
        throw new AssertionError("no video " + videoId);
    }
}
