/*
 * Shows a saved image whose path arrives in the launching intent, with share buttons and a pager
 * meant to cycle through a shuffled item list. onCreate reads the screen metrics, builds a custom
 * action bar, loads the preview, wires the share buttons, sizes the banner area and then calls
 * initViews. imagePath is set by loadPreviewImage and read later by every share branch in onClick.
 * startAutoSlide must run before anything posts slideRunnable, because it creates both
 * slideHandler and slideRunnable.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.cyvetix.photocollage.collagemaker.photogrid.pagerView.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BitmapUtils;
import unnamed.Constants;
import unnamed.CreationFiles;
import unnamed.ScreenInfo;
import unnamed.MoreAppItem;
import unnamed.MoreAppPagerAdapter;
import unnamed.TaskCallback;

public class PreviewActivity extends BaseAppCompat implements View.OnClickListener {

    public CirclePageIndicator pageIndicator;
    public ViewPager viewPager;
    /**
     * Starts empty, but loadPreviewImage replaces it with the intent extra, which is null when the
     * extra is absent.
     */
    public String imagePath = "";
    public Runnable slideRunnable;
    public Handler slideHandler;
    /**
     * Milliseconds between slide steps and before the first step; being static, every instance
     * shares it.
     */
    private static int timeDelay = 5000;
    /**
     * Read by slideRunnable on each step; when true the runnable returns without rescheduling, so
     * setting it back to false does not restart sliding by itself.
     */
    public boolean paused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and the layout code, because ScreenInfo.width is read
        // later for the banner height and the preview resize.
        ScreenInfo.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prewiew);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        // getCustomView on the next lines needs this layout to be set, and the bar needs
        // DISPLAY_SHOW_CUSTOM from the display options above.
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        TextView txtTitle = getSupportActionBar().getCustomView().findViewById(R.id.txtActionbar);
        txtTitle.setGravity(Gravity.START);
        txtTitle.setText(R.string.strFlow);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadPreviewImage();

        ImageView btnShareInsta = findViewById(R.id.btnShareInsta);
        if (btnShareInsta != null) {
            btnShareInsta.setOnClickListener(this);
        }

        ImageView btnShareFace = findViewById(R.id.btnShareFace);
        if (btnShareFace != null) {
            btnShareFace.setOnClickListener(this);
        }

        ImageView btnShare = findViewById(R.id.btnShare);


        if (btnShare != null) {
            btnShare.setOnClickListener(this);
        }

        TextView tvPathSave = findViewById(R.id.tvPathSave);
        // Folder label text followed by the CreationFiles folder name, shown only if the layout
        // has tvPathSave.
        String pathSave = getResources().getString(R.string.strFolder) + CreationFiles.folderName;
        if (tvPathSave != null) {
            tvPathSave.setText(pathSave);
        }

        RelativeLayout rl = findViewById(R.id.rlMyAds);
        if (rl != null) {
            // Keeps the banner area at a 1024:500 ratio of screen width, e.g. width 1080 gives
            // 1080*500/1024 = 527 after integer division.
            rl.getLayoutParams().height = (ScreenInfo.width * 500/ 1024);
        }

        showRateDialogByChance(1);
        initViews();
    }

    public final void initViews() {
        viewPager = findViewById(R.id.viewpagerImagePreview);
        pageIndicator = findViewById(R.id.indicatorPreview);

        List<MoreAppItem> arrMoreApp = new ArrayList<>();

        pageIndicator.setVisibility(View.VISIBLE);

        // The list is built empty just above, so the else branch runs and hides the pager, its
        // indicator and the includeMain container.
        if (arrMoreApp.size() > 0) {

            // With a single page there is nothing to switch between, so the indicator is hidden
            // while the pager stays visible.
            if (arrMoreApp.size() == 1) {
                pageIndicator.setVisibility(View.INVISIBLE);
            }

            // Shuffled before the adapter is created, so the page order differs on each visit.
            Collections.shuffle(arrMoreApp);
            viewPager.setAdapter(new MoreAppPagerAdapter(this, arrMoreApp, false));
            pageIndicator.setViewPager(viewPager);

            // Creates slideHandler and slideRunnable; the postDelayed on the next line would hit
            // null fields if it came first.
            startAutoSlide(arrMoreApp.size());
            slideHandler.postDelayed(slideRunnable, timeDelay);

        } else {
            pageIndicator.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            findViewById(R.id.includeMain).setVisibility(View.INVISIBLE);
        }
    }

    public final void loadPreviewImage() {
        ImageView imVPreview = findViewById(R.id.imPreview);

        Intent passedIntent = getIntent();
        if (passedIntent != null) {
            imagePath = passedIntent.getStringExtra(Constants.imagePathExtra);
        }
        // A null path skips loading, so the ImageView keeps whatever the layout gives it; a
        // missing file is skipped the same way.
        if (imagePath != null) {
            File f = new File(imagePath);
            if (f.exists()) {
                // decodeFile returns null when the file cannot be decoded, and that case falls
                // back to the launcher icon below.
                Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());

                if (bm != null) {
                    // Both sides grow by the gap only when the bitmap is narrower than half the
                    // screen, e.g. screen 1080 and width 400 give widthGap 680, so both sides grow
                    // by 680.
                    int widthGap = ScreenInfo.width - bm.getWidth();
                    if (bm.getWidth() < widthGap) {
                        bm = BitmapUtils.resizeBitmap(bm, bm.getHeight() + widthGap, bm.getWidth() + widthGap);
                    }
                    imVPreview.setImageBitmap(bm);
                } else {
                    imVPreview.setImageResource(R.mipmap.ic_launcher);
                }
            }
        }
    }

    // Moves the pager one page forward every timeDelay ms, wrapping back to the first page
    public void startAutoSlide(final int size) {
        slideHandler = new Handler();
        slideRunnable = new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    // Wraps to the first page from the last, e.g. with size 3 the pages go 0, 1,
                    // 2, then 0.
                    if (viewPager.getCurrentItem() == size - 1) {
                        viewPager.setCurrentItem(0);
                    } else {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }

                    // Rescheduled only inside the not-paused branch, so one paused tick ends the
                    // loop.
                    slideHandler.postDelayed(slideRunnable, timeDelay);
                }
            }
        };
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.btnShare: {
                // Shares the file with text made from the link prefix and the package name; no
                // progress dialog is used here, unlike the two branches below.
                shareFileWithText(imagePath, getPackageName(), AppUtils.appLinkPrefix + getPackageName());
                break;
            }
            case R.id.btnShareFace: {

                // Shown before the task starts and closed only through the onFinish callback.
                showProgressDialog();

                // Sharing runs in onComplete whether or not the task was cancelled, and the
                // progress dialog is closed separately in onFinish.
                startTask(new TaskCallback() {
                    @Override
                    public void onComplete(boolean cancelled) {
                        shareToFacebook(imagePath, AppUtils.appLinkPrefix + getPackageName());
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }
                });

                break;
            }
            case R.id.btnShareInsta: {
                // Same dialog and task pattern as the branch above, but sharing goes to the other
                // app-specific routine.
                showProgressDialog();
                startTask(new TaskCallback() {
                    @Override
                    public void onComplete(boolean cancelled) {
                        shareToInstagram(imagePath, AppUtils.appLinkPrefix + getPackageName());
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }
                });

                break;
            }
        }
    }
}
