package com.cyvetix.photocollage.collagemaker.photogrid;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Host: MediaStore.Images.Media.getBitmap reads the image through the content resolver, as on a
 * device (Robolectric's own shadow hands back a blank bitmap). Registered in robolectric.properties.
 */
@Implements(MediaStore.Images.Media.class)
public class HostMediaBitmap {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
