package com.selmeria.filter.echo.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ImageFilter;

/** Shows an image with a filter applied; the filter runs on the CPU, as GL is not at hand. */
public class GPUImageView extends ImageView {
    private Bitmap image;
    private ImageFilter filter;
    private Bitmap rendered;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap image) {
        this.image = image;
        render();
    }

    public void setFilter(ImageFilter filter) {
        this.filter = filter;
        render();
    }

    /** The image as shown: filtered by the last filter set. */
    public Bitmap capture() {
        return rendered;
    }

    private void render() {
        rendered = image == null || filter == null ? image : filter.apply(image);
        setImageBitmap(rendered);
    }
}
