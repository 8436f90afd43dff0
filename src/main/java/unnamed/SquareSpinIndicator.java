/*
 * Square spin: v[0] and v[1] are flip angles applied as cosine scales.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Square spin: a square that flips over one axis, then the other. */
public class SquareSpinIndicator extends LoopIndicator {
    @Override
    public void animate() {
        // v[0] flips over in the first quarter and v[1] in the second, then each flips back in
        // turn.
        loop(0, 1500, 0, 0, 180, 180, 0, 0);
        loop(1, 1500, 0, 0, 0, 180, 180, 0);
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        canvas.save();
        // cos(90) flattens the square to a line, and cos(180) mirrors it.
        canvas.scale((float) Math.cos(Math.toRadians(v[1])), (float) Math.cos(Math.toRadians(v[0])),
                cx(), cy());
        shape(canvas, paint);
        canvas.restore();
    }

    public void shape(Canvas canvas, Paint paint) {
        canvas.drawRect(oval(0.7f), paint);
    }
}
