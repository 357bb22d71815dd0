// Stand-in for the ad network SDK (Audience Network): no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner: a plain container that stays empty, so it takes no room.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
