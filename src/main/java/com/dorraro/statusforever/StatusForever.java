package com.dorraro.statusforever;

import android.app.Application;

import com.dorraro.statusforever.utils.AppConstants;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.firebase.FirebaseApp;

import java.io.File;

import security.KeyProvider;

/**
 * The app: at start it creates the video players' shared cache, reads the servers' addresses from
 * the settings and derives the video API's key.
 */
public class StatusForever extends Application {

    public static Cache cache;

    @Override
    public void onCreate() {
        super.onCreate();
        cache = new SimpleCache(new File(getCacheDir(), "video"), new LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024), new StandaloneDatabaseProvider(this));
        AppConstants.baseUrl = getString(R.string.video_api_url);
        try {
            AppConstants.apiKey = KeyProvider.generateKey(AppConstants.getSignature(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirebaseApp.initializeApp(this);
    }
}
