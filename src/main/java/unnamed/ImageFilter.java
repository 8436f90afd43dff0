package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** A filter that GPUImageView applies to its image: a colour matrix over every pixel. */
public class ImageFilter {
    private final ColorMatrix matrix;

    public ImageFilter(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    /** A new bitmap: the source with the matrix applied. */
    public Bitmap apply(Bitmap source) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }
}
