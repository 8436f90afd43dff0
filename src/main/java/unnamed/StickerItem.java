package unnamed;

import android.graphics.Bitmap;

import com.cyvetix.photocollage.collagemaker.photogrid.stickey.StickerViewEdit;

/** A sticker view on the editor with the bitmap it shows. */
public class StickerItem {
    public final StickerViewEdit view;
    public final Bitmap bitmap;

    public StickerItem(StickerViewEdit view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }
}
