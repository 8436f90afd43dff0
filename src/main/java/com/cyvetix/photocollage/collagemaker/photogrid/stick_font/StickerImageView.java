/*
 * An image sticker: a StickerView whose content is an ImageView that adjusts its bounds to the
 * image, set through the two setters.
 */
package com.cyvetix.photocollage.collagemaker.photogrid.stick_font;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** An image sticker. */
public class StickerImageView extends StickerView {
    public final ImageView imageView;

    public StickerImageView(Context context, StickerListener listener) {
        super(context, listener);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        // Must run in the constructor, because the scale control and the border both act on
        // mainView.
        setMainView(imageView);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
