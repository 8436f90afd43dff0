/*
 * Adapts a list of drawable ids to a grid of square image cells for the frame picker. The adapter
 * reads the list it was given and does not copy it, so changes to that list show up on the next
 * refresh. getView sizes a cell once when it creates it and afterwards only swaps the image.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** A grid of drawables for the frame picker: one square cell per drawable id. */
public class ImageGridAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<Integer> items;

    public ImageGridAdapter(Context context, ArrayList<Integer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are stable only while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        // A recycled cell keeps the height and padding it got here, so only a new cell is sized.
        // At density 2, size is 144 px and padding is 12 px on each side.
        if (cell == null) {
            int size = (int) (72 * context.getResources().getDisplayMetrics().density);
            cell = new ImageView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            cell.setPadding(size / 12, size / 12, size / 12, size / 12);
        }
        cell.setImageResource(items.get(position));
        return cell;
    }
}
