/*
 * Robolectric tests of the photo picker. Each test builds a device with HostDevice.setUp, which
 * puts six camera photos in the media store with the third turned 90, then opens GalleryActivity
 * in one mode, taps grid cells and reads the intent it starts for CollageActivity. setUp must come
 * first, since the grid and photoIds both depend on what it writes.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * Path of the n-th photo setUp writes, counted from 1, so photo(2) is the file behind ids[1].
     */
    private static File photo(int n) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_000" + n + ".jpg");
    }

    /**
     * The mode travels under MainActivity.scrapBookKey, the key MainActivity's buttons set.
     */
    private static GalleryActivity open(Application app, boolean scrapBook) {
        Intent intent = new Intent(app, GalleryActivity.class).putExtra(MainActivity.scrapBookKey, scrapBook);
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    /**
     * The clicks pass no view, so only the position and id reach the item listener.
     */
    private static void pick(GridView grid, int... positions) {
        for (int p : positions) {
            grid.performItemClick(null, p, grid.getItemIdAtPosition(p));
        }
        // Runs what the clicks posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedPhotosOpenTheEditorInTheModeAsked() throws Exception {
        // setUp runs again on each pass, so the ids are read fresh after it.
        for (boolean scrapBook : new boolean[]{false, true}) {
            GalleryActivity gallery = open(HostDevice.setUp(), scrapBook);
            GridView grid = gallery.findViewById(R.id.galleryGrid);
            assertEquals(6, grid.getCount());
            // The grid lists the newest photo first, so position p holds ids[5 - p]. Picks 0, 3, 1
            // give ids 5, 2, 4 in pick order, and only ids[2] is turned, which gives orientations
            // 0, 90, 0.
            pick(grid, 0, 3, 1);
            // Child 3 is position 3 while the grid sits at the top.
            assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.galleryPicked).getVisibility());
            HostDevice.screenshot(gallery, new File("target/gallery.png"));
            gallery.findViewById(R.id.galleryDone).performClick();
            Intent editor = shadowOf(gallery).getNextStartedActivity();
            long[] ids = HostDevice.photoIds();
            assertEquals(CollageActivity.class.getName(), editor.getComponent().getClassName());
            assertArrayEquals(new long[]{ids[5], ids[2], ids[4]}, editor.getLongArrayExtra("photo_id_list"));
            assertArrayEquals(new int[]{0, 90, 0}, editor.getIntArrayExtra("photo_orientation_list"));
            // The default is the opposite mode, so a missing extra fails here.
            assertEquals(scrapBook, editor.getBooleanExtra("is_scrap_book", !scrapBook));
        }
    }

    @Test
    public void picksStayWithinTheLayoutTemplates() {
        Application app = HostDevice.setUp();
        // Four more rows on the first photo's file make ten cells, one more than the limit.
        for (int i = 0; i < 4; i++) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, photo(1).getPath());
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        GalleryActivity gallery = open(app, false);
        gallery.findViewById(R.id.galleryDone).performClick();
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertEquals(gallery.getString(R.string.gallery_pick_one), ShadowToast.getTextOfLatestToast());
        // The tenth pick is refused, and the toast names the limit of 9.
        pick(gallery.findViewById(R.id.galleryGrid), 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals(gallery.getString(R.string.gallery_max, 9), ShadowToast.getTextOfLatestToast());
        gallery.findViewById(R.id.galleryDone).performClick();
        assertEquals(9, shadowOf(gallery).getNextStartedActivity().getLongArrayExtra("photo_id_list").length);
    }

    @Test
    public void loadImageTurnsFitsAndDropsUndecodable() throws Exception {
        Application app = HostDevice.setUp();
        long[] ids = HostDevice.photoIds();
        // The third photo is 640x480; turned 90 it comes back 240 wide and 320 tall.
        Bitmap turned = ImageUtils.loadImage(app, ids[2], 90, 300, false);
        assertEquals(240, turned.getWidth());
        assertEquals(320, turned.getHeight());
        assertEquals(300, ImageUtils.loadImage(app, ids[0], 0, 300, true).getWidth());
        // Replaces the file of ids[1] with text, so loadImage returns null instead of a bitmap.
        try (FileOutputStream out = new FileOutputStream(photo(2))) {
            out.write("not a photo".getBytes());
        }
        assertNull(ImageUtils.loadImage(app, ids[1], 0, 300, false));
    }
}
