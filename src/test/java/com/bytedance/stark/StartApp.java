/*
 * Drives the app from a launcher tap under Robolectric and prints where it goes. installHost
 * registers host packages in the shadow package manager. launch then follows the chain of started
 * activities: it runs those of this app and collects the intents that leave it. The start test
 * reads hosts from a system property, launches, and prints the dialogs still on screen. LaunchTest
 * and StatsTest call installHost and launch directly, so they share this host setup.
 */
package com.bytedance.stark;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.starkminiapk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.dialog.TipsDialog;
import stark.core.miniapk.host.HostApp;
import stark.core.miniapk.host.HostPresets;

/**
 * Starts the app as a phone would: installs the hosts named in -Dhosts, taps the launcher icon,
 * gives the window focus, starts the app's own activities and prints what leaves the app.
 * Run: mvn -q test -Dtest=StartApp -Dhosts=com.ss.android.ugc.aweme
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Installs a host app with a launcher activity that also views its "snssdk<id>" scheme. */
    public static void installHost(String packageName) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Tests read this version back as the reported host version.
        info.versionName = "30.0.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        pm.installPackage(info);
        // Every host gets a SplashActivity with a MAIN/LAUNCHER filter, so
        // getLaunchIntentForPackage finds it.
        ComponentName main = new ComponentName(packageName, packageName + ".SplashActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        for (HostApp host : HostPresets.HOSTS) {
            if (host.getHostPackageName().equals(packageName)) {
                IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
                view.addCategory(Intent.CATEGORY_DEFAULT);
                view.addDataScheme(host.getScheme());
                pm.addIntentFilterForActivity(main, view);
            }
        }
    }

    /** Launches the app from its icon and follows its own activities; returns the intents that leave it. */
    public static List<Intent> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from the app's own launcher intent. The loop ends when no started intent is left.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Intent> left = new ArrayList<>();
        while (intent != null) {
            ComponentName component = intent.getComponent();
            // Intents naming this app's package are run here. Implicit intents, with no component,
            // and intents for other packages are recorded as leaving.
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                System.out.println("start activity: " + component.getClassName());
                // setup runs create through resume, then focus is given, since PermissionActivity
                // can wait for window focus before starting MainActivity.
                Robolectric.buildActivity(activityClass(component), intent).setup().windowFocusChanged(true);
            } else {
                System.out.println("intent leaves the app: " + intent + " data=" + intent.getData());
                left.add(intent);
            }
            // Runs posted main-thread work so that activities it triggers are recorded.
            // getNextStartedActivity then pops them one at a time, in order.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        return left;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends android.app.Activity> activityClass(ComponentName component) {
        try {
            return (Class<? extends android.app.Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            // A started component whose class cannot be loaded stops the launch with an
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws InterruptedException {
        // Sends Robolectric's log output to the console.
        ShadowLog.stream = System.out;
        // The default empty property splits into one empty entry, which is skipped, as are empty
        // entries from doubled commas.
        for (String host : System.getProperty("hosts", "").split(",")) {
            if (!host.isEmpty()) {
                installHost(host);
            }
        }
        launch();
        // Waits half a second of real time before the shown dialogs are read.
        Thread.sleep(500);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also returns dialogs since dismissed, so only those still showing
            // are printed.
            if (!dialog.isShowing()) {
                continue;
            }
            // Prints the title, the message, the positive button and the list items when a list is
            // present. A TipsDialog prints its four text views instead.
            if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                System.out.println("dialog: " + shadowOf(alert).getTitle() + " | " + shadowOf(alert).getMessage()
                        + " | " + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                        + (alert.getListView() == null ? "" : " | " + Arrays.toString(shadowOf(alert).getItems())));
            } else if (dialog instanceof TipsDialog) {
                System.out.println("dialog: " + text(dialog, R.id.bdp_tv_title) + " | " + text(dialog, R.id.bdp_tv_content)
                        + " | " + text(dialog, R.id.bdp_tv_cancel) + " | " + text(dialog, R.id.bdp_tv_confirm));
            }
        }
    }

    private static CharSequence text(Dialog dialog, int id) {
        // Reads a TextView's text from the dialog's layout by id.
        return ((TextView) dialog.findViewById(id)).getText();
    }
}
