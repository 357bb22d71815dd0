// Stand-in for the ad network SDK (Audience Network): no ad ever fills.
package com.facebook.ads;

public interface InterstitialAdListener extends Ad.Listener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
