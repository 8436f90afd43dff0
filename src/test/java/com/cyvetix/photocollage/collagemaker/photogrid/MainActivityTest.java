/*
 * Robolectric tests of the home screen. Before each test, HostDevice.setUp mounts storage and
 * grants read and write, and a MainActivity is then built through to resumed. The tests tap the
 * buttons and drawer items, run the main looper on its fake clock, and check the intents, dialogs
 * and permission requests that follow. next() takes the oldest started intent off the queue, so
 * each check sees only what the step before it fired.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import unnamed.AdInterstitial;
import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The one permission the tests revoke; write stays granted.
     */
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private Application app;
    private MainActivity activity;

    @Before
    public void start() {
        // Storage, permissions and the media store are set before the activity exists, so it
        // starts on a device that already has them.
        app = HostDevice.setUp();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void idle() {
        // Advances the fake clock two seconds, running the posted and delayed tasks that fall due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private Intent next() {
        // Returns null when nothing was started, and each call removes the intent it returns.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent chooseInDrawer(int id) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        // Opened without animation so the item can be chosen at once.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = activity.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(id, 0);
        idle();
        drawer.computeScroll(); // the frame that ends the closing slide
        idle();
        // Every item must leave the drawer closed before its intent is checked.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return next();
    }

    @Test
    public void homeShowsTitleAndThreeButtons() throws Exception {
        HostDevice.screenshot(activity, new File("target/main_activity.png"));
        TextView title = activity.findViewById(R.id.txtActionbar);
        assertTrue(title.isShown());
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        for (int id : new int[]{R.id.btnCollage, R.id.btnScrapbook, R.id.btnAlbum}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void drawerItemsCloseTheDrawerAndFireTheirIntents() {
        String pkg = activity.getPackageName();
        // Home opens the app's own store page, with data ending in id=<package>. Logout opens a
        // privacy policy, settings a chooser for a text/plain share, and trash a store search by
        // the publisher name.
        assertTrue(chooseInDrawer(R.id.home).getDataString().endsWith("id=" + pkg));
        assertTrue(chooseInDrawer(R.id.logout).getDataString().contains("privacy_policy"));
        Intent chooser = chooseInDrawer(R.id.settings);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertEquals("market://search?q=pub:" + activity.getString(R.string.account_name),
                chooseInDrawer(R.id.trash).getDataString());
        // With read revoked, settings sends a permission request with code 5 instead of sharing.
        shadowOf(app).denyPermissions(READ);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", chooseInDrawer(R.id.settings).getAction());
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void backShowsExitDialog() {
        // Back does not leave at once: NEGATIVE on the dialog keeps the activity, and POSITIVE
        // finishes it.
        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void collageAndScrapbookOpenTheGallery() {
        activity.findViewById(R.id.btnCollage).performClick();
        // Collage makes the temp folder under external storage before the gallery opens.
        assertTrue(new File(Environment.getExternalStorageDirectory() + AppConstants.FOLDER_NAME_TEMP).isDirectory());
        Intent intent = next();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        // The default is the opposite value, so a missing extra fails.
        assertFalse(intent.getBooleanExtra(MainActivity.scrapBookKey, true));
        activity.findViewById(R.id.btnScrapbook).performClick();
        assertTrue(next().getBooleanExtra(MainActivity.scrapBookKey, false));
    }

    @Test
    public void withoutStorageTheButtonsAskAndARefusalShowsTheError() {
        shadowOf(app).denyPermissions(READ);
        // No rationale is due, so the request goes out directly and no dialog shows.
        activity.findViewById(R.id.btnScrapbook).performClick();
        Object direct = shadowOf(activity).getLastRequestedPermission();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        // With a rationale due, collage shows the dialog and sends no new request until POSITIVE,
        // which requests with code 222.
        activity.findViewById(R.id.btnCollage).performClick();
        MaterialDialog rationale = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.request_permission_storage), rationale.getContentView().getText().toString());
        assertSame(direct, shadowOf(activity).getLastRequestedPermission());
        rationale.getActionButton(DialogAction.POSITIVE).performClick();
        assertNotSame(direct, shadowOf(activity).getLastRequestedPermission());
        assertEquals(222, shadowOf(activity).getLastRequestedPermission().requestCode);
        // No folder is made while the permission is missing.
        assertFalse(new File(Environment.getExternalStorageDirectory() + AppConstants.FOLDER_NAME_TEMP).exists());
        // A result of -1 is PERMISSION_DENIED. Once the looper runs, the refusal is answered with
        // an alert carrying the same storage message.
        activity.onRequestPermissionsResult(222, new String[]{READ}, new int[]{-1});
        idle();
        assertEquals(activity.getString(R.string.request_permission_storage),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void albumOpensCreationsAtOnceOrAfterTheAdCloses() {
        // With no ad loaded, the album opens straight away.
        activity.findViewById(R.id.btnAlbum).performClick();
        assertEquals(MyCreationActivity.class.getName(), next().getComponent().getClassName());
        AdInterstitial ad = activity.adLoader;
        // Once an ad counts as loaded, the album click starts nothing, and closing the ad opens
        // the creations screen.
        ad.markLoadedForTest();
        activity.findViewById(R.id.btnAlbum).performClick();
        assertNull(next());
        ad.closeForTest();
        assertEquals(MyCreationActivity.class.getName(), next().getComponent().getClassName());
    }
}
