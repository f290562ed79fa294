// Stand-in for the analytics SDK (its server is not rebuilt): events wait in a queue until the
// tracker is started; flush writes the header once after it changed, then each event, as JSON
// lines to android.util.Log.
package stark.core.miniapk.sdk.tracker;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    private static final Tracker INSTANCE = new Tracker();
    public final TrackerHeader header = new TrackerHeader();
    public volatile boolean started;
    private final List<JSONObject> queue = new ArrayList<>();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onEvent(String name, JSONObject params) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", name);
            event.put("params", params);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        queue.add(event);
        flush();
    }

    public synchronized void flush() {
        if (!started) {
            return;
        }
        if (!header.ready) {
            Log.i("Tracker", "header " + header.json);
            header.ready = true;
        }
        for (JSONObject event : queue) {
            Log.i("Tracker", event.toString());
        }
        queue.clear();
    }
}
