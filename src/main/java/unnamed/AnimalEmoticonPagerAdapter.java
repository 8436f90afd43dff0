package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** A grid of emoticon drawables (a list adapter, despite its name). */
public class AnimalEmoticonPagerAdapter extends BaseAdapter {
    public final Context context;
    public int[] items;

    public AnimalEmoticonPagerAdapter(Context context, int[] items) {
        this.context = context;
        this.items = items;
    }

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
        return convertView != null ? convertView : new View(context);
    }
}
