/* Stand-in for the Google Mobile Ads SDK (not served here): it never has an ad. */
package unnamed;

import android.content.Context;

public final class AdMobSdk {
    private AdMobSdk() {
    }

    /** There is nothing to set up, so initialisation completes at once. */
    public static void initialize(Context context, AdMobInitListener listener) {
        if (listener != null) {
            listener.onInitialized(new AdMobInitStatus());
        }
    }
}
