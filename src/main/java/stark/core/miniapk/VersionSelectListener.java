/*
 * which is the tapped row and indexes MainActivity.getGameVersions, so the picker must list its
 * items in that order. The chosen version goes with the host's scheme to launchGameFrom.
 */
package stark.core.miniapk;

import android.content.DialogInterface;

import com.bytedance.stark.MainActivity;

/**
 * 用选中的版本拉起游戏
 */
public final class VersionSelectListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public VersionSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.launchGameFrom(activity, activity.getHost().getScheme(), MainActivity.getGameVersions(activity)[which]);
    }
}
