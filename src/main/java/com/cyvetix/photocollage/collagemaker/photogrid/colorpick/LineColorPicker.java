/*
 * Draws colors as equal-width cells across the view and rings any cell whose colour equals
 * selectedColor. A touch maps its x to a cell, selects that colour and redraws. Only ACTION_UP
 * calls the listener, so a drag previews colours without reporting each one.
 */
package com.cyvetix.photocollage.collagemaker.photogrid.colorpick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorChangeListener;

/** A row of colours; a touch picks one and tells the listener. */
public class LineColorPicker extends View {
    public int[] colors = new int[0];
    public int selectedColor;
    public ColorChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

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

    @Override
    protected void onDraw(Canvas canvas) {
        // Math.max avoids a division by zero when there are no colours. The loop then draws
        // nothing.
        float cell = (float) getWidth() / Math.max(1, colors.length);
        for (int i = 0; i < colors.length; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), paint);
            // Matched by value, so repeated entries of the selected colour are each ringed.
            if (colors[i] == selectedColor) {
                // The selected cell gets a ring in a colour that stands out against it.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(cell / 8);
                paint.setColor(Color.luminance(colors[i]) > 0.5F ? Color.BLACK : Color.WHITE);
                canvas.drawCircle((i + 0.5F) * cell, getHeight() / 2F, Math.min(cell, getHeight()) / 4, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0 || getWidth() == 0) {
            return false;
        }
        // Width 300 with 5 colours and x = 130 gives 130 * 5 / 300 = 2.16, so cell 2.
        int index = (int) (event.getX() * colors.length / getWidth());
        // The clamp keeps touches dragged past either edge, where x is below 0 or at least the
        // width, on the first or last cell.
        setSelectedColor(colors[Math.max(0, Math.min(colors.length - 1, index))]);
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorChanged(selectedColor);
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
