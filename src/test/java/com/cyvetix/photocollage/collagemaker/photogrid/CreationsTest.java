/*
 * Tests MyCreationActivity's grid of saved images, and PreviewActivity's sharing, store fallback
 * and rate dialog, under Robolectric. save writes a solid-colour PNG into CreationFiles.folderName
 * with a chosen modification time, and the grid's order is checked against those times.
 * PreviewActivity shows a MaterialDialog on opening, which tests either dismiss or act on. The
 * share test swaps the AsyncTask executor for a PausedExecutorService, so the progress dialog can
 * be observed before background work runs and cleared after it.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.Constants;
import unnamed.CreationFiles;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    /** Writes a PNG into the folder the decorate screen saves to, named and dated as it names them. */
    private static File save(String name, long time, int color) throws Exception {
        // mkdirs is needed because the folder does not exist on a fresh device.
        File folder = new File(Environment.getExternalStorageDirectory(), CreationFiles.folderName);
        folder.mkdirs();
        File file = new File(folder, name);
        // The 120 px width is what the media-store check in the share test reads back.
        Bitmap bm = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Sets the modification time explicitly, so ordering depends on the time passed in, not on
        // write order.
        file.setLastModified(time);
        return file;
    }

    private static PreviewActivity preview(Intent intent) {
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    @Test
    public void creationsNewestFirstAndTapOpensPreview() throws Exception {
        HostDevice.setUp();
        save("20260101_10_00_00.png", 1_700_000_000_000L, Color.RED);
        File newest = save("20260102_09_30_00.png", 1_700_100_000_000L, Color.BLUE);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        HostDevice.screenshot(activity, new File("target/creations.png"));
        GridView grid = activity.findViewById(R.id.lstList);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getChildCount());
        assertEquals(newest.getAbsolutePath(), grid.getAdapter().getItem(0));

        grid.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), opened.getStringExtra(Constants.imagePathExtra));
        PreviewActivity preview = preview(opened);
        // The dialog the preview shows on opening is dismissed, so the screenshot shows the
        // preview itself.
        ShadowDialog.getLatestDialog().dismiss();
        HostDevice.screenshot(preview, new File("target/preview.png"));
        assertEquals("Saved in: Photo Collage", ((TextView) preview.findViewById(R.id.tvPathSave)).getText().toString());

        // The generic share wraps an image/png send intent in a chooser, with the file Uri as
        // EXTRA_STREAM.
        preview.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(newest), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", send.getType());
    }

    @Test
    public void noCreationsHidesTheGridAndBackCloses() throws Exception {
        HostDevice.setUp();
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        HostDevice.screenshot(activity, new File("target/creations_empty.png"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lstList).getVisibility());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());

        // Storage denied with "don't ask again": asked once, and neither the answer nor the next
        // resume asks again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MyCreationActivity> controller = Robolectric.buildActivity(MyCreationActivity.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(5, asked.requestCode);
        // The -1 result is PackageManager.PERMISSION_DENIED. assertSame after pause and resume
        // checks that no new permission request object was recorded.
        controller.get().onRequestPermissionsResult(5, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        controller.pause().resume();
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void facebookAndInstagramGoToTheStoreWhenMissing() throws Exception {
        HostDevice.setUp();
        // PausedExecutorService queues background tasks until runAll, so the progress dialog can
        // be seen showing in between.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Intent intent = new Intent().putExtra(Constants.imagePathExtra, save("20260103_08_00_00.png", 1_700_200_000_000L, Color.GREEN).getAbsolutePath());
        PreviewActivity preview = preview(intent);
        int[] buttons = {R.id.btnShareFace, R.id.btnShareInsta};
        String[] apps = {"com.facebook.katana", "com.instagram.android"};
        for (int i = 0; i < 2; i++) {
            preview.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(preview.progressDialog.isShowing());
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(preview.progressDialog);
            assertEquals(Uri.parse("market://details?id=" + apps[i]), shadowOf(preview).getNextStartedActivity().getData());
        }
        // Installed, Facebook gets the image as a copy published in the media store.
        ComponentName facebook = new ComponentName(apps[0], apps[0] + ".Main");
        shadowOf(preview.getPackageManager()).addActivityIfNotPresent(facebook);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(preview.getPackageManager()).addIntentFilterForActivity(facebook, launcher);
        preview.findViewById(R.id.btnShareFace).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(preview).getNextStartedActivity();
        assertEquals(apps[0], send.getPackage());
        Uri published = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(120, BitmapFactory.decodeStream(preview.getContentResolver().openInputStream(published)).getWidth());
    }

    /**
     * Dismissing with NEGATIVE or NEUTRAL lets the rate dialog appear again on the next preview.
     * POSITIVE opens the store page for the app's own package. After that, a new preview shows no
     * dialog, so the latest one is still the clicked dialog.
     */
    @Test
    public void rateDialogRateOpensStoreAndNeverShowsAgain() throws Exception {
        HostDevice.setUp();
        DialogAction[] closers = {DialogAction.NEGATIVE, DialogAction.NEUTRAL};
        for (DialogAction action : closers) {
            preview(new Intent());
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getActionButton(action).performClick();
            assertFalse(dialog.isShowing());
        }
        PreviewActivity preview = preview(new Intent());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        HostDevice.screenshot(preview, new File("target/preview_rate.png"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse("market://details?id=" + preview.getPackageName()), shadowOf(preview).getNextStartedActivity().getData());
        preview(new Intent());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
