/*
 * Pager adapter over a list of MoreAppItem entries, one page per item.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** Pages of other apps for the preview screen. */
public class MoreAppPagerAdapter extends PagerAdapter {
    public final Context context;
    public final List<MoreAppItem> items;

    public MoreAppPagerAdapter(Context context, List<MoreAppItem> items, boolean loop) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself must serve as the page's key object, because identity is what is
        // compared.
        return view == object;
    }
}
