/*
 * Holds process-wide state: the application context, the preferences and their editor, a logger
 * and its level. logD and logI pass a message on only when a logger exists and logLevel is at or
 * below that android.util.Log level. For example, a level of INFO (4) lets logI through but drops
 * logD (3).
 */
package stark.core.infra.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bytedance.starkminiapk.R;

import app.stats.Logger;

/**
 * 全局状态：日志级别与 android.util.Log 的级别一致，低于它的日志不输出
 */
public final class MiniApkGlobals {
    public static boolean debuggable;
    public static int logLevel;
    public static Logger logger;
    public static Context context;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    public static void logD(String tag, String msg) {
        if (logger != null && logLevel <= Log.DEBUG) {
            logger.debug(tag, msg, null);
        }
    }

    public static void logI(String tag, String msg) {
        if (logger != null && logLevel <= Log.INFO) {
            logger.info(tag, msg, null);
        }
    }

    public static String getSingleHost() {
        return context.getString(R.string.host_id);
    }

    public static String getChannelCode() {
        return context.getString(R.string.game_channel);
    }
}
