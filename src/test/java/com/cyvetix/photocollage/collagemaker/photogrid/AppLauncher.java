package com.cyvetix.photocollage.collagemaker.photogrid;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Starts the app under Robolectric as a device would: the host set up, then the launcher activity.
 * Run with: mvn -q test-compile exec:java   (the screenshot path is printed at the end)
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        HostDevice.setUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File png = new File(System.getProperty("launcher.png", "target/launcher.png")).getAbsoluteFile();
        HostDevice.screenshot(activity, png);
        System.out.println("screenshot: " + png);
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric leaves a non-daemon main thread behind, so exit explicitly.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
