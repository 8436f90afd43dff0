/*
 * Draws three stroked rings placed by the two corner tables. Each ring adds its index to the one
 * animated value and wraps the sum modulo 3 before the lookup.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Ball triangle path: three rings travelling round the corners of a triangle. */
public class BallTrianglePathIndicator extends LoopIndicator {
    private static final float[] CORNER_X = {0.5f, 1, 0};
    private static final float[] CORNER_Y = {0, 1, 1};

    @Override
    public void animate() {
        loop(0, 1500, 0, 0, 3);
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        stroke(paint);
        float r = size() / 8;
        for (int k = 0; k < 3; k++) {
            float p = (v[0] + k) % 3;
            // Corner fractions are centred by subtracting 0.5 and spread over size minus 3r. For
            // example, with size 80 and r 10, a fraction of 1 lands 25 right of centre.
            canvas.drawCircle(cx() + (at(CORNER_X, p) - 0.5f) * (size() - 3 * r),
                    cy() + (at(CORNER_Y, p) - 0.5f) * (size() - 3 * r), r, paint);
        }
    }
}
