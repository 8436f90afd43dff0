/* Stand-in for the Google Mobile Ads SDK (not served here): it never has an ad. */
package unnamed;

/** The ad callbacks; each user overrides the ones it needs. */
public abstract class AdEventListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
