/*
 * Compares the latest version in the cached settings with this package's version name and stores
 * the update URL under miniapk_update_info only while they differ; otherwise that key is removed.
 * SettingsUtils.init must run before start, which reads the settings it made.
 */
package com.bytedance.stark.download;

import android.content.Context;
import android.content.pm.PackageManager;

import stark.core.infra.base.util.MiniApkGlobals;
import stark.core.miniapk.settings.MiniApkSettings;
import stark.core.miniapk.settings.SettingsUtils;

/**
 * 更新检查：设置里的最新版本与本机版本不同时，记下更新地址
 */
public final class ApkUpdateCheckService {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void start(Context context) {
        MiniApkSettings settings = SettingsUtils.getSettings();
        String latestVersion = settings.getLatestVersion();
        // An empty latest version means none was served, so any stored update info is cleared.
        if (latestVersion.length() > 0 && !latestVersion.equals(getVersionName(context))) {
            MiniApkGlobals.editor.putString("miniapk_update_info", settings.getUpdateUrl()).apply();
        } else {
            MiniApkGlobals.editor.remove("miniapk_update_info").apply();
        }
    }
}
