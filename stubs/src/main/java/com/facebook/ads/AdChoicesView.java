/* Stand-in for the Facebook Audience Network SDK (not served here): it never has an ad. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty view where the ad's content would be. */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
