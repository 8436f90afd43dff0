package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The screen size in pixels, read once by each screen that needs it. */
public final class ScreenInfo {
    public static int width;
    public static int height;

    private ScreenInfo() {
    }

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }
}
