/*
 * Builds the update prompt on top of TipsDialog. Callers fill Builder's public fields and call
 * create, which copies them into a TipsDialog.Builder. The cancelable flag is applied to the built
 * dialog itself.
 */
package stark.core.miniapk.dialog;

import android.app.Activity;

import app.ui.dialog.TipsDialog;

/**
 * 更新提示，用通用的 TipsDialog 展示
 */
public final class UpdateDialog {

    public static final class Builder {
        public String title;
        public String message;
        public boolean cancelable;
        public String negativeText;
        public String positiveText;
        public TipsDialog.CancelListener negativeListener;
        public TipsDialog.ConfirmListener positiveListener;
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public TipsDialog create() {
            // Cancel text and the confirm listener go through setters and the rest through fields.
            // TipsDialogTest expects the cancel button and its divider to stay hidden when no
            // cancel text is given.
            TipsDialog.Builder builder = new TipsDialog.Builder(activity).setCancelText(negativeText).setConfirmListener(positiveListener);
            builder.title = title;
            builder.content = message;
            builder.confirmText = positiveText;
            builder.cancelListener = negativeListener;
            TipsDialog dialog = builder.create();
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
