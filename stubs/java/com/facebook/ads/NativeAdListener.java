// Stand-in for the ad network SDK (Audience Network): no ad ever fills.
package com.facebook.ads;

public interface NativeAdListener extends Ad.Listener {
    void onMediaDownloaded(Ad ad);
}
