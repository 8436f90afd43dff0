package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Ball grid pulse: a 3 x 3 grid of balls, each shrinking and growing at its own pace. */
public class BallGridPulseIndicator extends LoopIndicator {
    @Override
    public void animate() {
        for (int i = 0; i < 9; i++) {
            loop(i, 700 + i * 270 % 800, i * 130 % 400, 1, 0.5f, 1);
        }
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        for (int i = 0; i < 9; i++) {
            cell(canvas, paint, i, v[i]);
        }
    }
}
