/*
 * Dialog button handler that finishes the activity it was built with, whatever button it is
 * attached to.
 */
package stark.core.miniapk;

import android.content.DialogInterface;

import com.bytedance.stark.MainActivity;

public final class MarketErrorClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public MarketErrorClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
