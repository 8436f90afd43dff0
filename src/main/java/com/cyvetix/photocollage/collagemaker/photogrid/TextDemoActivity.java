package com.cyvetix.photocollage.collagemaker.photogrid;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

/** Text entry for the decorate screen; the rendered text is handed back in textBitmap. */
public class TextDemoActivity extends AppCompatActivity {
    public static Bitmap textBitmap;
}
