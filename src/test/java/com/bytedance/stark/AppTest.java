package com.bytedance.stark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stark.core.infra.EventHub;
import stark.core.infra.base.util.MiniApkGlobals;
import stark.core.miniapk.sdk.tracker.Tracker;

/** Robolectric keeps the app's static singletons between tests: each test starts them as a new process would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void newProcess() {
        app = RuntimeEnvironment.getApplication();
        // These statics outlive a test; resetting them gives each test an unstarted tracker and no
        // subscribers.
        Tracker.getInstance().started = false;
        Tracker.getInstance().header.ready = false;
        EventHub.getInstance().subscribers.clear();
    }

    /** The intents that the app has started since the last call, in order. */
    protected List<Intent> started() {
        // Idling first lets posted work start its activities. The queue is drained, so the next
        // call returns only newer intents.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> intents = new ArrayList<>();
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            intents.add(intent);
        }
        return intents;
    }

    protected static Intent gameIntent(List<Intent> intents) {
        for (Intent intent : intents) {
            // HostApp.getScheme always yields this prefix, so it marks a game launch.
            if (intent.getData() != null && intent.getData().getScheme().startsWith("snssdk")) {
                return intent;
            }
        }
        return null;
    }

    /** Makes the app's resources answer another value for one string, as another build of the APK would. */
    protected static void overrideString(int id, String value) {
        Context base = MiniApkGlobals.context;
        // Only getString(int) is overridden; every other lookup reaches the real resources. The
        // wrapper stays in MiniApkGlobals.context afterwards.
        Resources resources = new Resources(base.getAssets(), base.getResources().getDisplayMetrics(), base.getResources().getConfiguration()) {
            @Override
            public String getString(int resId) {
                return resId == id ? value : super.getString(resId);
            }
        };
        MiniApkGlobals.context = new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    /** The tracker's lines so far, waiting up to 5 s for one that contains the given text. */
    protected static List<String> trackerLines(String awaited) throws InterruptedException {
        // 50 tries 100 ms apart is about 5 s. All lines seen so far are returned, not only the
        // matching one.
        for (int i = 0; i < 50; i++) {
            List<String> lines = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
                lines.add(item.msg);
            }
            // Joining first lets the awaited text span more than one line.
            if (String.join("\n", lines).contains(awaited)) {
                return lines;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("tracker never wrote " + awaited);
    }
}
