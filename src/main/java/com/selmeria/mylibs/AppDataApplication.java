/*
 * Sets up the shared image loader once per process: onCreate passes the application context to
 * initImageLoader, which builds one configuration with default display options and hands it to the
 * ImageLoader singleton before any activity asks it for images.
 */
package com.selmeria.mylibs;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;


public class AppDataApplication extends Application {
    public static void initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below normal threads.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        options.imageScaleType(ImageScaleType.EXACTLY);
        // RGB_565 keeps two bytes per pixel and no alpha, half the memory of ARGB_8888.
        options.bitmapConfig(Bitmap.Config.RGB_565);
        options.displayer(new FadeInBitmapDisplayer(300));
        config.defaultDisplayImageOptions(options.build());
        // LIFO means the most recently queued image request is served first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        imageLoader.init(config.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
    }
}
