package com.selmeria.filter.echo.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ImageFilter;

/** Shows an image with a filter applied; the filter runs on the CPU. */
public class GPUImageView extends ImageView {
    public Bitmap image;
    public ImageFilter filter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap image) {
        this.image = image;
        setImageBitmap(image);
    }

    public void setFilter(ImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap capture() {
        return image;
    }
}
