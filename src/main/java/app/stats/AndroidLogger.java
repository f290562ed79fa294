/*
 * Forwards each Logger call to the matching android.util.Log level (debug to d, error to e, info
 * to i, warn to w), passing the tag, message and throwable through unchanged.
 */
package app.stats;

import android.util.Log;

/**
 * Android printlog
 */
public final class AndroidLogger implements Logger {

    public void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public void info(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
