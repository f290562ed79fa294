/*
 * Drives MainActivity under Robolectric through the dialogs shown before a game launch. These are
 * the install prompt, the market error and cancel paths, the prompt title, the daily update prompt
 * and the mock plugin's version picker. A game launch is an intent whose scheme starts with
 * snssdk. Served settings are written through MiniApkGlobals.editor.
 */
package com.bytedance.stark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.starkminiapk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.ui.dialog.TipsDialog;
import stark.core.infra.base.util.MiniApkGlobals;

public class DialogsTest extends AppTest {
    /**
     * Package of the first host preset, the one HostApp.detect checks first.
     */
    private static final String AWEME = "com.ss.android.ugc.aweme";

    private static AlertDialog alert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling the main looper runs whatever the click posted before the test looks.
     */
    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void missingHostPromptsToInstallFromTheMarket() {
        // No preset package is installed, so detect falls back to the host id resource and the
        // prompt names that host.
        StartApp.launch();
        AlertDialog prompt = alert();
        assertEquals("Mini Game", shadowOf(prompt).getTitle());
        assertEquals("需要安装：抖音", shadowOf(prompt).getMessage());
        assertNotNull(((android.widget.ImageView) prompt.findViewById(android.R.id.icon)).getDrawable());
        assertTrue(ShadowLog.getLogsForTag("MainActivity#ABCD").stream().anyMatch(l -> l.msg.equals("host app not installed.")));

        clickPositive(prompt);
        List<Intent> intents = started();
        // Going to the market must not start the game, and the market intent is the last one
        // started.
        assertNull(gameIntent(intents));
        assertEquals("market://details?id=" + AWEME, intents.get(intents.size() - 1).getDataString());
    }

    @Test
    public void marketErrorAndCancelFinishTheActivity() {
        // checkActivities makes an unresolvable start throw, so the market attempt fails and the
        // error dialog appears.
        shadowOf(app).checkActivities(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickPositive(alert());
        AlertDialog error = alert();
        assertEquals("糟糕", shadowOf(error).getTitle());
        assertEquals("系统错误，\n请自行安装：抖音", shadowOf(error).getMessage());
        assertFalse(activity.isFinishing());
        clickPositive(error);
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // cancel reaches the dialog's cancel listener, which finishes the activity once the looper
        // runs.
        alert().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promptTitleDropsTheAdMarkOrFallsBack() {
        // With labelRes 0 the label comes from nonLocalizedLabel. The prompt title drops (ad) from
        // it, and an empty label gives the fallback title.
        app.getApplicationInfo().labelRes = 0;
        app.getApplicationInfo().nonLocalizedLabel = "Mini (ad)Game";
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Mini Game", shadowOf(alert()).getTitle());

        app.getApplicationInfo().nonLocalizedLabel = "";
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("游戏提示", shadowOf(alert()).getTitle());
    }

    /**
     * Serves a newer latest version and installs the first host, so startup gets as far as the
     * update check.
     */
    private void newVersionServed() {
        MiniApkGlobals.editor.putString("miniapk_latest_version", "2.0.0")
                .putString("miniapk_update_url", "https://example.com/game.apk").apply();
        StartApp.installHost(AWEME);
    }

    private static TipsDialog updateDialog() {
        TipsDialog dialog = (TipsDialog) ShadowDialog.getLatestDialog();
        assertEquals("更新提示", ((TextView) dialog.findViewById(R.id.bdp_tv_title)).getText().toString());
        assertEquals("新版本已经正准备好，是否立即使用?", ((TextView) dialog.findViewById(R.id.bdp_tv_content)).getText().toString());
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Same day number the update listeners store under miniapk_last_day.
     */
    private static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void dailyUpdateCancelStoresTheDayAndLaunches() {
        newVersionServed();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The URL is stored and the game is held back until the prompt is answered.
        assertEquals("https://example.com/game.apk", MiniApkGlobals.sharedPreferences.getString("miniapk_update_info", null));
        assertNull(gameIntent(started()));
        TipsDialog dialog = updateDialog();
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.bdp_tv_cancel)).getText().toString());
        dialog.findViewById(R.id.bdp_tv_cancel).performClick();
        assertEquals(today(), MiniApkGlobals.sharedPreferences.getInt("miniapk_last_day", -1));
        assertNotNull(gameIntent(started()));

        // A second launch on the same day skips the prompt and starts the game at once.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(gameIntent(started()));
    }

    @Test
    public void dailyUpdateConfirmOpensTheUpdateUrl() {
        newVersionServed();
        // today % 28 + 1 always differs from today, e.g. 28 gives 1 and 5 gives 6, so the prompt
        // is due again.
        MiniApkGlobals.editor.putInt("miniapk_last_day", today() % 28 + 1).apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TipsDialog dialog = updateDialog();
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.bdp_tv_confirm)).getText().toString());
        dialog.findViewById(R.id.bdp_tv_confirm).performClick();
        assertEquals(today(), MiniApkGlobals.sharedPreferences.getInt("miniapk_last_day", -1));
        assertFalse(MiniApkGlobals.sharedPreferences.contains("miniapk_update_info"));
        List<Intent> intents = started();
        assertNull(gameIntent(intents));
        // The update URL is the first intent started, and no intent starts the game.
        assertEquals("https://example.com/game.apk", intents.get(0).getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sameVersionClearsTheUpdateAndLaunches() {
        newVersionServed();
        // A latest version of 1.0.0 is expected to equal the app's own version, so the stale entry
        // is cleared and there is no prompt.
        MiniApkGlobals.editor.putString("miniapk_update_info", "https://example.com/old.apk")
                .putString("miniapk_latest_version", "1.0.0").apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(MiniApkGlobals.sharedPreferences.contains("miniapk_update_info"));
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(gameIntent(started()));
    }

    @Test
    public void mockPluginOffersTheVersions() {
        StartApp.installHost(AWEME);
        // A package with the mock plugin's name makes MainActivity offer the picker instead of
        // launching.
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.starksdk.miniapk.mockplugin";
        shadowOf(app.getPackageManager()).installPackage(plugin);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(gameIntent(started()));
        AlertDialog picker = alert();
        assertEquals("选择拉起的版本", shadowOf(picker).getTitle());
        assertEquals(Arrays.asList("preview", "latest", "current"), Arrays.asList(shadowOf(picker).getItems()));
        assertFalse(shadowOf(picker).isCancelableOnTouchOutside());
        // Item 0 is preview, which VersionSelectListener passes on as version_type.
        shadowOf(picker).clickOnItem(0);
        assertTrue(gameIntent(started()).getDataString().contains("&version_type=preview&"));
    }
}
