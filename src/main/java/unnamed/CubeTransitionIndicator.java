/*
 * Draws two squares, each moved by corner-table lookups, turned by the second animated value and
 * scaled down between whole positions.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Cube transition: two squares chasing round the corners, turning and shrinking between them. */
public class CubeTransitionIndicator extends LoopIndicator {
    private static final float[] CORNER_X = {0, 1, 1, 0};

    @Override
    public void animate() {
        loop(0, 1500, 0, 0, 4);
        loop(1, 1500, 0, 0, -360);
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        float side = size() / 5;
        for (int k = 0; k < 2; k++) {
            // Adding 2 * k puts the second square two positions ahead of the first, wrapped modulo
            // 4.
            float p = (v[0] + 2 * k) % 4;
            // Scales by the fractional part of p: at whole values sin is 0 and the scale is 1,
            // while at p = 1.5 sin is 1 and the scale is 0.5.
            float scale = 1 - 0.5f * (float) Math.sin(Math.PI * (p - (int) p));
            canvas.save();
            // The y fraction reuses CORNER_X, looked up at p + 3.
            canvas.translate(side / 2 + at(CORNER_X, p) * (getWidth() - side),
                    side / 2 + at(CORNER_X, p + 3) * (getHeight() - side));
            canvas.rotate(v[1]);
            canvas.scale(scale, scale);
            canvas.drawRect(-side / 2, -side / 2, side / 2, side / 2, paint);
            canvas.restore();
        }
    }
}
