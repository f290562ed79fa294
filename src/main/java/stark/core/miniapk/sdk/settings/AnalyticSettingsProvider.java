/*
 * Wraps the Application that SettingsManager.setProvider stores.
 */
package stark.core.miniapk.sdk.settings;

import android.app.Application;

public class AnalyticSettingsProvider {
    public final Application application;

    public AnalyticSettingsProvider(Application application) {
        this.application = application;
    }
}
