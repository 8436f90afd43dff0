package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Semicircle spin: a half disc spinning about the centre. */
public class SemiCircleSpinIndicator extends LoopIndicator {
    @Override
    public void animate() {
        loop(0, 600, 0, 0, 360);
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        canvas.drawArc(oval(1), v[0], 180, true, paint);
    }
}
