/*
 * Robolectric tests of the launch path: the application's global setup, PermissionActivity's wait
 * for window focus, MainActivity's choice of host and game intent, and when MainActivity finishes.
 * Each test first sets the launch mode, string overrides or installed host packages, then builds
 * activities and checks the intents the app started. Those intents come from started() and
 * gameIntent() inherited from AppTest. Several checks rely on started() returning only the intents
 * started since its previous call, so some tests call it once just to drop earlier launches.
 */
package com.bytedance.stark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.bytedance.starkminiapk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.stats.AndroidLogger;
import app.stats.MiniApkStats;
import lib.base.app.AppContext;
import stark.core.infra.EventHub;
import stark.core.infra.SettingsManager;
import stark.core.infra.base.util.MiniApkGlobals;
import stark.core.miniapk.sdk.analytics.AnalyticsSubscriptions;
import stark.core.miniapk.sdk.env.AppEnv;
import stark.core.miniapk.sdk.settings.AnalyticSettings;
import stark.core.miniapk.sdk.tracker.Tracker;
import stark.core.miniapk.settings.SettingsUtils;

public class LaunchTest extends AppTest {
    /**
     * Package of the host whose game deep link and SplashActivity the tests expect.
     */
    private static final String AWEME = "com.ss.android.ugc.aweme";

    /**
     * Writes through the shared editor with apply, so the value is visible in memory at once. The
     * first test shows this editor writes the "miniapk_sp" preferences. Tests call it before
     * building the activity they check.
     */
    private void launchMode(int mode) {
        MiniApkGlobals.editor.putInt("miniapk_launch_mode", mode).apply();
    }

    /**
     * Scans started() for an intent naming MainActivity explicitly. Implicit intents have no
     * component, so they are skipped rather than dereferenced.
     */
    private boolean startedMain() {
        for (Intent intent : started()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void applicationStartSetsUpGlobals() {
        assertTrue(MiniApkStats.getLaunchTime() > 0);
        // The app starts non-debuggable, so the level is WARN.
        assertEquals(Log.WARN, MiniApkGlobals.logLevel);
        assertTrue(MiniApkGlobals.logger instanceof AndroidLogger);
        assertSame(app, AppContext.context);
        // commit writes synchronously, so both reads below see 3: the raw preferences, whose
        // default here is 0, and SettingsUtils.
        MiniApkGlobals.editor.putInt("miniapk_launch_mode", 3).commit();
        assertEquals(3, app.getSharedPreferences("miniapk_sp", 0).getInt("miniapk_launch_mode", 0));
        assertEquals(3, SettingsUtils.getSettings().getLaunchMode());

        // The debuggable flag must be set before attachBaseContext runs on a fresh application,
        // which then lowers the level to VERBOSE.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        new MiniApkApplication().attachBaseContext(app.getBaseContext());
        assertEquals(Log.VERBOSE, MiniApkGlobals.logLevel);
    }

    @Test
    public void tapOpensTheGameInTheInstalledHost() {
        StartApp.installHost(AWEME);
        Intent game = gameIntent(StartApp.launch());
        // The scheme matches the "snssdk<id>" VIEW filter that installHost registered for this
        // package.
        assertEquals("snssdk1128://microgame?app_id=tt0000000000000001&version_type=current&launch_from=miniapk",
                game.getDataString());
        assertEquals(AWEME + ".SplashActivity", game.getComponent().getClassName());
        // The flags must be exactly NEW_TASK, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, game.getFlags());
        assertTrue(Tracker.getInstance().started);
        assertEquals("1.0.0", Tracker.getInstance().header.json.optString("app_version"));
    }

    @Test
    public void permissionActivityInModeOneWaitsForFocusOnce() {
        // setup runs the lifecycle without window focus, so MainActivity is not started yet while
        // the phone-state permission has already been requested.
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        assertFalse(startedMain());
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Creating the activity also wires analytics: the tracker goes into AppEnv, the analytics
        // subscriber into EventHub, and the settings listener and provider into SettingsManager.
        assertSame(Tracker.getInstance(), AppEnv.tracker);
        assertTrue(EventHub.getInstance().subscribers.contains(AnalyticsSubscriptions.subscriber));
        assertSame(AnalyticSettings.listener, SettingsManager.listener);
        assertSame(app, SettingsManager.provider.application);

        // The first focus starts MainActivity. Losing and regaining focus starts nothing more,
        // which the last check can see only because started() returns new intents alone.
        controller.windowFocusChanged(true);
        assertTrue(startedMain());
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertFalse(startedMain());
    }

    @Test
    public void permissionActivityInOtherModesStartsMainAtOnce() {
        launchMode(2);
        // With mode 2 and a channel override, create() alone is enough: MainActivity starts, this
        // activity finishes and no permission is requested.
        overrideString(R.string.game_channel, "100");
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).create().get();
        assertTrue(startedMain());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void hostIsTheFirstInstalledPresetUnlessSingleHost() {
        StartApp.installHost("com.dragon.read");
        StartApp.installHost("com.ss.android.ugc.aweme.lite");
        // With com.dragon.read and the aweme lite package installed, the chosen host id is "2329".
        assertEquals("2329", Robolectric.buildActivity(MainActivity.class).setup().get().getHost().getHostId());

        // With single-host support on, the host becomes "1128", the id the other tests get for
        // com.ss.android.ugc.aweme, even though that package is not installed here.
        overrideString(R.string.single_host_support, "true");
        assertEquals("1128", Robolectric.buildActivity(MainActivity.class).setup().get().getHost().getHostId());
    }

    @Test
    public void splashShowsTheLoadingIconFromTheSettings() {
        // A file: URI to the launcher PNG, resolved against the working directory, so the test
        // must run from the module root.
        MiniApkGlobals.editor.putString("miniapk_loading_icon_url",
                new File("src/main/res/mipmap/ic_launcher.png").toURI().toString()).apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View icon = activity.findViewById(R.id.iv_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The icon loads asynchronously. The main looper is idled in 100 ms steps, at most 50
        // times (up to 5 seconds of looper time), until the drawable appears.
        for (int i = 0; i < 50 && ((android.widget.ImageView) icon).getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertNotNull(((android.widget.ImageView) icon).getDrawable());
    }

    @Test
    public void launchTargetsFollowModeAndHost() {
        StartApp.installHost(AWEME);
        launchMode(2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Mode 2 with aweme installed: the game intent is implicit, with no component, and
        // MainActivity finishes.
        Intent game = gameIntent(started());
        assertNull(game.getComponent());
        assertTrue(controller.get().isFinishing());

        // Mode 1 after swapping hosts: news and article lite are installed and aweme removed. Host
        // "13" is chosen, the game intent names a component and MainActivity stays open.
        launchMode(1);
        StartApp.installHost("com.ss.android.article.news");
        shadowOf(app.getPackageManager()).removePackage(AWEME);
        StartApp.installHost("com.ss.android.article.lite");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = gameIntent(started());
        assertEquals("13", controller.get().getHost().getHostId());
        assertNotNull(game.getComponent());
        assertFalse(controller.get().isFinishing());

        // Removing news leaves article lite: host "35", and this time the game intent is implicit.
        shadowOf(app.getPackageManager()).removePackage("com.ss.android.article.news");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("35", controller.get().getHost().getHostId());
        assertNull(gameIntent(started()).getComponent());
    }

    @Test
    public void newIntentAndResultLaunchAgain() {
        StartApp.installHost(AWEME);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains the intents from the first launch, so each later check sees only one relaunch.
        started();
        controller.newIntent(new Intent());
        assertNotNull(gameIntent(started()));
        // A result with request code 1 and result code 0 also launches the game again.
        controller.get().onActivityResult(1, 0, null);
        assertNotNull(gameIntent(started()));
    }

    @Test
    public void onStopFinishesUnlessModeThree() {
        // In the default mode, stop finishes MainActivity. After launchMode(3), stop leaves it
        // open.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(controller.get().isFinishing());
        controller.pause().stop();
        assertTrue(controller.get().isFinishing());

        launchMode(3);
        controller = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        assertFalse(controller.get().isFinishing());
    }
}
