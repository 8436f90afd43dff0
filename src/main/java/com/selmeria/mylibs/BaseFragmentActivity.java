/*
 * Gives activities shared helpers for image picking, storage permission, progress dialogs, toasts,
 * media scanning and pixel math. Dialog and task work goes through postAction, which wraps a
 * UiAction in a handler message, so these actions run one at a time on the handler's thread in the
 * order they were posted. executeTask posts an ExecuteTask, which puts a new TaskExecutor in the
 * task field and runs the listener. Request code 222 ties requestStoragePermission to
 * onRequestPermissionsResult.
 */
package com.selmeria.mylibs;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvetix.photocollage.collagemaker.photogrid.R;

import java.io.File;

import unnamed.TaskExecutor;
import unnamed.TaskListener;
import unnamed.UiAction;

public class BaseFragmentActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * ExecuteTask.run replaces this on every executeTask call; onCreate sets a first one so the
     * field is not null before any task is posted.
     */
    public TaskExecutor task;
    /**
     * Null whenever no progress dialog is showing; read and written only inside posted actions.
     */
    public ProgressDialog progressDialog;
    /**
     * Built without a Looper argument, so it binds to the thread that constructs the activity.
     * Every message carries a UiAction in obj; postAction is the only sender here.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ((UiAction) msg.obj).run();
        }
    };

    /**
     * imageDirectory is appended to the external storage path as plain text, so it should begin
     * with a separator: "/Pics" gives a Pics folder at the storage root. mkdirs also builds any
     * missing parent folders.
     */
    public final void ensureDirectory(String imageDirectory) {
        File direct = new File(Environment.getExternalStorageDirectory() + imageDirectory);
        if (!direct.isDirectory()) {
            direct.mkdirs();
        }
    }

    public void dismissProgress() {
        // Posted rather than run at once, so a dismiss queued after a showProgress closes the
        // dialog that call created.
        postAction(new UiAction() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // Clearing the field makes a later dismiss do nothing and tells showProgress
                    // no dialog is open.
                    progressDialog = null;
                }
            }

        });
    }

    public void executeTask(TaskListener callback) {
        // Deferred through the handler so the new TaskExecutor is made and started on the
        // handler's thread, after any actions already queued.
        postAction(new ExecuteTask(this, callback));
    }


    public int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Rounds up, so a nonzero size never becomes zero: 10 dp at density 1.5 is 15 px, and 1 dp
        // at density 1.33 is 2 px.
        int px = (int) Math.ceil(dp * displayMetrics.density);
        return px;
    }

    public void postAction(UiAction callback) {
        // Runs the action on the thread that owns the handler
        handler.sendMessage(handler.obtainMessage(0, callback));
    }

    public void pickImage(String imageDirectory) {
        // Runtime checks apply only from API 23 on. Without read access the call only asks for it
        // and returns, so the caller must call pickImage again after the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
            return;
        }

        ensureDirectory(imageDirectory);
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The chosen image comes back through onActivityResult under request code 200.
        startActivityForResult(pickIntent, 200);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void requestStoragePermission() {
        // When shouldShowRequestPermissionRationale returns true, an explanation dialog comes
        // first, and only its OK button sends the request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(this);
            dialog.content(R.string.request_permission_storage);
            dialog.positiveText(R.string.ok);
            dialog.negativeText(R.string.cancel);
            final BaseFragmentActivity activity = this;
            dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 222);
                }
            });
            dialog.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 222);
        }
    }

    /**
     * Scales the bitmap so its longer side equals baseSize and keeps the aspect ratio. Portrait
     * 400x800 with baseSize 200 gives 200*400/800 = 100 wide by 200 high; landscape 800x400 gives
     * scale 0.25, so 200x100; a square gives baseSize on both sides. Integer math truncates the
     * short side.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int baseSize) {
        float scale = (float) baseSize / bitmap.getWidth();
        int h = (int) (bitmap.getHeight() * scale);
        if (bitmap.getWidth() < bitmap.getHeight()) {
            return Bitmap.createScaledBitmap(bitmap, baseSize * bitmap.getWidth() / bitmap.getHeight(), baseSize, true);
        } else if (bitmap.getWidth() > bitmap.getHeight()) {
            return Bitmap.createScaledBitmap(bitmap, baseSize, h, true);
        } else {
            return Bitmap.createScaledBitmap(bitmap, baseSize, baseSize, true);
        }
    }

    public void showProgress(final String msg) {
        postAction(new UiAction() {
            @Override
            public void run() {
                // A dialog already showing gives way to the new one.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(BaseFragmentActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setTitle("Please wait ...");
                progressDialog.setMessage(msg);
                progressDialog.show();
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = new TaskExecutor();
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());
    }


    public void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
        toast.show();
    }

    public void scanMediaFile(String path) {
        // Null MIME types and a null callback let the scanner infer the type and report nothing
        // back; the file then appears in the media store.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[] { path }, null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // Code 222 comes from requestStoragePermission. A grant does nothing further; a denial, or
        // a result not holding exactly one entry, such as the empty array of an interrupted
        // request, shows an ErrorDialog. Unknown codes go to the superclass.
        if (requestCode == 111) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                ErrorDialog.newInstance(getString(R.string.request_permission_camera)).show(getFragmentManager(), "dialog");
            }
        } else if (requestCode == 222) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                ErrorDialog.newInstance(getString(R.string.request_permission_storage)).show(getFragmentManager(), "dialog");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows error message to the user.
     */
    public static class ErrorDialog extends DialogFragment {

        /**
         * The message lives in the fragment arguments, so the text is still there when the system
         * recreates the fragment.
         */
        public static ErrorDialog newInstance(String message) {
            ErrorDialog dialog = new ErrorDialog();
            Bundle args = new Bundle();
            args.putString("message", message);
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getArguments().getString("message"))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dismiss();
                        }
                    });
            return builder.create();
        }

    }

}
