package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Ball spin fade loader: eight balls round a circle, shrinking and fading in turn. */
public class BallSpinFadeLoaderIndicator extends LoopIndicator {
    @Override
    public void animate() {
        for (int i = 0; i < 8; i++) {
            loop(i, 1000, i * 125, 1, 0.4f, 1);
        }
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        float r = size() / 10;
        for (int i = 0; i < 8; i++) {
            canvas.rotate(45 * i, cx(), cy());
            alpha(paint, v[i]);
            canvas.drawCircle(cx(), cy() - size() / 2 + r, r * v[i], paint);
            canvas.rotate(-45 * i, cx(), cy());
        }
    }
}
