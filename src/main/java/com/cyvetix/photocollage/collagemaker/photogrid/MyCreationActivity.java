/*
 * Shows saved creations in a grid, newest first, with a banner ad whose container is revealed only
 * once an ad loads. Each resume rescans the creations folder when read-storage access is held, or
 * asks for that access. The adapter is then rebuilt from the shared static CreationFiles.files
 * list. A grant reported to onRequestPermissionsResult rescans the list, and the grid picks it up
 * the next time refreshGrid runs from onResume.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.Collections;

import unnamed.CreationAdapter;
import unnamed.CreationFiles;

public class MyCreationActivity extends AppCompatActivity {
    public CreationAdapter adapter;
    public GridView gridView;

    public ImageView backButton;
    /**
     * Set after a denial the system will no longer prompt for; it stops requestStorageAndScan from
     * asking on every resume.
     */
    public boolean storageDenied;

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MyCreationActivity.this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // Status-bar colouring needs API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // The banner is built in code and added to its container up front; only the container's
        // visibility waits for a load.
        AdView adView = new AdView(this, getString(R.string.banner_fb2), AdSize.BANNER_HEIGHT_50);
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.native_banner_ad_container);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
                // The banner container is made visible only once an ad arrives.
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshGrid();
    }

    /**
     * Runs on every resume. The scan finishes before the size check, so visibility matches this
     * pass. While permission is pending, the list keeps whatever the last scan left, since only
     * scanCreationFiles clears it.
     */
    public final void refreshGrid() {
        this.gridView = (GridView) findViewById(R.id.lstList);
        requestStorageAndScan();
        if (CreationFiles.files.size() > 0) {
            this.gridView.setVisibility(View.VISIBLE);
        } else {
            this.gridView.setVisibility(View.INVISIBLE);
        }
        this.backButton = (ImageView) findViewById(R.id.back);
        this.backButton.setOnClickListener(new BackClickListener());
        // newest creations first
        Collections.sort(CreationFiles.files);
        Collections.reverse(CreationFiles.files);
        CreationAdapter creationAdapter = new CreationAdapter(this, CreationFiles.files);
        this.adapter = creationAdapter;
        this.gridView.setAdapter(this.adapter);
    }

    /**
     * Clears the shared list before scanning so entries don't pile up across resumes. The folder
     * scanned is folderName under the external storage root.
     */
    public final void scanCreationFiles() {
        CreationFiles.files.clear();
        CreationFiles.scanFolder(new File(Environment.getExternalStorageDirectory() + "/" + CreationFiles.folderName + "/"));
    }

    /**
     * Below API 23 access is granted at install, so it scans at once. Otherwise it asks with code
     * 5 unless an earlier denial set storageDenied, and the scan then happens in
     * onRequestPermissionsResult.
     */
    public final void requestStorageAndScan() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            scanCreationFiles();
        } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && !storageDenied) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request made with code 5 is handled. Index 0 is the single permission asked
        // for; an interrupted request has none and is asked again on resume. A denial is asked
        // again only while the system still shows the request: after "don't ask again" neither
        // this nor the next resume asks.
        if (requestCode != 5 || grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scanCreationFiles();
        } else if (shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
        } else {
            storageDenied = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes, returning to whichever screen launched this one.
        finish();
    }
}
