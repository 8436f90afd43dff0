package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The paths of the saved creations, filled by scanFolder. */
public final class CreationFiles {
    /** Must match R.string.app_name, the folder the decorate screen writes into. */
    public static final String folderName = "Photo Collage";
    public static final List<String> files = new ArrayList<>();

    private CreationFiles() {
    }

    /** Adds the images directly inside the folder; a missing folder adds nothing. */
    public static void scanFolder(File folder) {
        File[] list = folder.listFiles();
        if (list == null) {
            return;
        }
        for (File file : list) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                files.add(file.getAbsolutePath());
            }
        }
    }
}
