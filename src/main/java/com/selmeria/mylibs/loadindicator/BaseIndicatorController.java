/*
 * Base for indicator shapes: a subclass draws with draw and builds animators with createAnimators,
 * which setupAnimators stores in indicators. The host view is held weakly, and getWidth, getHeight
 * and postInvalidate go through it, giving 0 or doing nothing once it is unset or collected.
 * updateAnimStatus then starts, ends or cancels all stored animators together.
 */
package com.selmeria.mylibs.loadindicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;


public abstract class BaseIndicatorController {

    public WeakReference<View> targetView;

    public List<Animator> indicators;

    public enum AnimStatus {
        START, END, CANCEL
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimators();

    public void setTarget(View view) {
        targetView = new WeakReference<>(view);
    }

    public View getTarget() {
        return targetView != null ? targetView.get() : null;
    }

    public int getWidth() {
        return getTarget() != null ? getTarget().getWidth() : 0;
    }

    public int getHeight() {
        return getTarget() != null ? getTarget().getHeight() : 0;
    }

    public void postInvalidate() {
        if (getTarget() != null) {
            getTarget().postInvalidate();
        }
    }

    /**
     * Does nothing until setupAnimators has run. Each animator's running state is checked first,
     * so START leaves running ones alone and END or CANCEL touch only running ones; END jumps to
     * final values, CANCEL stops in place.
     */
    public void updateAnimStatus(AnimStatus animStatus) {
        if (indicators == null) {
            return;
        }
        int size = indicators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = indicators.get(i);
            boolean running = animator.isRunning();
            switch (animStatus) {
                case START:
                    if (!running) {
                        animator.start();
                    }
                    break;
                case END:
                    if (running) {
                        animator.end();
                    }
                    break;
                case CANCEL:
                    if (running) {
                        animator.cancel();
                    }
                    break;
            }

        }
    }

    public void setupAnimators() {
        indicators = createAnimators();
    }
}
