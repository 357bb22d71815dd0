// Stand-in for the ad network SDK (Audience Network): no ad ever fills.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
