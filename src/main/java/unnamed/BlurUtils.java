package unnamed;

import android.graphics.Bitmap;

import com.selmeria.libs.blur.StackNative;

public final class BlurUtils {
    private BlurUtils() {
    }

    /** Blurs in place when the bitmap may be reused and is ARGB_8888, otherwise a copy. */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuse) {
        Bitmap bitmap = source;
        if (!canReuse || !source.isMutable() || source.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        }
        StackNative.blurBitmap(bitmap, radius);
        return bitmap;
    }
}
