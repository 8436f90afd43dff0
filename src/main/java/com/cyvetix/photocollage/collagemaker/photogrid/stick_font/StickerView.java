package com.cyvetix.photocollage.collagemaker.photogrid.stick_font;

import android.content.Context;
import android.widget.FrameLayout;

/** A sticker with controls on the decorate screen. */
public abstract class StickerView extends FrameLayout {
    public interface StickerListener {
        void onHideControls();
    }

    public final StickerListener listener;

    public StickerView(Context context, StickerListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setControlItemsHidden(boolean hidden) {
    }
}
