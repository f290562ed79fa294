/*
 * Sets up process-wide state at attachBaseContext, before any activity runs. It records the launch
 * time, sets the debug flag, log level and logger, and starts the Mira plugin framework with its
 * hooks enabled. It then stores the context and the shared preferences in MiniApkGlobals and
 * initialises settings. Activities read these globals and SettingsUtils.getSettings later, so they
 * rely on this method finishing first.
 */
package com.bytedance.stark;

import stark.core.infra.base.util.MiniApkGlobals;
import app.stats.AndroidLogger;
import stark.core.miniapk.log.LaunchTimer;
import stark.core.miniapk.sdk.env.AppEnv;
import stark.core.miniapk.settings.SettingsUtils;
import stark.core.mira.MiraContext;
import stark.core.mira.MiraInitiator;
import stark.core.mira.MiraParam;

import android.app.Application;
import android.content.Context;
import android.os.Trace;
import android.util.Log;

import java.util.Collections;

public class MiniApkApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        Trace.beginSection("MiniApkApplication.attachBaseContext");
        super.attachBaseContext(base);
        // Recorded right after super.attachBaseContext, before any other setup.
        LaunchTimer.setLaunchTime(System.currentTimeMillis());
        MiniApkGlobals.debuggable = AppEnv.isDebuggable(base);
        if (MiniApkGlobals.debuggable) {
            // Debuggable builds log at every level; other builds log WARN and above.
            MiniApkGlobals.logLevel = Log.VERBOSE;
        } else {
            MiniApkGlobals.logLevel = Log.WARN;
        }
        MiniApkGlobals.logger = new AndroidLogger();

        Trace.beginSection("MiraInitiator.InitInAttachBaseContext");
        MiraParam config = new MiraParam(null);
        {
            config.enableHook = true;
            config.enableClassLoaderHook = true;
            config.enableInstrumentationHook = true;
            config.enableResourcesHook = true;
            config.debug = false;
            config.fastDex2Oat = false;
            config.loadPluginsOnMainThread = false;
            config.enableSplitApk = true;
            config.installThreads = 4;
        }
        // The install timeout is 10000 ms, which is 10 seconds.
        config.installTimeoutMillis = 10000L;
        config.reporter = null;
        config.interceptedComponentNames = Collections.emptyList();
        config.toastProvider = null;
        // The application is stored in MiraContext before init receives the same object.
        MiraContext.application = this;
        MiraInitiator.getInstance().init(this, config);
        Trace.endSection();

        // These globals are assigned only after Mira init, so they are not yet set while that init
        // runs.
        MiniApkGlobals.context = base;
        MiniApkGlobals.sharedPreferences = base.getSharedPreferences("miniapk_sp", Context.MODE_PRIVATE);
        MiniApkGlobals.editor = MiniApkGlobals.sharedPreferences.edit();
        Trace.beginSection("SettingsUtils.init");
        // This must finish before any activity calls SettingsUtils.getSettings for its launch
        // mode.
        SettingsUtils.init(this);
        Trace.endSection();
        Trace.endSection();
    }



    @Override
    public void onCreate() {
        super.onCreate();
        LaunchTimer.onApplicationCreate();
    }
}
