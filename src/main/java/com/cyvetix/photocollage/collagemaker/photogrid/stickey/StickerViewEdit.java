package com.cyvetix.photocollage.collagemaker.photogrid.stickey;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/** A sticker on the editor: its bitmap under a matrix, with handles while in edit. */
public class StickerViewEdit extends View {
    public interface OperationListener {
        void onBringToFront(StickerViewEdit view);

        void onDelete();

        void onEdit(StickerViewEdit view);
    }

    public Bitmap bitmap;
    public boolean inEdit;
    public OperationListener operationListener;

    public StickerViewEdit(Context context) {
        this(context, false);
    }

    public StickerViewEdit(Context context, boolean text) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }
}
