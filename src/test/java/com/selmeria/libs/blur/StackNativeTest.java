/*
 * Checks that StackNative.blurBitmap works in place on a 20 × 10 image, black on the left half and
 * white on the right. Radius 0 must leave the seam sharp. Radius 3 must mix the two columns beside
 * the seam toward mid grey while the outer edges stay pure.
 */
package com.selmeria.libs.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StackNativeTest {
    @Test
    public void blursTheBitmapInPlace() {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        for (int y = 0; y < 10; y++) {
            for (int x = 10; x < 20; x++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        StackNative.blurBitmap(bitmap, 0);
        assertEquals(Color.WHITE, bitmap.getPixel(10, 5));

        StackNative.blurBitmap(bitmap, 3);
        int left = Color.red(bitmap.getPixel(9, 5));
        int right = Color.red(bitmap.getPixel(10, 5));
        // Each side of the seam must move toward grey without crossing 128; row 0 must match the
        // middle row, and green must equal red, since every column is uniform grey.
        assertTrue(left > 40 && left < 128 && right > 128 && right < 215);
        assertEquals(Color.BLACK, bitmap.getPixel(0, 5));
        assertEquals(Color.WHITE, bitmap.getPixel(19, 0));
        assertEquals(left, Color.green(bitmap.getPixel(9, 0)));
    }
}
