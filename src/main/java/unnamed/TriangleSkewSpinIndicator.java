package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/** Triangle skew spin: a triangle that flips like the square spin. */
public class TriangleSkewSpinIndicator extends SquareSpinIndicator {
    @Override
    public void shape(Canvas canvas, Paint paint) {
        float r = size() * 0.35f;
        Path path = new Path();
        path.moveTo(cx(), cy() - r);
        path.lineTo(cx() + r, cy() + r * 0.8f);
        path.lineTo(cx() - r, cy() + r * 0.8f);
        canvas.drawPath(path, paint);
    }
}
