/*
 * Finishes the activity it was built with whenever the dialog is cancelled, for example by back
 * press.
 */
package stark.core.miniapk;

import android.content.DialogInterface;

import com.bytedance.stark.MainActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final MainActivity activity;

    public DialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
