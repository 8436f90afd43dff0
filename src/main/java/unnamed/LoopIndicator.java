package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import com.selmeria.mylibs.loadindicator.BaseIndicatorController;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base of the 28 indicators of AVLoadingIndicatorView: endless animators that keep v
 * current and redraw the view, and the drawing they have in common. Sizes come from the view's
 * smaller side.
 */
public abstract class LoopIndicator extends BaseIndicatorController {

    /** The animated values, one slot per animator. */
    public final float[] v = new float[9];

    public List<Animator> animators;

    /** Creates this indicator's animators with loop. */
    public abstract void animate();

    /** Draws the indicator; the paint's colour and style are restored afterwards. */
    public abstract void render(Canvas canvas, Paint paint);

    @Override
    public List<Animator> createAnimators() {
        animators = new ArrayList<>();
        animate();
        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int color = paint.getColor();
        render(canvas, paint);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Starts an endless linear animator through values, after delay ms, that keeps v[i]. */
    public void loop(int i, long duration, long delay, float... values) {
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            v[i] = (float) a.getAnimatedValue();
            postInvalidate();
        });
        v[i] = values[0];
        animator.start();
        animators.add(animator);
    }

    /** The value of cyclic keyframes at position p (p = 1.5 is halfway from keys[1] to keys[2]). */
    public static float at(float[] keys, float p) {
        int k = (int) p % keys.length;
        return keys[k] + (keys[(k + 1) % keys.length] - keys[k]) * (p - (int) p);
    }

    public float cx() {
        return getWidth() / 2f;
    }

    public float cy() {
        return getHeight() / 2f;
    }

    public float size() {
        return Math.min(getWidth(), getHeight());
    }

    public void alpha(Paint paint, float fraction) {
        paint.setAlpha((int) (255 * fraction));
    }

    public void stroke(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size() / 16);
    }

    /** A square about the centre, scale 1 nearly filling the view. */
    public RectF oval(float scale) {
        float r = size() * 0.45f * scale;
        return new RectF(cx() - r, cy() - r, cx() + r, cy() + r);
    }

    /** The radius of a ball in a centred row of n. */
    public float radius(int n) {
        return size() / (5f * n - 1);
    }

    /** Draws ball i of a centred row of n, scaled and moved down by dy. */
    public void ball(Canvas canvas, Paint paint, int i, int n, float scale, float dy) {
        float r = radius(n);
        canvas.drawCircle(cx() + (i - (n - 1) / 2f) * 5 * r, cy() + dy, 2 * r * scale, paint);
    }

    /** Draws ball i of a centred 3 x 3 grid. */
    public void cell(Canvas canvas, Paint paint, int i, float scale) {
        ball(canvas, paint, i % 3, 3, scale, (i / 3 - 1) * 5 * radius(3));
    }

    /** Draws bar i of a centred row of n, its height scaled about the middle. */
    public void bar(Canvas canvas, Paint paint, int i, int n, float scale) {
        float b = size() / (2 * n - 1);
        float x = cx() + (i - (n - 1) / 2f) * 2 * b;
        float h = size() * 0.4f * scale;
        canvas.drawRoundRect(x - b / 2, cy() - h, x + b / 2, cy() + h, b / 2, b / 2, paint);
    }
}
