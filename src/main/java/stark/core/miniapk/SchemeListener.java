/*
 * A single shared function object that writes each message SchemeBuilder reports to the debug log
 * under the SchemeBuilder tag, returning Unit as Kotlin callers need.
 */
package stark.core.miniapk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import stark.core.infra.base.util.MiniApkGlobals;

public final class SchemeListener implements Function1<String, Unit> {
    public static final SchemeListener INSTANCE = new SchemeListener();

    @Override
    public Unit invoke(String message) {
        MiniApkGlobals.logD("SchemeBuilder", message);
        return Unit.INSTANCE;
    }
}
