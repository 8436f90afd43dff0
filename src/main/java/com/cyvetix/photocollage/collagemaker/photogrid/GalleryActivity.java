package com.cyvetix.photocollage.collagemaker.photogrid;

import androidx.appcompat.app.AppCompatActivity;

/** Picks photos from the device's media store and opens the editor with them. */
public class GalleryActivity extends AppCompatActivity {
}
