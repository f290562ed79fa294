/*
 * Describes one supported host, and instances come only from HostPresets in this package. Id
 * lookup and installed-package detection both walk that array in order, so the first match wins.
 * The scheme is derived from the id, and the launch component is asked of the package manager on
 * every call.
 */
package stark.core.miniapk.host;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import stark.core.infra.base.util.MiniApkGlobals;

/**
 * 宿主 App：拉起游戏所用的包名与 scheme
 */
public final class HostApp {
    private final String name;
    private final String hostId;
    private final String hostPackageName;
    private final String hostChineseName;

    HostApp(String name, String hostId, String hostPackageName, String hostChineseName) {
        this.name = name;
        this.hostId = hostId;
        this.hostPackageName = hostPackageName;
        this.hostChineseName = hostChineseName;
    }

    public static HostApp of(String hostId) {
        for (HostApp host : HostPresets.HOSTS) {
            if (host.hostId.equals(hostId)) {
                return host;
            }
        }
        // An unknown or null id gives null; SceneMapper and SchemeBuilder both allow for that.
        return null;
    }

    /**
     * 按预设顺序取第一个已安装的宿主，都没有时用配置的宿主
     */
    public static String detect(Context context) {
        for (HostApp host : HostPresets.HOSTS) {
            try {
                context.getPackageManager().getPackageInfo(host.hostPackageName, 0);
                return host.hostId;
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装，看下一个
            }
        }
        return MiniApkGlobals.getSingleHost();
    }

    public String getName() {
        return name;
    }

    public String getHostId() {
        return hostId;
    }

    public String getHostPackageName() {
        return hostPackageName;
    }

    public String getHostChineseName() {
        return hostChineseName;
    }

    public String getScheme() {
        // For example, id 13 gives snssdk13.
        return "snssdk" + hostId;
    }

    public String getMainActivityName() {
        Intent launch = MiniApkGlobals.context.getPackageManager().getLaunchIntentForPackage(hostPackageName);
        // Returns null when the package has no launch intent or that intent names no component;
        // SchemeBuilder then falls back to a plain GameScheme.
        return launch == null || launch.getComponent() == null ? null : launch.getComponent().getClassName();
    }
}
