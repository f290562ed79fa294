/*
 * Static slot for the single analytics subscriber in use.
 */
package stark.core.miniapk.sdk.analytics;

import stark.core.infra.analytics.EventSubscriber;

public final class AnalyticsSubscriptions {
    public static EventSubscriber subscriber;
}
