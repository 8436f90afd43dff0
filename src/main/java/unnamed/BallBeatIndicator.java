package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Ball beat: three balls, the middle one beating against the outer two. */
public class BallBeatIndicator extends LoopIndicator {
    @Override
    public void animate() {
        loop(0, 700, 0, 1, 0.75f, 1);
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        for (int i = 0; i < 3; i++) {
            float s = i == 1 ? 1.75f - v[0] : v[0];
            alpha(paint, s);
            ball(canvas, paint, i, 3, s, 0);
        }
    }
}
