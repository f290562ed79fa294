/*
 * No-argument callback that runs MainActivity.runUpdateCheck for the activity it was built with
 * and returns Unit.
 */
package stark.core.miniapk;

import com.bytedance.stark.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 游戏 SDK 启动后做每日更新检查
 */
public final class SdkStartCallback implements Function0<Unit> {
    private final MainActivity activity;

    public SdkStartCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        MainActivity.runUpdateCheck(activity);
        return Unit.INSTANCE;
    }
}
