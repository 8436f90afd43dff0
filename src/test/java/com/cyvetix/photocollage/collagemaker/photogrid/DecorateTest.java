/*
 * Tests the Next_Save decorate screen, its frame and text pickers, saving, and ShareActivity.
 * Before each test a 200x150 blue PNG is written and Next_Save opened with its path, as the
 * editor's save does. frame is the container that picked stickers are added to. runForResult
 * clicks a button, checks the request code, runs the started screen through an action, asserts it
 * finished, and hands its result code back to decorate. Child indexes asserted later therefore
 * depend on the order of those calls.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.cyvetix.photocollage.collagemaker.photogrid.stick_font.StickerImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.AppConstants;
import unnamed.ImageGridAdapter;

@RunWith(RobolectricTestRunner.class)
public class DecorateTest {
    private Application app;
    private Next_Save decorate;
    /**
     * Holds one child per added sticker. Later code reads stickers back by index, in the order
     * they were added.
     */
    private FrameLayout frame;

    /** What the editor hands over after its save: a PNG on external storage. */
    @Before
    public void openDecorate() throws Exception {
        app = HostDevice.setUp();
        File png = new File(Environment.getExternalStorageDirectory(), "collage.png");
        Bitmap collage = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        collage.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            collage.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, Next_Save.class).putExtra(AppConstants.EXTRA_SAVED_FILE_PATH, png.getPath());
        decorate = Robolectric.buildActivity(Next_Save.class, intent).setup().get();
        frame = decorate.findViewById(R.id.stick_font_frame);
    }

    /**
     * The assert checks that an intent captured from a click targets the expected screen before
     * that screen is built from it.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen the button opens for a result, runs it, and hands its result back. */
    private <T extends Activity> T runForResult(int button, int request, Class<T> type, Action action) {
        decorate.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(decorate).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        T screen = open(type, started.intent);
        action.run(screen);
        assertTrue(screen.isFinishing());
        // The result carries no data intent, only the result code the screen set. The test reads
        // the picked frame and text through FrameActivity.selectedFrame and
        // TextDemoActivity.textBitmap.
        shadowOf(decorate).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
        return screen;
    }

    private interface Action {
        void run(Activity screen);
    }

    /**
     * Uses dispatchTouchEvent rather than onTouchEvent, so the view's touch listeners and children
     * take part. Coordinates are relative to the view.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void framesAndTextBecomeStickers() {
        // The decorate screen shows the blue collage it was given.
        Bitmap shown = ((BitmapDrawable) ((ImageView) decorate.findViewById(R.id.iv_show)).getDrawable()).getBitmap();
        assertEquals(Color.BLUE, shown.getPixel(10, 10));

        // After leaving the picker with its back button, the frame holds one child.
        runForResult(R.id.linear_sticker, 100, FrameActivity.class, s -> s.findViewById(R.id.btnBack).performClick());
        assertEquals(1, frame.getChildCount());

        // Each category button must fill the grid with its first drawable and item count. For
        // example, the first button gives cake_1 first and 20 items.
        int[] buttons = {R.id.btntatto, R.id.cap, R.id.goggle, R.id.mustache, R.id.punjabi, R.id.tattoo, R.id.love, R.id.other, R.id.comment};
        int[] firsts = {R.drawable.cake_1, R.drawable.cartoon_1, R.drawable.comic_1, R.drawable.emoji_1, R.drawable.face_1,
            R.drawable.flower_1, R.drawable.love1, R.drawable.animal1, R.drawable.main_1};
        int[] counts = {20, 36, 28, 66, 78, 25, 70, 127, 52};
        FrameActivity picker = runForResult(R.id.linear_sticker, 100, FrameActivity.class, s -> {
            GridView grid = s.findViewById(R.id.tattooGrid);
            for (int i = 0; i < buttons.length; i++) {
                s.findViewById(buttons[i]).performClick();
                assertEquals(firsts[i], grid.getAdapter().getItem(0));
                assertEquals(counts[i], grid.getAdapter().getCount());
                if (buttons[i] == R.id.punjabi) {
                    assertTrue(((ImageGridAdapter) grid.getAdapter()).items.contains(R.drawable.face_75));
                }
            }
            s.findViewById(R.id.btntatto).performClick();
            // Picking position 2 of the first category must report cake_3 and add a sticker
            // drawing that drawable, compared at pixel 48,48.
            grid.performItemClick(null, 2, 2);
        });
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(R.drawable.cake_3, (int) FrameActivity.selectedFrame);
        StickerImageView frameSticker = (StickerImageView) frame.getChildAt(1);
        assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.cake_3).getPixel(48, 48),
                ((BitmapDrawable) frameSticker.imageView.getDrawable()).getBitmap().getPixel(48, 48));

        // Text "Hello" becomes the third child, drawn from TextDemoActivity.textBitmap, which is
        // wider than it is tall.
        runForResult(R.id.linear_text, 101, TextDemoActivity.class, s -> {
            ((EditText) s.findViewById(R.id.edtText)).setText("Hello");
            s.findViewById(R.id.btnDone).performClick();
        });
        StickerImageView textSticker = (StickerImageView) frame.getChildAt(2);
        assertEquals(TextDemoActivity.textBitmap, ((BitmapDrawable) textSticker.imageView.getDrawable()).getBitmap());
        assertTrue(TextDemoActivity.textBitmap.getWidth() > TextDemoActivity.textBitmap.getHeight());

        // Backing out of the text screen adds no child, so the count stays at 3.
        runForResult(R.id.linear_text, 101, TextDemoActivity.class, s -> s.onBackPressed());
        assertEquals(3, frame.getChildCount());

        // A tap shows the tapped sticker's controls only; a tap on the frame hides them.
        shadowOf(Looper.getMainLooper()).idle();
        touch(frameSticker, MotionEvent.ACTION_DOWN, 20, 20);
        touch(frameSticker, MotionEvent.ACTION_UP, 20, 20);
        assertEquals(View.VISIBLE, frameSticker.removeControl.getVisibility());
        assertEquals(View.INVISIBLE, textSticker.removeControl.getVisibility());
        frame.performClick();
        assertEquals(View.INVISIBLE, frameSticker.scaleControl.getVisibility());

        // A drag moves it, the scale control scales it, the remove control removes it.
        touch(frameSticker, MotionEvent.ACTION_DOWN, 20, 20);
        touch(frameSticker, MotionEvent.ACTION_MOVE, 70, 50);
        touch(frameSticker, MotionEvent.ACTION_UP, 70, 50);
        assertEquals(50f, frameSticker.getTranslationX(), 0.1f);
        assertEquals(View.INVISIBLE, frameSticker.removeControl.getVisibility());
        int width = frameSticker.imageView.getWidth();
        // A 30 px drag on the scale control must widen the image by exactly 30 once the looper
        // runs the layout pass.
        touch(frameSticker.scaleControl, MotionEvent.ACTION_DOWN, 10, 10);
        touch(frameSticker.scaleControl, MotionEvent.ACTION_MOVE, 40, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(width + 30, frameSticker.imageView.getWidth());
        // The text sticker's remove control takes it out of the frame, leaving two children.
        textSticker.removeControl.performClick();
        assertEquals(2, frame.getChildCount());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndStays() throws Exception {
        // A file where the app's folder should be, then storage unmounted with no earlier save.
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        assertTrue(folder.createNewFile());
        decorate.findViewById(R.id.btnSaveMain).performClick();
        assertEquals(app.getString(R.string.strSaveFail), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        ShadowToast.reset();
        Next_Save.savedFile = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        decorate.findViewById(R.id.btnSaveMain).performClick();
        assertEquals(app.getString(R.string.strSaveFail), ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals(null, shadowOf(decorate).getNextStartedActivity());
    }

    @Test
    public void saveOpensShareScreen() throws Exception {
        decorate.findViewById(R.id.btnSaveMain).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        assertEquals(folder, Next_Save.savedFile.getParentFile());
        BitmapFactory.Options saved = new BitmapFactory.Options();
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(Next_Save.savedFile.getPath(), saved).getPixel(10, 10));
        assertEquals("image/png", saved.outMimeType);
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(decorate).getNextStartedActivity();
        }
        ShareActivity share = open(ShareActivity.class, started);
        ImageView finalImage = share.findViewById(R.id.finalimg);
        // Picasso decodes on its own threads and batches its result for 200 ms of the clock.
        for (int i = 0; i < 500 && finalImage.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(Color.BLUE, ((BitmapDrawable) finalImage.getDrawable()).getBitmap().getPixel(10, 10));

        // A missing app shows its toast; an installed one gets the image through the FileProvider.
        int[] buttons = {R.id.iv_whatsapp, R.id.iv_instagram, R.id.iv_facebook};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana"};
        String[] names = {"WhatsApp", "Instagram", "Facebook"};
        shadowOf(app).checkActivities(true);
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            assertEquals(names[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(share).getNextStartedActivity());
            ComponentName receiver = new ComponentName(packages[i], packages[i] + ".Share");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType("image/*");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(receiver);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(receiver, filter);
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(packages[i], sent.getPackage());
            Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.cyvetix.photocollage.collagemaker.photogrid.provider", uri.getAuthority());
            assertTrue(uri.getPath().endsWith(folder.getName() + "/" + Next_Save.savedFile.getName()));
        }
        // Turned off again, so the chooser and home intents below are not checked against
        // registered activities.
        shadowOf(app).checkActivities(false);

        // The share-more button wraps a send intent carrying EXTRA_STREAM in a chooser.
        share.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(inner.getParcelableExtra(Intent.EXTRA_STREAM));

        // Home starts MainActivity with CLEAR_TOP and leaves the share screen open, while back
        // finishes it.
        share.findViewById(R.id.home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(share.isFinishing());
        share.findViewById(R.id.back).performClick();
        assertTrue(share.isFinishing());
    }
}
