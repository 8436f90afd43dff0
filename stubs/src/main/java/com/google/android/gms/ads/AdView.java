/* Stand-in for the Google Mobile Ads banner view (the SDK is not served here): it never has an ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AdRequestData;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A banner request gets no fill, so the view stays empty. */
    public void loadAd(AdRequestData request) {
    }
}
