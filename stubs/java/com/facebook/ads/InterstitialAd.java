// Stand-in for the ad network SDK (Audience Network): no ad ever fills.
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad; it is never loaded, so show() is never reached by the callers.
 */
public class InterstitialAd extends Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        loadAd(buildLoadAdConfig());
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
