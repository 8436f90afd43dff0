package com.cyvetix.photocollage.collagemaker.photogrid.colorpick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ColorChangeListener;

/** A row of colours; a touch picks one and tells the listener. */
public class LineColorPicker extends View {
    public int[] colors = new int[0];
    public int selectedColor;
    public ColorChangeListener listener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        invalidate();
    }

    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }
}
