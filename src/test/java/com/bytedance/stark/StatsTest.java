/*
 * Checks the analytics events a launch produces. StartApp.launch runs the app with a host
 * installed, and trackerLines gathers the Tracker log lines, waiting for a given one. params then
 * pulls one event's params out of those JSON lines. Other tests cover scene names, the Tracker
 * holding events until it starts, and the log level filter.
 */
package com.bytedance.stark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.core.host.common.config.MiniApkConfigCenter;
import app.core.launch.scene.SceneMapper;
import app.stats.MiniApkStats;
import stark.core.infra.base.util.MiniApkGlobals;

public class StatsTest extends AppTest {

    /**
     * Event lines start with "{", so the "header ..." line the Tracker writes first is skipped.
     * Returns the params of the first event with that name, or fails, listing every line seen.
     */
    private static JSONObject params(List<String> lines, String event) throws JSONException {
        for (String line : lines) {
            if (line.startsWith("{")) {
                JSONObject json = new JSONObject(line);
                if (json.getString("event").equals(event)) {
                    return json.getJSONObject("params");
                }
            }
        }
        throw new AssertionError(event + " not in " + lines);
    }

    @Test
    public void clickAndLaunchAreReportedWhenTheHostIsInstalled() throws Exception {
        // The model contains spaces, and the launch event reports it with underscores:
        // "Pixel_7_Pro".
        ShadowBuild.setModel("Pixel 7 Pro");
        StartApp.installHost("com.ss.android.ugc.aweme");
        StartApp.launch();
        // Awaits miniapk_launch, the last event of a launch, so the click event is already among
        // the lines.
        List<String> lines = trackerLines("\"miniapk_launch\"");

        JSONObject click = params(lines, "mp_miniapk_click");
        assertEquals("douyin", click.getString("scene"));
        assertEquals("1128", click.getString("app_id"));
        assertEquals("tt0000000000000001", click.getString("mp_id"));
        // The click's client_time is the app's launch time itself.
        assertEquals(MiniApkStats.getLaunchTime(), click.getLong("client_time"));
        assertEquals("1", click.getString("tech_type"));

        JSONObject launch = params(lines, "miniapk_launch");
        assertEquals("Pixel_7_Pro", launch.getString("device_type"));
        assertEquals("1128", launch.getString("host_launch_id"));
        assertEquals(1, launch.getInt("host_installed"));
        // The version is the "30.0.0" that installHost sets.
        assertEquals("30.0.0", launch.getString("host_version"));
        assertEquals("1.0.0", launch.getString("miniapk_version"));
        assertEquals("miniapk", launch.getString("launch_from"));
    }

    @Test
    public void sceneIsThePresetNameOrUnknown() {
        assertEquals("toutiaolite", SceneMapper.getScene("35"));
        // An id not among the presets is expected to give "unknown".
        assertEquals("unknown", SceneMapper.getScene("999"));
    }

    @Test
    public void launchResultIsReportedWhenTheGameLaunches() throws Exception {
        StartApp.installHost("com.ss.android.ugc.aweme");
        StartApp.launch();
        // miniapk_launch is the last event of a launch: awaiting it leaves no event to a later test.
        JSONObject result = params(trackerLines("\"miniapk_launch\""), "mp_miniapk_launch_result");
        assertEquals("success", result.getString("result_type"));
        assertEquals("1128", result.getString("scene"));
        // duration is derived as the result's client_time minus the app's launch time.
        assertEquals(result.getLong("client_time") - MiniApkStats.getLaunchTime(), result.getLong("duration"));
    }

    @Test
    public void eventsWaitForTheTrackerThenFollowTheHeader() throws Exception {
        Robolectric.buildActivity(PermissionActivity.class).setup();
        // The user opens the app again from the launcher while its process lives: each event is still sent once.
        Robolectric.buildActivity(PermissionActivity.class).setup();
        // Until MainActivity starts the tracker, Tracker.flush returns at once. Events wait in the
        // queue and nothing is logged under "Tracker".
        MiniApkStats.reportClick();
        assertTrue(ShadowLog.getLogsForTag("Tracker").isEmpty());

        // Starting MainActivity flushes the queue: the header first, written once, then the
        // events.
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> lines = trackerLines("mp_miniapk_click");
        assertTrue(lines.get(0).startsWith("header {\"app_channel\":\"miniapk\""));
        assertTrue(lines.get(1).contains("\"event\":\"mp_miniapk_click\""));
        // Exactly two lines: the click appears once in the log despite two PermissionActivity
        // starts.
        assertEquals(2, lines.size());
    }

    @Test
    public void logsPassOnlyAtOrAboveTheLevel() {
        // A call passes only when its priority is at least the current level. DEBUG(3) at level 3
        // passes, DEBUG at INFO(4) is dropped, and INFO at 4 passes. INFO at WARN(5) is dropped,
        // ERROR(6) at 6 passes and ERROR at ASSERT(7) is dropped, which leaves the three expected
        // lines.
        MiniApkGlobals.logLevel = Log.DEBUG;
        MiniApkGlobals.logD("T", "debug 3");
        MiniApkGlobals.logLevel = Log.INFO;
        MiniApkGlobals.logD("T", "debug 4");
        MiniApkGlobals.logI("T", "info 4");
        MiniApkGlobals.logLevel = Log.WARN;
        MiniApkGlobals.logI("T", "info 5");
        MiniApkGlobals.logLevel = Log.ERROR;
        // MiniApkConfigCenter.logError is filtered by the same MiniApkGlobals level.
        MiniApkConfigCenter.logError("T", "error 6");
        MiniApkGlobals.logLevel = Log.ASSERT;
        MiniApkConfigCenter.logError("T", "error 7");
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("T")) {
            logged.add(item.type + " " + item.msg);
        }
        assertEquals(List.of(Log.DEBUG + " debug 3", Log.INFO + " info 4", Log.ERROR + " error 6"), logged);
    }
}
