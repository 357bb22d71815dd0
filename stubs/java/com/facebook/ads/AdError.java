// Stand-in for the ad network SDK (Audience Network): no ad ever fills.
package com.facebook.ads;

public class AdError {
    public String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
