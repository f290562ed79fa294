// Stand-in for the plugin framework's settings, which hooks Android's class loader and is not
// rebuilt here: it only holds what the application sets.
package stark.core.mira;

import java.util.List;

public class MiraParam {
    public boolean enableHook;
    public boolean enableClassLoaderHook;
    public boolean enableInstrumentationHook;
    public boolean enableResourcesHook;
    public boolean debug;
    public boolean fastDex2Oat;
    public boolean loadPluginsOnMainThread;
    public boolean enableSplitApk;
    public int installThreads;
    public long installTimeoutMillis;
    public Object reporter;
    public List<String> interceptedComponentNames;
    public Object toastProvider;

    public MiraParam(Object base) {
    }
}
