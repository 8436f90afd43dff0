package unnamed;

/**
 * Folders are appended to the external storage root, so they start with "/"; asset folders get
 * the file name appended, so they end with "/".
 */
public final class AppConstants {
    public static final String EXTRA_SAVED_FILE_PATH = "saved_file_path";
    public static final String imagePathKey = EXTRA_SAVED_FILE_PATH;
    /** Made by the home screen before the gallery opens; the editor saves its collages here. */
    public static final String appFolder = "/PhotoCollageTemp";
    public static final String FOLDER_NAME_TEMP = appFolder;
    public static final String folder = "collage_";
    public static final String FOLDER_STICKER = "sticker/";
    public static final String FOLDER_PATTERN = "pattern/";

    private AppConstants() {
    }
}
