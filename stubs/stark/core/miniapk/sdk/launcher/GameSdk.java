// Stand-in for the game SDK (not rebuilt): start reports the SDK started by invoking the callback.
package stark.core.miniapk.sdk.launcher;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class GameSdk {
    public static void init(Context context) {
    }

    public static void start(Activity activity, Function0<Unit> callback) {
        callback.invoke();
    }
}
