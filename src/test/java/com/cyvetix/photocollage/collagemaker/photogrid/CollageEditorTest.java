/*
 * Drives CollageActivity under Robolectric through loading photos into layouts, switching layout
 * and ratio tabs, touch gestures on pieces, seek bars, saving, and the back dialog. Each test
 * calls open, which builds the activity from an intent of photo ids plus the scrapbook flag and
 * then drains the main looper so loading has finished before any assertion. The helpers render the
 * collage view into a bitmap, synthesize touch events on a steadily advancing clock, and compare
 * pixels between the screen, the source photo and the saved file. All of them act on the shared
 * activity field, so they always see the most recently opened editor.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import unnamed.AppConstants;
import unnamed.CollagePiece;
import unnamed.LayoutTemplates;

/**
 * The qualifiers fix the screen at 360x640 dp, so view sizes and the pixel positions read by the
 * assertions stay the same from run to run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CollageEditorTest {
    /**
     * Replaced by every open call and read by piece, touch, render and assertSaved. After a test
     * opens a second editor, every helper works on that one.
     */
    private CollageActivity activity;
    /**
     * Event clock in ms for synthesized touches. touch adds 20 per event and tap adds 1000 first,
     * so event times only grow and each tap starts well after the previous gesture.
     */
    private long time = 1000;

    /**
     * HostDevice.setUp must run before HostDevice.photoIds is read. The first count ids are taken,
     * and Arrays.copyOf pads with 0 ids if count exceeds the ids available.
     */
    private CollageActivity open(int count, boolean scrap) {
        HostDevice.setUp();
        return open(Arrays.copyOf(HostDevice.photoIds(), count), scrap);
    }

    private CollageActivity open(long[] ids, boolean scrap) {
        // Running AsyncTask work synchronously on the calling thread, combined with idle below,
        // means photo loading has completed by the time open returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int count = ids.length;
        Application app = RuntimeEnvironment.getApplication();
        // The orientation list holds one zero per photo, and is_scrap_book picks the scrapbook
        // mode instead of the grid layouts.
        Intent intent = new Intent(app, CollageActivity.class)
                .putExtra("photo_id_list", ids).putExtra("photo_orientation_list", new int[count])
                .putExtra("is_scrap_book", scrap);
        activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the tasks queued on the paused main looper, so posted layout, load and redraw work
     * takes effect before the test looks at the views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so pending layout and invalidation land, then draws collageView at its current
     * size. Tests compare two of these bitmaps with sameAs to detect that a change was actually
     * drawn.
     */
    private Bitmap render() {
        idle();
        View v = activity.collageView;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Writes a bitmap as PNG for manual inspection. PNG is lossless, so the quality argument of
     * 100 changes nothing.
     */
    private static void dump(Bitmap b, String file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Indexes into the layout currently selected by collageView.current, so after a layout tab
     * change the same index can refer to a different slot.
     */
    private CollagePiece piece(int i) {
        return activity.collageView.layouts.get(activity.collageView.current).pieces[i];
    }

    /**
     * Turns flat x,y pairs into pointers with ids 0..n-1. For example, {x0,y0,x1,y1} gives two
     * pointers. An odd trailing value is dropped by the integer division. The event goes straight
     * to collageView.onTouchEvent, skipping view dispatch.
     */
    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Only the event time advances; downTime stays 0 for every synthesized event.
        time += 20;
        activity.collageView.onTouchEvent(
                MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * A tap is a down and an up at the same point, placed 1000 ms after whatever came before.
     */
    private void tap(float x, float y) {
        time += 1000;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * For 1, 2, 3 and 5 photos, the number of templates from LayoutTemplates.create must match
     * both that count's row of icons and the number of style tabs. The first layout must have one
     * piece per photo, and picking the last tab must both select it and redraw differently.
     */
    @Test
    public void layoutTabsFollowTheTemplatesAndEachTabShowsItsLayout() {
        for (int count : new int[]{1, 2, 3, 5}) {
            open(count, false);
            int templates = LayoutTemplates.create(count, 100, 100, false).templates.size();
            assertEquals(templates, LayoutTemplates.icons[count - 1].length);
            assertEquals(templates, activity.styleTabs.getTabCount());
            assertEquals(count, activity.collageView.layouts.get(0).pieces.length);
            Bitmap before = render();
            activity.styleTabs.getTabAt(templates - 1).select();
            assertEquals(templates - 1, activity.collageView.current);
            assertFalse(before.sameAs(render()));
            // Finishing here means each count starts from a freshly built activity rather than
            // stacking editors.
            activity.finish();
        }
    }

    /**
     * An unreadable id in the middle of three photos leaves a two-piece layout, with the tab count
     * taken from the two-photo icon row, icons[1].
     */
    @Test
    public void aPhotoThatCannotBeReadLeavesTheLayoutsOfTheOthers() {
        HostDevice.setUp();
        long[] ids = HostDevice.photoIds();
        open(new long[]{ids[0], 424242, ids[1]}, false);
        assertEquals(2, activity.collageView.layouts.get(0).pieces.length);
        assertEquals(LayoutTemplates.icons[1].length, activity.styleTabs.getTabCount());
        // With nothing readable, or no photo list at all, the editor says so and closes.
        open(new long[]{424242, 424243}, false);
        assertEquals(activity.getString(R.string.strloadFail), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Clearing the toasts makes sure the next check can only see the toast raised by the
        // intent with no extras at all.
        ShadowToast.reset();
        activity = Robolectric.buildActivity(CollageActivity.class, new Intent(activity, CollageActivity.class))
                .setup().get();
        idle();
        assertEquals(activity.getString(R.string.strloadFail), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * A tap on piece 0 selects it, so currentView becomes 0 and the tools tabs show. A second tap
     * there deselects it, giving -1 and the main tabs. A 30 px drag must move the piece's
     * translation by 30 within 0.5. A two-finger spread must raise its scale above 1.2 times the
     * start.
     */
    @Test
    public void tapSelectsDragPansPinchZooms() throws Exception {
        open(3, false);
        float x = piece(0).bounds.centerX();
        float y = piece(0).bounds.centerY();
        tap(x, y);
        assertEquals(0, activity.currentView);
        assertEquals(View.VISIBLE, activity.toolsTabs.getVisibility());
        HostDevice.screenshot(activity, new File("target/editor-selected.png"));
        tap(x, y);
        assertEquals(-1, activity.currentView);
        assertEquals(View.VISIBLE, activity.mainTabs.getVisibility());

        float[] v = new float[9];
        piece(0).getMatrixValues(v);
        float tx = v[Matrix.MTRANS_X];
        float zoom = v[Matrix.MSCALE_X];
        // The 1000 ms jump separates the drag from the preceding tap's events.
        time += 1000;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 30, y);
        touch(MotionEvent.ACTION_UP, x + 30, y);
        piece(0).getMatrixValues(v);
        assertEquals(tx + 30, v[Matrix.MTRANS_X], 0.5F);

        touch(MotionEvent.ACTION_DOWN, x - 100, y);
        // POINTER_DOWN carries pointer index 1 in the shifted bits, adding the second finger while
        // the first stays down 200 px away.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 100, y, x + 100, y);
        // The finger span grows from 200 to 300 and then to 400 px. A zoom that follows the span
        // would double, while the assertion only needs more than 1.2x.
        touch(MotionEvent.ACTION_MOVE, x - 150, y, x + 150, y);
        touch(MotionEvent.ACTION_MOVE, x - 200, y, x + 200, y);
        piece(0).getMatrixValues(v);
        assertTrue(v[Matrix.MSCALE_X] > zoom * 1.2F);
    }

    /**
     * Each bar's progress moves by 20 and the drawing must change. Rendering before each bar
     * compares it against the state left by the previous bar.
     */
    @Test
    public void spacingCornerAndSizeBarsChangeTheDrawing() {
        open(3, false);
        for (int id : new int[]{R.id.sb_padding, R.id.sb_round, R.id.sb_size}) {
            Bitmap before = render();
            SeekBar bar = activity.findViewById(id);
            bar.setProgress(bar.getProgress() + 20);
            assertFalse(before.sameAs(render()));
        }
    }

    /**
     * Main tab 5 shows the ratio tabs. The loop selects tabs 1 to 10 and then tab 0 (i % 11), so
     * every step differs from the previous one. Each tab text "a:b" must match dst width/height
     * within 0.02; for example, "16:9" gives about 1.778.
     */
    @Test
    public void eachRatioChangesTheCollageShape() throws Exception {
        open(2, false);
        activity.mainTabs.getTabAt(5).select();
        assertEquals(View.VISIBLE, activity.ratioTabs.getVisibility());
        Bitmap before = render();
        for (int i = 1; i <= 11; i++) {
            activity.ratioTabs.getTabAt(i % 11).select();
            Bitmap now = render();
            assertFalse(before.sameAs(now));
            String[] r = activity.tabTexts[i % 11].split(":");
            assertEquals(Float.parseFloat(r[0]) / Float.parseFloat(r[1]),
                    activity.collageView.dst.width() / activity.collageView.dst.height(), 0.02F);
            before = now;
            if (i == 9) {
                HostDevice.screenshot(activity, new File("target/editor-16x9.png"));
            }
        }
    }

    /**
     * Expects Next_Save to start with the path of an existing .png. For each piece it samples the
     * point 20 px above the piece centre, maps it to view pixels with scaleMatrix, then to file
     * pixels by removing offsetX/offsetY and multiplying by sc. For example, a file twice as wide
     * as dst gives sc = 2.
     */
    private void assertSaved() throws IOException {
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Next_Save.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra(AppConstants.EXTRA_SAVED_FILE_PATH);
        assertTrue(path, path.endsWith(".png") && new File(path).isFile());
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(path)) {
            saved = BitmapFactory.decodeStream(in);
        }
        dump(saved, "target/editor-saved.png");
        CollageActivity.CollageView v = activity.collageView;
        Bitmap screen = render();
        float sc = saved.getWidth() / v.dst.width();
        for (CollagePiece p : v.layouts.get(v.current).pieces) {
            float[] c = {p.bounds.centerX(), p.bounds.centerY() - 20};
            v.scaleMatrix.mapPoints(c);
            int onScreen = screen.getPixel((int) c[0], (int) c[1]);
            int inFile = saved.getPixel((int) ((c[0] - v.offsetX) * sc), (int) ((c[1] - v.offsetY) * sc));
            assertSameColor(onScreen, inFile);
        }
    }

    /**
     * Compares the red, green and blue channels within 8 each, ignoring alpha, to absorb scaling
     * and compression differences.
     */
    private static void assertSameColor(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 8);
        assertEquals(Color.green(expected), Color.green(actual), 8);
        assertEquals(Color.blue(expected), Color.blue(actual), 8);
    }

    /**
     * After choosing style tab 5, two points inside piece 1 are sent back through the inverse of
     * its matrix to photo pixels and forward through scaleMatrix to screen pixels. The colours
     * must agree, and the saved file must agree with the screen as well.
     */
    @Test
    public void aShapedSlotShowsItsOwnPhotoInPlaceOnScreenAndInTheFile() throws Exception {
        open(2, false);
        activity.styleTabs.getTabAt(5).select();
        Bitmap shot = render();
        CollagePiece heart = piece(1);
        Matrix toPhoto = new Matrix();
        heart.matrix.invert(toPhoto);
        Bitmap photo = heart.getBitmap();
        for (float[] f : new float[][]{{0.5F, 0.5F}, {0.25F, 0.3F}}) {
            float[] c = {heart.bounds.left + f[0] * heart.bounds.width(), heart.bounds.top + f[1] * heart.bounds.height()};
            float[] p = c.clone();
            toPhoto.mapPoints(p);
            activity.collageView.scaleMatrix.mapPoints(c);
            assertSameColor(photo.getPixel((int) p[0], (int) p[1]), shot.getPixel((int) c[0], (int) c[1]));
        }
        activity.findViewById(R.id.btnSaveMain).performClick();
        assertSaved();
    }

    @Test
    public void saveWritesThePngAndOpensNextSave() throws Exception {
        open(3, false);
        // A file where the save folder should be: the save says so and the editor stays.
        File folder = new File(Environment.getExternalStorageDirectory() + AppConstants.FOLDER_NAME_TEMP);
        File moved = new File(folder.getPath() + ".moved");
        assertTrue(folder.renameTo(moved) && folder.createNewFile());
        activity.findViewById(R.id.btnSaveMain).performClick();
        idle();
        assertEquals(activity.getString(R.string.strSaveFail), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.imageSaved);
        // Restoring the folder lets the second save succeed, proving the editor stayed usable
        // after the failure.
        assertTrue(folder.delete() && moved.renameTo(folder));
        activity.findViewById(R.id.btnSaveMain).performClick();
        assertSaved();
        assertTrue(activity.imageSaved);
    }

    /**
     * The back button must show a MaterialDialog whose positive action saves, with the same result
     * check as the save button.
     */
    @Test
    public void backAsksAndItsSaveSaves() throws Exception {
        open(5, false);
        activity.findViewById(R.id.btnbackMain).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertSaved();
    }

    /**
     * In scrapbook mode each piece's getCenter is used directly as a pixel of the rendered view,
     * with no scaleMatrix mapping, and must show the centre pixel of that piece's photo.
     */
    @Test
    public void scrapbookDrawsItsPieces() throws Exception {
        open(3, true);
        Bitmap shot = render();
        HostDevice.screenshot(activity, new File("target/editor-scrap.png"));
        for (CollagePiece p : activity.collageView.layouts.get(0).pieces) {
            float[] c = p.getCenter();
            Bitmap photo = p.getBitmap();
            assertSameColor(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2),
                    shot.getPixel((int) c[0], (int) c[1]));
        }
    }
}
