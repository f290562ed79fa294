// Stand-in for the plugin framework's context (not rebuilt): it holds the application and marks
// the framework started.
package stark.core.mira;

import android.app.Application;

public class MiraContext {
    public static Application application;
    public static boolean started;

    public static void start() {
        started = true;
    }
}
