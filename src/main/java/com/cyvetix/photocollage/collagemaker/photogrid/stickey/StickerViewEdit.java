/*
 * A View that draws one bitmap through matrix and places it centred at half size once the view has
 * a size. In edit mode it also draws a frame through the mapped corners, with the delete icon on
 * the top-left corner and the resize icon on the bottom-right. On touch down, the delete handle
 * calls onDelete; the resize handle or a point on the bitmap starts RESIZE or DRAG and calls
 * onEdit; anywhere else the touch is refused. Moves then translate the bitmap, or scale and rotate
 * it about its centre. A tap on the bitmap without movement calls onBringToFront.
 */
package com.cyvetix.photocollage.collagemaker.photogrid.stickey;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.cyvetix.photocollage.collagemaker.photogrid.R;

/** A sticker on the editor: its bitmap under a matrix, with handles while in edit. */
public class StickerViewEdit extends View {
    public interface OperationListener {
        void onBringToFront(StickerViewEdit view);

        void onDelete();

        void onEdit(StickerViewEdit view);
    }

    private static final int NONE = 0, DRAG = 1, RESIZE = 2;

    public Bitmap bitmap;
    public boolean inEdit;
    public OperationListener operationListener;
    public final Matrix matrix = new Matrix();
    /**
     * Cleared by setBitmap, so a new bitmap is placed again. setScale in place() replaces the
     * whole matrix.
     */
    private boolean placed;
    private final Bitmap deleteIcon;
    private final Bitmap resizeIcon;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The bitmap's corners on the view: left top, right top, right bottom, left bottom. */
    private final float[] corners = new float[8];
    private int mode = NONE;
    /**
     * Gesture state: the down point, the last point, and for RESIZE the last distance and angle
     * from the bitmap's centre.
     */
    private float downX, downY, lastX, lastY, lastDistance, lastAngle;
    private boolean moved;

    public StickerViewEdit(Context context) {
        this(context, false);
    }

    public StickerViewEdit(Context context, boolean inEdit) {
        super(context);
        this.inEdit = inEdit;
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_delete);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_resize);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
        framePaint.setShadowLayer(2, 0, 0, Color.DKGRAY);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until there is a bitmap and the view has been laid out.
        if (!place()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            mapCorners();
            // Four edges. The modulo wraps the last one, so i = 6 joins corner (6, 7) back to
            // corner (0, 1).
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], framePaint);
            }
            // Each icon is centred on its corner: offset 0 is top left and offset 4 is bottom
            // right.
            canvas.drawBitmap(deleteIcon, corners[0] - deleteIcon.getWidth() / 2F, corners[1] - deleteIcon.getHeight() / 2F, null);
            canvas.drawBitmap(resizeIcon, corners[4] - resizeIcon.getWidth() / 2F, corners[5] - resizeIcon.getHeight() / 2F, null);
        }
    }

    private boolean place() {
        if (bitmap == null || getWidth() == 0) {
            return false;
        }
        if (!placed) {
            // First shown at the centre, its longer side half the view's shorter side.
            float scale = Math.min(getWidth(), getHeight()) / 2F / Math.max(bitmap.getWidth(), bitmap.getHeight());
            matrix.setScale(scale, scale);
            // postTranslate applies after the scale, so the offset is in view pixels.
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
        return true;
    }

    private void mapCorners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(corners, src);
    }

    private boolean near(float x, float y, int corner, Bitmap icon) {
        // A round hit area with the radius of half the icon's width, centred on the mapped corner.
        // It works the same at any rotation.
        return Math.hypot(x - corners[corner], y - corners[corner + 1]) <= icon.getWidth() / 2F;
    }

    /**
     * Maps the touch back into bitmap space through the inverse matrix, so a rotated or scaled
     * sticker is hit-tested by its true outline.
     */
    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = {x, y};
        matrix.invert(inverse);
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches can arrive before the first draw, so placement happens here too. Touches
                // are refused while there is no bitmap.
                if (!place()) {
                    return false;
                }
                // Corners are recomputed from the current matrix, since onDraw only maps them in
                // edit mode.
                mapCorners();
                // Delete is checked before resize, so where the two handles overlap on a tiny
                // sticker, delete wins. Mode stays NONE, so the rest of that gesture does nothing.
                if (inEdit && near(x, y, 0, deleteIcon)) {
                    mode = NONE;
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                    return true;
                }
                if (inEdit && near(x, y, 4, resizeIcon)) {
                    mode = RESIZE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                } else {
                    // Touches beside the bitmap go to what lies below.
                    return false;
                }
                downX = lastX = x;
                downY = lastY = y;
                // Baseline for the first RESIZE move.
                lastDistance = distanceToCentre(x, y);
                lastAngle = angleToCentre(x, y);
                moved = false;
                if (operationListener != null) {
                    operationListener.onEdit(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // The handle turns and scales the sticker about its centre.
                    float distance = distanceToCentre(x, y), angle = angleToCentre(x, y);
                    float[] centre = centre();
                    // lastDistance is 0 only if the touch went down exactly on the centre, and
                    // then scaling is skipped. Going from 100 px to 150 px from the centre scales
                    // by 1.5.
                    if (lastDistance > 0) {
                        matrix.postScale(distance / lastDistance, distance / lastDistance, centre[0], centre[1]);
                    }
                    // When atan2 wraps from 180 to -180 degrees, the difference is near -360. That
                    // rotation lands at the same orientation as the small turn, so the sticker
                    // does not visibly jump.
                    matrix.postRotate(angle - lastAngle, centre[0], centre[1]);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                lastX = x;
                lastY = y;
                // Measured from the down point and kept once true, so moving away and back still
                // counts as moved.
                moved |= Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap without a move brings the sticker to the front.
                if (mode == DRAG && !moved && operationListener != null) {
                    operationListener.onBringToFront(this);
                }
                mode = NONE;
                return true;
            default:
                // Cancel and other actions end the gesture.
                mode = NONE;
                return true;
        }
    }

    /**
     * The bitmap's midpoint mapped through matrix, so the centre follows every drag, scale and
     * turn.
     */
    private float[] centre() {
        float[] centre = {bitmap.getWidth() / 2F, bitmap.getHeight() / 2F};
        matrix.mapPoints(centre);
        return centre;
    }

    private float distanceToCentre(float x, float y) {
        float[] centre = centre();
        return (float) Math.hypot(x - centre[0], y - centre[1]);
    }

    private float angleToCentre(float x, float y) {
        float[] centre = centre();
        return (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
    }
}
