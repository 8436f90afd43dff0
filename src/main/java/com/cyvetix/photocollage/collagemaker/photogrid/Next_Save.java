/*
 * Editing step after a collage is saved. It shows the saved image named in the intent, lets the
 * user lay image and text stickers over it, then renders the sticker frame to a PNG in external
 * storage and moves on to ShareActivity. Stickers come back through onActivityResult, which reads
 * the static FrameActivity.selectedFrame or TextDemoActivity.textBitmap that those screens set.
 * Each sticker's view id is kept in stickerIds, so hideAllStickerControls can find every sticker
 * and hide its handles; this runs before capture. The last saved file is held in a static field.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.selmeria.mylibs.BaseFragmentActivity;
import com.cyvetix.photocollage.collagemaker.photogrid.stick_font.StickerImageView;
import com.cyvetix.photocollage.collagemaker.photogrid.stick_font.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import unnamed.AppConstants;
import unnamed.BitmapUtils;
import unnamed.ScreenInfo;

public class Next_Save extends BaseFragmentActivity {
    /**
     * Frame drawable used by the latest image sticker, copied from FrameActivity.selectedFrame.
     */
    public Integer selectedFrameRes;
    public Button back;
    public InterstitialAd interstitialAd;
    public StickerImageView currentSticker;
    public FrameLayout stickerFrame;
    public String imagePath;
    public int stickerId;
    /**
     * Ids of every sticker added, in order. hideAllStickerControls finds stickers in the frame
     * only through this list.
     */
    public ArrayList<Integer> stickerIds;
    /**
     * Shared by all stickers: when any sticker asks to hide controls, every sticker hides its own.
     */
    public StickerView.StickerListener stickerListener;
    public LinearLayout linearSticker;
    public LinearLayout linearText;
    public ImageView previewView;
    public TextView saveNext;
    public static File savedFile;
    public static ProgressDialog savingDialog;

    public Next_Save() {
        this.imagePath = "";
        this.stickerIds = new ArrayList<>();
        this.stickerListener = new StickerView.StickerListener() {
            @Override
            public void onHideControls() {
                Next_Save.this.hideAllStickerControls();
            }
        };
    }

    /**
     * Precondition: FrameActivity.selectedFrame must hold a non-null resource id, because it is
     * unboxed for setImageResource.
     */
    public final void addImageSticker() {
        this.currentSticker = new StickerImageView(this, this.stickerListener);
        this.currentSticker.setImageResource(this.selectedFrameRes = FrameActivity.selectedFrame);
        this.stickerId = new Random().nextInt();
        // make the view id positive
        if (this.stickerId < 0) {
            // Subtracting twice the value flips the sign, e.g. -7 - (-14) = 7.
            this.stickerId -= this.stickerId * 2;
        }
        this.currentSticker.setId(this.stickerId);
        this.stickerIds.add(this.stickerId);
        // Tapping a sticker brings back its own control handles.
        this.currentSticker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        this.stickerFrame.addView(this.currentSticker);
    }

    /**
     * Same steps as addImageSticker, but the picture is the static TextDemoActivity.textBitmap,
     * and the view is built on the application context.
     */
    public final void addBitmapSticker() {
        this.currentSticker = new StickerImageView(getApplicationContext(), this.stickerListener);
        this.currentSticker.setImageBitmap(TextDemoActivity.textBitmap);
        this.stickerId = new Random().nextInt();
        // make the view id positive
        if (this.stickerId < 0) {
            this.stickerId -= this.stickerId * 2;
        }
        this.currentSticker.setId(this.stickerId);
        this.stickerIds.add(this.stickerId);
        this.currentSticker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        this.stickerFrame.addView(this.currentSticker);
    }

    /**
     * Separate interstitial shown when the text screen opens; dismissing it triggers a reload.
     */
    public final void initInterstitialAd(Context context) {
        this.interstitialAd = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb2));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
                Next_Save.this.loadInterstitialAd();
            }
        });
    }

    public final void loadInterstitialAd() {
        if (this.interstitialAd != null && !this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.loadAd();
        }
    }

    /**
     * Looks up each id only inside the frame; ids whose view is gone or isn't a sticker are
     * skipped.
     */
    public final void hideAllStickerControls() {
        for (int i = 0; i < this.stickerIds.size(); i++) {
            View v = this.stickerFrame.findViewById(this.stickerIds.get(i));
            if (v instanceof StickerImageView) {
                ((StickerImageView) v).setControlItemsHidden(true);
            }
        }
    }

    public void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_save);
        // Ad loading starts first, so an ad may be ready by the first text-sticker tap.
        initInterstitialAd(this);
        loadInterstitialAd();
        this.previewView = (ImageView) findViewById(R.id.iv_show);
        this.back = (Button) findViewById(R.id.btnbackMain);
        this.linearSticker = (LinearLayout) findViewById(R.id.linear_sticker);
        this.linearText = (LinearLayout) findViewById(R.id.linear_text);
        this.stickerFrame = (FrameLayout) findViewById(R.id.stick_font_frame);
        this.saveNext = (TextView) findViewById(R.id.btnSaveMain);
        this.linearSticker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 100 or 101 tells onActivityResult which kind of sticker to add.
                Next_Save.this.startActivityForResult(new Intent(Next_Save.this, FrameActivity.class), 100);
            }
        });
        this.linearText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Next_Save.this.startActivityForResult(new Intent(Next_Save.this, TextDemoActivity.class), 101);
                Next_Save.this.showInterstitialAd();
            }
        });
        this.stickerFrame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Next_Save.this.hideAllStickerControls();
            }
        });
        this.saveNext.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Next_Save.this.hideAllStickerControls();
                // Handles are hidden before the cache is built, so they stay out of the saved
                // image.
                Next_Save.this.stickerFrame.buildDrawingCache();
                // The save runs synchronously on this thread, before the dialog appears; a failed
                // save says so and stays on this screen.
                if (!saveBitmapToStorage(Next_Save.this.stickerFrame.getDrawingCache())) {
                    Toast.makeText(Next_Save.this, R.string.strSaveFail, Toast.LENGTH_LONG).show();
                    return;
                }
                savingDialog= new ProgressDialog(Next_Save.this);
                savingDialog.setMessage("Saving Image ...");
                savingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                savingDialog.setIndeterminate(true);
                savingDialog.setProgress(10);
                savingDialog.show();
                new Thread() {
                    public void run() {
                        // ShareActivity starts at once from this thread. The bar then climbs from
                        // 10 by 5 every 2 s: (100-10)/5 = 18 steps, about 36 s. An interrupt skips
                        // that step's increment.
                        startActivity(new Intent(Next_Save.this,ShareActivity.class));
                        int count=10;
                        while (count < 100) {
                            try {
                                Thread.sleep(2000);
                                count+=5;
                                savingDialog.setProgress( count);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }
        });
        this.back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Next_Save.this.onBackPressed();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // The constructor's empty default is replaced here, and it becomes null when the extra
            // is absent.
            this.imagePath = intent.getStringExtra(AppConstants.EXTRA_SAVED_FILE_PATH);
        }
        if (this.imagePath != null) {
            File f = new File(this.imagePath);
            if (f.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());
                if (bm != null) {
                    // The padding is screen width minus bitmap width, so upscaling happens only
                    // for bitmaps narrower than half the screen. E.g. a 1080-wide screen and a
                    // 400x300 bitmap give 680 > 400, so resizeBitmap gets 980 then 1080.
                    int extraPadding = ScreenInfo.width - bm.getWidth();
                    if (bm.getWidth() < extraPadding) {
                        bm = BitmapUtils.resizeBitmap(bm, bm.getHeight() + extraPadding, bm.getWidth() + extraPadding);
                    }
                    this.previewView.setImageBitmap(bm);
                    return;
                }
                // A file that exists but fails to decode shows the launcher icon; a missing file
                // leaves the preview empty.
                this.previewView.setImageResource(R.mipmap.ic_launcher);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker adds no sticker.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 100 returns from the frame picker and 101 from the text screen.
                case 100:
                    addImageSticker();
                    return;
                case 101:
                    addBitmapSticker();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Returns false when external storage isn't mounted or the write throws. On success the file
     * is named by yyyyMMdd_HH_mm_ss.png, so two saves within the same second use the same name.
     */
    public final boolean saveBitmapToStorage(final Bitmap b) {
        if (Environment.getExternalStorageState().equals("mounted")) {
            File myDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name));
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            savedFile = new File(myDir.getAbsolutePath() + "/" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date()) + ".png");

        } else {
            return false;
        }
        try (FileOutputStream fos = new FileOutputStream(savedFile)) {
            // The cache is scaled to the frame's current size and written as PNG; the quality
            // value of 100 has no effect for lossless PNG.
            Bitmap.createScaledBitmap(b, this.stickerFrame.getWidth(), this.stickerFrame.getHeight(), true).compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        Toast.makeText(this, "Image Saved Successfully", Toast.LENGTH_LONG).show();
        // Asks the media scanner to index the new file so gallery apps can list it.
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(savedFile)));
        return true;
    }
}
