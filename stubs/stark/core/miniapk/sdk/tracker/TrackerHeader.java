// Stand-in for the analytics SDK's event header: ready is false until the header is written.
package stark.core.miniapk.sdk.tracker;

import org.json.JSONObject;

public class TrackerHeader {
    public boolean ready;
    public final JSONObject json = new JSONObject();
}
