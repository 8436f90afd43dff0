package unnamed;

import android.os.Environment;

import java.io.File;

public final class Startup {
    private Startup() {
    }

    /** Makes sure the folder the editor saves into exists. */
    public static void run() {
        File folder = new File(Environment.getExternalStorageDirectory() + AppConstants.FOLDER_NAME_TEMP);
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
    }
}
