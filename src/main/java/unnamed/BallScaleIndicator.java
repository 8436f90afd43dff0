package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Ball scale: a ball that grows from the centre while fading out; the fields give the ripples. */
public class BallScaleIndicator extends LoopIndicator {
    public int count = 1;
    public boolean ring;

    @Override
    public void animate() {
        for (int i = 0; i < count; i++) {
            loop(i, 1000, i * 1000L / count, 0, 1);
        }
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        if (ring) {
            stroke(paint);
        }
        for (int i = 0; i < count; i++) {
            alpha(paint, 1 - v[i]);
            canvas.drawOval(oval(v[i]), paint);
        }
    }
}
