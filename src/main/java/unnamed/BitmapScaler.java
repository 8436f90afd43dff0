package unnamed;

import android.graphics.Bitmap;

public final class BitmapScaler {
    private BitmapScaler() {
    }

    /** Scales the bitmap so that its longer side is maxSize, keeping its aspect ratio. */
    public static Bitmap scaleToFit(Bitmap bitmap, int maxSize) {
        float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
