package unnamed;

import android.view.MotionEvent;

/** Reports the rotation of a two-finger gesture. */
public class RotateGestureDetector {
    public interface OnRotateListener {
        void onRotate(RotateGestureDetector detector);
    }

    public final OnRotateListener listener;
    private float rotation;

    public RotateGestureDetector(OnRotateListener listener) {
        this.listener = listener;
    }

    public float getRotation() {
        return rotation;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
