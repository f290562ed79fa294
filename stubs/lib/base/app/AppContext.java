// Stand-in for the plugin framework's base library: the application context it was given.
package lib.base.app;

import android.content.Context;

public class AppContext {
    public static Context context;
}
