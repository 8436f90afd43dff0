/* Stand-in for the Google Mobile Ads SDK (not served here): it never has an ad. */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public final class BannerAdLoader {
    private BannerAdLoader() {
    }

    public static void load(Context context, AdView adView) {
        if (adView != null) {
            adView.loadAd(new AdRequestData.Builder().build());
        }
    }
}
