/*
 * Stores the given day number, which DialogsTest takes from Calendar.DAY_OF_MONTH, before opening
 * the plugin. A later launch on the same day then finds it already set.
 */
package stark.core.miniapk;

import com.bytedance.stark.MainActivity;

import app.ui.dialog.TipsDialog;
import stark.core.infra.base.util.MiniApkGlobals;

/**
 * 取消更新：今天不再提示，继续拉起游戏
 */
public final class UpdateCancelListener implements TipsDialog.CancelListener {
    private final MainActivity activity;
    private final int today;

    public UpdateCancelListener(MainActivity activity, int today) {
        this.activity = activity;
        this.today = today;
    }

    @Override
    public void onClick() {
        MiniApkGlobals.editor.putInt("miniapk_last_day", today).apply();
        MainActivity.openPluginFromActivity(activity);
    }
}
