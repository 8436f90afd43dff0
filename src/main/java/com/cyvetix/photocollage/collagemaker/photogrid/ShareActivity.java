/*
 * Shows the image file saved by Next_Save, shares it through a FileProvider content URI, and
 * returns home through an interstitial ad. onCreate dismisses the static saving dialog held by
 * Next_Save, binds the views, loads the banner, then creates and loads the interstitial. Going
 * home starts MainActivity with CLEAR_TOP either at once, when no ad is loaded, or from the ad
 * listener once the shown ad closes. Each app-specific button pins a SEND intent to one package
 * and shows a toast when that app cannot be launched.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import unnamed.AdEventListener;
import unnamed.AdRequestData;
import unnamed.BannerAdLoader;
import unnamed.AdInterstitial;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView homeButton;
    public ImageView whatsappButton;
    public ImageView instagramButton;
    public ImageView facebookButton;
    public ImageView shareMoreButton;
    public ImageView finalImage;
    public ImageView backButton;
    /**
     * Replaced by a newly created and loading instance after each home tap.
     */
    public AdInterstitial interstitialAd;

    public ShareActivity() {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share);
        // Needs Next_Save.savingDialog to be non-null, so this screen depends on Next_Save having
        // created that dialog before it opens.
        Next_Save.savingDialog.dismiss();


        initViews();
        final AdView av = findViewById(R.id.adView);
        BannerAdLoader.load(getApplicationContext(), av);
        interstitialAd = createInterstitialAd();
        loadAdRequest();
    }

    public final void initViews() {
        this.backButton = findViewById(R.id.back);
        this.backButton.setOnClickListener(this);
        this.finalImage = findViewById(R.id.finalimg);
        // Picasso loads Next_Save.savedFile in the background and sets it into finalImage when
        // ready.
        Picasso.with(this).load(Next_Save.savedFile).into(this.finalImage);
        this.homeButton = findViewById(R.id.home);
        this.homeButton.setOnClickListener(this);
        this.whatsappButton = findViewById(R.id.iv_whatsapp);
        this.whatsappButton.setOnClickListener(this);
        this.instagramButton = findViewById(R.id.iv_instagram);
        this.instagramButton.setOnClickListener(this);
        this.facebookButton = findViewById(R.id.iv_facebook);
        this.facebookButton.setOnClickListener(this);
        this.shareMoreButton = findViewById(R.id.iv_Share_More);
        this.shareMoreButton.setOnClickListener(this);
    }

    public final void loadAdRequest() {
        AdRequestData.Builder builder = new AdRequestData.Builder();
        builder.setRequestAgent("android_studio:ad_template");
        AdRequestData request = builder.build();
        interstitialAd.loadAd(request);
    }

    /**
     * Ad unit id comes from resources; of the listener callbacks, only onAdClosed does anything.
     */
    public final AdInterstitial createInterstitialAd() {
        AdInterstitial interstitialAd = new AdInterstitial(this);
        interstitialAd.setAdUnitId(getString(R.string.google_intertatials_ads1));

        interstitialAd.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                // CLEAR_TOP finishes the activities above an existing MainActivity in the task
                // instead of stacking a second one on top.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }
        });
        return interstitialAd;
    }

    public final void showAdThenGoMain() {
        // Both branches end at MainActivity, either right away or after the ad is dismissed.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    public void onClick(View view) {
        // Built before the switch, so the content URI below is computed for every click, including
        // back and home.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.TEXT",
                getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws IllegalArgumentException.
        Uri shareUri = FileProvider.getUriForFile(this, "com.cyvetix.photocollage.collagemaker.photogrid.provider", new File(Next_Save.savedFile + ""));
        intent.putExtra("android.intent.extra.STREAM", shareUri);
        switch (view.getId()) {
            case R.id.back:
                finish();
                return;

            case R.id.home:
                showAdThenGoMain();
                // The shown ad keeps its own listener for navigation, while this new instance
                // starts loading so a later home tap has an ad.
                interstitialAd = createInterstitialAd();
                loadAdRequest();


                return;
            case R.id.iv_Share_More:
                // A separate intent with the same extras, sent through a system chooser so the
                // user picks the target app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                return;
            case R.id.iv_facebook:
                try {
                    // setPackage limits the intent to one app; startActivity throws
                    // ActivityNotFoundException when that app is absent, which the catch turns
                    // into a toast.
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.iv_instagram:
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                } catch (Exception e2) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.iv_whatsapp:
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                } catch (Exception e2) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                }
                return;
            // Any other view id falls through here and does nothing.
            default:
                return;
        }
    }
}
