/*
 * Pacman loader: v[0] is the mouth's half-opening and v[1] is the pellets' progress.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Pacman: a mouth opening and closing on two pellets coming at it. */
public class PacmanIndicator extends LoopIndicator {
    @Override
    public void animate() {
        loop(0, 650, 0, 0, 45, 0);
        loop(1, 1000, 0, 0, 1);
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        float r = size() / 4;
        float x = cx() - r;
        // The arc starts at v[0] and sweeps 360 - 2*v[0], so at 45 a 90-degree wedge faces right.
        canvas.drawArc(x - r, cy() - r, x + r, cy() + r, v[0], 360 - 2 * v[0], true, paint);
        for (int k = 0; k < 2; k++) {
            // The two pellets are half a cycle apart, each gliding 2.5r left and fading to 0.3.
            float p = (v[1] + k / 2f) % 1;
            alpha(paint, 1 - 0.7f * p);
            canvas.drawCircle(cx() + 2 * r - r / 4 - p * 2.5f * r, cy(), r / 4, paint);
        }
    }
}
