/*
 * Draws an animated loading indicator by handing the work to a controller. initAttributes reads
 * the type and color, builds the fill paint, and initController maps the type to one of 28
 * controllers and points it back at this view. onMeasure falls back to a 45 dp square, onDraw
 * passes canvas and paint to the controller, and the first onLayout creates the animators; after
 * that, attach, detach and visibility changes start, cancel or end them. The animating flag,
 * shared by onLayout and onAttachedToWindow, marks that the animators exist.
 */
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

import unnamed.BallBeatIndicator;
import unnamed.BallClipRotateIndicator;
import unnamed.BallClipRotateMultipleIndicator;
import unnamed.BallClipRotatePulseIndicator;
import unnamed.BallGridBeatIndicator;
import unnamed.BallGridPulseIndicator;
import unnamed.BallPulseIndicator;
import unnamed.BallPulseRiseIndicator;
import unnamed.BallPulseSyncIndicator;
import unnamed.BallRotateIndicator;
import unnamed.BallScaleIndicator;
import unnamed.BallScaleMultipleIndicator;
import unnamed.BallScaleRippleIndicator;
import unnamed.BallScaleRippleMultipleIndicator;
import unnamed.BallSpinFadeLoaderIndicator;
import unnamed.BallTrianglePathIndicator;
import unnamed.BallZigZagDeflectIndicator;
import unnamed.BallZigZagIndicator;
import unnamed.CubeTransitionIndicator;
import unnamed.LineScaleIndicator;
import unnamed.LineScalePartyIndicator;
import unnamed.LineScalePulseOutIndicator;
import unnamed.LineScalePulseOutRapidIndicator;
import unnamed.LineSpinFadeLoaderIndicator;
import unnamed.PacmanIndicator;
import unnamed.SemiCircleSpinIndicator;
import unnamed.SquareSpinIndicator;
import unnamed.TriangleSkewSpinIndicator;

/**
 * Draws one of 28 indicator styles. The style is picked by the indicator_type attribute and the
 * color by indicator_color, which defaults to white.
 */
public class AVLoadingIndicatorView extends View {

    /**
     * Shared with the controller on every draw; its color is fixed once at construction.
     */
    public Paint paint;

    public int indicatorColor;
    public int indicatorType;
    public BaseIndicatorController controller;

    /**
     * False until the first layout, then true for the rest of the view's life.
     */
    public boolean animating;

    /**
     * With no attribute set the defaults apply: type 0, BallPulseIndicator, drawn in white.
     */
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

    public final void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView);
        indicatorType = typedArray.getInt(R.styleable.AVLoadingIndicatorView_indicator_type, 0);
        indicatorColor = typedArray.getColor(R.styleable.AVLoadingIndicatorView_indicator_color, Color.WHITE);
        // Both values are copied into fields before the TypedArray is recycled, since it must not
        // be read afterwards.
        typedArray.recycle();

        // Fill style with antialiasing, so the controller's shapes are solid with smooth edges.
        paint = new Paint();
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Runs after indicatorType is read, since the type decides which controller is built.
        initController();

    }

    public void startAnimation() {
        // Each call replaces the controller's animator list with a fresh one from createAnimators;
        // onLayout calls it only once.
        controller.setupAnimators();
    }

    public final void initController() {
        // Values 0 to 27 each pick one controller class, in the order of the cases.
        switch (indicatorType) {
            case 0:
                controller = new BallPulseIndicator();
                break;
            case 1:
                controller = new BallGridPulseIndicator();
                break;
            case 2:
                controller = new BallClipRotateIndicator();
                break;
            case 3:
                controller = new BallClipRotatePulseIndicator();
                break;
            case 4:
                controller = new SquareSpinIndicator();
                break;
            case 5:
                controller = new BallClipRotateMultipleIndicator();
                break;
            case 6:
                controller = new BallPulseRiseIndicator();
                break;
            case 7:
                controller = new BallRotateIndicator();
                break;
            case 8:
                controller = new CubeTransitionIndicator();
                break;
            case 9:
                controller = new BallZigZagIndicator();
                break;
            case 10:
                controller = new BallZigZagDeflectIndicator();
                break;
            case 11:
                controller = new BallTrianglePathIndicator();
                break;
            case 12:
                controller = new BallScaleIndicator();
                break;
            case 13:
                controller = new LineScaleIndicator();
                break;
            case 14:
                controller = new LineScalePartyIndicator();
                break;
            case 15:
                controller = new BallScaleMultipleIndicator();
                break;
            case 16:
                controller = new BallPulseSyncIndicator();
                break;
            case 17:
                controller = new BallBeatIndicator();
                break;
            case 18:
                controller = new LineScalePulseOutIndicator();
                break;
            case 19:
                controller = new LineScalePulseOutRapidIndicator();
                break;
            case 20:
                controller = new BallScaleRippleIndicator();
                break;
            case 21:
                controller = new BallScaleRippleMultipleIndicator();
                break;
            case 22:
                controller = new BallSpinFadeLoaderIndicator();
                break;
            case 23:
                controller = new LineSpinFadeLoaderIndicator();
                break;
            case 24:
                controller = new TriangleSkewSpinIndicator();
                break;
            case 25:
                controller = new PacmanIndicator();
                break;
            case 26:
                controller = new BallGridBeatIndicator();
                break;
            case 27:
                controller = new SemiCircleSpinIndicator();
                break;
            default:
                controller.setTarget(this);
                return;
        }

        // The controller keeps only a weak reference to this view, so it does not hold the view in
        // memory.
        controller.setTarget(this);
    }

    public final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Truncates toward zero: 45 dp at density 1.5 gives 67 px, not 68.
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    public void drawIndicator(Canvas canvas) {
        controller.draw(canvas, paint);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating) {
            // Guarded because the animators do not exist before the first layout; this restarts
            // them when the view is attached to a window again.
            controller.updateAnimStatus(BaseIndicatorController.AnimStatus.START);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancel stops running animators where they are, so a detached view stops animating.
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
        // Layout can run many times; the flag makes the animators be built only on the first pass.
        if (!animating) {
            animating = true;
            startAnimation();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each side defaults to 45 dp when the parent leaves the size open.
        int width = measureDimension(dpToPx(45), widthMeasureSpec);
        int height = measureDimension(dpToPx(45), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    /**
     * Picks the size from the parent's measure spec: EXACTLY takes the spec size, AT_MOST takes
     * the smaller of default and limit, UNSPECIFIED takes the default. With a 67 px default,
     * AT_MOST 40 gives 40 and AT_MOST 100 gives 67.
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
        // A call with the current visibility is ignored, so it does not start animators again.
        // Hiding ends running animators, which jumps them to their final values; showing starts
        // any that are not running. Before the first layout both do nothing, as the animator list
        // is still null.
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
