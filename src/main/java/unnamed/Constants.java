package unnamed;

public final class Constants {
    /** The folder under external storage that the decorate screen saves into (R.string.app_name). */
    public static String folderName = CreationFiles.folderName;
    public static final String imagePathExtra = "image_path";

    private Constants() {
    }
}
