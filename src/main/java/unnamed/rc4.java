package unnamed;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.selmeria.mylibs.loadindicator.BaseIndicatorController;

import java.util.ArrayList;
import java.util.List;

public class rc4 extends BaseIndicatorController {
    @Override
    public void draw(Canvas canvas, Paint paint) {
    }

    @Override
    public List<Animator> createAnimators() {
        return new ArrayList<>();
    }
}
