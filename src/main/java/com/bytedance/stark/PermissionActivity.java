/*
 * Entry screen that may ask for phone-state permission, initialises analytics and Mira, then opens
 * MainActivity and finishes. The permission request is not awaited: initSDK and the hand-off run
 * whatever the user answers. In launch mode 1 it shows the loading layout and waits until the
 * window first gains focus before handing off. Other modes hand off directly from onCreate. The
 * launched flag keeps MainActivity from being started twice.
 */
package com.bytedance.stark;

import stark.core.infra.EventHub;
import stark.core.infra.SettingsListener;
import stark.core.infra.SettingsManager;
import stark.core.infra.base.util.MiniApkGlobals;
import stark.core.miniapk.sdk.analytics.AnalyticsSubscriber;
import stark.core.miniapk.sdk.analytics.AnalyticsSubscriptions;
import stark.core.miniapk.sdk.env.AppEnv;
import stark.core.miniapk.sdk.settings.AnalyticSettings;
import stark.core.miniapk.sdk.settings.AnalyticSettingsListener;
import stark.core.miniapk.sdk.settings.AnalyticSettingsProvider;
import stark.core.miniapk.sdk.tracker.Tracker;
import stark.core.miniapk.settings.SettingsUtils;
import stark.core.mira.MiraContext;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;
import android.view.Window;

import androidx.annotation.Nullable;

import com.bytedance.starkminiapk.R;

public class PermissionActivity extends Activity {

    public static String TAG = "PActivity";
    public boolean launched = false;

    public void initSDK() {
        Trace.beginSection("PermissionActivity.iniSDK");
        Tracker tracker = Tracker.getInstance();
        AppEnv.init(getApplicationContext(), tracker);
        MiraContext.start();

        // The previous subscriber is removed before a new one is added, so repeated calls leave a
        // single AnalyticsSubscriber in EventHub.
        EventHub.getInstance().subscribers.remove(AnalyticsSubscriptions.subscriber);
        AnalyticsSubscriptions.subscriber = new AnalyticsSubscriber();
        EventHub.getInstance().subscribers.add(AnalyticsSubscriptions.subscriber);

        Application application = getApplication();
        AnalyticSettings.listener = new AnalyticSettingsListener();
        SettingsManager.listener = AnalyticSettings.listener;
        // If settings were already ready before this listener was attached, it is notified at
        // once; the provider is set only afterwards.
        if (SettingsManager.ready) {
            SettingsListener settingsListener = SettingsManager.listener;
            if (settingsListener != null) {
                settingsListener.onSettingsReady();
            }
        }
        SettingsManager.setProvider(new AnalyticSettingsProvider(application));
        Trace.endSection();
    }

    public void launchMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);

        startActivity(intent);
        // Finishing here takes this screen out of the back stack once MainActivity is started.
        finish();
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        int launchMode = SettingsUtils.getSettings().getLaunchMode();
        if (launchMode == 1) {
            // The theme must be set before super.onCreate to take effect for this window.
            setTheme( android.R.style.Theme_Translucent);
        }
        super.onCreate(savedInstanceState);

        if (launchMode == 1) {
            requestWindowFeature( Window.FEATURE_NO_TITLE);
            setContentView( R.layout.activity_main );
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6 and above, except for channel code "100", READ_PHONE_STATE is requested
            // under request code 100 if it is not already granted.
            if (!"100".equals(MiniApkGlobals.getChannelCode())) {
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
                }
            }
        }
        initSDK();
        if (launchMode != 1 ) {
            launched = true;
            launchMainActivity();
        }else {
            launched = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can change many times; launched lets only the first gain of focus start
        // MainActivity.
        if (hasFocus && !launched) {
            launched = true;
            launchMainActivity();
        }

    }
    @Override
    public void onDestroy() {
        MiniApkGlobals.logD(TAG, "PermissionAcivity des");
        super.onDestroy();
    }
}
