package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Line scale party: four bars stretching and shrinking, each at its own pace. */
public class LineScalePartyIndicator extends LoopIndicator {
    private static final int[] DURATIONS = {1260, 650, 1010, 830};

    @Override
    public void animate() {
        for (int i = 0; i < 4; i++) {
            loop(i, DURATIONS[i], DURATIONS[i] % 300, 1, 0.5f, 1);
        }
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        for (int i = 0; i < 4; i++) {
            bar(canvas, paint, i, 4, v[i]);
        }
    }
}
