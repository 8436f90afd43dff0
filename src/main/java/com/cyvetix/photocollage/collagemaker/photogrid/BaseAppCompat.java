/*
 * Base activity that gives subclasses shared helpers for dialogs, background work, permissions,
 * sharing and a rate prompt. Dialog changes and task starts are posted through messageHandler, so
 * they run in posting order on the handler's thread. The showProgressDialog and
 * dismissProgressDialog methods share the single progressDialog field. startTask posts a
 * TaskLauncher that replaces task, and TaskCallbacks then calls the listener's doWork and onDone.
 * onCreate must run before the rate-prompt methods or anything reading task, because it creates
 * prefs and the first executor.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileNotFoundException;

import unnamed.AppUtils;
import unnamed.PrefsHelper;
import unnamed.StyledDialog;
import unnamed.TaskExecutor;
import unnamed.TaskListener;
import unnamed.UiAction;

public class BaseAppCompat extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Null whenever no progress dialog is up; only the posted actions in showProgressDialog and
     * dismissProgressDialog write it.
     */
    public ProgressDialog progressDialog;

    /**
     * Created in onCreate; the rate-prompt methods read and write the "isShowRate" flag through
     * it.
     */
    public PrefsHelper prefs;

    // Runs the posted UiAction on the thread that owns this handler.
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            ((UiAction) message.obj).run();
        }
    };

    /**
     * Each startTask replaces this executor when its posted launcher runs, so a reference read
     * earlier may point to an older executor.
     */
    public TaskExecutor task;

    public void createDirectory(String nameDir) {
        // The name is joined to the storage root by plain string concatenation, so nameDir must
        // begin with a path separator, or the name is glued onto the root's last segment.
        File dir = new File(Environment.getExternalStorageDirectory() + nameDir);
        if (!dir.isDirectory()) {
            // mkdirs also creates any missing parent directories; nothing is created when the
            // directory already exists.
            dir.mkdirs();
        }

    }

    public void dismissProgressDialog() {
        // Posting puts the dismissal in the handler's queue after any earlier posted show, so a
        // show followed by a dismiss from another thread is applied in that order.
        this.postToHandler(new UiAction() {

            @Override
            public void run() {
                if (BaseAppCompat.this.progressDialog != null) {
                    BaseAppCompat.this.progressDialog.dismiss();
                    // Clearing the field makes a repeated dismiss do nothing and tells the next
                    // show there is nothing to replace.
                    BaseAppCompat.this.progressDialog = null;
                }

            }
        });
    }

    public void startTask(TaskListener callbacks) {
        // Nothing runs yet: the work starts only when the handler processes the TaskLauncher,
        // which installs a new executor at that moment.
        this.postToHandler(new TaskLauncher(this, callbacks));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.task = new TaskExecutor();
        this.prefs = new PrefsHelper(this);
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55.0F, metrics);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rounds up, so a fraction of a pixel becomes a whole one: 10 dp at density 1.5 gives 15, and
     * 10.5 dp gives 15.75, then 16.
     */
    public int dpToPx(float dp) {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        return (int) Math.ceil(dp * metrics.density);
    }

    public void postToHandler(UiAction message) {
        // The action rides in the message's obj field, which handleMessage casts back to UiAction;
        // the what value of 0 is never read.
        this.messageHandler.sendMessage(this.messageHandler.obtainMessage(0, message));
    }

    public void openWebsite(String id) {
        // The argument must leave out the scheme, because the http scheme is prefixed here.
        Intent i = new Intent("android.intent.action.VIEW", Uri.parse("http://" + id));
        this.startActivity(i);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void requestStoragePermission() {
        BaseAppCompat activity = this;
        // A rationale dialog is shown only when the system reports the user refused before.
        // Otherwise the request goes straight out, and both paths use code 222.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(R.string.request_permission_storage);
            builder.positiveText(R.string.ok);
            builder.negativeText(R.string.cancel);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {

                @Override
                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    // Request code 222 sends the answer to the storage branch of
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 222);
                }
            });
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {

                @Override
                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    // Cancelling only closes the dialog, so no request is made and no error dialog
                    // appears.
                    materialDialog.dismiss();
                }
            });
            builder.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 222);
        }

    }

    public void shareToFacebook(String path, String message) {
        PackageManager pm = this.getPackageManager();
        // A launch intent exists only when the app is installed. Without one, the store page for
        // it is opened instead.
        Intent app = pm.getLaunchIntentForPackage("com.facebook.katana");
        if (app != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setPackage("com.facebook.katana");
            intent.putExtra("android.intent.extra.SUBJECT", this.getResources().getString(R.string.app_namea));
            intent.putExtra("android.intent.extra.TEXT", AppUtils.appLinkPrefix + this.getPackageName());

            try {
                // insertImage copies the file into the media store, using message as the
                // description, and returns a content URI string. If the file is missing, the
                // exception is printed, the stream extra is left out and the share still starts
                // with text only.
                intent.putExtra("android.intent.extra.STREAM", Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), path, "", message)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // The type is always image/jpeg, whatever the file's real format.
            intent.setType("image/jpeg");
            this.startActivity(intent);
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=com.facebook.katana"));
            this.startActivity(intent);
        }

    }

    public void shareToInstagram(String path, String message) {
        PackageManager pm = this.getPackageManager();
        // Same flow as shareToFacebook without subject or text extras; message only becomes the
        // media-store description.
        Intent app = pm.getLaunchIntentForPackage("com.instagram.android");
        if (app != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setPackage("com.instagram.android");

            try {
                intent.putExtra("android.intent.extra.STREAM", Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), path, "", message)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            intent.setType("image/jpeg");
            this.startActivity(intent);
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=com.instagram.android"));
            this.startActivity(intent);
        }
    }

    public void shareFileWithText(String file, String subject, String message) {
        try {
            File imageFileToShare = new File(file);
            MimeTypeMap map = MimeTypeMap.getSingleton();
            // The extension is taken after the last dot: "photo.png" gives "png", which maps to
            // image/png. A name without a dot gives index -1, so the whole name is looked up.
            String ext = imageFileToShare.getName().substring(imageFileToShare.getName().lastIndexOf(".") + 1);
            String type = map.getMimeTypeFromExtension(ext);
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType(type);
            // A plain file URI is shared. Any exception, including no app to handle the chooser,
            // is only logged.
            Uri uri = Uri.fromFile(imageFileToShare);
            shareIntent.putExtra("android.intent.extra.STREAM", uri);
            shareIntent.putExtra("android.intent.extra.SUBJECT", subject);
            shareIntent.putExtra("android.intent.extra.TEXT", message);
            this.startActivity(Intent.createChooser(shareIntent, "Share using"));
        } catch (Exception e) {
            Log.e("BaseAppCompat", "shareImageAndText error = " + e.toString());
        }
    }

    public void openMarket(String packageName) {
        try {
            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
            // Any failure, such as no app handling market URIs, is swallowed, so the call then
            // does nothing.
            this.startActivity(marketIntent);
        } catch (Exception e) {

        }
    }

    public void showRateDialog() {

        StyledDialog.Builder dialog = new StyledDialog.Builder(this);
        dialog.setTitle(R.string.love_app);
        dialog.setDescription(R.string.love_app_content);
        dialog.setHeaderColor(R.color.colorWhite);
        dialog.withIconAnimation(true);
        dialog.withDialogAnimation(true);
        dialog.setIcon(R.mipmap.ic_rate);
        dialog.setNegativeText(R.string.rate_dialog_no);
        dialog.setNeutralText(R.string.rate_dialog_cancel);
        dialog.setPositiveText(R.string.rate_dialog_ok);
        dialog.onNeutral(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction which) {
                // Writing false keeps the prompt eligible, the same as never answering.
                BaseAppCompat.this.prefs.putBoolean("isShowRate", false);
                materialDialog.dismiss();
            }
        });
        dialog.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction which) {
                // Negative leaves the flag unchanged, so the prompt can come back later.
                materialDialog.dismiss();
            }
        });
        dialog.onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction which) {
                BaseAppCompat.this.openMarket(BaseAppCompat.this.getPackageName());
                // Once true, showRateDialogIfNeeded never shows the dialog again.
                BaseAppCompat.this.prefs.putBoolean("isShowRate", true);
                materialDialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showRateDialogIfNeeded() {
        // The default false means a new install is prompted until the positive button is chosen.
        boolean isShowRateDialog = this.prefs.getBoolean("isShowRate", false);
        if (!isShowRateDialog) {
            this.showRateDialog();
        }

    }

    public void showRateDialogByChance(int chances) {
        // chances is the upper bound of the draw, and the prompt is considered only when the draw
        // is 1.
        int draw = AppUtils.randomInRange(1, chances);
        if (draw == 1) {
            this.showRateDialogIfNeeded();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 111 gets the camera message and 222 the storage message. Any other code goes to the
        // superclass. A result counts as granted only with exactly one entry equal to
        // PERMISSION_GRANTED.
        if (requestCode == 111) {
            // An empty result array, as from an interrupted request, counts as refused and shows
            // the error dialog.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The platform getFragmentManager is needed because ErrorDialog extends
            // android.app.DialogFragment, not the support class.
            ErrorDialog.newInstance(this.getString(R.string.request_permission_camera)).show(this.getFragmentManager(), "dialog");
        } else {
            if (requestCode != 222) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            ErrorDialog.newInstance(this.getString(R.string.request_permission_storage)).show(this.getFragmentManager(), "dialog");
        }

    }

    /**
     * The message travels in the arguments bundle, and the public no-argument constructor lets the
     * framework recreate the fragment with that bundle after a configuration change.
     */
    public static class ErrorDialog extends DialogFragment {
        public ErrorDialog() {
        }

        public static BaseAppCompat.ErrorDialog newInstance(String message) {
            BaseAppCompat.ErrorDialog dialog = new BaseAppCompat.ErrorDialog();
            Bundle args = new Bundle();
            args.putString("message", message);
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Activity activity = this.getActivity();
            // getArguments is only set through newInstance, so creating the dialog any other way
            // leaves no arguments to read.
            return (new android.app.AlertDialog.Builder(activity)).setMessage(this.getArguments().getString("message")).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ErrorDialog.this.dismiss();
                }
            }).create();
        }
    }

    public void showProgressDialog() {
        // Posted like dismissProgressDialog, so show and dismiss calls from any thread take effect
        // in the order they were posted.
        this.postToHandler(new UiAction() {

            @Override
            public void run() {
                // A dialog already showing gives way to the new one, so only one is ever shown.
                if (BaseAppCompat.this.progressDialog != null) {
                    BaseAppCompat.this.progressDialog.dismiss();
                }
                BaseAppCompat.this.progressDialog = new ProgressDialog(BaseAppCompat.this);
                // The dialog is not cancelable, so it stays until dismissProgressDialog or a
                // second showProgressDialog replaces it.
                BaseAppCompat.this.progressDialog.setCancelable(false);
                BaseAppCompat.this.progressDialog.setMessage("Processing...");
                BaseAppCompat.this.progressDialog.show();

            }
        });
    }

    public void showToast(String message) {
        // Unlike the dialog methods this is not posted, so it runs on the caller's thread.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
