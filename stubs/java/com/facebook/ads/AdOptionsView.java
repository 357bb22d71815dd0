// Stand-in for the ad network SDK (Audience Network): no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A plain container that stays empty, so it takes no room.
 */
public class AdOptionsView extends FrameLayout {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
