/*
 * Callback that SettingsManager calls once a settings provider has been set.
 */
package stark.core.infra;

public interface SettingsListener {
    void onSettingsReady();
}
