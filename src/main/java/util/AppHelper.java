package util;

import android.content.Context;

import com.dorraro.statusforever.R;
import com.facebook.ads.InterstitialAd;

/**
 * Ad help of a screen: adManager loads an interstitial at once and shows it when asked, if it has
 * loaded by then.
 */
public class AppHelper {

    public AdManager adManager;

    public AppHelper(Context context) {
        adManager = new AdManager(context);
    }

    public static class AdManager {
        public InterstitialAd interstitialAd;

        public AdManager(Context context) {
            interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_interstitial_id1));
            interstitialAd.loadAd();
        }

        public void showAd() {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
