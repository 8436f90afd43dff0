package unnamed;

import java.util.Random;

public final class AppUtils {
    /** The store page of an app, completed with its package name. */
    public static final String appLinkPrefix = "https://play.google.com/store/apps/details?id=";

    private static final Random random = new Random();

    private AppUtils() {
    }

    /** A whole number from min to max, both included. */
    public static int randomInRange(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
