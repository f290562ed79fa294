/*
 * Handles the tips dialog's confirm button by dismissing the dialog first and then calling the
 * confirm listener read back from it. When no listener is set, the call is skipped.
 */
package app.ui.dialog;

import android.view.View;

/**
 * 确认按钮：关闭弹窗后回调 builder 的监听
 */
public class ConfirmClickListener implements View.OnClickListener {
    private final TipsDialog dialog;

    public ConfirmClickListener(TipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        TipsDialog.ConfirmListener listener = TipsDialog.getConfirmListener(dialog);
        if (listener != null) {
            listener.onClick();
        }
    }
}
