package com.cyvetix.photocollage.collagemaker.photogrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;

import unnamed.AppConstants;
import unnamed.CollagePiece;
import unnamed.LayoutTemplates;

@RunWith(RobolectricTestRunner.class)
public class SlotToolsTest {
    private CollageActivity activity;
    private CollageActivity.CollageView collageView;

    private void open(boolean scrap) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HostDevice.setUp();
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra("photo_id_list", Arrays.copyOf(HostDevice.photoIds(), 3))
                .putExtra("photo_orientation_list", new int[]{0, 0, 90}).putExtra("is_scrap_book", scrap)
                .setClassName("com.cyvetix.photocollage.collagemaker.photogrid", CollageActivity.class.getName());
        activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        idle();
        collageView = activity.collageView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CollagePiece piece(int i) {
        return collageView.layouts.get(collageView.current).pieces[i];
    }

    /** One touch event with a finger at each point (finger i has id i). */
    private void touch(int action, float[]... points) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = points[i][0];
            at[i].y = points[i][1];
        }
        long t = SystemClock.uptimeMillis();
        collageView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, points.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A press at from, moved to to, released: a tap when they are the same point. */
    private void drag(float[] from, float[] to) {
        touch(MotionEvent.ACTION_DOWN, from);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
        idle();
    }

    private void tap(int i) {
        float[] c = piece(i).getCenter();
        drag(c, c);
    }

    private Bitmap shot(String name) throws Exception {
        return HostDevice.screenshot(activity, new File("target/tools/" + name + ".png"));
    }

    private void tool(int tab) {
        activity.toolsTabs.getTabAt(tab).select();
        idle();
    }

    /** OK on the dialog now showing; returns its title. */
    private static String ok() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        return dialog.getTitleView().getText().toString();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Saves as the Save button does; returns the PNG written. */
    private Bitmap save() throws Exception {
        activity.findViewById(R.id.btnSaveMain).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        File png = new File(next.getStringExtra(AppConstants.EXTRA_SAVED_FILE_PATH));
        Files.copy(png.toPath(), new File("target/tools/saved" + activity.scrapBookMode + ".png").toPath(),
                REPLACE_EXISTING);
        return BitmapFactory.decodeFile(png.getPath());
    }

    /** A screenshot of the dialog now showing. */
    private static void dialogShot(String name) throws Exception {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/tools/" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** How many pixels (of every second row and column) have about this colour. */
    private static int count(Bitmap b, int colour) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y += 2) {
            for (int x = 0; x < b.getWidth(); x += 2) {
                int p = b.getPixel(x, y);
                n += Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
                        + Math.abs(Color.blue(p) - Color.blue(colour)) < 12 ? 1 : 0;
            }
        }
        return n;
    }

    private static float[] values(Matrix m) {
        float[] f = new float[9];
        m.getValues(f);
        return f;
    }

    /** Each transform tab changes the slot's picture, and as its label says. */
    private void checkTransforms(int... tabs) throws Exception {
        for (int t : tabs) {
            String label = ((TextView) activity.toolsTabs.getTabAt(t).getCustomView()).getText().toString();
            Bitmap before = shot("before");
            Matrix m = new Matrix(piece(activity.currentView).matrix);
            tool(t);
            assertFalse(label, before.sameAs(shot(label)));
            // The change the tab made: after = change * before. {det, turn}; det 2 means > 1.
            m.invert(m);
            m.postConcat(piece(activity.currentView).matrix);
            float[] d = values(m);
            float turn = (float) Math.toDegrees(Math.atan2(d[Matrix.MSKEW_Y], d[Matrix.MSCALE_X]));
            float det = d[Matrix.MSCALE_X] * d[Matrix.MSCALE_Y] - d[Matrix.MSKEW_X] * d[Matrix.MSKEW_Y];
            float[][] expected = {{2, 0}, {0, 0}, {1, 90}, {1, -90}, {-1, 180}, {-1, 0}, {1, -10}, {1, 10}};
            int k = Arrays.asList("zoom in", "zoom out", "rotate right", "rotate left", "flip horizontal",
                    "flip vertical", "tilt left", "tilt right").indexOf(label.toLowerCase());
            assertTrue(label, k >= 0);
            assertEquals(label, expected[k][0], k > 1 ? det : det > 1 ? 2 : 0, 0.01F);
            assertEquals(label, 0, ((turn - expected[k][1]) % 360 + 540) % 360 - 180, 0.5F);
        }
    }

    @Test
    public void gridSlotTools() throws Exception {
        open(false);
        tap(0);
        assertEquals(0, activity.currentView);
        // The photo is panned off centre first, so that flips show on these symmetric photos.
        float[] c = piece(0).getCenter();
        drag(c, new float[]{c[0] + 15, c[1] + 10});
        checkTransforms(2, 3, 6, 7, 8, 9, 10, 11);

        // Crop: the slot shows the cropped part of its photo.
        tool(5);
        dialogShot("cropdialog");
        assertEquals(activity.getString(R.string.strCrop), ok());
        assertSame(activity.croppedBitmap, piece(0).getBitmap());
        assertTrue(activity.croppedBitmap.getWidth() < activity.photoBitmaps[0].getWidth());

        // Filter on slot 1, in the second layout: black and white is previewed, OK puts it in
        // the slot.
        activity.styleTabs.getTabAt(1).select();
        tap(1);
        tool(4);
        Bitmap plain = collageView.filterView.capture();
        collageView.filterTabs.getTabAt(1).select();
        Bitmap bw = collageView.filterView.capture();
        dialogShot("filterdialog");
        // The orange photo in black and white.
        int grey = Color.rgb(163, 163, 163);
        assertEquals(0, count(plain, grey));
        assertTrue(count(bw, grey) > bw.getWidth() * bw.getHeight() / 8);
        ok();
        assertSame(bw, piece(1).getBitmap());
        shot("filtered");

        // Swap with 3 slots asks for the second slot.
        Bitmap b2 = piece(2).getBitmap();
        tool(1);
        assertEquals(activity.getString(R.string.strSWAP), toast());
        assertSame(bw, piece(1).getBitmap());
        tap(2);
        assertSame(bw, piece(2).getBitmap());
        assertSame(b2, piece(1).getBitmap());
        shot("swapped");
        assertTrue(count(save(), grey) > 10000);

        // Delete asks; OK leaves 2 slots in the 2-photo layouts, where a swap happens at once.
        tap(0);
        tool(0);
        assertEquals(activity.getString(R.string.strDeleteShape), ok());
        assertEquals(2, collageView.layouts.get(0).pieces.length);
        assertEquals(LayoutTemplates.icons[1].length, activity.styleTabs.getTabCount());
        tap(0);
        b2 = piece(1).getBitmap();
        tool(1);
        assertSame(b2, piece(0).getBitmap());
        shot("two");
        tap(0);
        tool(0);
        ok();
        tap(0);
        tool(0);
        assertEquals(activity.getString(R.string.strCanNotDel), toast());
        assertEquals(1, collageView.layouts.get(0).pieces.length);
    }

    /** Where piece i shows the point (x, y) of its photo, given as fractions of its size. */
    private float[] at(int i, float x, float y) {
        float[] p = {x * piece(i).getBitmap().getWidth(), y * piece(i).getBitmap().getHeight()};
        piece(i).matrix.mapPoints(p);
        return p;
    }

    @Test
    public void scrapbookPieces() throws Exception {
        open(true);
        // Pieces are drawn with shadows.
        Bitmap shadows = shot("scrap");
        for (int i = 0; i < 3; i++) {
            piece(i).setShadow(null);
        }
        assertFalse(shadows.sameAs(shot("noshadow")));
        for (int i = 0; i < 3; i++) {
            piece(i).setShadow(activity.shadowDrawable);
        }
        // A tap selects a piece and brings it to the front (drawn last).
        CollagePiece first = piece(0);
        tap(0);
        assertSame(first, piece(2));
        assertEquals(2, activity.currentView);
        shot("selected");
        // A drag moves it.
        float[] c = first.getCenter();
        drag(c, new float[]{c[0] + 30, c[1] + 20});
        assertEquals(c[0] + 30, first.getCenter()[0], 0.5F);
        assertEquals(c[1] + 20, first.getCenter()[1], 0.5F);
        // The corner handle turns and scales it.
        float scale = first.getScale();
        float[] m0 = values(first.matrix);
        float[] corner = at(2, 1, 1);
        drag(corner, new float[]{corner[0] + 40, corner[1] - 10});
        assertTrue(first.getScale() > scale * 1.1F);
        float[] m1 = values(first.matrix);
        assertTrue(Math.abs(Math.atan2(m1[Matrix.MSKEW_Y], m1[Matrix.MSCALE_X])
                - Math.atan2(m0[Matrix.MSKEW_Y], m0[Matrix.MSCALE_X])) > 0.1);
        // Two fingers turn it: the second goes a quarter round the first, clockwise.
        m0 = values(first.matrix);
        c = first.getCenter();
        touch(MotionEvent.ACTION_DOWN, c);
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, c,
                new float[]{c[0] + 60, c[1]});
        touch(MotionEvent.ACTION_MOVE, c, new float[]{c[0], c[1] + 60});
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, c,
                new float[]{c[0], c[1] + 60});
        touch(MotionEvent.ACTION_UP, c);
        m1 = values(first.matrix);
        double turn = Math.toDegrees(Math.atan2(m1[Matrix.MSKEW_Y], m1[Matrix.MSCALE_X])
                - Math.atan2(m0[Matrix.MSKEW_Y], m0[Matrix.MSCALE_X]));
        assertEquals(90, (turn + 540) % 360 - 180, 1);
        shot("turned");
        // The tools apply to it: a filter, then each transform.
        tool(0);
        collageView.filterTabs.getTabAt(3).select();
        ok();
        assertSame(collageView.filterView.capture(), first.getBitmap());
        checkTransforms(1, 2, 3, 4, 5, 6);
        // The red photo in negative.
        assertTrue(count(save(), Color.CYAN) > 10000);
        // The delete handle asks, and OK removes the piece.
        float[] del = at(2, 0, 0);
        drag(del, del);
        assertEquals(activity.getString(R.string.strDeleteShape), ok());
        assertEquals(2, collageView.layouts.get(0).pieces.length);
        assertFalse(Arrays.asList(collageView.layouts.get(0).pieces).contains(first));
        shot("deleted");
    }
}
