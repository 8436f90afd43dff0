package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Ball grid beat: a 3 x 3 grid of balls, each fading and returning at its own pace. */
public class BallGridBeatIndicator extends LoopIndicator {
    @Override
    public void animate() {
        for (int i = 0; i < 9; i++) {
            loop(i, 700 + i * 337 % 700, i * 90 % 300, 1, 0.25f, 1);
        }
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        for (int i = 0; i < 9; i++) {
            alpha(paint, v[i]);
            cell(canvas, paint, i, 1);
        }
    }
}
