package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Ball pulse sync: three balls bouncing up and down one after another. */
public class BallPulseSyncIndicator extends LoopIndicator {
    @Override
    public void animate() {
        for (int i = 0; i < 3; i++) {
            loop(i, 600, 70 * (i + 1), 0, 1, 0);
        }
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        for (int i = 0; i < 3; i++) {
            ball(canvas, paint, i, 3, 1, (v[i] - 0.5f) * size() * 0.6f);
        }
    }
}
