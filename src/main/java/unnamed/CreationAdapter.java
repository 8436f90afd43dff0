/*
 * Adapts a list of image file paths to grid cells. getView reuses or inflates an ImageView,
 * decodes the file at a reduced sample size as its thumbnail, and sets a click listener. That
 * listener starts PreviewActivity with the path under Constants.imagePathExtra. Item ids are
 * simply the positions.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvetix.photocollage.collagemaker.photogrid.PreviewActivity;
import com.cyvetix.photocollage.collagemaker.photogrid.R;

import java.util.List;

/** A cell per saved creation; a tap opens it in the preview screen. */
public class CreationAdapter extends BaseAdapter {
    public final Context context;
    public final List<String> files;

    public CreationAdapter(Context context, List<String> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_creation, parent, false));
        // Final so the click listener below captures this cell's own path, even after the view is
        // recycled for another row.
        final String path = files.get(position);
        // A thumbnail: the image decoded at a fraction of its size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, so the sample size is chosen before
        // any pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // Uses integer division by 320: a 1280-wide image gives 4 and decodes about 320 wide.
        // Anything narrower than 320 gives 0, which is clamped to 1.
        options.inSampleSize = Math.max(1, options.outWidth / 320);
        cell.setImageBitmap(BitmapFactory.decodeFile(path, options));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra(Constants.imagePathExtra, path);
                context.startActivity(intent);
            }
        });
        return cell;
    }
}
