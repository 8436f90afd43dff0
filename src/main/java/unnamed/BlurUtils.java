package unnamed;

import android.graphics.Bitmap;

public final class BlurUtils {
    private BlurUtils() {
    }

    public static Bitmap blur(Bitmap source, int radius, boolean canReuse) {
        return source;
    }
}
