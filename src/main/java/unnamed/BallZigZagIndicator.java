/*
 * Draws two filled balls from two animated values. The second ball is the first reflected through
 * the centre, since both its coordinates are one minus the first's.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Ball zig-zag: two balls running round mirrored triangles. */
public class BallZigZagIndicator extends LoopIndicator {
    @Override
    public void animate() {
        loop(0, 1000, 0, 0, 0.5f, 1, 0);
        loop(1, 1000, 0, 0, 1, 0, 0);
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        float r = size() / 10;
        for (int k = 0; k < 2; k++) {
            float x = k == 0 ? v[0] : 1 - v[0];
            float y = k == 0 ? v[1] : 1 - v[1];
            // Maps each fraction to within r of the edges, with y spanning only half the height.
            // For example, size 100 keeps y between 15 above and 15 below centre.
            canvas.drawCircle(cx() + (2 * x - 1) * (size() / 2 - r),
                    cy() + (2 * y - 1) * (size() / 4 - r), r, paint);
        }
    }
}
