/*
 * Flushes AppEnv.tracker once settings are ready, so the tracker must already be set by then.
 */
package stark.core.miniapk.sdk.settings;

import stark.core.infra.SettingsListener;
import stark.core.miniapk.sdk.env.AppEnv;

/**
 * 设置就绪后发出埋点 SDK 手里的事件
 */
public class AnalyticSettingsListener implements SettingsListener {

    @Override
    public void onSettingsReady() {
        AppEnv.tracker.flush();
    }
}
