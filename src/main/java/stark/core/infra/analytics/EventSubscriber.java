/*
 * Receives every event that EventHub sends, with its name and parameter map.
 */
package stark.core.infra.analytics;

import java.util.Map;

public interface EventSubscriber {
    void onEvent(String name, Map<String, Object> params);
}
