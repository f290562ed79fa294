/*
 * Thin wrapper over MiniApkStats for launch timing. The start time must be set first;
 * onApplicationCreate logs the milliseconds elapsed since then at debug level, and markGameLaunch
 * reports the result.
 */
package stark.core.miniapk.log;

import app.stats.MiniApkStats;
import stark.core.infra.base.util.MiniApkGlobals;

/**
 * 启动耗时：从 attachBaseContext 开始计时
 */
public final class LaunchTimer {

    public static void setLaunchTime(long time) {
        MiniApkStats.setLaunchTime(time);
    }

    public static void onApplicationCreate() {
        MiniApkGlobals.logD("LaunchTimer", "application created in "
                + (System.currentTimeMillis() - MiniApkStats.getLaunchTime()) + "ms");
    }

    public static void markGameLaunch() {
        MiniApkStats.reportLaunchResult();
    }
}
