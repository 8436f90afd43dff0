package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Ball rotate: three balls in a line turning about the middle one while they pulse. */
public class BallRotateIndicator extends LoopIndicator {
    @Override
    public void animate() {
        loop(0, 1000, 0, 1, 0.6f, 1);
        loop(1, 1000, 0, 0, 360);
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        canvas.rotate(v[1], cx(), cy());
        for (int i = 0; i < 3; i++) {
            ball(canvas, paint, i, 3, i == 1 ? 1 : v[0], 0);
        }
        canvas.rotate(-v[1], cx(), cy());
    }
}
