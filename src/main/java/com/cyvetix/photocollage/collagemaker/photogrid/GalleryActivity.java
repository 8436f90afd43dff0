/*
 * Loads every image's id and orientation from the media store, newest first, into two lists that
 * line up by grid position, and shows them in a grid whose cells decode and cache their own
 * thumbnails. A tap toggles a grid position in the pick list, which is capped at MAX_PHOTOS, and
 * the title shows the count after each change. Done turns the picked positions, in pick order,
 * into matching id and orientation arrays. It then starts CollageActivity with them and the
 * scrap-book flag.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageUtils;

/** Picks photos from the device's media store and opens the editor with them. */
public class GalleryActivity extends AppCompatActivity {
    /** The most photos a collage holds: the editor's layout templates cover 1 to 9. */
    public static final int MAX_PHOTOS = 9;
    /**
     * Size handed to ImageUtils.loadImage for each grid thumbnail.
     */
    private static final int THUMB_SIZE = 256;

    /**
     * Filled once in onCreate. The same index in ids and orientations is the same photo, and that
     * index is the grid position.
     */
    private final List<Long> ids = new ArrayList<>();
    private final List<Integer> orientations = new ArrayList<>();
    /** Picked grid positions, in the order picked: the collage keeps that order. */
    private final List<Integer> picked = new ArrayList<>();
    /**
     * With the default per-entry size of one, this holds up to 60 thumbnails and drops the least
     * recently used, keyed by media id.
     */
    private final LruCache<Long, Bitmap> thumbs = new LruCache<>(60);
    private final BaseAdapter adapter = new PhotoAdapter();
    private boolean scrapBook;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // MainActivity sends the mode under its own key; the editor reads it as "is_scrap_book".
        scrapBook = getIntent().getBooleanExtra(MainActivity.scrapBookKey, false);
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION};
        // Try-with-resources closes the cursor. The query may return null, which the loop's null
        // check turns into an empty grid.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Indexes 0 and 1 follow the order of the columns array.
                ids.add(cursor.getLong(0));
                orientations.add(cursor.getInt(1));
            }
        }
        title = findViewById(R.id.galleryTitle);
        GridView grid = findViewById(R.id.galleryGrid);
        grid.setEmptyView(findViewById(R.id.galleryEmpty));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(position));
        findViewById(R.id.galleryDone).setOnClickListener(v -> done());
        showCount();
    }

    /**
     * Takes Integer rather than int so that picked.remove removes this value, not the element at
     * this index. With an int, removing position 5 from a two-item list would throw.
     */
    private void toggle(Integer position) {
        if (picked.contains(position)) {
            picked.remove(position);
        } else if (picked.size() < MAX_PHOTOS) {
            picked.add(position);
        } else {
            // At the cap a new pick is refused with a message. Unpicking still works.
            Toast.makeText(this, getString(R.string.gallery_max, MAX_PHOTOS), Toast.LENGTH_SHORT).show();
        }
        // Every cell is rebound, because removing one pick shifts the numbers of those after it.
        // With picks [5, 2, 7], unpicking 2 makes position 7 show 2 instead of 3.
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        title.setText(getString(R.string.gallery_title, picked.size(), MAX_PHOTOS));
    }

    private void done() {
        if (picked.isEmpty()) {
            Toast.makeText(this, R.string.gallery_pick_one, Toast.LENGTH_SHORT).show();
            return;
        }
        long[] photoIds = new long[picked.size()];
        int[] photoOrientations = new int[picked.size()];
        for (int i = 0; i < photoIds.length; i++) {
            // Pick order decides the array order. With picks [4, 0], photoIds is {ids[4], ids[0]}.
            photoIds[i] = ids.get(picked.get(i));
            photoOrientations[i] = orientations.get(picked.get(i));
        }
        Intent intent = new Intent(this, CollageActivity.class);
        intent.putExtra("photo_id_list", photoIds);
        intent.putExtra("photo_orientation_list", photoOrientations);
        // The editor reads the mode under this key, not MainActivity's.
        intent.putExtra("is_scrap_book", scrapBook);
        startActivity(intent);
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ids.size();
        }

        @Override
        public Object getItem(int position) {
            return ids.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The media id serves as the stable item id.
            return ids.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cell = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_gallery, parent, false);
            // Sets the height to the column width on every bind so cells stay square, including
            // recycled ones.
            cell.getLayoutParams().height = ((GridView) parent).getColumnWidth();
            long id = ids.get(position);
            Bitmap thumb = thumbs.get(id);
            if (thumb == null) {
                // Decoded small on the UI thread and kept; an unreadable photo leaves its cell blank.
                thumb = ImageUtils.loadImage(GalleryActivity.this, id, orientations.get(position), THUMB_SIZE, false);
                if (thumb != null) {
                    thumbs.put(id, thumb);
                }
            }
            ((ImageView) cell.findViewById(R.id.galleryPhoto)).setImageBitmap(thumb);
            // indexOf gives the pick order, or -1 when the position is unpicked, which hides the
            // overlay and number. The number is 1-based, so the second pick shows 2.
            int order = picked.indexOf(position);
            int shown = order >= 0 ? View.VISIBLE : View.GONE;
            cell.findViewById(R.id.galleryPicked).setVisibility(shown);
            TextView check = cell.findViewById(R.id.galleryCheck);
            check.setVisibility(shown);
            check.setText(getString(R.string.gallery_order, order + 1));
            return cell;
        }
    }
}
