/*
 * Acts as one process-wide event bus: sendEvent hands each name and parameter map to every
 * subscriber in list order. The copy-on-write list lets subscribers change during a send, which
 * keeps iterating the snapshot it started with.
 */
package stark.core.infra;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stark.core.infra.analytics.EventSubscriber;

/**
 * 事件总线：每个事件交给所有订阅者
 */
public final class EventHub {
    private static final EventHub INSTANCE = new EventHub();
    public final List<EventSubscriber> subscribers = new CopyOnWriteArrayList<>();

    public static EventHub getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String name, Map<String, Object> params) {
        for (EventSubscriber subscriber : subscribers) {
            subscriber.onEvent(name, params);
        }
    }
}
