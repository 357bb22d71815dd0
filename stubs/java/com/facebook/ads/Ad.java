// Stand-in for the ad network SDK (Audience Network): no ad ever fills.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * An ad of a placement. A load never fills: with a listener it ends in onError, on the main thread.
 */
public abstract class Ad {

    public interface Listener {
        void onError(Ad ad, AdError adError);

        void onAdLoaded(Ad ad);

        void onAdClicked(Ad ad);

        void onLoggingImpression(Ad ad);
    }

    /**
     * The load settings, which are their own builder.
     */
    public static class LoadConfig {
        public Listener listener;

        public LoadConfig withAdListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
        Listener listener = config.listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, new AdError("No fill")));
        }
    }
}
