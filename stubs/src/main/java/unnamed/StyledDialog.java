/*
 * Stand-in for the styled rate-dialog library (not served here): its Builder takes the same calls
 * and shows a plain MaterialDialog with the title, description, icon and three buttons.
 */
package unnamed;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Wraps one MaterialDialog.Builder, forwarding each title, description, icon, button-text and
 * button-callback setter to it and returning the same Builder for chaining, so show() builds and
 * displays the dialog from whatever was set.
 */
public class StyledDialog {
    public static class Builder {
        private final MaterialDialog.Builder builder;

        public Builder(Context context) {
            builder = new MaterialDialog.Builder(context);
        }

        public Builder setTitle(int title) {
            builder.title(title);
            return this;
        }

        public Builder setDescription(int description) {
            builder.content(description);
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            return this;
        }

        public Builder withIconAnimation(boolean animate) {
            return this;
        }

        public Builder withDialogAnimation(boolean animate) {
            return this;
        }

        public Builder setIcon(int icon) {
            builder.iconRes(icon);
            return this;
        }

        public Builder setNegativeText(int text) {
            builder.negativeText(text);
            return this;
        }

        public Builder setNeutralText(int text) {
            builder.neutralText(text);
            return this;
        }

        public Builder setPositiveText(int text) {
            builder.positiveText(text);
            return this;
        }

        public Builder onNeutral(MaterialDialog.SingleButtonCallback callback) {
            builder.onNeutral(callback);
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            builder.onNegative(callback);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            builder.onPositive(callback);
            return this;
        }

        public MaterialDialog show() {
            return builder.show();
        }
    }
}
