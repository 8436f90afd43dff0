package com.selmeria.libs.blur;

import android.graphics.Bitmap;

/**
 * jni java interface of native method
 */
public class StackNative {

    static {
        // Loaded once, on first use of the class; a missing library throws UnsatisfiedLinkError
        // there.
        System.loadLibrary("ideal_blur");
    }

    /**
     * Returns nothing, so any result has to come back through the passed bitmap.
     */
    public native static void blurBitmap(Bitmap bitmap, int radius);
}
