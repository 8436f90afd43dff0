package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Line scale: five bars stretching and shrinking one after another. */
public class LineScaleIndicator extends LoopIndicator {
    @Override
    public void animate() {
        for (int i = 0; i < 5; i++) {
            loop(i, 1000, 100 * i, 1, 0.4f, 1);
        }
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        for (int i = 0; i < 5; i++) {
            bar(canvas, paint, i, 5, v[i]);
        }
    }
}
