package com.cyvetix.photocollage.collagemaker.photogrid;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import devicehost.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The host's part of a device: what a phone has before the app starts. */
public final class HostDevice {
    private static final int[] PHOTO_COLOURS = {Color.RED, 0xFFFF9800, Color.YELLOW, 0xFF4CAF50, Color.BLUE,
            0xFF9C27B0};
    private static long[] photoIds;

    private HostDevice() {
    }

    /** The media store ids of the photos setUp put on the device, in the order taken (oldest first). */
    public static long[] photoIds() {
        return photoIds.clone();
    }

    /**
     * External storage mounted and readable by the app; the media store (devicehost.MediaStoreProvider)
     * registered and holding six photos in DCIM/Camera, the third one taken turned (orientation 90).
     */
    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        photoIds = new long[PHOTO_COLOURS.length];
        for (int i = 0; i < photoIds.length; i++) {
            File jpeg = new File(camera, "IMG_000" + (i + 1) + ".jpg");
            writePhoto(jpeg, PHOTO_COLOURS[i], i);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, jpeg.getPath());
            values.put(MediaStore.Images.Media.ORIENTATION, i == 2 ? 90 : 0);
            values.put(MediaStore.Images.Media.DATE_ADDED, 1700000000L + i * 60);
            photoIds[i] = ContentUris.parseId(app.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        }
        return app;
    }

    /** A 640x480 photo: a solid colour with a white shape of n + 3 corners (a circle for the last). */
    private static void writePhoto(File jpeg, int colour, int n) {
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(colour);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        if (n == PHOTO_COLOURS.length - 1) {
            canvas.drawCircle(320, 240, 150, paint);
        } else {
            android.graphics.Path shape = new android.graphics.Path();
            shape.moveTo(320, 90);
            for (int k = 0; k < n + 3; k++) {
                double a = 2 * Math.PI * k / (n + 3) - Math.PI / 2;
                shape.lineTo(320 + (float) (150 * Math.cos(a)), 240 + (float) (150 * Math.sin(a)));
            }
            shape.close();
            canvas.drawPath(shape, paint);
        }
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lays out and draws the activity's window into a PNG, as the screen shows it. */
    public static Bitmap screenshot(Activity activity, File png) throws IOException {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return shot;
    }
}
