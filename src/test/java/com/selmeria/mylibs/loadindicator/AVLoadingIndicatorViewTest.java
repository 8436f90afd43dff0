/*
 * Robolectric tests that put a 90 × 90 AVLoadingIndicatorView into a plain activity with the
 * choreographer paused, step the main looper's clock by hand, and render frames offscreen. One
 * test builds each indicator_type from 0 to 27 with a red indicator_color. It expects red pixels
 * in two frames taken 230 ms apart, and the two frames must differ. The other checks that the
 * default BallPulseIndicator draws white and that its animators stop when the view is hidden or
 * detached and run again when it is shown.
 */
package com.selmeria.mylibs.loadindicator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvetix.photocollage.collagemaker.photogrid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AVLoadingIndicatorViewTest {
    {
        // Frames then come only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Field initialisers run after the block above, in text order, so frames are already paused
     * when this activity is built; each test gets a fresh instance.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);

    private AVLoadingIndicatorView show(AVLoadingIndicatorView view) {
        activity.setContentView(root);
        root.addView(view, new FrameLayout.LayoutParams(90, 90));
        // Attaching the view and then 50 ms of looper time let it lay out and start before any
        // frame is read.
        advance(50);
        return view;
    }

    private static void advance(long ms) {
        // idleFor moves the looper's clock forward and runs what falls due, frames included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Bitmap frame(View view) {
        Bitmap bitmap = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean drawsIn(Bitmap bitmap, int color) {
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 90; x++) {
                int p = bitmap.getPixel(x, y);
                // Alpha need only be non-zero while the RGB must match exactly, so faint
                // anti-aliased pixels of the right colour count.
                if (Color.alpha(p) > 0 && (p & 0xFFFFFF) == (color & 0xFFFFFF)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean running(AVLoadingIndicatorView view) {
        // The controller's indicators are its animators, and the view counts as running while any
        // one of them is.
        for (Animator animator : view.controller.indicators) {
            if (animator.isRunning()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachTypeDrawsInItsColourAndMoves() {
        for (int type = 0; type < 28; type++) {
            root.removeAllViews();
            AVLoadingIndicatorView view = show(new AVLoadingIndicatorView(activity, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.indicator_type, "" + type)
                    .addAttribute(R.attr.indicator_color, "#ff0000").build()));
            advance(100); // the first frame fixes the start time
            advance(150);
            Bitmap first = frame(view);
            advance(230);
            Bitmap second = frame(view);
            assertTrue("type " + type, drawsIn(first, Color.RED) && drawsIn(second, Color.RED));
            // Identical frames would mean this type never moved between the two samples.
            assertFalse("type " + type, first.sameAs(second));
        }
    }

    @Test
    public void visibilityEndsAndStartsAndDetachCancels() {
        AVLoadingIndicatorView view = show(new AVLoadingIndicatorView(activity));
        // Built with no attributes, the view must fall back to BallPulseIndicator, drawing in
        // white.
        assertTrue(view.controller instanceof unnamed.BallPulseIndicator);
        advance(500);
        assertTrue(drawsIn(frame(view), Color.WHITE));
        assertTrue(running(view));
        view.setVisibility(View.GONE);
        assertFalse(running(view));
        view.setVisibility(View.VISIBLE);
        assertTrue(running(view));
        root.removeView(view);
        assertFalse(running(view));
    }
}
