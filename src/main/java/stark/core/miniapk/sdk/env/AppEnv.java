/*
 * Static holder for the context and tracker, both set by init. isDebuggable tests FLAG_DEBUGGABLE
 * in the given context's application info.
 */
package stark.core.miniapk.sdk.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import stark.core.miniapk.sdk.tracker.Tracker;

public final class AppEnv {
    public static Context context;
    public static Tracker tracker;

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void init(Context context, Tracker tracker) {
        AppEnv.context = context;
        AppEnv.tracker = tracker;
    }
}
