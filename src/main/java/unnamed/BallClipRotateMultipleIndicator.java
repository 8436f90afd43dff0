/*
 * Two pairs of opposite 90-degree arcs, an outer pair and an inner pair at half the scale. v[0]
 * scales the ovals and v[1] turns the pairs in opposite directions.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Ball clip rotate multiple: two pairs of arcs, outer and inner, spinning opposite ways. */
public class BallClipRotateMultipleIndicator extends LoopIndicator {
    @Override
    public void animate() {
        loop(0, 1000, 0, 1, 0.6f, 1);
        loop(1, 1000, 0, 0, 360);
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        stroke(paint);
        for (int k = 0; k < 2; k++) {
            // The inner pair turns the other way.
            float turn = k == 0 ? v[1] : -v[1];
            canvas.rotate(turn, cx(), cy());
            canvas.drawArc(oval(v[0] / (k + 1)), 135, 90, false, paint);
            canvas.drawArc(oval(v[0] / (k + 1)), -45, 90, false, paint);
            // Undoes this pair's turn so the next pair and later drawing start unrotated.
            canvas.rotate(-turn, cx(), cy());
        }
    }
}
