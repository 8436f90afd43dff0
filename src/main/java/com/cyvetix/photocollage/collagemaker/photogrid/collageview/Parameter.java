package com.cyvetix.photocollage.collagemaker.photogrid.collageview;

/** Per-photo state of the collage, kept index-aligned with its photo. */
public class Parameter {
}
