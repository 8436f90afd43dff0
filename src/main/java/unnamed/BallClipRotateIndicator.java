package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Ball clip rotate: an open ring that spins while it shrinks and grows. */
public class BallClipRotateIndicator extends LoopIndicator {
    @Override
    public void animate() {
        loop(0, 750, 0, 1, 0.6f, 1);
        loop(1, 750, 0, 0, 360);
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        stroke(paint);
        canvas.rotate(v[1], cx(), cy());
        canvas.drawArc(oval(v[0]), -45, 270, false, paint);
        canvas.rotate(-v[1], cx(), cy());
    }
}
