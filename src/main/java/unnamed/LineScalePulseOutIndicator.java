package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Line scale pulse out: five bars shrinking from the middle bar outwards. */
public class LineScalePulseOutIndicator extends LoopIndicator {
    @Override
    public void animate() {
        for (int i = 0; i < 5; i++) {
            loop(i, 1000, Math.abs(i - 2) * 200, 1, 0.3f, 1);
        }
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        for (int i = 0; i < 5; i++) {
            bar(canvas, paint, i, 5, v[i]);
        }
    }
}
