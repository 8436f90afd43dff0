package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Line spin fade loader: eight spokes round a circle, fading in turn. */
public class LineSpinFadeLoaderIndicator extends BallSpinFadeLoaderIndicator {
    @Override
    public void render(Canvas canvas, Paint paint) {
        float b = size() / 20;
        for (int i = 0; i < 8; i++) {
            canvas.rotate(45 * i, cx(), cy());
            alpha(paint, v[i]);
            float top = cy() - size() / 2;
            canvas.drawRoundRect(cx() - b, top, cx() + b, top + size() / 4, b, b, paint);
            canvas.rotate(-45 * i, cx(), cy());
        }
    }
}
