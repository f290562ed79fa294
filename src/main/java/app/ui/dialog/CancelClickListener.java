/*
 * Handles the tips dialog's cancel button by dismissing the dialog first and then calling the
 * cancel listener read back from it. When no listener is set, the call is skipped.
 */
package app.ui.dialog;

import android.view.View;

/**
 * 取消按钮：关闭弹窗后回调 builder 的监听
 */
public class CancelClickListener implements View.OnClickListener {
    private final TipsDialog dialog;

    public CancelClickListener(TipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        TipsDialog.CancelListener listener = TipsDialog.getCancelListener(dialog);
        if (listener != null) {
            listener.onClick();
        }
    }
}
