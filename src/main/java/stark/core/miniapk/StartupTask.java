/*
 * Reports a click first, then a launch with the host id, the host's installed version name and
 * this app's own version name. It reads the host from activity.getHost, so that call must not
 * return null when the task runs.
 */
package stark.core.miniapk;

import android.content.pm.PackageManager;

import com.bytedance.stark.MainActivity;
import com.bytedance.stark.download.ApkUpdateCheckService;

import app.stats.MiniApkStats;
import stark.core.miniapk.host.HostApp;

/**
 * 宿主已安装时上报点击与启动
 */
public final class StartupTask implements Runnable {
    private final MainActivity activity;

    public StartupTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MiniApkStats.reportClick();
        HostApp host = activity.getHost();
        String hostVersion = "";
        try {
            hostVersion = activity.getPackageManager().getPackageInfo(host.getHostPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 宿主刚被卸载，版本留空
        }
        MiniApkStats.reportLaunch(host.getHostId(), true, hostVersion, ApkUpdateCheckService.getVersionName(activity));
    }
}
