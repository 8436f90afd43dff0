/* Stand-in for the Google Mobile Ads SDK (not served here): it never has an ad. */
package unnamed;

import android.content.Context;

/**
 * An interstitial that is never loaded: a load reports no fill and show does nothing. Only a
 * test's own call to markLoadedForTest makes it loaded; closeForTest then plays the user closing it.
 */
public class AdInterstitial {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdEventListener listener;
    private boolean loaded;

    public AdInterstitial(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestData request) {
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded && listener != null) {
            listener.onAdOpened();
        }
    }

    public void markLoadedForTest() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void closeForTest() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
