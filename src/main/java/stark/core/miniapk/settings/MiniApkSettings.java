/*
 * Gives typed reads of served settings from one SharedPreferences. A missing key falls back to 1
 * for the launch mode and to an empty string otherwise, so callers test length rather than null.
 */
package stark.core.miniapk.settings;

import android.content.SharedPreferences;

public final class MiniApkSettings {
    private final SharedPreferences sp;

    MiniApkSettings(SharedPreferences sp) {
        this.sp = sp;
    }

    public int getLaunchMode() {
        return sp.getInt("miniapk_launch_mode", 1);
    }

    public String getLoadingIconUrl() {
        return sp.getString("miniapk_loading_icon_url", "");
    }

    public String getLatestVersion() {
        return sp.getString("miniapk_latest_version", "");
    }

    public String getUpdateUrl() {
        return sp.getString("miniapk_update_url", "");
    }
}
