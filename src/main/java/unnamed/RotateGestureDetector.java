package unnamed;

import android.view.MotionEvent;

/** Reports the rotation of a two-finger gesture. */
public class RotateGestureDetector {
    public interface OnRotateListener {
        void onRotate(RotateGestureDetector detector);
    }

    private final OnRotateListener listener;
    private float startAngle;
    private float rotation;

    public RotateGestureDetector(OnRotateListener listener) {
        this.listener = listener;
    }

    /**
     * Degrees the line between the two fingers has turned since the second finger came down,
     * counter-clockwise positive; the listener rotates by the change between two events.
     */
    public float getRotation() {
        return rotation;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            startAngle = angle(event);
            rotation = 0f;
        } else if (action == MotionEvent.ACTION_MOVE) {
            rotation = startAngle - angle(event);
            listener.onRotate(this);
        }
        return true;
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
