/*
 * Adapter over an array of drawable resource ids that shows each in a padded ImageView. The item
 * is the resource id and the item id is the position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** A grid of emoticon drawables (a list adapter, despite its name). */
public class AnimalEmoticonPagerAdapter extends BaseAdapter {
    public final Context context;
    public int[] items;

    public AnimalEmoticonPagerAdapter(Context context, int[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The adapter is not notified here. The list shows the new items once notifyDataSetChanged is
     * called.
     */
    public void setItems(int[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view. The cast holds because this adapter only ever creates
        // ImageViews.
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(context);
        imageView.setAdjustViewBounds(true);
        // Padding is 8 raw pixels, not dp.
        imageView.setPadding(8, 8, 8, 8);
        imageView.setImageResource(items[position]);
        return imageView;
    }
}
