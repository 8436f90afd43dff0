/*
 * Shows pattern thumbnails as cells columnWidth tall, cropped to fill the cell. The context and
 * items come from the AnimalEmoticonPagerAdapter base through the super call.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

/** A grid of pattern thumbnails, each cell columnWidth high and cropped to fill it. */
public class PatternAdapter extends AnimalEmoticonPagerAdapter {
    public final int columnWidth;

    public PatternAdapter(Context context, int[] items, int columnWidth) {
        super(context, items);
        this.columnWidth = columnWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(context);
        // Layout and scale type are reset on each call, so recycled views also take the current
        // columnWidth.
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, columnWidth));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The position must be a valid index into the int array of drawable ids given at
        // construction.
        imageView.setImageResource(items[position]);
        return imageView;
    }
}
