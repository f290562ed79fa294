/*
 * Holds the single MiniApkSettings. getSettings returns null until init has run, and each later
 * init replaces the held instance.
 */
package stark.core.miniapk.settings;

import android.content.Context;

/**
 * 缓存在 "miniapk_sp" 中的设置
 */
public final class SettingsUtils {
    private static MiniApkSettings settings;

    public static void init(Context context) {
        settings = new MiniApkSettings(context.getSharedPreferences("miniapk_sp", Context.MODE_PRIVATE));
    }

    public static MiniApkSettings getSettings() {
        return settings;
    }
}
