/*
 * Static slot for the listener that flushes the tracker.
 */
package stark.core.miniapk.sdk.settings;

public final class AnalyticSettings {
    public static AnalyticSettingsListener listener;
}
