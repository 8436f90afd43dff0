/*
 * Home screen of the collage app. It wires three home buttons and a navigation drawer, runs
 * several ad formats, and sends the user either to the gallery picker or to the saved-creations
 * screen. onCreate makes the toolbar the action bar before building the drawer, because the drawer
 * toggle binds to that toolbar. It then starts a native ad, an interstitial shown after gallery
 * launches, a banner, and a second interstitial whose close callback opens MyCreationActivity.
 * Opening the gallery needs read-storage access on API 23 and up; without it the call hands off to
 * requestStoragePermission.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdMobInitListener;
import unnamed.AdMobInitStatus;
import unnamed.AdInterstitial;
import unnamed.AdEventListener;
import unnamed.AdRequestData;
import unnamed.AdMobSdk;
import unnamed.AppConstants;
import unnamed.BannerAdLoader;
import unnamed.ExitDialog;
import unnamed.ExitDialogListener;
import unnamed.ScreenInfo;

public class MainActivity extends BaseAppCompat implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    /**
     * Extra key under which openGallery passes its boolean scrapbook flag to GalleryActivity.
     */
    public static String scrapBookKey = "scrap_book";
    public LinearLayout nativeAdContainer;
    public LinearLayout nativeAdView;
    public NativeAd nativeAd;
    public AdView adView;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    /**
     * Interstitial tried right after the gallery is launched; it is reloaded each time it is
     * dismissed.
     */
    public InterstitialAd interstitialAd;
    /**
     * Interstitial for the album button, built by createAdHelper; when shown, its close callback
     * is what opens the creations screen.
     */
    public AdInterstitial adLoader;

    /**
     * Builds the interstitial but does not load it, so loadInterstitialAd must follow. On
     * dismissal it reloads at once, so a fresh ad can be ready for the next gallery launch.
     */
    public final void initInterstitialAd(Context context) {
        this.interstitialAd = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb1));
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
                MainActivity.this.loadInterstitialAd();
            }
        });
    }

    /**
     * Binds the drawer menu items to outside intents and attaches a toggle icon to the toolbar.
     * this.toolbar must already be set, since the toggle is built with it.
     */
    public void initNavigationDrawer() {
        ((NavigationView) findViewById(R.id.navigation_view)).setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Every branch calls drawerLayout.closeDrawers() before launching anything.
                switch (item.getItemId()) {
                    case R.id.home:
                        MainActivity.this.drawerLayout.closeDrawers();
                        // The item with id home opens this app's store listing, built from the
                        // package name.
                        MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.this.getApplicationContext().getPackageName())));
                        break;
                    case R.id.logout:
                        MainActivity.this.drawerLayout.closeDrawers();
                        // The item with id logout opens a privacy-policy document in a viewer.
                        Intent browse = new Intent("android.intent.action.VIEW", Uri.parse("https://files.example/privacy_policy.pdf"));
                        MainActivity.this.startActivity(browse);
                        break;
                    case R.id.settings:
                        MainActivity.this.drawerLayout.closeDrawers();
                        // The item with id settings shares a plain-text store link through a
                        // chooser. Below API 23 there are no runtime permissions, so it shares at
                        // once.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            Intent share = new Intent("android.intent.action.SEND");
                            share.setType("text/plain");
                            share.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + MainActivity.this.getApplicationContext().getPackageName() + "&hl=en");
                            MainActivity.this.startActivity(Intent.createChooser(share, "Share using"));
                            return true;
                        } else if (MainActivity.this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                            Intent share2 = new Intent("android.intent.action.SEND");
                            share2.setType("text/plain");
                            share2.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + MainActivity.this.getApplicationContext().getPackageName() + "&hl=en");
                            MainActivity.this.startActivity(Intent.createChooser(share2, "Share using"));
                            return true;
                        } else if (MainActivity.this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                            return true;
                        } else {
                            MainActivity.this.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
                            return true;
                        }
                    case R.id.trash:
                        MainActivity.this.drawerLayout.closeDrawers();
                        String pubName = MainActivity.this.getResources().getString(R.string.account_name);
                        // The item with id trash opens a store search for the publisher named by
                        // the account_name string.
                        Intent gotomarket_local_app = new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:" + pubName));
                        MainActivity.this.startActivity(gotomarket_local_app);
                        break;
                    default:
                        break;
                }
                // Returning true marks the tapped item as selected.
                return true;
            }
        });
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // Registering the toggle as a drawer listener makes its icon follow the drawer; syncState
        // sets the icon to the drawer's current open or closed state.
        this.drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    /**
     * Each button is null-checked, so a layout without one still loads; all three route to
     * onClick.
     */
    public final void setupHomeButtons() {
        ImageButton imggallery = (ImageButton) findViewById(R.id.btnScrapbook);
        ImageButton imgcamera = (ImageButton) findViewById(R.id.btnCollage);
        ImageButton myCreation = (ImageButton) findViewById(R.id.btnAlbum);
        if (imggallery != null) {
            imggallery.setOnClickListener(this);
        }
        if (imgcamera != null) {
            imgcamera.setOnClickListener(this);
        }
        if (myCreation != null) {
            myCreation.setOnClickListener(this);
        }
    }

    /**
     * Skips the request while an ad is already loaded, so calls from onCreate and from the dismiss
     * callback never throw away a ready ad.
     */
    public final void loadInterstitialAd() {
        if (this.interstitialAd != null && !this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.loadAd();
        }
    }

    /**
     * Requires adLoader to be set by createAdHelper first. Both onCreate and the album branch of
     * onClick assign it just before calling this.
     */
    public final void loadAdRequest() {
        AdRequestData adRequest = new AdRequestData.Builder().setRequestAgent("android_studio:ad_template").build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Returns a new, unloaded interstitial. Its close handler opens the creations screen, so when
     * the ad shows, that screen appears after the ad rather than under it.
     */
    public final AdInterstitial createAdHelper() {
        AdInterstitial loader = new AdInterstitial(this);
        loader.setAdUnitId(getString(R.string.google_intertatials_ads1));
        loader.setAdListener(new AdEventListener() {
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdClosed() {
                Intent intent = new Intent(MainActivity.this, MyCreationActivity.class);
                startActivity(intent);
            }
        });
        return loader;
    }

    /**
     * Shows the ad only when it is ready; otherwise it does nothing, and the caller has already
     * started its own activity.
     */
    public void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
        }
    }

    /**
     * Back never leaves directly: it shows the exit dialog, and only its exit choice finishes the
     * activity, while cancel keeps the user here.
     */
    @Override
    public void onBackPressed() {
        ExitDialogListener exitListener = new ExitDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onExit() {
                MainActivity.this.finish();
            }
        };
        ExitDialog exitDialog = new ExitDialog(this, true);
        exitDialog.setListener(exitListener);
        exitDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAlbum:
                // The current ad is used before the field is replaced by a new loader, which
                // starts loading for the next tap.
                showAdThenOpenCreations();
                adLoader = createAdHelper();
                loadAdRequest();
                return;
            case R.id.btnCollage:
                // Collage mode passes false and scrapbook mode true under scrapBookKey.
                openGallery(false);
                return;
            case R.id.btnScrapbook:
                openGallery(true);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ScreenInfo is set up ahead of super.onCreate and layout inflation.
        ScreenInfo.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The init listener ignores its status, and the ad loads below don't wait for it.
        AdMobSdk.initialize(this, new AdMobInitListener() {
            @Override
            public void onInitialized(AdMobInitStatus initializationStatus) {
            }
        });
        // The toolbar has to become the support action bar before initNavigationDrawer, which
        // binds the toggle to it.
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        initNavigationDrawer();
        if (getSupportActionBar() != null) {
            // DISPLAY_SHOW_CUSTOM as the only option replaces the others, so the title is hidden
            // and only the custom view shows.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionbar)).setGravity(Gravity.START);
        setupHomeButtons();
        loadNativeAd();
        initInterstitialAd(this);
        loadInterstitialAd();
        adView= (AdView) findViewById(R.id.AdMob_Native_large2);
        BannerAdLoader.load(getApplicationContext(),adView);

        // The album interstitial starts loading at launch, so it may be ready by the first tap.
        adLoader = createAdHelper();
        loadAdRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With no album ad ready, the screen opens at once; otherwise opening waits for the ad's close
     * callback set in createAdHelper.
     */
    public final void showAdThenOpenCreations() {
        if (adLoader != null && adLoader.isLoaded()){
            adLoader.show();
            }
        else {
            Intent intent = new Intent(this, MyCreationActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The native ad's views are inflated only in onAdLoaded, so the container stays empty when
     * loading fails.
     */
    public final void loadNativeAd() {
        this.nativeAd = new NativeAd(this, getString(R.string.native_fb2));
        this.nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                error.getErrorMessage();
            }

            public void onAdLoaded(Ad ad) {
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);
                MainActivity mainActivity = MainActivity.this;
                // Inflated with attachToRoot false and then added explicitly. This way it takes
                // layout params from the container and is added exactly once.
                nativeAdView = (LinearLayout) layoutInflater.inflate(R.layout.native_fbad, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);
                ((LinearLayout) findViewById(R.id.ad_choices_container)).addView(new AdChoicesView(mainActivity, MainActivity.this.nativeAd, true), 0);
                MediaView adMediaView = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                AdIconView nativeAdIconView = (AdIconView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                TextView sponsoredLabel = (TextView) nativeAdView.findViewById(R.id.sponsored_label);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(MainActivity.this.nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(MainActivity.this.nativeAd.getAdSocialContext());
                nativeAdBody.setText(MainActivity.this.nativeAd.getAdBodyText());
                nativeAdCallToAction.setText(MainActivity.this.nativeAd.getAdCallToAction());
                sponsoredLabel.setText(MainActivity.this.nativeAd.getSponsoredTranslation());
                // Only the title and the call-to-action button take clicks. The media and icon
                // views are bound to the ad by the same registration call.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                MainActivity.this.nativeAd.registerViewForInteraction(nativeAdView, adMediaView, nativeAdIconView, clickableViews);
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        this.nativeAd.loadAd();
    }

    /**
     * With access in place it creates the temp folder, starts the gallery in the chosen mode and
     * then tries the interstitial.
     */
    public final void openGallery(boolean isScrapBook) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            createDirectory(AppConstants.FOLDER_NAME_TEMP);
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra(scrapBookKey, isScrapBook);
            startActivity(intent);
            showInterstitialAd();
            return;
        }
        requestStoragePermission();
    }
}
