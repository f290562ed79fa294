/*
 * Dialog button handler that passes the activity, the host's display name and its package, all
 * fixed at construction, to MainActivity.goToMarketFrom. The activity is passed as both of the
 * first two arguments.
 */
package stark.core.miniapk;

import android.content.DialogInterface;

import com.bytedance.stark.MainActivity;

/**
 * “前往安装”：去应用市场安装宿主
 */
public final class InstallHostClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final String hostChnName;
    private final String hostPackage;

    public InstallHostClickListener(MainActivity activity, String hostChnName, String hostPackage) {
        this.activity = activity;
        this.hostChnName = hostChnName;
        this.hostPackage = hostPackage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.goToMarketFrom(activity, activity, hostChnName, hostPackage);
    }
}
