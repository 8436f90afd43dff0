/*
 * Builds and shows a two-button MaterialDialog whose texts depend on alreadySaved, then routes the
 * answer to an ExitDialogListener. One callback serves both buttons. When already saved, positive
 * exits and negative cancels; otherwise positive saves and negative exits. The listener must be
 * set before the user answers, or the answer only dismisses the dialog.
 */
package unnamed;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvetix.photocollage.collagemaker.photogrid.R;

/**
 * Asks before leaving a screen. With nothing left to save it offers Exit / Cancel, otherwise
 * Save / Exit.
 */
public class ExitDialog {
    public final Activity activity;
    public final boolean alreadySaved;
    public ExitDialogListener listener;
    public MaterialDialog dialog;

    public ExitDialog(Activity activity, boolean alreadySaved) {
        this.activity = activity;
        this.alreadySaved = alreadySaved;
    }

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.exit_title);
        builder.content(alreadySaved ? R.string.exit_message : R.string.exit_save_message);
        builder.positiveText(alreadySaved ? R.string.exit : R.string.save);
        builder.negativeText(alreadySaved ? R.string.cancel : R.string.exit);
        // A single instance is registered for both buttons, so the which argument tells them
        // apart.
        MaterialDialog.SingleButtonCallback answer = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction which) {
                // Dismisses first, so the dialog closes whichever listener method follows, even
                // when no listener is set.
                materialDialog.dismiss();
                if (listener == null) {
                    return;
                }
                boolean positive = which == DialogAction.POSITIVE;
                if (alreadySaved) {
                    if (positive) {
                        listener.onExit();
                    } else {
                        listener.onCancel();
                    }
                } else if (positive) {
                    listener.onSave();
                } else {
                    listener.onExit();
                }
            }
        };
        builder.onPositive(answer);
        builder.onNegative(answer);
        // Keeps the shown dialog so the owner can reach it afterwards.
        dialog = builder.show();
    }
}
