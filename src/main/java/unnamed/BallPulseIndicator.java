package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Ball pulse: three balls in a row shrink and grow one after another. */
public class BallPulseIndicator extends LoopIndicator {
    @Override
    public void animate() {
        for (int i = 0; i < 3; i++) {
            loop(i, 750, 120 * i, 1, 0.3f, 1);
        }
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        for (int i = 0; i < 3; i++) {
            ball(canvas, paint, i, 3, v[i], 0);
        }
    }
}
