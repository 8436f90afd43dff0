package com.selmeria.mylibs;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import unnamed.ff4;
import unnamed.me4;
import unnamed.se4;
import unnamed.te4;
import unnamed.ue4;

public class AppDataApplication extends Application {
    /**
     * Set up once, from onCreate, before any screen asks for an image. Thread.NORM_PRIORITY - 2 is
     * 3, below normal priority.
     */
    public static void initImageLoader(Context context) {
        te4 imageLoader = te4.h();
        ue4.b config = new ue4.b(context);
        config.A(Thread.NORM_PRIORITY - 2);
        config.v();
        config.w(new me4());
        se4.b options = new se4.b();
        options.w(true);
        options.y(true);
        options.C(ImageScaleType.EXACTLY);
        // RGB_565 takes 2 bytes per pixel with no alpha, half of ARGB_8888.
        options.t(Bitmap.Config.RGB_565);
        options.B(new ff4(300));
        config.u(options.u());
        // LIFO serves the most recently queued request first.
        config.z(QueueProcessingType.LIFO);

        imageLoader.i(config.t());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so the setup is in place
        // first.
        initImageLoader(getApplicationContext());
    }
}
