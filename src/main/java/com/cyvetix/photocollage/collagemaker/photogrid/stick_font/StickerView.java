/*
 * A FrameLayout holds the content inset by half a control on every side, with two square controls
 * in the top-left and bottom-right corners, so the controls straddle the content's edges. Touches
 * on the sticker itself move it by translation. Touches on the scale control change the content's
 * layout size. Both read and write lastX. Controls start hidden; the border can only appear once
 * setMainView has run and the controls are shown through setControlItemsHidden(false).
 */
package com.cyvetix.photocollage.collagemaker.photogrid.stick_font;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvetix.photocollage.collagemaker.photogrid.R;

/**
 * A sticker with controls on the decorate screen: a drag moves it; a tap asks the listener to
 * hide every sticker's controls, then clicks it; the remove control (top left) removes it and a
 * drag on the scale control (bottom right) scales it.
 */
public abstract class StickerView extends FrameLayout {
    public interface StickerListener {
        void onHideControls();
    }

    public final StickerListener listener;
    public final ImageView removeControl;
    public final ImageView scaleControl;
    public final GradientDrawable border = new GradientDrawable();
    /**
     * 28 dp in pixels. At density 2 this is 56 px, giving a 4 px border, a 14 px drag threshold
     * and 28 px content margins.
     */
    public final int controlSize;
    public View mainView;
    public float lastX;
    public float lastY;
    public boolean moved;

    public StickerView(Context context, StickerListener listener) {
        super(context);
        this.listener = listener;
        controlSize = (int) (28 * getResources().getDisplayMetrics().density);
        // Math.max keeps the border at least 1 px wide on low-density screens.
        border.setStroke(Math.max(1, controlSize / 14), Color.WHITE);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        removeControl = addControl(R.mipmap.icon_delete, Gravity.TOP | Gravity.LEFT);
        removeControl.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        scaleControl = addControl(R.mipmap.icon_resize, Gravity.BOTTOM | Gravity.RIGHT);
        scaleControl.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Grows or shrinks the image by the drag, keeping its aspect ratio.
                    ViewGroup.LayoutParams lp = mainView.getLayoutParams();
                    int w = mainView.getWidth();
                    // The width follows the horizontal drag and never drops below one control. The
                    // height keeps the current ratio: w = 200, h = 100 and a 30 px drag give width
                    // 230 and height 230 * 100 / 200 = 115. Math.max(1, w) avoids dividing by zero
                    // before layout.
                    lp.width = Math.max(controlSize, w + (int) (e.getRawX() - lastX));
                    lp.height = lp.width * mainView.getHeight() / Math.max(1, w);
                    mainView.setLayoutParams(lp);
                }
                // Recorded on every event, including the down, so the first move is measured from
                // where the finger went down.
                lastX = e.getRawX();
                return true;
            }
        });
        // At this point mainView is still null, so only the controls are hidden.
        setControlItemsHidden(true);
    }

    private ImageView addControl(int resId, int gravity) {
        ImageView control = new ImageView(getContext());
        control.setImageResource(resId);
        addView(control, new LayoutParams(controlSize, controlSize, gravity));
        return control;
    }

    /** Puts the sticker's content under the controls, inset by half a control. */
    public void setMainView(View view) {
        mainView = view;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(controlSize / 2, controlSize / 2, controlSize / 2, controlSize / 2);
        // Index 0 puts the content beneath the controls that were added first, so the controls
        // draw on top.
        addView(view, 0, lp);
    }

    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? INVISIBLE : VISIBLE;
        removeControl.setVisibility(visibility);
        scaleControl.setVisibility(visibility);
        if (mainView != null) {
            // The white border frames the content only while the controls are visible.
            mainView.setBackground(hidden ? null : border);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Raw screen coordinates are used because translating the view moves its local coordinates
        // along with the finger.
        float dx = e.getRawX() - lastX;
        float dy = e.getRawY() - lastY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the combined x and y distance reaches a quarter control, the move is
                // swallowed before lastX and lastY update. Small moves therefore add up from the
                // touch-down point; with 56 px controls the drag starts past 14 px.
                if (!moved && Math.abs(dx) + Math.abs(dy) < controlSize / 4) {
                    return true;
                }
                moved = true;
                setTranslationX(getTranslationX() + dx);
                setTranslationY(getTranslationY() + dy);
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that never passed the threshold counts as a tap.
                if (!moved) {
                    listener.onHideControls();
                    performClick();
                }
                break;
            default:
                break;
        }
        lastX = e.getRawX();
        lastY = e.getRawY();
        // Consumes every event of the gesture.
        return true;
    }
}
