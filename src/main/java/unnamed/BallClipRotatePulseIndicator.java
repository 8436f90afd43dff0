/*
 * Draws a ball sized by v[0], then two opposite arcs sized by v[1] and turned by v[2].
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Ball clip rotate pulse: a pulsing ball inside two spinning, pulsing arcs. */
public class BallClipRotatePulseIndicator extends LoopIndicator {
    @Override
    public void animate() {
        loop(0, 1000, 0, 1, 0.3f, 1);
        loop(1, 1000, 0, 1, 0.6f, 1);
        loop(2, 1000, 0, 0, 360);
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        // The radius is 0.15 of the size, scaled by v[0]. This is drawn before stroke() changes
        // the paint, so it uses the paint as passed in.
        canvas.drawCircle(cx(), cy(), size() * 0.15f * v[0], paint);
        stroke(paint);
        canvas.rotate(v[2], cx(), cy());
        canvas.drawArc(oval(v[1]), 225, 90, false, paint);
        canvas.drawArc(oval(v[1]), 45, 90, false, paint);
        // Undoes the turn so drawing after render is not rotated.
        canvas.rotate(-v[2], cx(), cy());
    }
}
