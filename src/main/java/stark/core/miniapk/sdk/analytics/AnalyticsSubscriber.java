/*
 * Forwards every event to AppEnv.tracker as a JSONObject built from the parameters. AppEnv.init
 * must have set the tracker first.
 */
package stark.core.miniapk.sdk.analytics;

import org.json.JSONObject;

import java.util.Map;

import stark.core.infra.analytics.EventSubscriber;
import stark.core.miniapk.sdk.env.AppEnv;

/**
 * 把事件交给埋点 SDK
 */
public class AnalyticsSubscriber implements EventSubscriber {

    @Override
    public void onEvent(String name, Map<String, Object> params) {
        AppEnv.tracker.onEvent(name, new JSONObject(params));
    }
}
