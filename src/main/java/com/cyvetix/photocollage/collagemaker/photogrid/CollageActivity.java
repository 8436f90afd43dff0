/*
 * Runs the collage editor: a background task decodes the chosen photos, then builds a CollageView
 * and the tab bars that drive it. Taps on the main, tool, layout, ratio and color controls set
 * menuState and call into CollageView, and refreshPanels then shows only the panel that state
 * names. CollageView keeps one array of CollagePiece slots per layout template and draws a
 * background (plain fill, blurred photo, or blurred photo with nested copies) under the slots of
 * the current layout. Grid mode and scrapBookMode share this code; in scrapbook mode pieces move,
 * rotate, scale and stack freely. Saving renders the current layout and the sticker layer into a
 * PNG, then opens Next_Save with its path.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.edmodo.cropper.CropImageView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.selmeria.filter.echo.libs.GPUImageView;
import com.selmeria.mylibs.BaseFragmentActivity;
import com.cyvetix.photocollage.collagemaker.photogrid.collageview.Parameter;
import com.cyvetix.photocollage.collagemaker.photogrid.colorpick.LineColorPicker;
import com.cyvetix.photocollage.collagemaker.photogrid.stickey.StickerViewEdit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdEventListener;
import unnamed.AdInterstitial;
import unnamed.AdRequestData;
import unnamed.AnimalEmoticonPagerAdapter;
import unnamed.AppConstants;
import unnamed.BackgroundJob;
import unnamed.BitmapScaler;
import unnamed.BlurUtils;
import unnamed.CollageLayout;
import unnamed.CollagePiece;
import unnamed.ColorChangeListener;
import unnamed.EmoticonData;
import unnamed.ExitDialog;
import unnamed.ExitDialogListener;
import unnamed.FilterFactory;
import unnamed.ImageFilter;
import unnamed.ImageUtils;
import unnamed.LayoutTemplates;
import unnamed.MaskInfo;
import unnamed.PatternAdapter;
import unnamed.PatternGroup;
import unnamed.PatternRepository;
import unnamed.RotateGestureDetector;
import unnamed.ScreenInfo;
import unnamed.Startup;
import unnamed.StickerItem;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

/**
 * Collage Editor Activity
 * Lets the user make a collage from several photos.
 */
public class CollageActivity extends BaseFragmentActivity implements View.OnClickListener {

    // ==================== Ads ====================
    public AdInterstitial tabAd;
    /**
     * Created and first loaded in onCreate, and loaded again each time it is dismissed; the menu
     * and tool tab listeners show it only when a load has finished.
     */
    public InterstitialAd fbInterstitial;
    /**
     * When loaded, trySave shows it instead of saving at once; its close callback runs
     * saveCollage, so the save follows the ad. onClick replaces it with a new instance and
     * requests that one after every save button press.
     */
    public AdInterstitial saveAd;

    // ==================== State Variables ====================
    public int itemCount;
    /**
     * Null until LoadImageTask.onPostExecute creates it; the size, padding and corner seek bar
     * cases check for null before calling into it.
     */
    public CollageView collageView;
    public CropImageView cropImageView;
    /**
     * Names the tool whose panel refreshPanels shows; set by selectMenuItem, the tap handlers,
     * resetSelection and the blur calls.
     */
    public MenuState menuState;
    /**
     * Written by saveView inside the save job and read in onComplete; an empty string marks a
     * failed write.
     */
    public String savedImagePath;
    /**
     * 50 dp in pixels; used as the height of the tab bars and tab icons, and as the top and bottom
     * margin that centerLayout keeps free around the collage.
     */
    public int iconSize;
    /**
     * Copied from ScreenInfo in onCreate. The width also serves as the base side of the collage,
     * which computeAspectSize shrinks on one axis for the chosen ratio.
     */
    public int screenHeightW;
    public int screenWidthW;
    /**
     * Last value of the size seek bar; applyScaleMatrix turns it into a scale of 1 - value / 200.
     */
    public int sizeProgress = 0;
    /**
     * Set only after a successful save; it makes the exit dialog's save action finish at once
     * instead of saving again.
     */
    public boolean imageSaved = false;
    /**
     * Read from the is_scrap_book intent extra in LoadImageTask; it picks free scrapbook pieces
     * over the fixed grid in tab setup, tap handling, drawing and saving.
     */
    public boolean scrapBookMode = false;
    /**
     * Position of the selected layout tab; removeSlot also reuses it as the index of the icon set
     * for the new photo count.
     */
    public int tabIndex = 0;
    /**
     * Index of the selected slot in the current layout, or -1 when none; slot actions, the pinch
     * and rotate handlers and the crop and filter dialogs index pieces with it.
     */
    public int currentView = -1;
    /**
     * Set when the swap tool is chosen and the layout has more than two slots; the next tap on a
     * different slot swaps the pair and clears it.
     */
    public boolean swap = false;
    /**
     * The collage ratio is srcRatioX:srcRatioY, width to height; computeAspectSize turns it into
     * screen fractions and fitBitmapToRect crops the background with it.
     */
    public float srcRatioX = 1.0F;
    public float srcRatioY = 1.0F;

    // ==================== Dialogs ====================
    public MaterialDialog emoticonDialog;
    public MaterialDialog patternDialog;
    public MaterialDialog textDialog;
    /**
     * Text field inside the text dialog; addTextSticker draws its pixels into the bitmap that
     * becomes a text sticker, so its color, size and font are what the sticker shows.
     */
    public EditText textInput;

    // ==================== UI Components ====================
    public TabLayout toolsTabs;
    public TabLayout mainTabs;
    public TabLayout fontTabs;
    public TabLayout ratioTabs;
    public TabLayout styleTabs;
    public LinearLayout colorPickLayout;
    public LinearLayout textListLayout;
    public LinearLayout blurLayout;
    public LinearLayout spaceLayout;
    public RelativeLayout rlMainALl;
    public RelativeLayout mirrorLayout;
    public RelativeLayout stickerLayout;
    public SeekBar sizeSeekBar;
    public ImageView selectedTextBg;

    // ==================== Bitmaps ====================
    public Bitmap[] photoBitmaps;
    /**
     * Gallery photo for the background; copySourceBitmap hands each blur or plain background call
     * its own copy, so the downscale can recycle that copy.
     */
    public Bitmap sourceBitmap;
    /**
     * Last crop or filter result, handed to the selected piece by the dialog's OK callback.
     */
    public Bitmap croppedBitmap;
    /**
     * Decoded in onPostExecute only in scrapbook mode, before the CollageView is built, and passed
     * to each CollagePiece; null in grid mode. resizeIcon is handled the same way.
     */
    public Bitmap deleteIcon = null;
    public Bitmap resizeIcon = null;
    /**
     * Nine-patch given to each scrapbook piece through setShadow; left null in grid mode.
     */
    public NinePatchDrawable shadowDrawable;

    // ==================== Sticker/Text ====================
    public StickerViewEdit activeSticker;
    /**
     * Created in the CollageView constructor with that view's rotate listener; onTouchEvent feeds
     * it only in scrapbook mode.
     */
    public RotateGestureDetector rotateDetector;
    /**
     * Font for the text field and the preset text rows; setupFontTabs replaces it when a font tab
     * is chosen.
     */
    public Typeface textTypeface;
    public int textColor = Color.WHITE;
    /**
     * Asset name prefix of the emoticon group on show; addEmoticonSticker appends position + 1 to
     * it to form the file name.
     */
    public String emoticonName = "";
    /**
     * One asset prefix per emoticon tab, matched by position with EmoticonData.groups.
     */
    public String[] stickerCategories = {"emoticon_smile", "animal_sticker", "foods_sticker"};

    // ==================== Color & Pattern ====================
    public int[] colorPalette;
    /**
     * Thumbnail resource ids of the pattern group on show; a grid click turns the clicked id into
     * its resource entry name to find the asset.
     */
    public int[] patternIds;
    /**
     * One Parameter per decoded photo, created in LoadImageTask and kept in the same order as
     * photoBitmaps.
     */
    public Parameter[] parameters;
    /**
     * Filled in buildPatternDialog; when it is empty the pattern grid is never built and
     * showPatternDialog shows a toast instead.
     */
    public List<PatternGroup> patternList;
    /**
     * Last value of the blur seek bar; 0 or less gives the unblurred downscaled photo through
     * loadBackground.
     */
    public int blurRadius = 50;

    // ==================== Constants ====================
    public String dateShortFormat = "dd/MM/yyyy";
    public String dateLongFormat = "MMMM dd, yyyy";
    /**
     * Labels of the ratio tabs; their order matches the cases of applyAspectRatio, so tab 9 is
     * 16:9.
     */
    public String[] tabTexts = {"1:1", "2:1", "1:2", "3:2", "2:3", "4:3", "3:4", "4:5", "5:7", "16:9", "9:16"};

    /**
     * Shared by the padding, corner and size seek bars and told apart by view id.
     */
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.sb_padding:
                    if (collageView != null) {
                        // Padding is scaled by the current layout's weight before it reaches the
                        // pieces; see applySpacing.
                        collageView.applySpacing(progress);
                    }
                    break;
                case R.id.sb_round:
                    if (collageView != null) {
                        // The progress value is the corner radius in pixels for a CornerPathEffect
                        // on each slot of the current layout.
                        collageView.applyCornerRadius(progress);
                    }
                    break;
                case R.id.sb_size:
                    if (collageView != null) {
                        // The size bar shrinks the grid around the collage center: progress 20
                        // gives a scale of 1 - 20 / 200 = 0.9.
                        sizeProgress = progress;
                        collageView.applyScaleMatrix(collageView.scaleMatrix, progress);
                    }
                    break;
                default:
                    break;
            }

            collageView.splitCount = progress + 1;
            collageView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public SeekBar.OnSeekBarChangeListener blurSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Work happens on release, so the copy, downscale and blur run once per drag rather
            // than on every progress step.
            blurRadius = seekBar.getProgress();
            // With no gallery photo picked there is nothing to blur or show, so the new radius is
            // only stored.
            if (sourceBitmap == null) {
                return;
            }
            // Radius 0 shows the plain downscaled photo instead of blurring.
            if (blurRadius <= 0) {
                collageView.loadBackground(false);
            } else {
                collageView.applyBlurBackground(blurRadius, false);
            }
        }
    };

    /**
     * Builds the text dialog once: its color row, size bar, font tabs and preset rows all edit
     * textInput, and OK turns the field's current look into a sticker. It reads colorPalette, so
     * initViews calls it after loading the palette.
     */
    public final void buildTextDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.strTitleTextDialog);
        builder.customView(R.layout.layout_text, false);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                addTextSticker();
                textDialog.dismiss();
            }
        });

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });

        textDialog = builder.build();

        // The default font is loaded from assets here so the preset rows built at the end of this
        // method use it.
        textTypeface = Typeface.createFromAsset(getAssets(), "font/UVNBaiSau.TTF");
        View v1 = textDialog.getCustomView();
        if (v1 != null) {
            // fontTabs lives inside the dialog's custom view, so setupFontTabs below can only run
            // after this lookup.
            fontTabs = (TabLayout) v1.findViewById(R.id.tabsStyle);

            textInput = (EditText) v1.findViewById(R.id.edtMain);
            textListLayout = (LinearLayout) v1.findViewById(R.id.llListText);
            LineColorPicker lineColorPick = (LineColorPicker) v1.findViewById(R.id.lineColorPick);
            lineColorPick.setColors(colorPalette);
            lineColorPick.setSelectedColor(colorPalette[0]);

            lineColorPick.setOnColorChangedListener(new ColorChangeListener() {
                @Override
                public void onColorChanged(int color) {
                    textColor = color;
                    textInput.setTextColor(textColor);
                    textInput.setHintTextColor(textColor);
                }
            });

            SeekBar seekbarR = (SeekBar) v1.findViewById(R.id.sbTextSize);
            // The bar starts at the field's text size in pixels, and each step sets a pixel size,
            // so the bar value equals the text height in pixels.
            seekbarR.setProgress((int) textInput.getTextSize());

            seekbarR.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // COMPLEX_UNIT_PX keeps the bar value in pixels; the default unit would treat
                    // it as scaled pixels and the start value read above would not match.
                    textInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        // Both need fontTabs, textInput and textListLayout from the custom view found above.
        setupFontTabs();
        populateTextItems();
    }

    /**
     * Case numbers follow the order in which setupMainTabs adds tabs in each mode. The ratio tab
     * follows the mode's tabs (3 in scrapbook mode, 5 in grid mode). Reordering tabs there must
     * be mirrored here.
     */
    public final void selectMenuItem(int tabIndex) {
        if (scrapBookMode) {
            switch (tabIndex) {
                case 0:
                    // Dialog items (background, sticker, text) set menuState but do not call
                    // refreshPanels, so a panel shown before stays up until the next refresh.
                    menuState = MenuState.BACKGROUND;
                    showPatternDialog();
                    break;
                case 1:
                    menuState = MenuState.COLOR;
                    refreshPanels();
                    break;
                case 2:
                    // applyBlur refreshes panels only once a blurred bitmap exists; until then it
                    // starts the gallery pick instead.
                    menuState = MenuState.BLUR;
                    applyBlur();
                    break;
                case 3:
                    menuState = MenuState.RATIO;
                    refreshPanels();
                    break;
                case 4:
                    menuState = MenuState.ICON;
                    showEmoticonDialog();
                    break;
                case 5:
                    menuState = MenuState.TEXT;
                    showTextDialog();
                    break;
            }
        } else {
            switch (tabIndex) {
                case 0:
                    menuState = MenuState.LAYOUT;
                    refreshPanels();
                    break;
                case 1:
                    menuState = MenuState.BACKGROUND;
                    showPatternDialog();
                    break;
                case 2:
                    menuState = MenuState.COLOR;
                    refreshPanels();
                    break;
                case 3:
                    // Same blur path as in scrapbook mode; the grid mode numbering is shifted by
                    // one because of the layout tab at position 0.
                    menuState = MenuState.BLUR;
                    applyBlur();
                    break;
                case 4:
                    menuState = MenuState.SPACE;
                    refreshPanels();
                    break;
                case 5:
                    menuState = MenuState.RATIO;
                    refreshPanels();
                    break;
                case 6:
                    menuState = MenuState.ICON;
                    showEmoticonDialog();
                    break;
                case 7:
                    menuState = MenuState.TEXT;
                    showTextDialog();
                    break;
            }
        }
    }

    /**
     * Maps a tool tab position to a slot action, in the order setupToolsTabs adds its layouts:
     * seven tabs in scrapbook mode and twelve in grid mode. The transformSlot codes go straight to
     * CollagePiece.transform on the selected slot.
     */
    public final void runToolAction(int actionIndex) {
        if (scrapBookMode) {
            switch (actionIndex) {
                case 0:
                    collageView.openFilterDialog();
                    break;
                case 1:
                    collageView.transformSlot(3);
                    break;
                case 2:
                    collageView.transformSlot(2);
                    break;
                case 3:
                    collageView.transformSlot(4);
                    break;
                case 4:
                    collageView.transformSlot(5);
                    break;
                case 5:
                    collageView.transformSlot(8);
                    break;
                case 6:
                    collageView.transformSlot(9);
                    break;
            }
        } else {
            switch (actionIndex) {
                case 0:
                    confirmDeleteShape();
                    break;
                case 1:
                    // With exactly two slots there is only one possible pair, so slots 0 and 1
                    // swap at once and no second tap is needed.
                    if (collageView.layouts.get(collageView.current).pieces.length == 2) {
                        collageView.swapViews(0, 1);
                    } else {
                        showToast(getResources().getString(R.string.strSWAP));
                        // The flag makes handleNormalTap swap the next slot tapped with the one
                        // selected before it.
                        swap = true;
                    }
                    break;
                case 2:
                    collageView.transformSlot(1);
                    break;
                case 3:
                    collageView.transformSlot(0);
                    break;
                case 4:
                    collageView.openFilterDialog();
                    break;
                case 5:
                    showCropDialog();
                    break;
                case 6:
                    collageView.transformSlot(3);
                    break;
                case 7:
                    collageView.transformSlot(2);
                    break;
                case 8:
                    collageView.transformSlot(4);
                    break;
                case 9:
                    collageView.transformSlot(5);
                    break;
                case 10:
                    collageView.transformSlot(8);
                    break;
                case 11:
                    collageView.transformSlot(9);
                    break;
            }
        }
    }

    /**
     * Copies the asset at folder + mainFileName, byte by byte, into temp.png in the app data
     * directory and returns that path. Every call writes the same file, so a path is good only
     * until the next copy.
     */
    public final String copyAssetToTemp(String folder, String mainFileName) {
        String theFileName = "";
        try {
            InputStream input1 = getAssets().open(folder + mainFileName);
            // The path is set only after the asset opened; when opening fails the method returns
            // the empty string it started with.
            theFileName = getFilesDir().getParent() + "/temp.png";
            OutputStream out = new FileOutputStream(theFileName);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = input1.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                input1.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                e.getMessage();
            }
            // A copy that fails midway still returns the path, so callers decode whatever was
            // written.
            return theFileName;
        } catch (Exception e) {
            e.getMessage();
            return theFileName;
        }
    }

    /**
     * Deleting is refused while the layout has a single slot; otherwise DeleteConfirmListener
     * removes currentView after the user confirms.
     */
    public final void confirmDeleteShape() {
        if (collageView.layouts.get(0).pieces.length == 1) {
            showToast(getString(R.string.strCanNotDel));
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(R.string.strDeleteShape);
            builder.positiveText(R.string.ok);
            builder.negativeText(R.string.cancel);
            builder.onPositive(new DeleteConfirmListener());
            builder.onNegative(new CancelDialogListener());
            builder.show();
        }
    }

    /**
     * Decodes the whole file as ARGB_8888 with no downsampling; BitmapFactory returns null when
     * the file is missing or is not an image.
     */
    public final Bitmap loadBitmapFile(String filePath) {
        File imgFile = new File(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
    }

    /**
     * Applies a pattern that copyAssetToTemp wrote: it is decoded, scaled with scaleBitmap to the
     * screen width, and installed as the fill shader.
     */
    public final void applyPatternFromFile(String fileX) {
        final Bitmap b1 = loadBitmapFile(fileX);
        Bitmap resizedBitmap = scaleBitmap(b1, ScreenInfo.width);

        // onDraw and saveView paint fillPaint only in displayMode 0, so this switch is needed for
        // the pattern to show over a blurred background.
        resetCollageFrame();
        collageView.setBackgroundBitmap(0, resizedBitmap);
        patternDialog.dismiss();
    }

    /**
     * Counts the ids in photo_id_list, or returns 1 when the extras or the list are absent, which
     * is the single image path case.
     */
    public final int countPhotos(Bundle extras) {
        long[] selectedImageIds = extras == null ? null : extras.getLongArray("photo_id_list");
        return selectedImageIds == null ? 1 : selectedImageIds.length;
    }

    /**
     * The copy is mutable and owned by the caller, so scaleBitmapDown can recycle it without
     * freeing sourceBitmap.
     */
    public Bitmap copySourceBitmap() {
        Bitmap source = sourceBitmap;
        return source == null ? null : source.copy(source.getConfig(), true);
    }

    /**
     * Shrinks both sides to a third, so 3000x1800 becomes about 1000x600, and recycles the input;
     * the caller passes a bitmap it owns, such as the copy from copySourceBitmap. A null input
     * returns null.
     */
    public Bitmap scaleBitmapDown(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(0.33333334F, 0.33333334F);
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is freed right after the scaled copy exists; any later use of the input would
        // read a recycled bitmap.
        bitmap.recycle();
        return bitmap1;
    }

    /**
     * Creates fbInterstitial with the unit id from resources and attaches a listener that reloads
     * the ad when it is dismissed, so a new one is ready for the next showInterstitialAd.
     */
    public final void setupInterstitialAd(Context context) {
        fbInterstitial = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb4));
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloading on dismiss is what keeps an ad available after the first one has been
                // shown.
                loadInterstitialAd();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    /**
     * Finds the panels, sizes them to iconSize, fills the ratio tabs and builds the three dialogs.
     * onPostExecute, which creates collageView, is delivered on the main thread only after
     * onCreate returns, so collageView is still null here and the listeners set now reach it only
     * when they fire.
     */
    public final void initViews() {
        findViewById(R.id.btnSaveMain).setOnClickListener(this);
        findViewById(R.id.btnbackMain).setOnClickListener(this);

        styleTabs = (TabLayout) findViewById(R.id.tabsStyle);
        styleTabs.getLayoutParams().height = iconSize;

        // Read before buildTextDialog at the end of this method, which passes the palette to the
        // text color picker.
        colorPalette = getResources().getIntArray(R.array.color_items);
        colorPickLayout = (LinearLayout) findViewById(R.id.lineColorPickLL);
        LineColorPicker colorPicker = (LineColorPicker) colorPickLayout.findViewById(R.id.lineColorPick);
        colorPicker.setColors(colorPalette);
        // The background picker starts on palette entry 1; choosing a color goes through
        // ColorPickListener, which also switches to fill mode.
        colorPicker.setSelectedColor(colorPalette[1]);
        colorPicker.setOnColorChangedListener(new ColorPickListener());

        spaceLayout = (LinearLayout) findViewById(R.id.llSpace);
        ((SeekBar) findViewById(R.id.sb_padding)).setOnSeekBarChangeListener(seekListener);
        ((SeekBar) findViewById(R.id.sb_round)).setOnSeekBarChangeListener(seekListener);
        sizeSeekBar = (SeekBar) findViewById(R.id.sb_size);
        sizeSeekBar.setOnSeekBarChangeListener(seekListener);

        ratioTabs = (TabLayout) findViewById(R.id.tabsRatio);

        // One params object is shared by every ratio tab, each iconSize square with a 3 px margin.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams.width = iconSize;
        rlParams.height = iconSize;
        rlParams.setMargins(3, 3, 3, 3);

        if (ratioTabs != null) {
            for (String string : tabTexts) {
                TabLayout.Tab ratioTab = ratioTabs.newTab();

                View custom = View.inflate(this, R.layout.custom_tab_style, null);
                RelativeLayout rlTab = (RelativeLayout) custom.findViewById(R.id.tab);
                rlTab.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                rlTab.setLayoutParams(rlParams);
                TextView textView = new TextView(this);
                textView.setTextColor(ContextCompat.getColor(this, R.color.fontcolor));
                textView.setText(string);

                rlTab.addView(textView);
                ratioTab.setCustomView(custom);
                ratioTabs.addTab(ratioTab);
            }
        }
        // Each ratio tab position goes to applyAspectRatio, whose cases follow the order of
        // tabTexts.
        ratioTabs.setOnTabSelectedListener(new AspectTabListener());

        blurLayout = (LinearLayout) findViewById(R.id.llSeekbarBlur);
        SeekBar sbBlur = (SeekBar) blurLayout.findViewById(R.id.seekbarBlur);
        sbBlur.setOnSeekBarChangeListener(blurSeekListener);

        colorPicker.getLayoutParams().height = iconSize;
        ratioTabs.getLayoutParams().height = iconSize;

        rlMainALl = (RelativeLayout) findViewById(R.id.rlMainALl);
        if (rlMainALl != null) {
            // The main container is sized to the full screen, the same width and height saveView
            // receives.
            rlMainALl.getLayoutParams().width = screenWidthW;
            rlMainALl.getLayoutParams().height = screenHeightW;
        }
        stickerLayout = (RelativeLayout) findViewById(R.id.rlMainSticker);
        mirrorLayout = (RelativeLayout) findViewById(R.id.rlMainMirror);

        // The pattern dialog reads PatternRepository and the text dialog needs colorPalette from
        // above.
        buildPatternDialog();
        buildTextDialog();
        buildEmoticonDialog();
    }

    /**
     * Skips the request while an ad is already loaded, so calling it after a dismiss or at start
     * does not reload a ready ad.
     */
    public final void loadInterstitialAd() {
        if (fbInterstitial != null && !fbInterstitial.isAdLoaded()) {
            fbInterstitial.loadAd();
        }
    }

    /**
     * Loads whatever saveAd holds at the moment; onClick creates a new instance just before
     * calling this.
     */
    public final void requestSaveAd() {
        AdRequestData.Builder builder = new AdRequestData.Builder();
        builder.setRequestAgent("android_studio:ad_template");
        AdRequestData adRequest = builder.build();
        saveAd.loadAd(adRequest);
    }

    public final void requestTabAd() {
        AdRequestData.Builder builder = new AdRequestData.Builder();
        builder.setRequestAgent("android_studio:ad_template");
        AdRequestData adRequest = builder.build();
        tabAd.loadAd(adRequest);
    }

    /**
     * Preset texts for the text dialog: two fixed tags, then the current date in the short and the
     * long pattern.
     */
    public final String[] getDateStamps() {
        long date = System.currentTimeMillis();
        CharSequence sdf = DateFormat.format(dateShortFormat, date);
        CharSequence sdfLong = DateFormat.format(dateLongFormat, date);
        return new String[]{"#Ahihi", "#Happy", sdf.toString(), sdfLong.toString()};
    }

    /**
     * The close callback is what saves when trySave showed this ad; a failed load leaves the ad
     * unloaded, so trySave saves directly instead.
     */
    public final AdInterstitial createSaveAd() {
        AdInterstitial admobSaveAds = new AdInterstitial(this);
        admobSaveAds.setAdUnitId(getString(R.string.google_intertatials_ads2));
        admobSaveAds.setAdListener(new AdEventListener() {
            @Override
            public void onAdClosed() {
                saveCollage();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }
        });
        return admobSaveAds;
    }

    /**
     * No callback acts; after each show the listeners replace tabAd with a new instance and
     * request it.
     */
    public final AdInterstitial createTabAd() {
        AdInterstitial admobTabAds = new AdInterstitial(this);
        admobTabAds.setAdUnitId(getString(R.string.google_intertatials_ads2));
        admobTabAds.setAdListener(new AdEventListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }
        });
        return admobTabAds;
    }

    /**
     * Shows a progress dialog, takes any active sticker out of edit mode so the sticker layer is
     * drawn without it, then renders and writes the file in a BackgroundJob.
     */
    public final void saveCollage() {
        showProgress("Saving image ...");
        if (activeSticker != null) {
            // The sticker layer is drawn into the saved file, so its edit state has to be off
            // before the render.
            activeSticker.setInEdit(false);
        }
        // run renders and writes through saveView; onComplete then checks the resulting path.
        executeTask(new BackgroundJob() {
            @Override
            public void run(boolean flag) {
                savedImagePath = collageView.saveView(screenWidthW, screenHeightW);
            }

            @Override
            public void onComplete() {
                // saveView returns an empty path when the file could not be written.
                if (savedImagePath.isEmpty()) {
                    dismissProgress();
                    showToast(getResources().getString(R.string.strSaveFail));
                    return;
                }
                // Marks the collage as saved so the exit dialog just finishes, registers the file
                // with scanMediaFile, and passes its path to Next_Save.
                imageSaved = true;
                scanMediaFile(savedImagePath);
                Intent myIntent = new Intent(CollageActivity.this, Next_Save.class);
                myIntent.putExtra(AppConstants.EXTRA_SAVED_FILE_PATH, savedImagePath);
                startActivity(myIntent);
                dismissProgress();
            }
        });
    }

    /**
     * Mode 0 is the plain fill: onDraw and saveView paint fillPaint only in that mode and the
     * blurred bitmap only in modes 1 and 2.
     */
    public final void resetCollageFrame() {
        collageView.displayMode = 0;
    }

    /**
     * Turns the previous sticker's edit state off before the new one's is turned on, so selecting
     * moves the edit state.
     */
    public final void selectSticker(StickerViewEdit sticker) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Sets the ratio pair for a ratio tab and rebuilds every layout at that shape. An index
     * outside 0..10 returns before the rebuild and keeps the old ratio. Tab 9 gives 16:9, which
     * computeAspectSize turns into a full width, 0.5625 height collage.
     */
    public final void applyAspectRatio(int tabIndex) {
        switch (tabIndex) {
            case 0: // 1:1
                srcRatioX = 1.0F;
                srcRatioY = 1.0F;
                break;
            case 1: // 2:1
                srcRatioX = 2.0F;
                srcRatioY = 1.0F;
                break;
            case 2: // 1:2
                srcRatioX = 1.0F;
                srcRatioY = 2.0F;
                break;
            case 3: // 3:2
                srcRatioX = 3.0F;
                srcRatioY = 2.0F;
                break;
            case 4: // 2:3
                srcRatioX = 2.0F;
                srcRatioY = 3.0F;
                break;
            case 5: // 4:3
                srcRatioX = 4.0F;
                srcRatioY = 3.0F;
                break;
            case 6: // 3:4
                srcRatioX = 3.0F;
                srcRatioY = 4.0F;
                break;
            case 7: // 4:5
                srcRatioX = 4.0F;
                srcRatioY = 5.0F;
                break;
            case 8: // 5:7
                srcRatioX = 5.0F;
                srcRatioY = 7.0F;
                break;
            case 9: // 16:9
                srcRatioX = 16.0F;
                srcRatioY = 9.0F;
                break;
            case 10: // 9:16
                srcRatioX = 9.0F;
                srcRatioY = 16.0F;
                break;
            default:
                return;
        }
        // Rebuilding moves the existing pieces to the new template points and re-centers the
        // collage; the pieces and their bitmaps are kept.
        collageView.rebuildLayout(screenWidthW, screenHeightW);
    }

    /**
     * Crops from the slot's original photo in photoBitmaps, not from a filtered or earlier cropped
     * bitmap, and on OK gives the result only to that slot of the current layout.
     */
    public final void showCropDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.strCrop);
        builder.titleColor(ContextCompat.getColor(this, R.color.colorPrimary));
        builder.customView(R.layout.layout_cropview, false);
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.ok);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // The crop replaces the bitmap of the selected piece of the current layout;
                // photoBitmaps keeps the uncropped photo, so a later crop starts over from it.
                croppedBitmap = cropImageView.getCroppedImage();
                collageView.layouts.get(collageView.current).pieces[currentView]
                        .setBitmap(croppedBitmap, scrapBookMode);
                collageView.invalidate();
            }
        });
        // The dialog is shown first so its custom view exists; cropImageView is set from it before
        // OK can be pressed.
        View view = builder.show().getCustomView();
        if (view != null) {
            cropImageView = (CropImageView) view.findViewById(R.id.cropImageView);
            // Index currentView must be a valid slot here; the crop tool is reached from the tool
            // tabs, which are shown after a slot is selected.
            cropImageView.setImageBitmap(photoBitmaps[currentView]);
        }
    }

    /**
     * Skips show while the dialog is already open, so a reselected tab does not stack a second
     * show.
     */
    public final void showEmoticonDialog() {
        if (!emoticonDialog.isShowing()) {
            emoticonDialog.show();
        }
    }

    /**
     * An empty patternList means buildPatternDialog built the dialog without its grid, so a toast
     * replaces it.
     */
    public final void showPatternDialog() {
        if (patternList.size() > 0) {
            patternDialog.show();
        } else {
            showToast("Please connect internet to load more Pattern!");
        }
    }

    /**
     * The keyboard listener is attached after show, so it takes effect on later shows of this
     * dialog.
     */
    public final void showTextDialog() {
        textDialog.show();
        textDialog.setOnShowListener(new KeyboardShowListener());
    }

    /**
     * Does nothing unless fbInterstitial has finished loading, so tabs can call it freely.
     */
    public void showInterstitialAd() {
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        }
    }

    /**
     * With no blurred bitmap yet it starts a gallery pick through pickImage and stops;
     * onActivityResult then loads and blurs the photo. Otherwise, unless the blurred photo is
     * already showing (mode 1), it redraws with blurRadius, where 0 or less gives the unblurred
     * photo.
     */
    public final void applyBlur() {
        CollageView view = collageView;
        if (view.blurredBackgroundBitmap == null) {
            pickImage(AppConstants.FOLDER_NAME_TEMP);
            return;
        }
        // Mode 1 already shows the blurred photo, so only the panel refresh is needed.
        if (view.displayMode != 1) {
            if (blurRadius <= 0) {
                view.loadBackground(false);
            } else {
                view.applyBlurBackground(blurRadius, false);
            }
        }
        refreshPanels();
    }

    /**
     * Each panel update shows its panel and brings it to the front only for its own menuState, and
     * makes it INVISIBLE otherwise; checking visibility first avoids needless setVisibility calls.
     */
    public final void updateColorPanel() {
        if (menuState == MenuState.COLOR) {
            if (colorPickLayout.getVisibility() != View.VISIBLE) {
                colorPickLayout.setVisibility(View.VISIBLE);
            }
            colorPickLayout.bringToFront();
        } else if (colorPickLayout.getVisibility() != View.INVISIBLE) {
            colorPickLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each panel answers to one distinct menuState, so after this at most one panel is visible.
     * The main and tool tab bars are left to updateToolsPanel.
     */
    public final void refreshPanels() {
        updateRatioPanel();
        updateLayoutPanel();
        updateColorPanel();
        updateSpacePanel();
        updateBlurPanel();
    }

    /**
     * TOOLS swaps the main tab bar for the tool tab bar; any other state swaps back. The visible
     * bar comes to the front, then refreshPanels hides every panel that does not match.
     */
    public final void updateToolsPanel() {
        TabLayout toShow;
        if (menuState == MenuState.TOOLS) {
            if (toolsTabs.getVisibility() != View.VISIBLE) {
                toolsTabs.setVisibility(View.VISIBLE);
            }
            if (mainTabs.getVisibility() != View.INVISIBLE) {
                mainTabs.setVisibility(View.INVISIBLE);
            }
            toShow = toolsTabs;
        } else {
            if (mainTabs.getVisibility() != View.VISIBLE) {
                mainTabs.setVisibility(View.VISIBLE);
            }
            if (toolsTabs.getVisibility() != View.INVISIBLE) {
                toolsTabs.setVisibility(View.INVISIBLE);
            }
            toShow = mainTabs;
        }
        toShow.bringToFront();
        refreshPanels();
    }

    /**
     * Ratio tabs answer to RATIO, set by the ratio menu item and as the starting state in
     * scrapbook mode.
     */
    public final void updateRatioPanel() {
        if (menuState == MenuState.RATIO) {
            if (ratioTabs.getVisibility() != View.VISIBLE) {
                ratioTabs.setVisibility(View.VISIBLE);
            }
            ratioTabs.bringToFront();
        } else if (ratioTabs.getVisibility() != View.INVISIBLE) {
            ratioTabs.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The padding, corner and size bars answer to SPACE, which only grid mode reaches.
     */
    public final void updateSpacePanel() {
        if (menuState == MenuState.SPACE) {
            if (spaceLayout.getVisibility() != View.VISIBLE) {
                spaceLayout.setVisibility(View.VISIBLE);
            }
            spaceLayout.bringToFront();
        } else if (spaceLayout.getVisibility() != View.INVISIBLE) {
            spaceLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Layout thumbnails answer to LAYOUT, the starting state in grid mode; onPostExecute hides
     * this bar with GONE in scrapbook mode.
     */
    public final void updateLayoutPanel() {
        if (menuState == MenuState.LAYOUT) {
            if (styleTabs.getVisibility() != View.VISIBLE) {
                styleTabs.setVisibility(View.VISIBLE);
            }
            styleTabs.bringToFront();
        } else if (styleTabs.getVisibility() != View.INVISIBLE) {
            styleTabs.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A loaded save ad is shown and its close callback saves; otherwise the collage is saved at
     * once.
     */
    public final void trySave() {
        if (saveAd != null && saveAd.isLoaded()) {
            saveAd.show();
        } else {
            saveCollage();
        }
    }

    /**
     * Shows tabAd only when loaded; callers then replace it with a new instance and request that.
     */
    public final void showTabAd() {
        if (tabAd != null && tabAd.isLoaded()) {
            tabAd.show();
        }
    }

    /**
     * The blur seek bar answers to BLUR, set by the blur menu items and by applyBlurBackground.
     */
    public final void updateBlurPanel() {
        if (menuState == MenuState.BLUR) {
            if (blurLayout.getVisibility() != View.VISIBLE) {
                blurLayout.setVisibility(View.VISIBLE);
            }
            blurLayout.bringToFront();
        } else if (blurLayout.getVisibility() != View.INVISIBLE) {
            blurLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Request code 200 with RESULT_OK: the picked image becomes sourceBitmap and is blurred at
     * blurRadius. If reading it throws IOException, sourceBitmap keeps its earlier value, and with
     * none applyBlurBackground shows the load failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 200) {
            try {
                Uri imageUri = data.getData();
                sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            } catch (IOException e) {
                e.getMessage();
            }
            // Uses the stored radius, so a later slider change blurs again from this same photo.
            collageView.applyBlurBackground(blurRadius, false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The exit dialog is told whether the collage was saved; ExitListener handles its two actions.
     */
    @Override
    public void onBackPressed() {
        ExitListener exitListener = new ExitListener();
        ExitDialog dialogExit;
        if (imageSaved) {
            dialogExit = new ExitDialog(this, true);
        } else {
            dialogExit = new ExitDialog(this, false);
        }
        dialogExit.setListener(exitListener);
        dialogExit.show();
    }

    /**
     * Save tries the current save ad and then at once creates and requests a new one for the next
     * press; an ad already on screen keeps its own listener, which saves when it is closed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSaveMain:
                trySave();
                // Replacing saveAd after trySave means the old instance's close callback still
                // runs saveCollage.
                saveAd = createSaveAd();
                requestSaveAd();
                break;
            case R.id.btnbackMain:
                onBackPressed();
                break;
        }
    }

    /**
     * Order matters here: screen sizes are set before iconSize and the collage size fields, and
     * the photo task is started before initViews, though its onPostExecute is delivered after
     * onCreate returns and uses the views initViews found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so ScreenInfo sizes are ready for every later step of this
        // method.
        ScreenInfo.init(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_collage);

        setupInterstitialAd(this);
        loadInterstitialAd();

        Startup.run();

        // 50 dp at 3x density gives 150 px for iconSize.
        iconSize = dpToPx(50.0F);
        screenWidthW = ScreenInfo.width;
        screenHeightW = ScreenInfo.height;

        itemCount = countPhotos(getIntent().getExtras());
        // The saved state goes in as the task's only parameter, and doInBackground keeps it.
        new LoadImageTask().execute(savedInstanceState);

        // styleTabs, mirrorLayout and the panels found here are what onPostExecute attaches the
        // CollageView and tabs to.
        initViews();

        // Each ad is requested once here and replaced after every use by the click and tab
        // listeners.
        saveAd = createSaveAd();
        requestSaveAd();

        tabAd = createTabAd();
        requestTabAd();
    }

    /**
     * Adds one tab per font name in fonts_items, each showing the strFont label in its own face;
     * choosing tab n loads fonts[n] from the font asset folder into textTypeface and the text
     * field.
     */
    public final void setupFontTabs() {
        // Font tabs are half the icon size tall.
        fontTabs.getLayoutParams().height = iconSize / 2;

        final String[] fonts = getResources().getStringArray(R.array.fonts_items);
        if (fonts != null) {
            for (String font : fonts) {
                TabLayout.Tab tab = fontTabs.newTab();
                TextView txtView = (TextView) View.inflate(this, R.layout.col_typeface, null);
                txtView.setText(getResources().getString(R.string.strFont));
                txtView.setTypeface(Typeface.createFromAsset(getAssets(), "font/" + font));
                tab.setCustomView(txtView);
                fontTabs.addTab(tab);
            }
        }

        fontTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions follow the fonts array, so position n always names fonts[n].
                if (fonts != null && fonts.length != 0) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "font/" + fonts[tab.getPosition()]);
                    textTypeface = typeface;
                    textInput.setTypeface(typeface);
                }
            }
        });
    }

    /**
     * Turns the text field into a sticker: cursor, error, selection and background are cleared so
     * only the text is captured, the field is drawn into a bitmap of its size, and the bitmap goes
     * to a new StickerViewEdit. Empty text adds nothing.
     */
    public final void addTextSticker() {
        if (textInput.getText().toString().length() == 0) {
            return;
        }
        // A transparent background keeps the field's own background out of the captured bitmap.
        textInput.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTranparent));
        textInput.setCursorVisible(false);
        textInput.setSelectAllOnFocus(false);
        textInput.setError(null);
        textInput.setSelected(false);
        textInput.clearComposingText();

        // The bitmap takes the field's current on-screen size, so a larger text size gives a
        // larger sticker.
        Bitmap b = Bitmap.createBitmap(textInput.getWidth(), textInput.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // Laying the field out at 0,0 makes draw start at the bitmap's origin instead of the
        // field's dialog position.
        textInput.layout(0, 0, textInput.getWidth(), textInput.getHeight());
        textInput.draw(canvas);

        final StickerViewEdit singleIconLayout = new StickerViewEdit(this, false);
        singleIconLayout.setBitmap(b);
        final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        stickerLayout.addView(singleIconLayout, params2);
        // Pairs the view with its bitmap; the listener below removes that view from the sticker
        // layer.
        final StickerItem stickerItem = new StickerItem(singleIconLayout, b);
        selectSticker(singleIconLayout);

        // Bring-to-front re-adds the view last so it draws above its siblings; delete removes it;
        // edit moves the edit state to it and clears the slot selection, so a sticker and a slot
        // are not both selected.
        singleIconLayout.setOperationListener(new StickerViewEdit.OperationListener() {
            @Override
            public void onBringToFront(StickerViewEdit sticker) {
                stickerLayout.removeView(stickerItem.view);
                stickerLayout.addView(sticker, params2);
            }

            @Override
            public void onDelete() {
                stickerLayout.removeView(stickerItem.view);
            }

            @Override
            public void onEdit(StickerViewEdit sticker) {
                // activeSticker is set before any edit can fire, because selectSticker ran when
                // this sticker was added.
                activeSticker.setInEdit(false);
                activeSticker = sticker;
                activeSticker.setInEdit(true);
                collageView.resetSelection();
            }
        });

        // Cursor and select-all come back on after the capture, ready for the next text.
        textInput.setCursorVisible(true);
        textInput.setSelectAllOnFocus(true);
    }

    /**
     * Copies the asset named emoticonName + (position + 1) from the sticker folder to the temp
     * file, decodes it, scales it with BitmapScaler to the longer screen side, and adds it like a
     * text sticker. Position 0 in the first group reads emoticon_smile1. Any exception is caught
     * and ignored.
     */
    public void addEmoticonSticker(String emoticonName, int position) {
        StickerViewEdit singleIconLayout = new StickerViewEdit(this);
        try {
            // The copy goes through the shared temp.png, so this sticker's bitmap is decoded
            // before any other asset copy replaces the file.
            Bitmap bitmap1 = BitmapScaler.scaleToFit(
                    loadBitmapFile(copyAssetToTemp(AppConstants.FOLDER_STICKER, emoticonName + (position + 1))),
                    Math.max(ScreenInfo.width, ScreenInfo.height));

            singleIconLayout.setBitmap(bitmap1);
            final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            stickerLayout.addView(singleIconLayout, params2);
            final StickerItem stickerItem = new StickerItem(singleIconLayout, bitmap1);
            selectSticker(singleIconLayout);

            singleIconLayout.setOperationListener(new StickerViewEdit.OperationListener() {
                @Override
                public void onBringToFront(StickerViewEdit sticker) {
                    stickerLayout.removeView(stickerItem.view);
                    stickerLayout.addView(sticker, params2);
                }

                @Override
                public void onDelete() {
                    stickerLayout.removeView(stickerItem.view);
                }

                @Override
                public void onEdit(StickerViewEdit sticker) {
                    activeSticker.setInEdit(false);
                    activeSticker = sticker;
                    activeSticker.setInEdit(true);
                    collageView.resetSelection();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Adds the main tabs in the order selectMenuItem expects and sets the starting menuState:
     * RATIO in scrapbook mode, LAYOUT in grid mode. Scrapbook gets background, color and blur
     * first; grid adds layout before them and spacing after.
     */
    public final void setupMainTabs() {
        TabLayout.Tab tab;

        if (scrapBookMode) {
            // Scrapbook mode has no layout thumbnails, so it opens on the ratio panel.
            menuState = MenuState.RATIO;

            mainTabs = (TabLayout) findViewById(R.id.tabs);
            if (mainTabs != null) {
                mainTabs.setTabTextColors(ContextCompat.getColor(this, R.color.textColorPrimary),
                        ContextCompat.getColor(this, R.color.textColorPrimary));
                // A zero indicator height hides the underline; only the custom icon views mark the
                // tabs.
                mainTabs.setSelectedTabIndicatorHeight(0);

                View custom0 = getLayoutInflater().inflate(R.layout.custom_tab, null);
                View iconCrop = custom0.findViewById(R.id.icon);
                iconCrop.setBackgroundResource(R.mipmap.ic_pattern_while);
                tab = mainTabs.newTab();
                tab.setCustomView(custom0);
                mainTabs.addTab(tab);

                View custom1 = getLayoutInflater().inflate(R.layout.custom_tab, null);
                View iconCrop1 = custom1.findViewById(R.id.icon);
                iconCrop1.setBackgroundResource(R.mipmap.ic_palette_white);
                tab = mainTabs.newTab();
                tab.setCustomView(custom1);
                mainTabs.addTab(tab);

                View custom7 = getLayoutInflater().inflate(R.layout.custom_tab, null);
                View iconCrop7 = custom7.findViewById(R.id.icon);
                iconCrop7.setBackgroundResource(R.mipmap.ic_invert_colors_white);
                tab = mainTabs.newTab();
                tab.setCustomView(custom7);
                mainTabs.addTab(tab);
            }
        } else {
            menuState = MenuState.LAYOUT;

            mainTabs = (TabLayout) findViewById(R.id.tabs);
            mainTabs.getLayoutParams().height = iconSize;
            if (mainTabs != null) {
                mainTabs.setTabTextColors(ContextCompat.getColor(this, R.color.textColorPrimary),
                        ContextCompat.getColor(this, R.color.textColorPrimary));
                mainTabs.setSelectedTabIndicatorHeight(0);

                View custom3 = getLayoutInflater().inflate(R.layout.custom_tab, null);
                View iconCrop0 = custom3.findViewById(R.id.icon);
                iconCrop0.setBackgroundResource(R.mipmap.ic_collage_white);
                tab = mainTabs.newTab();
                tab.setCustomView(custom3);
                mainTabs.addTab(tab);

                View custom0 = getLayoutInflater().inflate(R.layout.custom_tab, null);
                View iconCrop = custom0.findViewById(R.id.icon);
                iconCrop.setBackgroundResource(R.mipmap.ic_pattern_while);
                tab = mainTabs.newTab();
                tab.setCustomView(custom0);
                mainTabs.addTab(tab);

                View custom1 = getLayoutInflater().inflate(R.layout.custom_tab, null);
                View iconCrop1 = custom1.findViewById(R.id.icon);
                iconCrop1.setBackgroundResource(R.mipmap.ic_palette_white);
                tab = mainTabs.newTab();
                tab.setCustomView(custom1);
                mainTabs.addTab(tab);

                View custom7 = getLayoutInflater().inflate(R.layout.custom_tab, null);
                View iconCrop7 = custom7.findViewById(R.id.icon);
                iconCrop7.setBackgroundResource(R.mipmap.ic_invert_colors_white);
                tab = mainTabs.newTab();
                tab.setCustomView(custom7);
                mainTabs.addTab(tab);

                View custom4 = getLayoutInflater().inflate(R.layout.custom_tab, null);
                View iconCrop4 = custom4.findViewById(R.id.icon);
                iconCrop4.setBackgroundResource(R.mipmap.ic_tune_white);
                tab = mainTabs.newTab();
                tab.setCustomView(custom4);
                mainTabs.addTab(tab);
            }
        }

        // The ratio tab follows each mode's own tabs; selectMenuItem's ratio case depends on this.
        if (mainTabs != null) {
            View custom9 = getLayoutInflater().inflate(R.layout.custom_tab, null);
            View iconCrop9 = custom9.findViewById(R.id.icon);
            iconCrop9.setBackgroundResource(R.mipmap.ic_ratio_white);
            tab = mainTabs.newTab();
            tab.setCustomView(custom9);
            mainTabs.addTab(tab);
            // Then stickers and text, the last two cases of selectMenuItem.
            for (int icon : new int[]{R.mipmap.ic_sticker_white, R.mipmap.ic_text_white}) {
                View custom = getLayoutInflater().inflate(R.layout.custom_tab, null);
                custom.findViewById(R.id.icon).setBackgroundResource(icon);
                mainTabs.addTab(mainTabs.newTab().setCustomView(custom));
            }
        }

        mainTabs.setOnTabSelectedListener(new MenuTabListener());
    }

    /**
     * Adds one icon tab per resource id, in the order of the LayoutTemplates layouts, so a tab
     * position is the layout index selectLayout receives. removeSlot calls it again after clearing
     * the tabs, and each call sets the listener anew.
     */
    public final void populateLayoutTabs(int[] resources) {
        if (styleTabs != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.width = iconSize;
            params.height = iconSize;
            params.setMargins(5, 5, 5, 5);

            for (int j : resources) {
                TabLayout.Tab tab = styleTabs.newTab();
                View custom = View.inflate(this, R.layout.custom_tab_style, null);
                RelativeLayout rlTab = (RelativeLayout) custom.findViewById(R.id.tab);
                // The same params object is set on every tab, each an iconSize square with a 5 px
                // margin.
                rlTab.setLayoutParams(params);
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(j);

                rlTab.addView(imageView);
                tab.setCustomView(custom);
                styleTabs.addTab(tab);
            }
            // Tab positions go to selectLayout through LayoutTabListener, which also records them
            // in tabIndex.
            styleTabs.setOnTabSelectedListener(new LayoutTabListener());
            styleTabs.invalidate();
        }
    }

    /**
     * Adds one row per date stamp. Tapping a row gives it the primary color, returns the previous
     * row to the dark color, and copies the row's text and the current font into textInput;
     * tapping the highlighted row again does nothing.
     */
    public final void populateTextItems() {
        final String[] arrayText1 = getDateStamps();
        for (int i = 0; i < arrayText1.length; i++) {
            View viewRoot = View.inflate(this, R.layout.item_text, null);
            final ImageView imageViewBg = (ImageView) viewRoot.findViewById(R.id.imgBg);
            // Row backgrounds are two thirds of the icon size tall.
            imageViewBg.getLayoutParams().height = iconSize * 2 / 3;
            TextView txtContent = (TextView) viewRoot.findViewById(R.id.txtNumber);
            txtContent.setText(arrayText1[i]);
            txtContent.setTypeface(textTypeface);
            final int position = i;
            viewRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On the first tap the previous row is the tapped one, so it is set dark and
                    // then at once to the primary color.
                    if (selectedTextBg == null) {
                        selectedTextBg = imageViewBg;
                    } else if (selectedTextBg == imageViewBg) {
                        return;
                    }
                    selectedTextBg.findViewById(R.id.imgBg)
                            .setBackgroundColor(ContextCompat.getColor(CollageActivity.this, R.color.colorPrimaryDark));
                    selectedTextBg = imageViewBg;
                    selectedTextBg.findViewById(R.id.imgBg)
                            .setBackgroundColor(ContextCompat.getColor(CollageActivity.this, R.color.colorPrimary));
                    // arrayText1 and position are final locals captured by the listener, so each
                    // row keeps its own text.
                    textInput.setText(arrayText1[position]);
                    textInput.setTypeface(textTypeface);
                }
            });
            textListLayout.addView(viewRoot);
        }
    }

    /**
     * Adds the tool tabs in the order runToolAction maps them: seven custom_tab2x layouts in
     * scrapbook mode and twelve custom_tabN layouts in grid mode.
     */
    public final void setupToolsTabs() {
        if (scrapBookMode) {
            toolsTabs = (TabLayout) findViewById(R.id.itemTabsTools);
            if (toolsTabs != null) {
                toolsTabs.setTabTextColors(ContextCompat.getColor(this, R.color.colorWhite),
                        ContextCompat.getColor(this, R.color.colorWhite));

                TabLayout.Tab tab = toolsTabs.newTab();
                tab.setCustomView(R.layout.custom_tab21);
                toolsTabs.addTab(tab);

                TabLayout.Tab tab2 = toolsTabs.newTab();
                tab2.setCustomView(R.layout.custom_tab22);
                toolsTabs.addTab(tab2);

                TabLayout.Tab tab3 = toolsTabs.newTab();
                tab3.setCustomView(R.layout.custom_tab23);
                toolsTabs.addTab(tab3);

                TabLayout.Tab tab4 = toolsTabs.newTab();
                tab4.setCustomView(R.layout.custom_tab24);
                toolsTabs.addTab(tab4);

                TabLayout.Tab tab5 = toolsTabs.newTab();
                tab5.setCustomView(R.layout.custom_tab25);
                toolsTabs.addTab(tab5);

                TabLayout.Tab tab6 = toolsTabs.newTab();
                tab6.setCustomView(R.layout.custom_tab26);
                toolsTabs.addTab(tab6);

                TabLayout.Tab tab7 = toolsTabs.newTab();
                tab7.setCustomView(R.layout.custom_tab27);
                toolsTabs.addTab(tab7);
            }
        } else {
            toolsTabs = (TabLayout) findViewById(R.id.itemTabsTools);
            toolsTabs.getLayoutParams().height = iconSize;

            toolsTabs.setSelectedTabIndicatorHeight(0);
            if (toolsTabs != null) {
                toolsTabs.setTabTextColors(ContextCompat.getColor(this, R.color.colorWhite),
                        ContextCompat.getColor(this, R.color.colorWhite));

                TabLayout.Tab tab = toolsTabs.newTab();
                tab.setCustomView(R.layout.custom_tab1);
                toolsTabs.addTab(tab);

                TabLayout.Tab tab2 = toolsTabs.newTab();
                tab2.setCustomView(R.layout.custom_tab2);
                toolsTabs.addTab(tab2);

                TabLayout.Tab tab3 = toolsTabs.newTab();
                tab3.setCustomView(R.layout.custom_tab3);
                toolsTabs.addTab(tab3);

                TabLayout.Tab tab4 = toolsTabs.newTab();
                tab4.setCustomView(R.layout.custom_tab4);
                toolsTabs.addTab(tab4);

                TabLayout.Tab tab5 = toolsTabs.newTab();
                tab5.setCustomView(R.layout.custom_tab5);
                toolsTabs.addTab(tab5);

                TabLayout.Tab tab6 = toolsTabs.newTab();
                tab6.setCustomView(R.layout.custom_tab6);
                toolsTabs.addTab(tab6);

                TabLayout.Tab tab7 = toolsTabs.newTab();
                tab7.setCustomView(R.layout.custom_tab7);
                toolsTabs.addTab(tab7);

                TabLayout.Tab tab8 = toolsTabs.newTab();
                tab8.setCustomView(R.layout.custom_tab8);
                toolsTabs.addTab(tab8);

                TabLayout.Tab tab9 = toolsTabs.newTab();
                tab9.setCustomView(R.layout.custom_tab9);
                toolsTabs.addTab(tab9);

                TabLayout.Tab tab10 = toolsTabs.newTab();
                tab10.setCustomView(R.layout.custom_tab10);
                toolsTabs.addTab(tab10);

                TabLayout.Tab tab11 = toolsTabs.newTab();
                tab11.setCustomView(R.layout.custom_tab11);
                toolsTabs.addTab(tab11);

                TabLayout.Tab tab12 = toolsTabs.newTab();
                tab12.setCustomView(R.layout.custom_tab12);
                toolsTabs.addTab(tab12);
            }
        }

        // Positions go to runToolAction on select and reselect, so the same tool can be applied
        // twice in a row.
        toolsTabs.setOnTabSelectedListener(new ToolsTabListener());
    }

    /**
     * Builds a four column grid of the first emoticon group and one tab per group in
     * EmoticonData.groups. Switching tabs swaps the adapter's items and emoticonName; clicking an
     * item adds that sticker and closes the dialog.
     */
    public final void buildEmoticonDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.strTitleEmoticonDialog);
        builder.titleColor(ContextCompat.getColor(this, R.color.colorPrimary));
        builder.customView(R.layout.layout_emoticon, false);
        builder.negativeText(R.string.cancel);

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });

        emoticonDialog = builder.build();
        // Starts on the first category to match the adapter's first group.
        emoticonName = stickerCategories[0];

        View v1 = emoticonDialog.getCustomView();
        if (v1 != null) {
            final GridView emoticonGrid = (GridView) v1.findViewById(R.id.gridPageFragment);
            // Column width is the screen width less five 2 dp gaps, over four: at 1080 px and 3x
            // density, (1080 - 30) / 4 = 262 px.
            int width = (ScreenInfo.width - dpToPx(2.0F) * 5) / 4;

            emoticonGrid.setNumColumns(4);
            emoticonGrid.setColumnWidth(width);

            TabLayout tabs2 = (TabLayout) v1.findViewById(R.id.tabsEmoticon);
            tabs2.getLayoutParams().height = iconSize;

            final AnimalEmoticonPagerAdapter emoticonAdapter =
                    new AnimalEmoticonPagerAdapter(this, EmoticonData.groups[0]);
            emoticonGrid.setAdapter(emoticonAdapter);

            for (int[] patternIconIds : EmoticonData.groups) {
                TabLayout.Tab tab = tabs2.newTab();
                ImageView imageView = new ImageView(this);
                // Each tab shows the resource at index 6 of its group as its icon.
                imageView.setImageResource(patternIconIds[6]);
                tab.setCustomView(imageView);
                tabs2.addTab(tab);
            }

            tabs2.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The position indexes both EmoticonData.groups and stickerCategories, so
                    // their orders have to match.
                    int position = tab.getPosition();
                    emoticonAdapter.setItems(EmoticonData.groups[position]);
                    emoticonAdapter.notifyDataSetChanged();
                    emoticonName = stickerCategories[position];
                    emoticonGrid.setAdapter(emoticonAdapter);
                }
            });
            emoticonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // emoticonName and the grid position together name the asset, so they must
                    // come from the same tab.
                    addEmoticonSticker(emoticonName, position);
                    emoticonDialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds the pattern dialog from PatternRepository: a four column grid of the first group's
     * thumbnails and one tab per group. When the repository returns nothing, the dialog is built
     * without its grid or tabs.
     */
    public final void buildPatternDialog() {
        patternList = PatternRepository.getPatterns();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.strTitlePatternDialog);
        builder.titleColor(ContextCompat.getColor(this, R.color.colorPrimary));
        builder.customView(R.layout.layout_emoticon, false);
        builder.negativeText(R.string.cancel);

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });

        patternDialog = builder.build();
        // With no groups, patternIds stays null and no grid or tabs are set up.
        if (patternList.size() > 0) {
            patternIds = patternList.get(0).getItems();

            View v1 = patternDialog.getCustomView();
            if (v1 != null) {
                final GridView gridPage = (GridView) v1.findViewById(R.id.gridPageFragment);
                int width = (ScreenInfo.width - dpToPx(2.0F) * 5) / 4;

                gridPage.setNumColumns(4);
                gridPage.setColumnWidth(width);

                TabLayout tabs2 = (TabLayout) v1.findViewById(R.id.tabsEmoticon);
                // MODE_FIXED spreads the group tabs across the bar instead of letting them scroll.
                tabs2.setTabMode(TabLayout.MODE_FIXED);
                tabs2.getLayoutParams().height = iconSize;

                final PatternAdapter textItemAdapter2 = new PatternAdapter(this, patternIds, width);
                gridPage.setAdapter(textItemAdapter2);

                for (int i = 0; i < patternList.size(); i++) {
                    TabLayout.Tab tab = tabs2.newTab();
                    ImageView imageView = new ImageView(this);
                    imageView.setImageResource(patternList.get(i).getIcon());
                    tab.setCustomView(imageView);
                    tabs2.addTab(tab);
                }

                tabs2.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // patternIds is replaced so the grid click below reads the group now on
                        // show.
                        patternIds = patternList.get(tab.getPosition()).getItems();
                        textItemAdapter2.setItems(patternIds);
                        textItemAdapter2.notifyDataSetChanged();
                        gridPage.setAdapter(textItemAdapter2);
                    }
                });
                gridPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each thumbnail is named like its pattern asset (ideal1..), whatever group shows it.
                        applyPatternFromFile(copyAssetToTemp(AppConstants.FOLDER_PATTERN, getResources().getResourceEntryName(patternIds[position])));
                        patternDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Removes the selected slot, using the screen width for template sizes and the screen height
     * for the rebuild, then closes the dialog.
     */
    public class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
            collageView.removeSlot(currentView, screenWidthW, screenHeightW);
            dialog.dismiss();
        }
    }

    /**
     * Closes the dialog and changes nothing.
     */
    public class CancelDialogListener implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
        }
    }

    /**
     * Records the chosen position in tabIndex and switches the drawn layout; selectLayout wraps an
     * index outside the list.
     */
    public class LayoutTabListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tabIndex = tab.getPosition();
            collageView.selectLayout(tabIndex);
        }
    }

    // ==================== Exit Listener ====================
    public class ExitListener implements ExitDialogListener {
        /**
         * Exit finishes the activity at once, without saving.
         */
        @Override
        public void onExit() {
            CollageActivity.this.finish();
        }

        /**
         * Save finishes when the collage was already saved; otherwise it starts saveCollage, whose
         * completion opens Next_Save.
         */
        @Override
        public void onSave() {
            if (imageSaved) {
                CollageActivity.this.finish();
            } else {
                saveCollage();
            }
        }
    }

    // ==================== Tool Tab Listener ====================
    public class ToolsTabListener implements TabLayout.OnTabSelectedListener {
        /**
         * Reselecting a tool runs it again, so a transform can be repeated by tapping the same
         * tab.
         */
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            runToolAction(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The tool runs first; positions 1, 5 and 9 then show tabAd and replace it with a new
            // request, and 3 and 7 show fbInterstitial when it is loaded.
            runToolAction(tab.getPosition());
            if (tab.getPosition() == 1) {
                showTabAd();
                tabAd = createTabAd();
                requestTabAd();
            }
            if (tab.getPosition() == 3) {
                showInterstitialAd();
            }
            if (tab.getPosition() == 5) {
                showTabAd();
                tabAd = createTabAd();
                requestTabAd();
            }
            if (tab.getPosition() == 7) {
                showInterstitialAd();
            }
            if (tab.getPosition() == 9) {
                showTabAd();
                tabAd = createTabAd();
                requestTabAd();
            }
        }
    }

    /**
     * Reselecting runs the item again, so tapping the current tab reopens its dialog or panel.
     * Positions 0 and 4 also show tabAd and request a new one, and position 2 shows fbInterstitial
     * when loaded.
     */
    public class MenuTabListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            selectMenuItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            selectMenuItem(tab.getPosition());
            if (tab.getPosition() == 0) {
                showTabAd();
                tabAd = createTabAd();
                requestTabAd();
            }
            if (tab.getPosition() == 2) {
                showInterstitialAd();
            }
            if (tab.getPosition() == 4) {
                showTabAd();
                tabAd = createTabAd();
                requestTabAd();
            }
        }
    }

    /**
     * Only selection changes the ratio; reselecting the current ratio does nothing.
     */
    public class AspectTabListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            applyAspectRatio(tab.getPosition());
        }
    }

    /**
     * Switches to fill mode, then fillWithColor drops any pattern shader so the plain color shows.
     */
    public class ColorPickListener implements ColorChangeListener {
        @Override
        public void onColorChanged(int color) {
            resetCollageFrame();
            collageView.fillWithColor(color);
        }
    }

    /**
     * Scale listener.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * A pinch on a selected slot scales it by the detector's factor for that event, clamped to
         * 0.1 to 5. Factors compound: ten events of 1.02 grow the piece by about 1.22. Scrapbook
         * pieces use scale; grid pieces post-scale around the center of their bounds.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (currentView >= 0) {
                collageView.zoom = detector.getScaleFactor();
                detector.isInProgress();
                // The clamp is per event, not on the piece's total size.
                collageView.zoom = Math.max(0.1F, Math.min(collageView.zoom, 5.0F));
                collageView.selected = collageView.layouts.get(collageView.current).pieces[currentView];
                if (scrapBookMode) {
                    collageView.selected.scale(collageView.zoom, collageView.zoom);
                } else {
                    // Scaling around the bounds center keeps the photo centered in its grid cell.
                    collageView.selected.postScale(collageView.zoom, collageView.zoom,
                            collageView.selected.bounds.centerX(), collageView.selected.bounds.centerY());
                }
                collageView.invalidate();
                collageView.requestLayout();
            }
            return true;
        }
    }

    public class TapListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Single taps are handled on release in onSingleTapUp; the confirmed callback only
         * consumes the event.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A press that began on the delete handle is left to ACTION_UP, which opens the delete
            // dialog, so it does not also select a slot.
            if (!collageView.onDeleteHandle) {
                collageView.handleTap(e.getX(), e.getY(), true);
            }
            return true;
        }
    }

    // ==================== Enums ====================
    public enum MenuState {
        /**
         * refreshPanels shows a panel only for LAYOUT, COLOR, BLUR, SPACE and RATIO; TOOLS swaps
         * in the tool tabs, and SELECT shows the main tabs with no panel.
         */
        LAYOUT, BACKGROUND, COLOR, BLUR, SPACE, ICON, TEXT, RATIO, TOOLS, SELECT
    }

    // ==================== Collage View ====================
    public class CollageView extends View {
        /**
         * Set by openFilterDialog; the filter tabs and the OK callback read it.
         */
        public GPUImageView filterView;
        /**
         * Last position of the tracked pointer; moves apply the difference from it and then store
         * the new position.
         */
        public float touchX;
        public float touchY;
        /**
         * Top-left of the collage on screen, set by centerLayout and passed to each piece when
         * layouts are built or rebuilt.
         */
        public int offsetX;
        public int offsetY;
        public Bitmap patternBitmap;
        /**
         * currentView as it was at ACTION_DOWN; the tap handlers compare against it to spot a
         * second tap on the same slot.
         */
        public int previousSelected;
        /**
         * Center of the selected scrapbook piece as [x, y], from getCenter, used as the pivot for
         * the handle rotate and scale.
         */
        public float[] handle;
        public CollagePiece selected;
        /**
         * Third-size copy of the gallery photo, blurred or not; null until the first blur or plain
         * background call.
         */
        public Bitmap blurredBackgroundBitmap;
        public TabLayout filterTabs;
        public Bitmap overlayBitmap;
        public RectF dstOverlay;
        /**
         * One filter tab icon per entry; a tab's position is what FilterFactory receives.
         */
        public int[] filterResList = {
                R.drawable.idealfilter1,
                R.drawable.idealfilter2,
                R.drawable.idealfilter3,
                R.drawable.idealfilter4,
                R.drawable.idealfilter5,
                R.drawable.idealfilter6,
                R.drawable.idealfilter7,
                R.drawable.idealfilter8,
                R.drawable.idealfilter9,
                R.drawable.idealfilter10,
                R.drawable.idealfilter11,
                R.drawable.idealfilter12,
                R.drawable.idealfilter13,
                R.drawable.idealfilter14,
                R.drawable.idealfilter15,
                R.drawable.idealfilter16,
                R.drawable.idealfilter17,
                R.drawable.idealfilter18};
        /**
         * Handle scaling stops shrinking a piece once its scale is below this value.
         */
        public float minScale = 0.1F;
        public RectF topRect = new RectF();
        public int saveFlags;
        /**
         * 0 paints fillPaint, 1 the blurred photo, 2 the blurred photo plus splitCount nested
         * copies.
         */
        public int displayMode;
        public RectF mainDst1;
        /**
         * Source rect of the background bitmap, center-cropped to the collage ratio by
         * fitBitmapToRect.
         */
        public Rect bitmapSrc;
        public Paint strokePaint;
        public RectF bottomRect;
        /**
         * Number of nested background copies in mode 2; splitRects holds their rectangles.
         */
        public int splitCount;
        public float splitDisplayWidth;
        public float splitDisplayHeight;
        public RectF[] splitRects;
        public Paint paintRed;
        public float cornerRadius;
        /**
         * Index of the drawn layout in layouts; selectLayout keeps it in range.
         */
        public int current;
        public RectF dst;
        /**
         * Last rotation reading of the rotate detector; reset to 0 on pointer up so each gesture
         * starts from zero.
         */
        public float rotate;
        public Matrix baseMatrix;
        public boolean isRotation;
        /**
         * True when the current press began on a scrapbook piece's delete handle; it blocks moves
         * and taps until the press ends.
         */
        public boolean onDeleteHandle;
        public RectF leftRect;
        /**
         * Id of the pointer that drives moves; handed to the other finger when it lifts.
         */
        public int pointerId;
        public float zoom;
        /**
         * Mask resources; a mask's index here is its slot in bitmapMaskImages.
         */
        public int[] templateResIds;
        public float[] matrixValues;
        /**
         * Last spacing value, reapplied when the layout or ratio changes.
         */
        public float padding;
        public Paint bitmapPaint;
        public Paint bgPaint;
        public Paint fillPaint;
        public RectF rightRect;
        /**
         * One CollageLayout per template for the current photo count; all have the same number of
         * pieces.
         */
        public List<CollageLayout> layouts;
        /**
         * Size transform for grid mode, set by applyScaleMatrix; onDraw draws the grid through it.
         */
        public Matrix scaleMatrix;
        /**
         * Current size scale; onDraw and saveView divide layer bounds by it so the layer covers
         * the whole shrunk area.
         */
        public float scale;
        /**
         * Smallest piece weight of each layout, indexed like layouts; applySpacing scales padding
         * by it.
         */
        public ArrayList<Float> weights;
        /**
         * Last handle angle of the current press, so each move rotates by the change since the
         * previous one.
         */
        public float rotateAngle;
        /**
         * Collage size as fractions of the screen width, set by computeAspectSize.
         */
        public float scaleX;
        public float scaleY;
        public PointF lastPoint;
        public RotateGestureDetector.OnRotateListener mRotateListener;
        public Bitmap[] bitmapMaskImages;
        /**
         * Screen width, passed to pieces and to setSpacing as both sides of the square template
         * area.
         */
        public int canvasSize1;
        public RectF topLeftRect;
        public RectF topRightRect;
        public RectF bottomLeftRect;
        public RectF bottomRightRect;
        public GestureDetectorCompat gestureDetector;
        public ScaleGestureDetector scaleDetector;

        /**
         * Builds the drawing state, the gesture detectors and the layouts for all photos.
         * Templates are made for a square of the screen width, and rebuildLayout later reshapes
         * them for the chosen ratio.
         */
        public CollageView(Context context, int screenWidth, int screenHeight) {
            super(context);
            saveFlags = Canvas.ALL_SAVE_FLAG;
            displayMode = 0;
            mainDst1 = new RectF();
            bitmapSrc = new Rect();
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bottomRect = new RectF();
            splitCount = 4;
            splitDisplayWidth = 120.0F;
            splitDisplayHeight = 120.0F;
            // Four rectangles for the nested copies, matching the starting splitCount of 4.
            splitRects = new RectF[]{new RectF(), new RectF(), new RectF(), new RectF()};
            paintRed = new Paint();
            cornerRadius = 0.0F;
            current = 0;
            dst = new RectF();
            rotate = 0.0F;
            baseMatrix = new Matrix();
            isRotation = false;
            onDeleteHandle = false;
            leftRect = new RectF();
            pointerId = 1;
            zoom = 1.0F;
            templateResIds = new int[]{
                    R.mipmap.ahihi_mask_butterfly,
                    R.mipmap.ahihi_mask_cloud,
                    R.mipmap.ahihi_mask_clover,
                    R.mipmap.ahihi_mask_leaf,
                    R.mipmap.ahihi_mask_left_foot,
                    R.mipmap.ahihi_mask_diamond,
                    R.mipmap.ahihi_mask_santa,
                    R.mipmap.ahihi_mask_snowman,
                    R.mipmap.ahihi_mask_paw,
                    R.mipmap.ahihi_mask_egg,
                    R.mipmap.ahihi_mask_twitter,
                    R.mipmap.ahihi_mask_circle,
                    R.mipmap.ahihi_mask_hexagon,
                    R.mipmap.ahihi_mask_heart};
            matrixValues = new float[9];
            padding = 0.0F;
            bitmapPaint = new Paint();
            bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            rightRect = new RectF();
            layouts = new ArrayList<>();
            scaleMatrix = new Matrix();
            scale = 1.0F;
            weights = new ArrayList<>();
            rotateAngle = 0.0F;
            scaleX = 1.0F;
            scaleY = 1.0F;
            lastPoint = new PointF();
            // Rotates the selected piece by the change in angle since the last event: readings of
            // 10 and then 15 give rotate(0 - 10) and then rotate(10 - 15).
            mRotateListener = new RotateGestureDetector.OnRotateListener() {
                @Override
                public void onRotate(RotateGestureDetector detector) {
                    if (currentView >= 0) {
                        float angle = detector.getRotation();
                        selected = layouts.get(current).pieces[currentView];
                        // rotate holds the previous reading, so only the difference is applied and
                        // a steady hold leaves the piece still.
                        selected.rotate(rotate - angle);
                        rotate = angle;
                        invalidate();
                        requestLayout();
                    }
                }
            };
            // Masks are decoded on first use and cached by index, so layouts that share a mask
            // share one bitmap.
            bitmapMaskImages = new Bitmap[templateResIds.length];

            strokePaint.setColor(ContextCompat.getColor(CollageActivity.this, R.color.colorLeanTop));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(10.0F);

            // Used as both sides of the template square in the piece constructors and in
            // applySpacing.
            this.canvasSize1 = screenWidth;

            paintRed.setColor(Color.RED);

            baseMatrix.reset();
            // Quadrant rectangles split the screen in halves each way: 1080x1920 gives four
            // 540x960 rectangles.
            float dw = screenWidth * 0.5f;
            float dh = 0.5f * screenHeight;
            topLeftRect = new RectF(0f, 0f, dw, dh);
            topRightRect = new RectF(dw, screenHeight * 0f, screenWidth * 1f, dh);
            bottomLeftRect = new RectF(0f, dh, dw, screenHeight * 1f);
            bottomRightRect = new RectF(dw, dh, screenWidth * 1f, screenHeight * 1f);
            Path pathTopLeft = new Path();
            Path pathTopRight = new Path();
            Path pathBottomLeft = new Path();
            Path pathBottomRight = new Path();
            pathTopLeft.addRect(topLeftRect, Path.Direction.CCW);
            pathTopRight.addRect(topRightRect, Path.Direction.CCW);
            pathBottomLeft.addRect(bottomLeftRect, Path.Direction.CCW);
            pathBottomRight.addRect(bottomRightRect, Path.Direction.CCW);

            // TapListener and ScaleListener are inner classes of the activity, so they reach
            // collageView and currentView through it.
            gestureDetector = new GestureDetectorCompat(context, new TapListener());
            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
            rotateDetector = new RotateGestureDetector(mRotateListener);
            // Sets offsetX and offsetY before buildLayouts, which passes them to each piece.
            centerLayout();

            fillPaint.setColor(Color.WHITE);

            // photoBitmaps is filled by the loading task before this view is built; its length
            // sets the slot count.
            buildLayouts(photoBitmaps.length, screenWidth, screenWidth);

            bgPaint.setColor(Color.GRAY);
        }

        /**
         * Selects the last slot whose touch region contains the point, and keeps currentView when
         * none does. In swap mode it swaps with the previously selected slot; a second tap on the
         * slot selected at ACTION_DOWN clears the selection; a tap on a new slot opens the tool
         * tabs.
         */
        public final void handleNormalTap(float x, float y, boolean isTap) {
            int lastSelected = currentView;
            // The loop does not break, so where regions overlap the highest index wins.
            for (int i = 0; i < layouts.get(current).pieces.length; i++) {
                if (layouts.get(current).pieces[i].touchRegion.contains((int) x, (int) y)) {
                    currentView = i;
                }
            }

            // Swap needs a slot selected before this tap and a different one now; otherwise the
            // flag stays set for the next tap.
            if (swap) {
                if (lastSelected != currentView && lastSelected > -1 && currentView > -1) {
                    swapViews(currentView, lastSelected);
                    swap = false;
                }
            } else if (previousSelected == currentView) {
                // A second tap on the slot that was selected when the press began clears it and
                // returns to the main tabs.
                resetSelection();
            } else if (layouts.get(0).pieces.length > 0) {
                menuState = MenuState.TOOLS;
                updateToolsPanel();
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
            }
            // zoom is refreshed from entry 0 of the piece's matrix, the x scale.
            if (currentView >= 0) {
                layouts.get(current).pieces[currentView].getMatrixValues(matrixValues);
                zoom = matrixValues[0];
            }

            postInvalidate();
        }

        /**
         * Searches from the last drawn piece down and stops at the first hit, so where pieces
         * overlap the one on top wins. Missing every piece, or tapping the selected one again,
         * clears the selection; a hit moves that piece to the end and selects it.
         */
        public final void handleSplitTap(float x, float y, boolean isTap) {
            int total = layouts.get(current).pieces.length;
            int last = total - 1;
            boolean hit = false;
            // Pieces drawn later lie on top, so searching from the end finds the visible one
            // first.
            for (int i = last; i >= 0; i--) {
                if (layouts.get(current).pieces[i].contains(x, y)) {
                    currentView = i;
                    hit = true;
                    break;
                }
            }

            // A miss keeps currentView from before, so the hit flag is needed to tell a miss from
            // a tap on the old selection.
            if (previousSelected == currentView || !hit) {
                resetSelection();
            } else if (currentView >= 0 && currentView < total) {
                // Move the tapped slot to the end so it is drawn on top
                CollagePiece tmp = layouts.get(current).pieces[currentView];
                Bitmap tmpMainBitmap = photoBitmaps[currentView];
                Parameter tmpParam = parameters[currentView];

                // Shifts the entries after the tapped one down by one and puts it last: with four
                // pieces, tapping index 1 gives the order 0, 2, 3, 1.
                for (int i = 0; i < total; i++) {
                    if (i >= currentView) {
                        CollagePiece[] pieces = layouts.get(current).pieces;
                        if (i < last) {
                            pieces[i] = layouts.get(current).pieces[i + 1];
                            photoBitmaps[i] = photoBitmaps[i + 1];
                            parameters[i] = parameters[i + 1];
                        } else {
                            pieces[i] = tmp;
                            photoBitmaps[i] = tmpMainBitmap;
                            parameters[i] = tmpParam;
                        }
                    }
                }

                // The tapped piece now sits at the last index, so the selection follows it there.
                currentView = last;
                if (layouts.get(0).pieces.length > 0) {
                    menuState = MenuState.TOOLS;
                    updateToolsPanel();
                    if (activeSticker != null) {
                        activeSticker.setInEdit(false);
                    }
                }
            }
            if (currentView >= 0) {
                layouts.get(current).pieces[currentView].getMatrixValues(matrixValues);
                zoom = matrixValues[0];
            }

            postInvalidate();
        }

        /**
         * Blurs a third-size copy of the gallery photo with BlurUtils and shows it behind the
         * slots. Without a gallery photo it shows the load failure toast and changes nothing else.
         */
        public void applyBlurBackground(int radius, boolean forTools) {
            Bitmap bitmapSmall = scaleBitmapDown(copySourceBitmap());

            if (bitmapSmall != null) {
                // Setting BLUR makes the refreshPanels call below show the blur seek bar.
                menuState = MenuState.BLUR;
                blurredBackgroundBitmap = BlurUtils.blur(bitmapSmall, blurRadius, true);
                if (forTools) {
                    displayMode = 2;
                    if (!scrapBookMode) {
                        sizeSeekBar.setProgress(sizeSeekBar.getMax());
                    }
                }

                // With a usable blurred bitmap and a nonzero radius, the source rect is cropped to
                // the collage ratio and mode 1 shows it.
                if (blurredBackgroundBitmap != null && !blurredBackgroundBitmap.isRecycled() && radius != 0) {
                    if (blurredBackgroundBitmap != null) {
                        fitBitmapToRect(blurredBackgroundBitmap.getWidth(), blurredBackgroundBitmap.getHeight());
                    }
                    postInvalidate();
                    displayMode = 1;
                }
                refreshPanels();
                return;
            }
            showToast(getString(R.string.strloadFail));
        }

        /**
         * Center-crops the background source rect to the collage ratio. A 1000x600 bitmap at 1:1:
         * 1000 is not below 600, so the crop is 600x600 at offsets 200 and 0, giving (200, 0, 800,
         * 600).
         */
        public final void fitBitmapToRect(float srcWidth, float srcHeight) {
            float scaledWidth, scaledHeight;

            // The width-limited crop fits when its height is below the bitmap's; otherwise the
            // height limits and the width is derived.
            if (srcRatioY * srcWidth / srcRatioX < srcHeight) {
                scaledHeight = srcRatioY * srcWidth / srcRatioX;
                scaledWidth = srcWidth;
            } else {
                scaledWidth = srcRatioX * srcHeight / srcRatioY;
                scaledHeight = srcHeight;
            }
            // Equal margins on both sides keep the crop centered.
            int offsetLeft = (int) (srcWidth - scaledWidth) / 2;
            int offsetTop = (int) (srcHeight - scaledHeight) / 2;
            bitmapSrc.set(offsetLeft, offsetTop, (int) scaledWidth + offsetLeft, (int) scaledHeight + offsetTop);
        }

        /**
         * Resets the matrix and scales it around the collage center by scaleForValue of the bar
         * value. The collage is screenWidthW times scaleX by scaleY, so with offsetX 0, scaleX 1
         * and a width of 1080 the center x is 540.
         */
        public final void applyScaleMatrix(Matrix matrix, int scaleValue) {
            matrix.reset();
            float newScale = scaleForValue(scaleValue);
            scale = newScale;
            // Both centers use screenWidthW because the collage sides are both fractions of the
            // screen width.
            float centerX = (offsetX + offsetX + screenWidthW * scaleX) / 2.0F;
            float centerY = (offsetY + offsetY + screenWidthW * scaleY) / 2.0F;
            matrix.postScale(newScale, newScale, centerX, centerY);
            invalidate();
        }

        /**
         * Applies the radius only to the current layout's pieces; selectLayout and rebuildLayout
         * reapply it after a change.
         */
        public final void applyCornerRadius(float radius) {
            cornerRadius = radius;
            CornerPathEffect effect = new CornerPathEffect(radius);
            CollagePiece[] children = layouts.get(current).pieces;
            for (CollagePiece child : children) {
                child.setCornerEffect(effect);
            }
            postInvalidate();
        }

        /**
         * Wraps the index: one past the end picks 0 and a negative one picks the last. Radius and
         * spacing are set per piece, so they are reapplied to the newly shown layout.
         */
        public final void selectLayout(int layoutIndex) {
            current = layoutIndex;
            if (layoutIndex >= layouts.size()) {
                current = 0;
            }
            if (current < 0) {
                current = layouts.size() - 1;
            }
            // Without this the new layout's pieces would keep whatever radius and spacing they had
            // when last shown.
            applyCornerRadius(cornerRadius);
            applySpacing(padding);
        }

        /**
         * Shows the downscaled gallery photo without blurring; pickMode first sets mode 2 and the
         * size bar to its maximum. Without a gallery photo it shows the load failure toast.
         */
        public void loadBackground(boolean pickMode) {
            if ((blurredBackgroundBitmap = scaleBitmapDown(copySourceBitmap())) != null) {
                if (pickMode) {
                    displayMode = 2;
                    if (!scrapBookMode) {
                        sizeSeekBar.setProgress(sizeSeekBar.getMax());
                    }
                }
                if (blurredBackgroundBitmap != null && !blurredBackgroundBitmap.isRecycled()) {
                    if (blurredBackgroundBitmap != null) {
                        fitBitmapToRect(blurredBackgroundBitmap.getWidth(), blurredBackgroundBitmap.getHeight());
                    }
                    postInvalidate();
                    displayMode = 1;
                }
                refreshPanels();
                return;
            }
            showToast(getString(R.string.strloadFail));
        }

        /**
         * Scales the spacing by the current layout's weight over 250: a weight of 500 and a bar
         * value of 10 give 500 / 250 * 10 = 20 for every piece.
         */
        public final void applySpacing(float spacing) {
            padding = spacing;
            for (CollagePiece child : layouts.get(current).pieces) {
                // The weight is the layout's smallest piece weight, so layouts of different sizes
                // get matching visual gaps.
                float newPadding = weights.get(current) / 250.0F * spacing;
                child.setSpacing(newPadding, canvasSize1, canvasSize1);
            }
            postInvalidate();
        }

        /**
         * Set Background for Canvas.
         */
        public final void setBackgroundBitmap(int resId, Bitmap bitmap) {
            // Created here when missing, white like the constructor's.
            if (fillPaint == null) {
                fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setColor(Color.WHITE);
            }
            if (resId == -1) {
                fillPaint.setShader(null);
                fillPaint.setColor(Color.WHITE);
            } else {
                patternBitmap = bitmap;
                // CLAMP does not tile the pattern: beyond its edges the edge pixels are stretched.
                // The shader has no local matrix: onDraw and saveView fill from the collage's
                // corner, so the pattern starts there. Any resId other than -1 installs the
                // bitmap, and -1 restores plain white.
                fillPaint.setShader(new BitmapShader(patternBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }
            postInvalidate();
        }

        /**
         * Replaces any pattern shader with a plain color; ColorPickListener switches to fill mode
         * before calling this.
         */
        public final void fillWithColor(int color) {
            if (fillPaint == null) {
                fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            // Without clearing the shader, a pattern set earlier would keep covering the color.
            fillPaint.setShader(null);
            fillPaint.setColor(color);
            postInvalidate();
        }

        /**
         * Does nothing without a selected slot.
         */
        public final void transformSlot(int transformCode) {
            if (currentView >= 0) {
                layouts.get(current).pieces[currentView].transform(transformCode);
                invalidate();
            }
        }

        /**
         * Shows a preview of the selected slot's original photo; filter tabs change the preview,
         * and OK captures it into the slot.
         */
        public void openFilterDialog() {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(CollageActivity.this);
            builder.title(R.string.strFilter);
            builder.theme(Theme.LIGHT);
            builder.titleColor(ContextCompat.getColor(CollageActivity.this, R.color.colorPrimary));
            builder.customView(R.layout.layout_filterdialog, false);
            builder.negativeText(R.string.cancel);
            builder.positiveText(R.string.ok);

            builder.onPositive(new FilterApplyListener());
            builder.onNegative(new FilterCancelListener());
            MaterialDialog dialog = builder.show();
            // Dimming is cleared so the collage behind the dialog stays undimmed.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            View viewContent = dialog.getCustomView();
            if (viewContent != null) {
                filterView = (GPUImageView) viewContent.findViewById(R.id.imageFilter);
                // The preview starts from the photo in photoBitmaps, so each filter applies to the
                // original rather than stacking on an earlier filter or crop.
                showFilterPreview(filterView, photoBitmaps[currentView], screenWidthW);
                filterTabs = (TabLayout) viewContent.findViewById(R.id.tabFilter);
                filterTabs.getLayoutParams().height = iconSize;
                setupFilterTabs();
            }
        }

        /**
         * Returns the smallest piece weight; it reads children[0] first, so the array must hold at
         * least one piece.
         */
        public float minimumWeight(CollagePiece[] children) {
            float minWeight = children[0].getWeight();
            for (CollagePiece child : children) {
                float weight = child.getWeight();
                if (weight < minWeight) {
                    minWeight = weight;
                }
            }
            return minWeight;
        }

        public final void swapViews(int view1, int view2) {
            // Bitmaps read from the current layout, where a filter or crop went, are written into
            // every layout, so all layouts show the same photo in each slot. photoBitmaps and
            // parameters are swapped as well; weights (one per layout) follow the slot shapes.
            Bitmap view1DisMask = layouts.get(current).pieces[view1].getBitmap();
            Bitmap view2DisMask = layouts.get(current).pieces[view2].getBitmap();

            for (int i = 0; i < layouts.size(); i++) {
                layouts.get(i).pieces[view1].setBitmap(view2DisMask, false);
                layouts.get(i).pieces[view2].setBitmap(view1DisMask, false);
            }
            Bitmap mainBitmapTemp = photoBitmaps[view1];
            photoBitmaps[view1] = photoBitmaps[view2];
            photoBitmaps[view2] = mainBitmapTemp;

            // Swap parameter.
            Parameter temp = parameters[view1];
            parameters[view1] = parameters[view2];
            parameters[view2] = temp;

            // Clears the selection, so after a swap no slot is selected and the main tabs return.
            resetSelection();
        }

        /**
         * Reset Selection of Slot in Canvas.
         */
        public void resetSelection() {
            // SELECT matches no panel, so updateToolsPanel brings back the main tabs and its
            // refreshPanels call hides every panel.
            menuState = MenuState.SELECT;
            updateToolsPanel();
            // -1 means no slot; the slot actions and gesture handlers check for it.
            currentView = -1;
            postInvalidate();
        }

        /**
         * Sets FilterFactory's filter for the tab position on the preview; a null filter leaves
         * the preview as it was, and a throwable is printed rather than thrown.
         */
        public final void applyFilter(GPUImageView filterView, int position) {
            try {
                ImageFilter filter = FilterFactory.createFilter(CollageActivity.this, position);
                if (filter != null) {
                    filterView.setFilter(filter);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Moves every layout's existing pieces to new template points for the current ratio, then
         * recomputes the weights and reapplies radius, spacing and the background crop. Templates
         * are width times the ratio fractions: 1080 at 16:9 gives 1080x607.
         */
        public final void rebuildLayout(int width, int height) {
            int slotCount = layouts.get(0).pieces.length;
            PointF ratio = computeAspectSize();
            centerLayout();
            float size = width;
            // A null template set leaves weights empty and skips the rest, including the redraw.
            LayoutTemplates layoutInfo = LayoutTemplates.create(slotCount,
                    (int) (ratio.x * size), (int) (ratio.y * size), scrapBookMode);
            weights.clear();
            if (layoutInfo != null) {
                for (int j = 0; j < layouts.size(); j++) {
                    if (slotCount == 1) {
                        layouts.get(j).pieces[0].updateLayout(layoutInfo.templates.get(j).points.get(0),
                                null, offsetX, offsetY, scrapBookMode, 0,
                                (int) (ratio.x * size), (int) (ratio.y * size));
                    } else {
                        for (int i = 0; i < slotCount; i++) {
                            layouts.get(j).pieces[i].updateLayout(layoutInfo.templates.get(j).points.get(i),
                                    null, offsetX, offsetY, scrapBookMode, i,
                                    (int) (ratio.x * size), (int) (ratio.y * size));
                        }
                    }
                    // Weights are added in layout order, so weights.get(j) stays the weight of
                    // layout j.
                    weights.add(minimumWeight(layouts.get(j).pieces));
                }
                // Radius and spacing are set per piece, so they are reapplied after new points are
                // set.
                applyCornerRadius(cornerRadius);
                applySpacing(padding);
                // The crop is recomputed because the ratio may have changed.
                if (blurredBackgroundBitmap != null) {
                    fitBitmapToRect(blurredBackgroundBitmap.getWidth(), blurredBackgroundBitmap.getHeight());
                }
                postInvalidate();
            }
        }

        /**
         * Adds one icon tab per filterResList entry; a tab's position is the filter index passed
         * to applyFilter.
         */
        public final void setupFilterTabs() {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.height = iconSize;
            params.width = iconSize;

            int size = filterResList.length;
            for (int i = 0; i < size; i++) {
                TabLayout.Tab tab = filterTabs.newTab();
                View custom = View.inflate(CollageActivity.this, R.layout.custom_tab_style, null);
                RelativeLayout tabLayout = (RelativeLayout) custom.findViewById(R.id.tab);
                tabLayout.setLayoutParams(params);
                ImageView imageView = new ImageView(CollageActivity.this);
                tabLayout.addView(imageView);
                imageView.setLayoutParams(params);
                imageView.setImageResource(filterResList[i]);
                tab.setCustomView(custom);
                filterTabs.addTab(tab);
            }

            filterTabs.setOnTabSelectedListener(new FilterTabListener());
        }

        /**
         * Paints gray, then the background for displayMode, then the slots of the current layout,
         * the selection border and the overlay. In scrapbook mode it then paints gray over
         * everything outside the collage, so free pieces look clipped to it.
         */
        @Override
        public void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            canvas.save();
            float canvasSize = width;
            // dst is the collage on screen: from the offset, width times scaleX wide and width
            // times scaleY tall.
            dst.set(offsetX, offsetY, offsetX + scaleX * canvasSize, offsetY + scaleY * canvasSize);
            // Gray fills the whole view first; fill or photo backgrounds are drawn only inside
            // dst.
            canvas.drawPaint(bgPaint);

            if (displayMode == 2) {
                // Each nested copy is inset by a further step: with 120 and splitCount 4 the step
                // is 24, so the copies are inset 24, 48, 72 and 96 px.
                float horizontalOffset = splitDisplayWidth / (splitCount + 1);
                float verticalOffset = splitDisplayHeight / (splitCount + 1);

                for (int k = 0; k < splitCount; k++) {
                    RectF targetRect = splitRects[k];
                    float splitWidth = (k + 1) * horizontalOffset;
                    float splitHeight = (k + 1) * verticalOffset;
                    targetRect.set(offsetX + splitWidth, offsetY + splitHeight,
                            offsetX + scaleX * canvasSize - splitWidth, offsetY + scaleY * canvasSize - splitHeight);
                }
            }

            if (displayMode == 0) {
                // After drawing the fill from the origin, the canvas is translated back so later
                // steps draw in screen coordinates.
                canvas.translate(dst.left, dst.top);
                canvas.drawRect(0.0F, 0.0F, dst.width(), dst.height(), fillPaint);
                canvas.translate(-dst.left, -dst.top);
            }

            // Modes 1 and 2 draw the cropped background over the whole collage; mode 2 adds the
            // nested copies on top.
            if (blurredBackgroundBitmap != null && !blurredBackgroundBitmap.isRecycled()
                    && (displayMode == 1 || displayMode == 2)) {
                mainDst1.set(dst);
                canvas.drawBitmap(blurredBackgroundBitmap, bitmapSrc, mainDst1, bitmapPaint);
                if (displayMode == 2) {
                    for (int k = 0; k < splitCount; k++) {
                        canvas.drawBitmap(blurredBackgroundBitmap, bitmapSrc, splitRects[k], bitmapPaint);
                    }
                }
            }

            //------------------Photo-------------------
            if (!scrapBookMode) {
                // Grid slots are drawn through the size matrix; scrapbook pieces ignore the size
                // bar.
                canvas.setMatrix(scaleMatrix);
            }

            int layerIdentifier;
            if (!scrapBookMode) {
                // The layer is given in unscaled coordinates, so its size is divided by scale to
                // cover the shrunk area: a width of 1080 at scale 0.9 gives 1200.
                layerIdentifier = canvas.saveLayer(0.0F, 0.0F, canvasSize / scale, height / scale, null, Canvas.ALL_SAVE_FLAG);
            } else {
                layerIdentifier = 0;
            }
            for (int k = 0; k < layouts.get(current).pieces.length; k++) {
                // Each layout names one marked slot, which its pieces receive as a flag when
                // drawn.
                boolean isCurrentSlot = k == layouts.get(current).getMarkedIndex();
                if (scrapBookMode) {
                    boolean slotIsSelected = k == currentView;
                    layouts.get(current).pieces[k].drawScrap(canvas, width, height, slotIsSelected);
                } else {
                    layouts.get(current).pieces[k].draw(canvas, width, height, layerIdentifier, isCurrentSlot);
                }
            }
            if (!scrapBookMode) {
                canvas.restoreToCount(layerIdentifier);
            }

            // A border marks the selected slot.
            if (!scrapBookMode && currentView >= 0 && layouts.get(0).pieces.length > 1) {
                canvas.drawRect(layouts.get(current).pieces[currentView].bounds, strokePaint);
            }

            //----------OverlayBitmap
            if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                canvas.drawBitmap(overlayBitmap, null, dstOverlay, bitmapPaint);
            }

            if (scrapBookMode) {
                // restore undoes the save at the top, so the gray margins are drawn in plain
                // screen coordinates.
                canvas.restore();

                // The four margins surround dst: a band above, two sides level with it, and a band
                // below.
                topRect.set(0.0F, 0.0F, canvas.getWidth(), dst.top);
                leftRect.set(0.0F, dst.top, dst.left, dst.bottom);
                rightRect.set(dst.right, dst.top, canvas.getWidth(), dst.bottom);
                bottomRect.set(0.0F, dst.bottom, canvas.getWidth(), canvas.getHeight());

                canvas.drawRect(topRect, bgPaint);
                canvas.drawRect(leftRect, bgPaint);
                canvas.drawRect(rightRect, bgPaint);
                canvas.drawRect(bottomRect, bgPaint);
            }
        }

        /**
         * Feeds the scale, tap and, in scrapbook mode, rotate detectors, then tracks one pointer
         * by id to move the selected piece, or in scrapbook mode rotate and scale it by its
         * handle. Returning true keeps the rest of the gesture coming here.
         */
        @Override
        public boolean onTouchEvent(MotionEvent e) {
            scaleDetector.onTouchEvent(e);
            gestureDetector.onTouchEvent(e);
            if (scrapBookMode) {
                rotateDetector.onTouchEvent(e);
            }
            int action = e.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    // A snapshot before any tap handling, so the tap handlers can tell a second
                    // tap on the same slot.
                    previousSelected = currentView;
                    float downX = e.getX();
                    float downY = e.getY();
                    touchX = downX;
                    touchY = downY;

                    // The first finger drives moves until it lifts.
                    pointerId = e.getPointerId(0);

                    // In scrapbook mode, a press on the selected piece records the start point and
                    // angle for rotate and scale. It also records whether the press began on the
                    // rotate handle or the delete handle. ACTION_UP with onDeleteHandle set opens
                    // the delete confirmation.
                    if (scrapBookMode && currentView >= 0) {
                        lastPoint.set(downX, downY);
                        handle = layouts.get(current).pieces[currentView].getCenter();
                        if (handle != null) {
                            rotateAngle = -ImageUtils.getAngle(downX, downY, handle[0], handle[1]);
                        }
                        isRotation = layouts.get(current).pieces[currentView].isInRotateHandle(downX, downY);
                        onDeleteHandle = layouts.get(current).pieces[currentView].isInDeleteHandle(downX, downY);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    pointerId = 1;
                    // The delete dialog opens on release, only when the press began on the delete
                    // handle.
                    if (onDeleteHandle) {
                        confirmDeleteShape();
                    }
                    isRotation = false;
                    onDeleteHandle = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (!onDeleteHandle) {
                        // Moves read the tracked finger by id, since pointer indexes change as
                        // fingers go down and up.
                        int pIndex = e.findPointerIndex(pointerId);
                        float touchX1 = e.getX(pIndex);
                        float touchY1 = e.getY(pIndex);

                        // A drag that starts with nothing selected selects the slot under the
                        // finger, so it moves at once.
                        if (currentView < 0) {
                            handleTap(touchX1, touchY1, false);
                        }
                        if (currentView >= 0) {
                            if (scrapBookMode && isRotation) {
                                handle = layouts.get(current).pieces[currentView].getCenter();
                                float angle = -ImageUtils.getAngle(touchX1, touchY1, handle[0], handle[1]);

                                // Rotate
                                layouts.get(current).pieces[currentView].rotate(rotateAngle - angle);
                                rotateAngle = angle;

                                float newDist = (float) Math.sqrt((touchX1 - handle[0]) * (touchX1 - handle[0])
                                        + (touchY1 - handle[1]) * (touchY1 - handle[1]));
                                float oldDist = (float) Math.sqrt((lastPoint.x - handle[0]) * (lastPoint.x - handle[0])
                                        + (lastPoint.y - handle[1]) * (lastPoint.y - handle[1]));
                                // Ratio of the finger's distance from the center now to its
                                // distance at the last applied point: 100 px growing to 120 px
                                // gives 1.2.
                                float ratio = newDist / oldDist;
                                float pieceScale = layouts.get(current).pieces[currentView].getScale();
                                // Keep scaling only while the piece stays above the minimum, or grows
                                if (pieceScale >= minScale || pieceScale < minScale && ratio > 1.0F) {
                                    // lastPoint moves only when a scale is applied, so a blocked
                                    // shrink keeps measuring from the same point.
                                    layouts.get(current).pieces[currentView].scale(ratio, ratio);
                                    lastPoint.set(touchX1, touchY1);
                                }
                            } else {
                                // Move
                                float dx = touchX1 - touchX;
                                float dy = touchY1 - touchY;
                                // touchX and touchY are updated after each move, so each event
                                // moves the piece by the distance since the previous event.
                                layouts.get(current).pieces[currentView].translate(dx, dy);
                                touchX = touchX1;
                                touchY = touchY1;
                            }
                            invalidate();
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    pointerId = 1;
                    isRotation = false;
                    onDeleteHandle = false;
                    // fall through
                case MotionEvent.ACTION_POINTER_UP: {
                    // Reset so the next rotate gesture starts measuring from zero.
                    rotate = 0.0F;
                    // The lifted pointer's index is packed into the action's high bits.
                    int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    // If the tracked finger lifted, tracking passes to the other one and restarts
                    // from its position, so the piece does not jump.
                    if (e.getPointerId(index) == pointerId) {
                        int touchIndex = (index == 0 ? 1 : 0);
                        touchX = e.getX(touchIndex);
                        touchY = e.getY(touchIndex);
                        pointerId = e.getPointerId(touchIndex);
                    }
                    break;
                }
                default:
                    break;
            }
            return true;
        }

        /**
         * Centers the collage across the screen width, and vertically between an iconSize bar at
         * the top and bottom. At 1080x1920, iconSize 150 and 1:1: offsetX is 0 and offsetY is 150
         * + (1920 - 300 - 1080) / 2 = 420.
         */
        public final void centerLayout() {
            PointF ratio = computeAspectSize();
            offsetX = (int) (screenWidthW - ratio.x * screenWidthW) / 2;
            offsetY = (int) (iconSize + ((float) screenHeightW - iconSize * 2 - ratio.y * screenWidthW) / 2.0F);
        }

        /**
         * Maps the size bar to a scale: 0 gives 1.0, 20 gives 0.9, 100 gives 0.5.
         */
        public final float scaleForValue(float value) {
            return 1.0F - value / 200.0F;
        }

        /**
         * Copies only the alpha of the source into an ALPHA_8 bitmap and recycles the source, so
         * the caller's bitmap cannot be used afterwards.
         */
        public final Bitmap toAlphaMask(Bitmap lSource) {
            Bitmap lAlpha = Bitmap.createBitmap(lSource.getWidth(), lSource.getHeight(), Bitmap.Config.ALPHA_8);
            new Canvas(lAlpha).drawBitmap(lSource, 0.0F, 0.0F, null);
            lSource.recycle();
            return lAlpha;
        }

        /**
         * Builds one CollageLayout per template for itemCount photos, replacing any earlier ones.
         * Slot k gets photo k and either a mask, when its template lists one for k, or the
         * template's corners. After the last template, grid mode applies the default size and
         * spacing.
         */
        public final void buildLayouts(int itemCount, int screenWidth, int screenHeight) {
            layouts.clear();
            weights.clear();
            LayoutTemplates layoutInfo = LayoutTemplates.create(itemCount, screenWidth, screenWidth, scrapBookMode);
            int childCount = layoutInfo.templates.get(0).points.size();
            int layoutCount = layoutInfo.templates.size();

            // The extra pass at i == layoutCount only applies defaults and returns.
            for (int i = 0; i <= layoutCount; i++) {
                if (i == layoutCount) {
                    if (!scrapBookMode) {
                        // The default size and spacing come from integer resources.
                        sizeProgress = getResources().getInteger(R.integer.default_ssize_value);

                        if (itemCount != 1) {
                            applySpacing(getResources().getInteger(R.integer.default_space_value));
                        } else if (photoBitmaps.length != 1) {
                            return;
                        }

                        applyScaleMatrix(scaleMatrix, sizeProgress);
                    }
                    return;
                }

                CollagePiece[] children = new CollagePiece[childCount];

                // Slots are filled from photoBitmaps in order, so the template's point count must
                // match the photo count.
                for (int k = 0; k < itemCount; k++) {
                    boolean hasMask = false;
                    int maskResId = 0;
                    List<MaskInfo> infoList = layoutInfo.templates.get(i).masks;
                    // The loop does not break, so when a template lists several masks for one
                    // slot, the last one wins.
                    if (infoList != null && !layoutInfo.templates.get(i).masks.isEmpty()) {
                        for (int r = 0; r < infoList.size(); r++) {
                            MaskInfo amaskInfo = infoList.get(r);
                            if (k == amaskInfo.slotIndex) {
                                maskResId = amaskInfo.resId;
                                hasMask = true;
                            }
                        }
                    }
                    if (hasMask) {
                        // A mask id not in templateResIds gives index -1 and a null mask.
                        int maskIndex = findMaskIndex(maskResId);
                        Bitmap bitmapMask = null;
                        if (maskIndex >= 0) {
                            if (bitmapMaskImages == null) {
                                bitmapMaskImages = new Bitmap[templateResIds.length];
                            }

                            if (bitmapMaskImages[maskIndex] == null) {
                                bitmapMaskImages[maskIndex] = loadMaskBitmap(maskResId);
                            }
                            bitmapMask = bitmapMaskImages[maskIndex];
                        }

                        children[k] = new CollagePiece(layoutInfo.templates.get(i).points.get(k), photoBitmaps[k], null,
                                offsetX, offsetY, bitmapMask, scrapBookMode, k, false,
                                deleteIcon, resizeIcon, canvasSize1);
                        if (scrapBookMode) {
                            children[k].setShadow(shadowDrawable);
                        }
                    } else {
                        children[k] = new CollagePiece(layoutInfo.templates.get(i).points.get(k), photoBitmaps[k],
                                layoutInfo.templates.get(i).getCorners(k),
                                offsetX, offsetY, scrapBookMode, k, false,
                                deleteIcon, resizeIcon, canvasSize1);
                        if (scrapBookMode) {
                            children[k].setShadow(shadowDrawable);
                        }
                    }
                }
                // Weights are added in the same order as layouts.
                weights.add(minimumWeight(children));

                CollageLayout layout = new CollageLayout(children);
                // The marked slot comes from the template and is passed to the pieces when drawn.
                layout.setMarkedIndex(layoutInfo.templates.get(i).getMarkedIndex());
                layouts.add(layout);
            }
        }

        /**
         * Removes one slot from the layout.
         */
        public final void removeSlot(int savedView, int canvasSize1, int canvasSize2) {
            // Collects every piece bitmap and photo except savedView's, in order, then on the
            // final pass recycles the removed ones and rebuilds all layouts for one fewer photo.
            // Removing index 1 from A, B, C, D leaves A, C, D. In scrapbook mode each survivor
            // keeps its old matrix.
            CollagePiece[] oldChildren = layouts.get(0).pieces;

            if (savedView < 0 || savedView >= layouts.get(0).pieces.length) {
                return;
            }

            // res is the new photo count, one less than the slots of layout 0.
            int res = layouts.get(0).pieces.length - 1;
            Bitmap[] savedBitmaps = new Bitmap[res];
            Bitmap[] savedFullBitmaps = new Bitmap[res];
            int savedFileCount = 0;
            final int ic = res + 1;
            // Passes 0 to n - 1 collect the survivors; pass n, with every survivor collected, does
            // the rebuild.
            for (int i = 0; i <= ic; i++) {
                if (i >= ic) {
                    // The removed slot's photo and piece bitmap are recycled before the layouts
                    // holding them are cleared.
                    photoBitmaps[savedView].recycle();
                    layouts.get(0).pieces[savedView].getBitmap().recycle();

                    layouts.clear();
                    weights.clear();
                    // The new templates are made for a square of the given size, like
                    // buildLayouts.
                    LayoutTemplates layoutInfo = LayoutTemplates.create(res, canvasSize1, canvasSize1, scrapBookMode);

                    int slotCount = layoutInfo.templates.get(0).points.size();
                    // The survivors' photos become photoBitmaps; parameters keeps its earlier
                    // entries.
                    photoBitmaps = savedFullBitmaps;

                    int layoutCount = layoutInfo.templates.size();

                    for (int i1 = 0; i1 <= layoutCount; i1++) {
                        if (i1 == layoutCount) {
                            current = 0;

                            // Icon set res - 1 matches the indexing onPostExecute uses,
                            // LayoutTemplates.icons[totalImages - 1].
                            tabIndex = res - 1;
                            styleTabs.removeAllTabs();
                            populateLayoutTabs(LayoutTemplates.icons[tabIndex]);

                            if (!scrapBookMode) {
                                // Grid mode re-fits the new layouts to the current ratio and
                                // reapplies radius and spacing.
                                rebuildLayout(canvasSize1, canvasSize2);
                            }

                            resetSelection();

                            int pieceCount = layouts.get(0).pieces.length;

                            for (int p = 0; p <= pieceCount; p++) {
                                if (p >= pieceCount) {
                                    invalidate();
                                    // With one slot left, spacing drops to 0; the default size is
                                    // applied when the scale is still 1.
                                    if (res == 1) {
                                        applySpacing(0.0F);
                                        if (scale == 1.0F && !scrapBookMode) {
                                            sizeProgress = getResources().getInteger(R.integer.default_ssize_value);
                                            applyScaleMatrix(scaleMatrix, sizeProgress);
                                        }
                                    }

                                    return;
                                }
                            }
                        }
                        // Slots get the survivors' current piece bitmaps, so filters and crops
                        // carry over to the new layouts.
                        CollagePiece[] children = new CollagePiece[slotCount];

                        for (int i3 = 0; i3 < res; i3++) {
                            // The template may give this slot a mask.
                            boolean hasMask = false;
                            int maskResId = 0;
                            List<MaskInfo> infoList = layoutInfo.templates.get(i1).masks;
                            if (infoList != null && !layoutInfo.templates.get(i1).masks.isEmpty()) {
                                for (int r = 0; r < infoList.size(); r++) {
                                    if (i3 == infoList.get(r).slotIndex) {
                                        maskResId = infoList.get(r).resId;
                                        hasMask = true;
                                    }
                                }
                            }

                            if (hasMask) {
                                int maskIndex = findMaskIndex(maskResId);
                                Bitmap bitmapMask = null;
                                if (maskIndex >= 0) {
                                    if (bitmapMaskImages == null) {
                                        bitmapMaskImages = new Bitmap[templateResIds.length];
                                    }

                                    if (bitmapMaskImages[maskIndex] == null) {
                                        bitmapMaskImages[maskIndex] = loadMaskBitmap(maskResId);
                                    }
                                    bitmapMask = bitmapMaskImages[maskIndex];
                                }

                                children[i3] = new CollagePiece(layoutInfo.templates.get(i1).points.get(i3),
                                        savedBitmaps[i3],
                                        null, offsetX, offsetY, bitmapMask, scrapBookMode, i3, true,
                                        deleteIcon, resizeIcon, this.canvasSize1);
                                if (scrapBookMode) {
                                    children[i3].setShadow(shadowDrawable);
                                }
                            } else {
                                children[i3] = new CollagePiece(layoutInfo.templates.get(i1).points.get(i3),
                                        savedBitmaps[i3], layoutInfo.templates.get(i1).getCorners(i3),
                                        offsetX, offsetY, scrapBookMode, i3, true,
                                        deleteIcon, resizeIcon, this.canvasSize1);
                                if (scrapBookMode) {
                                    children[i3].setShadow(shadowDrawable);
                                }
                            }
                        }

                        // Scrapbook pieces keep their moves, turns and scales: survivors before
                        // the removed slot keep their index, and those after it shift down by one.
                        if (scrapBookMode) {
                            int childrenCount = oldChildren.length;

                            for (int i3 = 0; i3 < childrenCount; i3++) {
                                if (i3 < savedView) {
                                    // With the removed index 1, old pieces 0, 2 and 3 give their
                                    // matrices to new pieces 0, 1 and 2.
                                    children[i3].matrix.set(oldChildren[i3].matrix);
                                }

                                if (i3 > savedView) {
                                    children[i3 - 1].matrix.set(oldChildren[i3].matrix);
                                }
                            }
                        }
                        CollageLayout layout = new CollageLayout(children);
                        layout.setMarkedIndex(layoutInfo.templates.get(i1).getMarkedIndex());
                        layouts.add(layout);
                        weights.add(minimumWeight(children));
                    }
                }
                // Runs on the collecting passes, skipping the removed slot, so survivors keep
                // their relative order.
                if (i != savedView) {
                    savedBitmaps[savedFileCount] = layouts.get(0).pieces[i].getBitmap();
                    savedFullBitmaps[savedFileCount] = photoBitmaps[i];
                    savedFileCount++;
                }
            }
        }

        /**
         * Returns the position of maskId in templateResIds, or -1 when it is not listed.
         */
        public final int findMaskIndex(int maskId) {
            for (int i = 0; i < templateResIds.length; i++) {
                if (maskId == templateResIds[i]) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns the collage sides as fractions of the screen width, the larger one 1, and also
         * stores them in scaleX and scaleY for onDraw and saveView. 16:9 gives 1 and 0.5625; 3:4
         * gives 4/3 above 1, so 0.75 and 1.
         */
        public final PointF computeAspectSize() {
            scaleY = 1.0F;
            scaleX = 1.0F;
            scaleY = srcRatioY / srcRatioX;
            if (scaleY > 1.0F) {
                scaleX = 1.0F / scaleY;
                scaleY = 1.0F;
            }
            return new PointF(scaleX, scaleY);
        }

        /**
         * Sizes the filter preview to the photo's shape: landscape and square photos get 80% of
         * the screen width as width, portrait photos get screenWidth as height. At 1080 px,
         * 4000x3000 gives 864x648 and 3000x4000 gives 810x1080.
         */
        public final void showFilterPreview(GPUImageView filterView, Bitmap mainBitmap, int screenWidth) {
            int w, h;
            // The preview is a scaled copy, so the filters run on a screen-sized bitmap rather
            // than the full photo.
            if (mainBitmap.getWidth() >= mainBitmap.getHeight()) {
                w = ScreenInfo.width * 8 / 10;
                h = ScreenInfo.width * 8 / 10 * mainBitmap.getHeight() / mainBitmap.getWidth();
            } else {
                h = screenWidth;
                w = mainBitmap.getWidth() * h / mainBitmap.getHeight();
            }

            Bitmap result = Bitmap.createScaledBitmap(mainBitmap, w, h, true);
            filterView.getLayoutParams().width = w;
            filterView.getLayoutParams().height = h;
            filterView.setImage(result);
        }

        /**
         * Decodes a mask resource and keeps only its alpha.
         */
        public final Bitmap loadMaskBitmap(int maskResId) {
            return toAlphaMask(BitmapFactory.decodeResource(getResources(), maskResId));
        }

        /**
         * Renders the current layout into a bitmap about 1500 dp on its long side and writes it as
         * PNG, returning the file path or an empty string. The scale sc is an integer: 1500 dp at
         * 3x is 4500 px, and a 1080x1080 collage gives sc 4 and a 4320x4320 file.
         */
        public final String saveView(int width, int height) {
            // Work out the ratio and size of the saved image.
            float size = width;
            int baseWidth = (int) (scaleX * size);
            int baseHeight = (int) (scaleY * size);
            // Integer division rounds down, so the file is at most the target size on its long
            // side.
            int sc = ImageUtils.toPixels(CollageActivity.this, 1500.0F) / Math.max(baseWidth, baseHeight);
            int newWFix = baseWidth * sc;
            int newHFix = baseHeight * sc;

            if (newWFix <= 0) {
                newWFix = baseWidth;
            }
            if (newHFix <= 0) {
                newHFix = baseHeight;
            }

            final Bitmap bitmap = Bitmap.createBitmap(newWFix, newHFix, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            CollageLayout layoutObject = layouts.get(current);

            Matrix m1 = new Matrix();
            m1.reset();
            m1.preScale(sc, sc);
            canvas.setMatrix(m1);

            // The background follows the same displayMode rules as onDraw, drawn in collage
            // coordinates from the origin.
            if (displayMode == 0) {
                canvas.drawRect(0.0F, 0.0F, baseWidth, baseHeight, fillPaint);
            }

            if (blurredBackgroundBitmap != null && !blurredBackgroundBitmap.isRecycled()) {
                if (displayMode == 1 || displayMode == 2) {
                    if (displayMode == 2) {
                        // Insets step by a quarter of the base size over splitCount + 1: base 1080
                        // and 4 copies give 54 px steps.
                        int quarterWidth = baseWidth / 4;
                        float horizontalOffset = quarterWidth / (splitCount + 1);
                        float verticalOffset = baseHeight / 4 / (splitCount + 1);

                        for (int k = 0; k < splitCount; k++) {
                            RectF targetRect = splitRects[k];
                            float step = k + 1;
                            float left2 = step * horizontalOffset;
                            float top2 = step * verticalOffset;
                            targetRect.set(left2, top2, baseWidth - left2, baseHeight - top2);
                        }
                    }

                    RectF fullRect = new RectF(0.0F, 0.0F, baseWidth, baseHeight);
                    if (blurredBackgroundBitmap != null && !blurredBackgroundBitmap.isRecycled()) {
                        canvas.drawBitmap(blurredBackgroundBitmap, bitmapSrc, fullRect, bitmapPaint);
                    }
                    if (displayMode == 2) {
                        for (int k = 0; k < splitCount; k++) {
                            if (blurredBackgroundBitmap != null && !blurredBackgroundBitmap.isRecycled()) {
                                canvas.drawBitmap(blurredBackgroundBitmap, bitmapSrc, splitRects[k], bitmapPaint);
                            }
                        }
                    }
                }
            }

            // The size scale is applied around the file center and the collage offset removed
            // first, so pieces placed in screen coordinates land in the file.
            m1.postScale(scale, scale, newWFix / 2, newHFix / 2);
            m1.preTranslate(-offsetX, -offsetY);
            canvas.setMatrix(m1);

            // Layer bounds in these coordinates, divided by scale so the whole shrunk collage fits
            // in the layer.
            int saved2 = canvas.saveLayer(-width / scale, -height / scale, offsetX + size / scale,
                    offsetY + height / scale, null, Canvas.ALL_SAVE_FLAG);

            for (int k = 0; k < layoutObject.pieces.length; k++) {
                boolean isCurrentSlot = k == layoutObject.getMarkedIndex();

                if (scrapBookMode) {
                    // Scrapbook pieces are drawn as not selected.
                    layoutObject.pieces[k].drawScrap(canvas, newWFix, newHFix, false);
                } else {
                    layoutObject.pieces[k].draw(canvas, newWFix, newHFix, saved2, isCurrentSlot);
                }
            }

            // Stickers and texts are drawn on top of the collage
            if (stickerLayout != null && stickerLayout.getChildCount() != 0) {
                // Stickers and text are child views of the sticker layer, not collage pieces, so
                // that layer alone is drawn over the file, without the size setting (as on
                // screen), its collage corner (offsetX, offsetY) at the file's origin.
                Matrix m2 = new Matrix();
                m2.setTranslate(-offsetX, -offsetY);
                m2.postScale(sc, sc);
                canvas.setMatrix(m2);
                stickerLayout.draw(canvas);
            }

            canvas.restoreToCount(saved2);

            // The current time in milliseconds makes a new file name for each save in the temp
            // folder.
            String path = Environment.getExternalStorageDirectory() + AppConstants.FOLDER_NAME_TEMP + "/"
                    + AppConstants.FILE_NAME_PREFIX + System.currentTimeMillis() + ".png";
            try (OutputStream fOutputStream = new FileOutputStream(new File(path))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                fOutputStream.flush();
                // The bitmap is recycled only after the stream is written. On IOException the
                // method returns an empty path, and the caller reports the failure.
                bitmap.recycle();
                return path;
            } catch (IOException e) {
                e.getMessage();
                return "";
            }
        }

        /**
         * Scrapbook pieces overlap, so they use the top-first search; grid slots use their touch
         * regions.
         */
        public final void handleTap(float x, float y, boolean isTap) {
            if (scrapBookMode) {
                handleSplitTap(x, y, isTap);
            } else {
                handleNormalTap(x, y, isTap);
            }
        }

        /**
         * The position is the filter index FilterFactory receives.
         */
        public class FilterTabListener implements TabLayout.OnTabSelectedListener {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                applyFilter(filterView, tab.getPosition());
            }
        }

        /**
         * Captures the filtered preview into the selected piece of the current layout;
         * photoBitmaps keeps the original. Exceptions are caught, and the piece is left as it was
         * when the capture throws.
         */
        public class FilterApplyListener implements MaterialDialog.SingleButtonCallback {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                try {
                    // The capture is the preview size set by showFilterPreview, not the size of
                    // the original photo.
                    croppedBitmap = filterView.capture();
                    layouts.get(current).pieces[currentView].setBitmap(croppedBitmap, false);
                    invalidate();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }

        public class FilterCancelListener implements MaterialDialog.SingleButtonCallback {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        }
    }

    // ==================== Image Loading Task ====================
    public class LoadImageTask extends AsyncTask<Bundle, Void, Void> {
        /**
         * Number of photos that decoded; onPostExecute shows a toast and finishes when it is 0.
         */
        public int totalImages;
        public Bundle savedInstanceState;
        public ProgressDialog progressDialog;

        /**
         * Decodes the intent's photos off the main thread, either by id list with orientation
         * fixes or from a single file path. Photos that fail to decode are dropped and the rest
         * keep their order. It also sets scrapBookMode and one Parameter per photo.
         */
        @Override
        public Void doInBackground(Bundle... bundles) {
            savedInstanceState = bundles[0];

            // Set here, so everything that reads the mode runs after this task, in onPostExecute
            // or later.
            scrapBookMode = getIntent().getBooleanExtra("is_scrap_book", false);

            long[] selectedImageIds = getIntent().getLongArrayExtra("photo_id_list");
            int[] fixRotate = getIntent().getIntArrayExtra("photo_orientation_list");

            totalImages = 0;

            if (selectedImageIds != null) {
                totalImages = selectedImageIds.length;
                photoBitmaps = new Bitmap[totalImages];
                // The cap is computed for at least three photos, so one or two photos are decoded
                // at the same limit as three.
                int size = totalImages >= 3 ? totalImages : 3;
                int sizeFix = ImageUtils.computeMaxSize(CollageActivity.this, size, 1500.0F);
                int failedCount = 0;
                for (int i = 0; i < totalImages; i++) {
                    Bitmap bitmap = ImageUtils.loadImage(CollageActivity.this, selectedImageIds[i], fixRotate[i],
                            sizeFix, scrapBookMode);
                    if (bitmap != null) {
                        photoBitmaps[i] = bitmap;
                    } else {
                        failedCount++;
                    }
                }

                // Compacts the array: ids for four photos with the second failing give three
                // bitmaps, the first, third and fourth.
                if (failedCount > 0) {
                    int remaining = totalImages - failedCount;
                    Bitmap[] photoBitmapsFix = new Bitmap[remaining];
                    int fixIndex = 0;
                    for (int i = 0; i < totalImages; i++) {
                        if (photoBitmaps[i] != null) {
                            photoBitmapsFix[fixIndex++] = photoBitmaps[i];
                        }
                    }
                    totalImages = remaining;
                    photoBitmaps = photoBitmapsFix;
                }
            } else {
                // Without an id list the single image path is used; with neither, no photos load
                // and the activity finishes.
                String imagePath = getIntent().getStringExtra("selected_image_path");
                if (imagePath != null) {
                    totalImages = 1;
                    photoBitmaps = new Bitmap[1];
                    // Decoded with the same cap as 3 photos, as in the id-list branch; a photo
                    // that can't be decoded leaves nothing to load.
                    photoBitmaps[0] = ImageUtils.decodeFile(imagePath,
                            ImageUtils.computeMaxSize(CollageActivity.this, 3, 1500.0F), scrapBookMode);
                    totalImages = photoBitmaps[0] == null ? 0 : 1;
                }
            }

            // Created after compaction, so parameters matches the decoded photos one to one.
            parameters = new Parameter[totalImages];
            for (int i = 0; i < parameters.length; i++) {
                parameters[i] = new Parameter();
            }
            return null;
        }

        /**
         * Builds CollageView and the tab bars on the main thread once decoding ends; it uses the
         * views initViews found, and onCreate runs initViews before this is delivered. With no
         * photos it shows a toast and finishes.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The toast and finish run before anything reads photoBitmaps, which may be null here.
            if (totalImages <= 0) {
                showToast(getResources().getString(R.string.strloadFail));
                CollageActivity.this.finish();
                return;
            }

            if (scrapBookMode) {
                // The icons and shadow are loaded before the CollageView is built, since its
                // constructor creates the pieces that take them.
                styleTabs.setVisibility(View.GONE);
                deleteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_delete);
                resizeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_resize);
                shadowDrawable = (NinePatchDrawable) ContextCompat.getDrawable(CollageActivity.this, R.mipmap.shadow8);
            }

            // The constructor builds the layouts from photoBitmaps and needs iconSize and the
            // screen sizes set in onCreate.
            collageView = new CollageView(CollageActivity.this, screenWidthW, screenHeightW);
            mirrorLayout.addView(collageView);

            ((RelativeLayout) findViewById(R.id.rlMainMainViewEdit)).bringToFront();

            RelativeLayout rlBar = (RelativeLayout) findViewById(R.id.actionbarCustom);
            rlBar.getLayoutParams().height = iconSize;
            rlBar.bringToFront();

            // Icon sets are indexed by photo count minus one, so three photos use icons[2].
            populateLayoutTabs(LayoutTemplates.icons[totalImages - 1]);
            ((AppBarLayout) findViewById(R.id.appBarLayout)).bringToFront();

            // Both tab bars are set up before refreshPanels, which reads them through the panel
            // updates.
            setupMainTabs();
            setupToolsTabs();
            if (scrapBookMode) {
                menuState = MenuState.RATIO;
            } else {
                menuState = MenuState.LAYOUT;
            }
            refreshPanels();
        }

        /**
         * The dialog cannot be cancelled, so the editor cannot be used while the photos are still
         * decoding.
         */
        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(CollageActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading");
            progressDialog.show();
        }
    }

    /**
     * Asks the input method to show the keyboard for the text field when the text dialog appears.
     */
    public class KeyboardShowListener implements DialogInterface.OnShowListener {
        @Override
        public void onShow(DialogInterface dialog) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
