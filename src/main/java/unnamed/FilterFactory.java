package unnamed;

import android.content.Context;

public final class FilterFactory {
    private FilterFactory() {
    }

    public static ImageFilter createFilter(Context context, int position) {
        return new ImageFilter();
    }
}
