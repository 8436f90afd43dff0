/*
 * Robolectric tests that open CollageActivity on three photo ids from HostDevice and drive it as a
 * user would. Selecting a tab of R.id.tabs opens a menu or dialog, taps and drags go in as
 * MotionEvents, and results are read back from the activity's fields, its sticker layer and the
 * file it saves. Background colour, pattern and blur are checked through collageView. Emoticon and
 * text stickers are children of rlMainSticker, and their on-screen corners come from each
 * sticker's matrix. Every test calls start first and idles the main looper after steps whose work
 * is posted; screenshots go under target/stickers.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvetix.photocollage.collagemaker.photogrid.colorpick.LineColorPicker;
import com.cyvetix.photocollage.collagemaker.photogrid.stickey.StickerViewEdit;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import unnamed.AppConstants;
import unnamed.EmoticonData;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    /**
     * Built by start and null until then, so every helper that reads it needs start to have run.
     */
    private CollageActivity activity;

    private void start() {
        HostDevice.setUp();
        // With this executor an AsyncTask's background work runs at once on the calling thread,
        // and what it posts back runs on the next idle rather than on a worker thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        long[] ids = HostDevice.photoIds();
        // Three of the host's photo ids go in with one orientation each, the third turned 90, for
        // a collage that is not a scrapbook.
        Intent intent = new Intent().putExtra("photo_id_list", new long[]{ids[0], ids[1], ids[2]})
                .putExtra("photo_orientation_list", new int[]{0, 0, 90}).putExtra("is_scrap_book", false);
        activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        // In paused looper mode posted work runs only when the main looper is idled, so layout and
        // posted loading finish here before a test goes on.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog menu(int tab) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and meta state are 0, with one pointer at (x, y); the event comes from a pool,
        // so it is recycled once dispatch returns.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(View view, float x, float y, float toX, float toY) {
        // With the same start and end this is a tap: down, a move of zero length, then up.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /** Taps the picker's cell of colour index i. */
    private static int pick(LineColorPicker picker, int i) {
        // Aims at the middle of cell i when the width is split evenly among the colours: width
        // 1000 with 10 colours and i = 8 gives x = 1000 × 8.5 / 10 = 850; the colour returned is
        // the one the tap is expected to choose.
        float x = picker.getWidth() * (i + 0.5F) / picker.colors.length;
        drag(picker, x, 5, x, 5);
        return picker.colors[i];
    }

    /** The bitmap's corners as the sticker shows them: left top, right top, right bottom, left bottom. */
    private static float[] corners(StickerViewEdit sticker) {
        float w = sticker.bitmap.getWidth(), h = sticker.bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        // mapPoints turns the bitmap's own corners into layer coordinates in place; entries 0,1
        // and 4,5 are a diagonal, so their midpoint is the sticker's centre on screen.
        sticker.matrix.mapPoints(points);
        return points;
    }

    /** The largest step between neighbouring pixels along the middle row. */
    private static int sharpness(Bitmap bitmap) {
        int max = 0, y = bitmap.getHeight() / 2;
        for (int x = 1; x < bitmap.getWidth(); x++) {
            // Only the red channel is compared, and blurring flattens steps, so a smaller result
            // means a blurrier row.
            max = Math.max(max, Math.abs(Color.red(bitmap.getPixel(x, y)) - Color.red(bitmap.getPixel(x - 1, y))));
        }
        return max;
    }

    private static int count(Bitmap bitmap, int colour) {
        int n = 0;
        // Every second column and row is sampled, about a quarter of the pixels, and a pixel
        // counts only on an exact ARGB match; callers only test whether the count is zero.
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                n += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void colourPatternAndBlurFillTheBackground() throws Exception {
        start();
        // Tab 2 shows the line colour picker, and its cell 8 must become the background fill.
        menu(2);
        int green = pick((LineColorPicker) activity.findViewById(R.id.lineColorPick), 8);
        assertEquals(green, activity.collageView.fillPaint.getColor());
        HostDevice.screenshot(activity, new File("target/stickers/colour.png"));

        // The third group's second thumbnail applies the pattern it shows.
        Dialog patterns = menu(1);
        ((TabLayout) patterns.findViewById(R.id.tabsEmoticon)).getTabAt(2).select();
        ((GridView) patterns.findViewById(R.id.gridPageFragment)).performItemClick(null, 1, 1);
        // After tab 1's dialog, its third group and the item at position 1, display mode is 0;
        // after blur below it is 1.
        idle();
        assertEquals(0, activity.collageView.displayMode);
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ideal10);
        Bitmap pattern = activity.collageView.patternBitmap;
        // The pattern can be a scaled copy of the thumbnail, so points are compared after scaling
        // by k: a 64-pixel thumbnail and a 256-pixel pattern give k = 4, and (24, 8) is read at
        // (96, 32).
        float k = pattern.getWidth() / (float) thumb.getWidth();
        assertEquals(thumb.getPixel(8, 8), pattern.getPixel((int) (8 * k), (int) (8 * k)));
        assertEquals(thumb.getPixel(24, 8), pattern.getPixel((int) (24 * k), (int) (8 * k)));
        // On screen the pattern starts at the collage's corner, as in the file: its top rows show
        // above the photos.
        CollageActivity.CollageView view = activity.collageView;
        // Draws the whole view offscreen so its pixels can be read; dst is the collage's rectangle
        // within the view.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // Every third column of row 2 inside dst must show the pattern's row 2, unshifted from
        // dst's corner.
        for (int x = 0; x < view.dst.width(); x += 3) {
            assertEquals(pattern.getPixel(x, 2), shown.getPixel((int) view.dst.left + x, (int) view.dst.top + 2));
        }
        HostDevice.screenshot(activity, new File("target/stickers/pattern.png"));

        // Blur with no image picked asks for one.
        menu(3);
        // Tab 3 with no image yet must start a pick activity for a result with request code 200.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, ask.intent.getAction());
        assertEquals(200, ask.requestCode);
        // The answer is the item URI of the host's sixth photo, handed back as the picker's
        // result.
        Intent picked = new Intent().setData(ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, HostDevice.photoIds()[5]));
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, picked);
        idle();
        // The source after the activity's own downscaling but with no blur: the sharpness
        // reference.
        Bitmap unblurred = activity.scaleBitmapDown(activity.copySourceBitmap());
        // Sharpness at the radius blur starts with, taken before the seek bar is touched.
        int wide = sharpness(activity.collageView.blurredBackgroundBitmap);
        assertEquals(1, activity.collageView.displayMode);
        HostDevice.screenshot(activity, new File("target/stickers/blur.png"));

        SeekBar radius = activity.findViewById(R.id.seekbarBlur);
        // A tap at 30% of the bar's width sets its progress, and blurRadius must follow it.
        drag(radius, radius.getWidth() * 0.3F, 5, radius.getWidth() * 0.3F, 5);
        assertEquals(radius.getProgress(), activity.blurRadius);
        int narrow = sharpness(activity.collageView.blurredBackgroundBitmap);
        // The blur at 30% must be sharper than the starting one yet softer than none at all.
        assertTrue(wide < narrow && narrow < sharpness(unblurred));
        // A tap at the left edge gives progress 0, and radius 0 must give back the unblurred
        // pixels exactly.
        drag(radius, 0, 5, 0, 5);
        assertEquals(0, activity.blurRadius);
        assertTrue(unblurred.sameAs(activity.collageView.blurredBackgroundBitmap));
    }

    @Test
    public void emoticonStickersMoveTurnComeToFrontDeleteAndAreSaved() throws Exception {
        start();
        menu(2);
        // The green fill is looked for later in the saved file.
        int green = pick((LineColorPicker) activity.findViewById(R.id.lineColorPick), 8);
        RelativeLayout layer = activity.findViewById(R.id.rlMainSticker);
        for (int c = 0; c < 3; c++) {
            // Each pass opens tab 6's dialog and adds group c's item c, so s[0], s[1] and s[2]
            // below are in that order, with s[2] the last child.
            Dialog emoticons = menu(6);
            ((TabLayout) emoticons.findViewById(R.id.tabsEmoticon)).getTabAt(c).select();
            ((GridView) emoticons.findViewById(R.id.gridPageFragment)).performItemClick(null, c, c);
        }
        idle();
        assertEquals(3, layer.getChildCount());
        StickerViewEdit[] s = new StickerViewEdit[3];
        for (int c = 0; c < 3; c++) {
            s[c] = (StickerViewEdit) layer.getChildAt(c);
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), EmoticonData.groups[c][c]);
            // The sticker's centre must show the thumbnail's pixel at (64, 64).
            assertEquals(thumb.getPixel(64, 64), s[c].bitmap.getPixel(s[c].bitmap.getWidth() / 2, s[c].bitmap.getHeight() / 2));
        }
        HostDevice.screenshot(activity, new File("target/stickers/emoticons.png"));

        // Drags start at the layer's centre, where the test expects the stickers, with dx = cx /
        // 2.5 and dy = cy / 2. A 1000 × 800 layer gives cx 500, cy 400, dx 200, dy 200, so the
        // drag ends at (700, 200). Only the top sticker, s[2], is expected to move.
        float cx = layer.getWidth() / 2F, cy = layer.getHeight() / 2F, dx = cx / 2.5F, dy = cy / 2;
        drag(layer, cx, cy, cx + dx, cy - dy);
        assertEquals(cx + dx, (corners(s[2])[0] + corners(s[2])[4]) / 2, 1);
        assertEquals(cy - dy, (corners(s[2])[1] + corners(s[2])[5]) / 2, 1);
        // The resize handle turns it a quarter and halves it.
        float[] c2 = corners(s[2]);
        float mx = (c2[0] + c2[4]) / 2, my = (c2[1] + c2[5]) / 2;
        // Target for the bottom-right corner is the vector from centre to corner, turned a quarter
        // and halved. Centre (0, 0) and corner (100, 50) give (-25, 50), since tx = 0 - 50 / 2 and
        // ty = 0 + 100 / 2.
        float tx = mx - (c2[5] - my) / 2, ty = my + (c2[4] - mx) / 2;
        drag(layer, c2[4], c2[5], tx, ty);
        float[] turned = corners(s[2]);
        assertEquals(tx, turned[4], 1);
        assertEquals(ty, turned[5], 1);
        // The top edge, corner 0 to corner 1, must come out half as long.
        assertEquals(Math.hypot(c2[2] - c2[0], c2[3] - c2[1]) / 2, Math.hypot(turned[2] - turned[0], turned[3] - turned[1]), 1);

        // With s[2] gone from the centre this drag is expected to take s[1] away, so the tap then
        // finds s[0], which must move to the last child index and become active.
        drag(layer, cx, cy, cx - dx, cy + dy);
        drag(layer, cx, cy, cx, cy);
        assertSame(s[0], layer.getChildAt(2));
        assertSame(s[0], activity.activeSticker);
        HostDevice.screenshot(activity, new File("target/stickers/moved.png"));

        // Saving starts the next activity with the saved file's path as an extra.
        activity.findViewById(R.id.btnSaveMain).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        String path = next.getStringExtra(AppConstants.EXTRA_SAVED_FILE_PATH);
        Files.copy(Paths.get(path), Paths.get("target/stickers/saved.png"), StandardCopyOption.REPLACE_EXISTING);
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The fill and two fixed colours from the stickers must all reach the file.
        assertTrue(count(saved, green) > 0 && count(saved, 0xFFFFC400) > 0 && count(saved, 0xFF2E7D32) > 0);
        // No grey surround of the editor; a sticker stands where it stands over the collage.
        assertEquals(0, count(saved, Color.GRAY));
        float[] placed = corners(s[2]);
        RectF dst = activity.collageView.dst;
        // Layer coordinates become file pixels by subtracting dst's corner and scaling by the
        // file's width over dst's: with dst.left 40, dst width 500 and a 1000-pixel file, k = 2,
        // and a centre at x 290 reads pixel 500.
        float k = saved.getWidth() / dst.width();
        assertEquals(s[2].bitmap.getPixel(s[2].bitmap.getWidth() / 2, s[2].bitmap.getHeight() / 2), saved.getPixel(
                (int) (((placed[0] + placed[4]) / 2 - dst.left) * k), (int) (((placed[1] + placed[5]) / 2 - dst.top) * k)));

        // Saving took it out of edit: a tap selects it again, then its delete handle deletes it.
        drag(layer, cx, cy, cx, cy);
        float[] c0 = corners(s[0]);
        drag(layer, c0[0], c0[1], c0[0], c0[1]);
        assertEquals(2, layer.getChildCount());
        assertEquals(-1, layer.indexOfChild(s[0]));
    }

    @Test
    public void typedTextBecomesATextSticker() throws Exception {
        start();
        RelativeLayout layer = activity.findViewById(R.id.rlMainSticker);
        // Tab 7 opens the text dialog as a MaterialDialog.
        MaterialDialog text = (MaterialDialog) menu(7);
        EditText input = (EditText) text.findViewById(R.id.edtMain);
        ((LinearLayout) text.findViewById(R.id.llListText)).getChildAt(2).performClick();
        assertEquals(DateFormat.format("dd/MM/yyyy", System.currentTimeMillis()).toString(), input.getText().toString());

        input.setText("Hi");
        ((TabLayout) text.findViewById(R.id.tabsStyle)).getTabAt(2).select();
        // Style tab 2 must set the activity's textTypeface and show it in the field.
        assertSame(activity.textTypeface, input.getTypeface());
        int red = pick((LineColorPicker) text.findViewById(R.id.lineColorPick), 2);
        ((SeekBar) text.findViewById(R.id.sbTextSize)).setProgress(90);
        idle();
        text.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(1, layer.getChildCount());
        Bitmap sticker = ((StickerViewEdit) layer.getChildAt(0)).bitmap;
        assertTrue(sticker.getHeight() >= 90 && count(sticker, red) > 0);
        HostDevice.screenshot(activity, new File("target/stickers/text.png"));

        // The dialog is reopened but driven through the views kept from the first opening;
        // confirming empty text must add no sticker.
        menu(7);
        input.setText("");
        text.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1, layer.getChildCount());
    }
}
