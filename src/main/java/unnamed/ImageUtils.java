package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
    private ImageUtils() {
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    public static float getAngle(float x, float y, float cx, float cy) {
        return (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
    }

    public static int toPixels(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Largest side for each of count photos: twice the screen's share of each, at most maxSize. */
    public static int computeMaxSize(Context context, int count, float maxSize) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float share = 2f * Math.max(metrics.widthPixels, metrics.heightPixels) / (float) Math.sqrt(Math.max(count, 1));
        return (int) Math.min(maxSize, share);
    }

    /** The photo of a media store id, turned by its orientation; null when it cannot be read. */
    public static Bitmap loadImage(Context context, long mediaId, int orientation, int maxSize, boolean scrapBook) {
        return decode(() -> context.getContentResolver().openInputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId)),
                orientation, maxSize, scrapBook);
    }

    public static Bitmap decodeFile(String path, int maxSize, boolean scrapBook) {
        return decode(() -> new FileInputStream(path), 0, maxSize, scrapBook);
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps the longer side at least
     * maxSize. A scrapbook piece shows its photo at the photo's own size, so there the result is
     * also scaled to fit maxSize; grid slots scale the photo themselves.
     */
    private static Bitmap decode(Source source, int orientation, int maxSize, boolean scrapBook) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap;
        try {
            options.inJustDecodeBounds = true;
            try (InputStream in = source.open()) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int side = Math.max(options.outWidth, options.outHeight);
            if (side <= 0) {
                return null;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (side / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = source.open()) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        float scale = Math.min(1f, maxSize / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scrapBook) {
            matrix.postScale(scale, scale);
        }
        matrix.postRotate(orientation);
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (turned != bitmap) {
            bitmap.recycle();
        }
        return turned;
    }
}
