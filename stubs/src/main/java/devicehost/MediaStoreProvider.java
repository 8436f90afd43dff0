/*
 * Keeps image rows in memory keyed by id, each new id one past the largest so far, and serves
 * query, update, delete and openFile from them.
 */
package devicehost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.TreeMap;

/**
 * Host stand-in for the device's media store (authority "media"), which Robolectric lacks.
 * It serves image rows of content://media/external/images/media: each row is the values it was
 * inserted with (_data is the photo's file), newest first, pending rows hidden; selection and sort
 * order are ignored. openFile opens a row's file; an insert without _data (insertImage) gets a
 * new file under Pictures. Registered and filled by the host setup, never by the app.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_ADDED};
    private final TreeMap<Long, ContentValues> rows = new TreeMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows.descendingMap().values()) {
            boolean pending = Integer.valueOf(1).equals(row.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
            if (pending || !isCollection(uri) && row.getAsLong(MediaStore.Images.Media._ID) != ContentUris.parseId(uri)) {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // An item's type is always image/jpeg here, whereas the device's store reports that row's
        // own MIME type.
        return isCollection(uri) ? "vnd.android.cursor.dir/image" : "image/jpeg";
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = rows.isEmpty() ? 1 : rows.lastKey() + 1;
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.Images.Media._ID, id);
        if (!row.containsKey(MediaStore.Images.Media.DATA)) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            row.put(MediaStore.Images.Media.DATA, new File(dir, "IMG_" + id + ".jpg").getPath());
        }
        rows.put(id, row);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = isCollection(uri) ? null : rows.get(ContentUris.parseId(uri));
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // A collection URI deletes nothing here, while the device's store deletes the rows the
        // selection matches.
        return !isCollection(uri) && rows.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = isCollection(uri) ? null : rows.get(ContentUris.parseId(uri));
        if (row == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(row.getAsString(MediaStore.Images.Media.DATA));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    private static boolean isCollection(Uri uri) {
        return !uri.getLastPathSegment().matches("\\d+");
    }
}
