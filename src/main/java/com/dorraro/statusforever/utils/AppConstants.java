package com.dorraro.statusforever.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * Values shared across screens: the status folder under external storage, the video API's
 * address (set at start from the video_api_url setting) and the key the API calls carry.
 */
public class AppConstants {
    public static String statusPath = "/WhatsApp/Media/.Statuses";
    public static String baseUrl;
    public static String apiKey;

    /**
     * The SHA-1 of the app's signing certificates, Base64 encoded.
     */
    public static String getSignature(Context context) throws Exception {
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        if (signatures != null) {
            for (Signature signature : signatures) {
                digest.update(signature.toByteArray());
            }
        }
        return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
    }
}
