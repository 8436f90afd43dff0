package unnamed;

/**
 * Folders are appended to the external storage root, so they start with "/"; asset folders get
 * the file name appended, so they end with "/".
 */
public final class AppConstants {
    public static final String EXTRA_SAVED_FILE_PATH = "saved_file_path";
    /** Made by the home screen before the gallery opens; the editor saves its collages here. */
    public static final String FOLDER_NAME_TEMP = "/PhotoCollageTemp";
    public static final String FILE_NAME_PREFIX = "collage_";
    public static final String FOLDER_STICKER = "sticker/";
    public static final String FOLDER_PATTERN = "pattern/";

    private AppConstants() {
    }
}
