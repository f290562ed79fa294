/*
 * Builds the launch URL from the given scheme, the game app id resource and the version type. The
 * URL is wrapped in ExplicitScheme when the host is a known preset with a launch component, else
 * in GameScheme. Each choice is reported to the listener.
 */
package stark.core.miniapk.scheme;

import android.content.Context;

import com.bytedance.starkminiapk.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import stark.core.miniapk.host.HostApp;

public final class SchemeBuilder {

    public static GameScheme build(Context context, String hostId, String scheme, String gameVersion,
                                   Function1<? super String, Unit> listener) {
        String url = scheme + "://microgame?app_id=" + context.getString(R.string.game_app_id)
                + "&version_type=" + gameVersion + "&launch_from=miniapk";
        HostApp host = HostApp.of(hostId);
        if (host != null && host.getMainActivityName() != null) {
            listener.invoke("ExplicitScheme: " + url);
            return new ExplicitScheme(url);
        }
        listener.invoke("GameScheme: " + url);
        return new GameScheme(url);
    }
}
