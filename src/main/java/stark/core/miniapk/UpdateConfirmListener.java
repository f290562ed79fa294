/*
 * Confirm handler for the update prompt. In a single apply it records the day and drops the saved
 * update info, then opens the update URL from the shared reference and finishes the activity.
 */
package stark.core.miniapk;

import android.content.Intent;
import android.net.Uri;

import com.bytedance.stark.MainActivity;

import app.ui.dialog.TipsDialog;
import kotlin.jvm.internal.Ref;
import stark.core.infra.base.util.MiniApkGlobals;

/**
 * 确认更新：打开新版本的下载地址
 */
public final class UpdateConfirmListener implements TipsDialog.ConfirmListener {
    private final MainActivity activity;
    private final int today;
    private final Ref.ObjectRef<String> updateInfo;

    public UpdateConfirmListener(MainActivity activity, int today, Ref.ObjectRef<String> updateInfo) {
        this.activity = activity;
        this.today = today;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick() {
        MiniApkGlobals.editor.putInt("miniapk_last_day", today).remove("miniapk_update_info").apply();
        // The URL is read from the reference at click time, so a value placed there after
        // construction is the one used.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.element)));
        activity.finish();
    }
}
