package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.NinePatchDrawable;

/** One photo of the collage: a slot in grid mode, a free piece in scrapbook mode. */
public class CollagePiece {
    public RectF bounds = new RectF();
    public Region touchRegion = new Region();
    public Matrix matrix = new Matrix();
    private Bitmap bitmap;

    public CollagePiece(PointF[] points, Bitmap photo, int[] corners, int offsetX, int offsetY, Bitmap mask,
                        boolean scrapBook, int index, boolean rebuilt, Bitmap deleteIcon, Bitmap resizeIcon,
                        int canvasSize) {
        this.bitmap = photo;
    }

    public CollagePiece(PointF[] points, Bitmap photo, int[] corners, int offsetX, int offsetY, boolean scrapBook,
                        int index, boolean rebuilt, Bitmap deleteIcon, Bitmap resizeIcon, int canvasSize) {
        this(points, photo, corners, offsetX, offsetY, null, scrapBook, index, rebuilt, deleteIcon, resizeIcon,
                canvasSize);
    }

    public void setBitmap(Bitmap bitmap, boolean scrapBook) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void scale(float sx, float sy) {
    }

    public void postScale(float sx, float sy, float px, float py) {
    }

    public void rotate(float degrees) {
    }

    public boolean contains(float x, float y) {
        return false;
    }

    public void getMatrixValues(float[] values) {
        matrix.getValues(values);
    }

    public void setCornerEffect(CornerPathEffect effect) {
    }

    public void setSpacing(float spacing, int width, int height) {
    }

    public void transform(int code) {
    }

    public float getWeight() {
        return 1f;
    }

    public void updateLayout(PointF[] points, int[] corners, int offsetX, int offsetY, boolean scrapBook, int index,
                             int width, int height) {
    }

    public void drawScrap(Canvas canvas, int width, int height, boolean selected) {
    }

    public void draw(Canvas canvas, int width, int height, int layerSaveCount, boolean marked) {
    }

    public float[] getCenter() {
        return new float[]{bounds.centerX(), bounds.centerY()};
    }

    public boolean isInRotateHandle(float x, float y) {
        return false;
    }

    public boolean isInDeleteHandle(float x, float y) {
        return false;
    }

    public float getScale() {
        return 1f;
    }

    public void translate(float dx, float dy) {
    }

    public void setShadow(NinePatchDrawable shadow) {
    }
}
