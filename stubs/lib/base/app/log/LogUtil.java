// Stand-in for the plugin framework's base library: a log line through android.util.Log.
package lib.base.app.log;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
