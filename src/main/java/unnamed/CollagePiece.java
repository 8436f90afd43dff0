package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.NinePatchDrawable;

/**
 * One photo of the collage. In grid mode a slot: the polygon of its points (moved by the
 * collage offset), rounded by its corners and the corner effect, shrunk inward by the spacing,
 * and filled with the photo under matrix (or shaped by its alpha mask). In scrapbook mode a free
 * piece: the photo under matrix, with a shadow, and a frame with handles when selected.
 */
public class CollagePiece {
    public RectF bounds = new RectF();
    public Region touchRegion = new Region();
    public Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private final Bitmap mask;
    private final boolean scrapBook;
    private final Bitmap deleteIcon;
    private final Bitmap resizeIcon;
    private NinePatchDrawable shadow;
    private PointF[] points;
    private int[] corners;
    private float spacing;
    private float baseScale = 1F;
    private final RectF slot = new RectF();
    private final Path path = new Path();
    private final Path outline = new Path();
    private final Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CollagePiece(PointF[] points, Bitmap photo, int[] corners, int offsetX, int offsetY, Bitmap mask,
                        boolean scrapBook, int index, boolean rebuilt, Bitmap deleteIcon, Bitmap resizeIcon,
                        int canvasSize) {
        this.mask = mask;
        this.scrapBook = scrapBook;
        this.deleteIcon = deleteIcon;
        this.resizeIcon = resizeIcon;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3F);
        framePaint.setColor(Color.WHITE);
        updateLayout(points, corners, offsetX, offsetY, scrapBook, index, canvasSize, canvasSize);
        setBitmap(photo, scrapBook);
    }

    public CollagePiece(PointF[] points, Bitmap photo, int[] corners, int offsetX, int offsetY, boolean scrapBook,
                        int index, boolean rebuilt, Bitmap deleteIcon, Bitmap resizeIcon, int canvasSize) {
        this(points, photo, corners, offsetX, offsetY, null, scrapBook, index, rebuilt, deleteIcon, resizeIcon,
                canvasSize);
    }

    /** A new photo: a grid slot centre-crops it, a scrapbook piece keeps its place and size. */
    public void setBitmap(Bitmap bitmap, boolean scrapBook) {
        Bitmap old = this.bitmap;
        this.bitmap = bitmap;
        photoPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        if (this.scrapBook && old != null) {
            matrix.preScale(old.getWidth() / (float) bitmap.getWidth(), old.getHeight() / (float) bitmap.getHeight());
        } else {
            fit();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Grid: the photo covers the slot, centred. Scrapbook: it fits the box of the points, turned with it. */
    private void fit() {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        if (scrapBook) {
            float w = dist(points[0], points[1]);
            float h = dist(points[1], points[2]);
            baseScale = Math.min(w / bw, h / bh);
            float cx = (points[0].x + points[2].x) / 2;
            float cy = (points[0].y + points[2].y) / 2;
            matrix.setScale(baseScale, baseScale);
            matrix.postTranslate(cx - bw * baseScale / 2, cy - bh * baseScale / 2);
            matrix.postRotate((float) Math.toDegrees(Math.atan2(points[1].y - points[0].y,
                    points[1].x - points[0].x)), cx, cy);
            updateBounds();
            return;
        }
        float s = Math.max(slot.width() / bw, slot.height() / bh);
        matrix.setScale(s, s);
        matrix.postTranslate(slot.centerX() - bw * s / 2, slot.centerY() - bh * s / 2);
    }

    public void scale(float sx, float sy) {
        float[] c = getCenter();
        matrix.postScale(sx, sy, c[0], c[1]);
        updateBounds();
    }

    public void postScale(float sx, float sy, float px, float py) {
        matrix.postScale(sx, sy, px, py);
        updateBounds();
    }

    public void rotate(float degrees) {
        float[] c = getCenter();
        matrix.postRotate(degrees, c[0], c[1]);
        updateBounds();
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        updateBounds();
    }

    public void getMatrixValues(float[] values) {
        matrix.getValues(values);
    }

    /** The scrapbook piece's size relative to where it started. */
    public float getScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]) / baseScale;
    }

    /**
     * The slot tools: 0 zoom in, 1 zoom out, 2 rotate left, 3 rotate right, 4 flip horizontally,
     * 5 flip vertically, 8 tilt left, 9 tilt right.
     */
    public void transform(int code) {
        float[] c = getCenter();
        switch (code) {
            case 0:
            case 1:
                float zoom = code == 0 ? 1.2F : 1 / 1.2F;
                matrix.postScale(zoom, zoom, c[0], c[1]);
                break;
            case 2:
            case 3:
                matrix.postRotate(code == 3 ? 90 : -90, c[0], c[1]);
                break;
            case 4:
            case 5:
                matrix.postScale(code == 4 ? -1 : 1, code == 5 ? -1 : 1, c[0], c[1]);
                break;
            case 8:
            case 9:
                matrix.postRotate(code == 9 ? 10 : -10, c[0], c[1]);
                break;
            default:
                return;
        }
        updateBounds();
    }

    public void setCornerEffect(CornerPathEffect effect) {
        photoPaint.setPathEffect(effect);
        clearPaint.setPathEffect(effect);
    }

    public void setSpacing(float spacing, int width, int height) {
        this.spacing = spacing;
        buildPath();
    }

    /** The smaller side of the slot, so the spacing can follow the smallest slot of a layout. */
    public float getWeight() {
        return Math.min(slot.width(), slot.height());
    }

    /** New slot geometry (corners null keeps the piece's corners); the photo is fitted again. */
    public void updateLayout(PointF[] points, int[] corners, int offsetX, int offsetY, boolean scrapBook, int index,
                             int width, int height) {
        this.points = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            this.points[i] = new PointF(points[i].x + offsetX, points[i].y + offsetY);
        }
        if (corners != null) {
            this.corners = corners;
        }
        polygon(outline, this.points);
        outline.computeBounds(slot, true);
        buildPath();
        if (bitmap != null) {
            fit();
        }
    }

    private void buildPath() {
        if (scrapBook) {
            return;
        }
        PointF[] p = spacing > 0 ? inset(points, spacing) : points;
        polygon(path, p);
        path.computeBounds(bounds, true);
        touchRegion.setPath(path, new Region((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
    }

    /** The polygon, each corner rounded by its radius in percent of the shorter of its two edges. */
    private void polygon(Path out, PointF[] p) {
        out.reset();
        int n = p.length;
        for (int i = 0; i < n; i++) {
            PointF a = p[(i + n - 1) % n];
            PointF b = p[i];
            PointF c = p[(i + 1) % n];
            float r = corners == null ? 0 : corners[i] / 100F * Math.min(dist(a, b), dist(b, c));
            float ta = r / dist(a, b);
            float tc = r / dist(b, c);
            float sx = b.x + (a.x - b.x) * ta;
            float sy = b.y + (a.y - b.y) * ta;
            if (i == 0) {
                out.moveTo(sx, sy);
            } else {
                out.lineTo(sx, sy);
            }
            if (r > 0) {
                float ex = b.x + (c.x - b.x) * tc;
                float ey = b.y + (c.y - b.y) * tc;
                float k = 0.55F;
                out.cubicTo(sx + (b.x - sx) * k, sy + (b.y - sy) * k, ex + (b.x - ex) * k, ey + (b.y - ey) * k, ex, ey);
            }
        }
        out.close();
    }

    /** The convex polygon with each edge moved inward by d. */
    private static PointF[] inset(PointF[] p, float d) {
        int n = p.length;
        float area = 0;
        for (int i = 0; i < n; i++) {
            area += p[i].x * p[(i + 1) % n].y - p[(i + 1) % n].x * p[i].y;
        }
        float sign = area > 0 ? 1 : -1;
        PointF[] out = new PointF[n];
        for (int i = 0; i < n; i++) {
            PointF a = p[(i + n - 1) % n];
            PointF b = p[i];
            PointF c = p[(i + 1) % n];
            float ux = b.x - a.x;
            float uy = b.y - a.y;
            float vx = c.x - b.x;
            float vy = c.y - b.y;
            float l1 = dist(a, b);
            float l2 = dist(b, c);
            float ax = a.x - sign * uy / l1 * d;
            float ay = a.y + sign * ux / l1 * d;
            float bx = b.x - sign * vy / l2 * d;
            float by = b.y + sign * vx / l2 * d;
            float t = ((bx - ax) * vy - (by - ay) * vx) / (ux * vy - uy * vx);
            out[i] = new PointF(ax + t * ux, ay + t * uy);
        }
        return out;
    }

    private static float dist(PointF a, PointF b) {
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }

    /**
     * Draws the slot into the layer the caller opened. The marked slot first clears its whole
     * outline there, so it stands out from the slots it overlaps with the spacing around it.
     */
    public void draw(Canvas canvas, int width, int height, int layerSaveCount, boolean marked) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (mask != null) {
            if (marked) {
                canvas.drawBitmap(mask, null, slot, clearPaint);
            }
            // Drawing the mask into bounds maps the canvas from the mask's pixels, the shader
            // with it: its matrix is taken back into those pixels, so the photo stays in place.
            Matrix local = new Matrix();
            local.setRectToRect(bounds, new RectF(0, 0, mask.getWidth(), mask.getHeight()), Matrix.ScaleToFit.FILL);
            local.preConcat(matrix);
            photoPaint.getShader().setLocalMatrix(local);
            canvas.drawBitmap(mask, null, bounds, photoPaint);
        } else {
            if (marked) {
                canvas.drawPath(outline, clearPaint);
            }
            photoPaint.getShader().setLocalMatrix(matrix);
            canvas.drawPath(path, photoPaint);
        }
    }

    public void drawScrap(Canvas canvas, int width, int height, boolean selected) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        if (shadow != null) {
            int pad = (int) (12 / (getScale() * baseScale));
            shadow.setBounds(-pad, -pad, bitmap.getWidth() + pad, bitmap.getHeight() + pad);
            shadow.draw(canvas);
        }
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.restore();
        if (selected) {
            float[] c = corners();
            Path frame = new Path();
            frame.moveTo(c[0], c[1]);
            frame.lineTo(c[2], c[3]);
            frame.lineTo(c[4], c[5]);
            frame.lineTo(c[6], c[7]);
            frame.close();
            canvas.drawPath(frame, framePaint);
            if (deleteIcon != null) {
                canvas.drawBitmap(deleteIcon, c[0] - deleteIcon.getWidth() / 2F, c[1] - deleteIcon.getHeight() / 2F, null);
            }
            if (resizeIcon != null) {
                canvas.drawBitmap(resizeIcon, c[4] - resizeIcon.getWidth() / 2F, c[5] - resizeIcon.getHeight() / 2F, null);
            }
        }
    }

    /** The photo's corners on screen: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] c = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(c);
        return c;
    }

    private void updateBounds() {
        if (scrapBook && bitmap != null) {
            matrix.mapRect(bounds, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            touchRegion.set((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        }
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    /** The photo's centre on screen in scrapbook mode, the slot's centre in grid mode. */
    public float[] getCenter() {
        if (!scrapBook) {
            return new float[]{bounds.centerX(), bounds.centerY()};
        }
        float[] c = {bitmap.getWidth() / 2F, bitmap.getHeight() / 2F};
        matrix.mapPoints(c);
        return c;
    }

    public boolean isInRotateHandle(float x, float y) {
        float[] c = corners();
        return resizeIcon != null && Math.hypot(x - c[4], y - c[5]) <= resizeIcon.getWidth();
    }

    public boolean isInDeleteHandle(float x, float y) {
        float[] c = corners();
        return deleteIcon != null && Math.hypot(x - c[0], y - c[1]) <= deleteIcon.getWidth();
    }

    public void setShadow(NinePatchDrawable shadow) {
        this.shadow = shadow;
    }
}
