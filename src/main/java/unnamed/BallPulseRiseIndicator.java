package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Ball pulse rise: five balls, alternate ones rising and shrinking against the others. */
public class BallPulseRiseIndicator extends LoopIndicator {
    @Override
    public void animate() {
        loop(0, 1000, 0, 0, 1, 0);
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        for (int i = 0; i < 5; i++) {
            float t = i % 2 == 0 ? v[0] : 1 - v[0];
            ball(canvas, paint, i, 5, 1 - 0.4f * t, (t - 0.5f) * size() / 3);
        }
    }
}
