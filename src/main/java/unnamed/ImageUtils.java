package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public final class ImageUtils {
    private ImageUtils() {
    }

    public static float getAngle(float x, float y, float cx, float cy) {
        return (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
    }

    public static int toPixels(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int computeMaxSize(Context context, int count, float maxSize) {
        return (int) maxSize;
    }

    public static Bitmap loadImage(Context context, long mediaId, int orientation, int maxSize, boolean scrapBook) {
        return null;
    }

    public static Bitmap decodeFile(String path, int maxSize, boolean scrapBook) {
        return null;
    }
}
