/*
 * Reads the game and host values that the build writes into string resources, through the shared
 * context in MiniApkGlobals, so MiniApkGlobals.context must be set before any getter runs. It also
 * gets a context's default display and writes error logs behind the shared level gate.
 */
package app.core.host.common.config;

import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.starkminiapk.R;

import stark.core.infra.base.util.MiniApkGlobals;

/**
 * 打包时写入资源的游戏配置
 */
public final class MiniApkConfigCenter {

    public static String getGameAppId() {
        return MiniApkGlobals.context.getString(R.string.game_app_id);
    }

    public static String getHostId() {
        return MiniApkGlobals.context.getString(R.string.host_id);
    }

    public static String getLocation() {
        return MiniApkGlobals.context.getString(R.string.location);
    }

    public static String getGameTechType() {
        return MiniApkGlobals.context.getString(R.string.game_tech_type);
    }

    public static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public static void logError(String tag, String msg) {
        // ERROR is level 6 in android.util.Log, so a logLevel of 6 or lower lets this through; a
        // null logger drops the message.
        if (MiniApkGlobals.logger != null && MiniApkGlobals.logLevel <= Log.ERROR) {
            MiniApkGlobals.logger.error(tag, msg, null);
        }
    }
}
