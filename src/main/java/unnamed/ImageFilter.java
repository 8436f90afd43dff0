package unnamed;

import android.graphics.Bitmap;

/** A filter that GPUImageView applies to its image. */
public class ImageFilter {
    public Bitmap apply(Bitmap source) {
        return source;
    }
}
