// Stand-in for the plugin framework's initiator (not rebuilt): init keeps the settings and hands
// the application to the framework's base library.
package stark.core.mira;

import android.app.Application;

import lib.base.app.AppContext;

public class MiraInitiator {
    private static final MiraInitiator INSTANCE = new MiraInitiator();
    public MiraParam param;

    public static MiraInitiator getInstance() {
        return INSTANCE;
    }

    public void init(Application application, MiraParam param) {
        this.param = param;
        AppContext.context = application;
    }
}
