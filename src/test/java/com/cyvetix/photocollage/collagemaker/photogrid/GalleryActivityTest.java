package com.cyvetix.photocollage.collagemaker.photogrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    @Test
    public void loadImageTurnsAndDropsUndecodable() throws Exception {
        Application app = HostDevice.setUp();
        long[] ids = HostDevice.photoIds();
        Bitmap turned = ImageUtils.loadImage(app, ids[2], 90, 300, false);
        assertEquals(240, turned.getWidth());
        assertEquals(320, turned.getHeight());
        assertEquals(300, ImageUtils.loadImage(app, ids[0], 0, 300, true).getWidth());
        File broken = new File(app.getExternalFilesDir(null), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a photo".getBytes());
        }
        assertNull(ImageUtils.decodeFile(broken.getPath(), 300, false));
    }

    @Test
    public void insertImageAddsAPublishedPhoto() throws Exception {
        Application app = HostDevice.setUp();
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_0001.jpg");
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(app.getContentResolver(), photo.getPath(), "", "shared"));
        assertEquals(640, ImageUtils.loadImage(app, ContentUris.parseId(uri), 0, 1000, false).getWidth());
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(7, c.getCount());
        }
    }
}
