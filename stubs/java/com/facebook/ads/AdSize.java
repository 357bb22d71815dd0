// Stand-in for the ad network SDK (Audience Network): no ad ever fills.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
