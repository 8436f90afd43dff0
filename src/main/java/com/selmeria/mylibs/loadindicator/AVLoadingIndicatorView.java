package com.selmeria.mylibs.loadindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyvetix.photocollage.collagemaker.photogrid.R;

import unnamed.ad4;
import unnamed.bd4;
import unnamed.cd4;
import unnamed.dd4;
import unnamed.ed4;
import unnamed.fd4;
import unnamed.gd4;
import unnamed.hd4;
import unnamed.id4;
import unnamed.jd4;
import unnamed.kc4;
import unnamed.kd4;
import unnamed.lc4;
import unnamed.ld4;
import unnamed.mc4;
import unnamed.nc4;
import unnamed.oc4;
import unnamed.pc4;
import unnamed.qc4;
import unnamed.rc4;
import unnamed.sc4;
import unnamed.tc4;
import unnamed.uc4;
import unnamed.vc4;
import unnamed.wc4;
import unnamed.xc4;
import unnamed.yc4;
import unnamed.zc4;

/**
 * Draws one of 28 indicator styles. The style is picked by styled attribute index 1 and the color
 * by index 0, which defaults to white.
 */
public class AVLoadingIndicatorView extends View {

    public Paint paint;

    public int indicatorColor;
    public int indicatorType;
    public BaseIndicatorController controller;

    public boolean animating;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    /**
     * attrs may be null, giving type 0 and white. defStyle is not passed on, so only attrs and the
     * theme supply values.
     */
    public final void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView);
        indicatorType = typedArray.getInt(1, 0);
        indicatorColor = typedArray.getColor(0, Color.WHITE);
        typedArray.recycle();

        paint = new Paint();
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        initController();

    }

    public void startAnimation() {
        controller.setupAnimators();
    }

    /**
     * indicatorType must be 0..27. The controller keeps only a weak reference to this view.
     */
    public final void initController() {
        switch (indicatorType) {
            case 0:
                controller = new qc4();
                break;
            case 1:
                controller = new pc4();
                break;
            case 2:
                controller = new lc4();
                break;
            case 3:
                controller = new nc4();
                break;
            case 4:
                controller = new kd4();
                break;
            case 5:
                controller = new mc4();
                break;
            case 6:
                controller = new rc4();
                break;
            case 7:
                controller = new tc4();
                break;
            case 8:
                controller = new cd4();
                break;
            case 9:
                controller = new bd4();
                break;
            case 10:
                controller = new ad4();
                break;
            case 11:
                controller = new zc4();
                break;
            case 12:
                controller = new uc4();
                break;
            case 13:
                controller = new dd4();
                break;
            case 14:
                controller = new ed4();
                break;
            case 15:
                controller = new vc4();
                break;
            case 16:
                controller = new sc4();
                break;
            case 17:
                controller = new kc4();
                break;
            case 18:
                controller = new fd4();
                break;
            case 19:
                controller = new gd4();
                break;
            case 20:
                controller = new wc4();
                break;
            case 21:
                controller = new xc4();
                break;
            case 22:
                controller = new yc4();
                break;
            case 23:
                controller = new hd4();
                break;
            case 24:
                controller = new ld4();
                break;
            case 25:
                controller = new id4();
                break;
            case 26:
                controller = new oc4();
                break;
            case 27:
                controller = new jd4();
                break;
            default:
                controller.setTarget(this);
                return;
        }

        controller.setTarget(this);
    }

    public final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    public void drawIndicator(Canvas canvas) {
        controller.draw(canvas, paint);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only animators that a completed layout has already created.
        if (animating) {
            controller.updateAnimStatus(BaseIndicatorController.AnimStatus.START);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Every detach cancels, and the next attach restarts.
        controller.updateAnimStatus(BaseIndicatorController.AnimStatus.CANCEL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Animators are created only once, on the first layout, when the controller can read a
        // real width and height.
        if (!animating) {
            animating = true;
            startAnimation();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default is 45dp per side, passed through this class's dpToPx.
        int width = measureDimension(dpToPx(45), widthMeasureSpec);
        int height = measureDimension(dpToPx(45), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    /**
     * EXACTLY takes the spec size. AT_MOST caps the default, so a default of 135 under a 100 limit
     * gives 100. UNSPECIFIED keeps the default.
     */
    public final int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        } else {
            result = defaultSize;
        }
        return result;
    }

    @Override
    public void setVisibility(int visibility) {
        // Reacts only to an actual change. GONE and INVISIBLE end the animators, and VISIBLE
        // starts them.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility == GONE || visibility == INVISIBLE) {
                controller.updateAnimStatus(BaseIndicatorController.AnimStatus.END);
            } else {
                controller.updateAnimStatus(BaseIndicatorController.AnimStatus.START);
            }
        }
    }
}
