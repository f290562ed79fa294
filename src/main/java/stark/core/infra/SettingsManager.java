/*
 * setProvider stores the provider, marks ready and only then notifies the single listener, if one
 * is set. A listener set later is never called back, but ready tells it the moment has passed.
 */
package stark.core.infra;

import stark.core.miniapk.sdk.settings.AnalyticSettingsProvider;

/**
 * 设置就绪后通知监听者
 */
public final class SettingsManager {
    public static SettingsListener listener;
    public static boolean ready;
    public static AnalyticSettingsProvider provider;

    public static void setProvider(AnalyticSettingsProvider provider) {
        SettingsManager.provider = provider;
        ready = true;
        if (listener != null) {
            listener.onSettingsReady();
        }
    }
}
