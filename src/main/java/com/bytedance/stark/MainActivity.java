/*
 * Sets up a host app and the game SDK, then launches the game through that host. onCreate picks
 * the host and applies the launch mode from settings, fills the tracker header and starts the game
 * SDK. In ad mode it opens an ad-check scheme and finishes; otherwise it either prompts to install
 * a missing host or starts StartupTask and GameSdk.start. The game is later launched by
 * openPlugin, checkUpdate or launchGameWithVersion, which build a scheme URL for the host and send
 * a VIEW intent, aimed at the host's main activity or matched by scheme alone. host is assigned
 * once in onCreate, and each later read throws NullPointerException if it is still null. The
 * static helpers let other classes reach these instance members for a given activity.
 */
package com.bytedance.stark;

import stark.core.infra.base.util.MiniApkGlobals;
import stark.core.miniapk.DialogCancelListener;
import stark.core.miniapk.InstallHostClickListener;
import stark.core.miniapk.MarketErrorClickListener;
import stark.core.miniapk.SchemeListener;
import stark.core.miniapk.SdkStartCallback;
import stark.core.miniapk.StartupTask;
import stark.core.miniapk.UpdateCancelListener;
import stark.core.miniapk.UpdateConfirmListener;
import stark.core.miniapk.VersionSelectListener;
import stark.core.miniapk.dialog.UpdateDialog;
import stark.core.miniapk.host.HostApp;
import stark.core.miniapk.log.LaunchTimer;
import app.stats.Logger;
import stark.core.miniapk.scheme.ExplicitScheme;
import stark.core.miniapk.scheme.GameScheme;
import stark.core.miniapk.scheme.SchemeBuilder;
import stark.core.miniapk.sdk.launcher.GameSdk;
import stark.core.miniapk.sdk.tracker.Tracker;
import stark.core.miniapk.sdk.tracker.TrackerHeader;
import stark.core.miniapk.settings.SettingsUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.bytedance.stark.download.ApkUpdateCheckService;
import com.bytedance.stark.ui.MyImageView;
import com.bytedance.starkminiapk.R;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

public final class MainActivity extends Activity {

    /**
     * Read once in onCreate after the SDK is started; the value 1 skips the host install check and
     * the SDK start, and the activity finishes right after handing off the ad scheme.
     */
    public int adMode;        // 为 1 时打开广告检查页
    /**
     * The default of 1 is overwritten from settings at the start of onCreate, before any of these
     * checks run.
     */
    public int launchMode = 1;    // 1: 显示启动页  2: 不指定组件  3: onStop 时不关闭页面
    /**
     * Entries shown, in this order, in the version picker that openPlugin opens when the plugin
     * package is installed.
     */
    public String[] gameVersions = {"preview", "latest", "current"};
    /**
     * Replaced by a six-name array in onCreate's non-ad branch; other classes read it through
     * getHostNames.
     */
    public String[] hostNames = {""};

    public final @Nullable
    HostApp getHost() {
        return host;
    }

    public final void setHost( @Nullable HostApp host) {
        this.host = host;
    }

    /**
     * Null until onCreate assigns it, and every reader throws NullPointerException on null rather
     * than skipping the step.
     */
    @Nullable
    public HostApp host;

    /**
     * openPlugin asks PackageManager for this package; its presence switches launching from the
     * default version to a version picker.
     */
    public final String pluginPackageName = "com.starksdk.miniapk.mockplugin";

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        // The last endSection in onCreate closes this section, so it covers the whole method,
        // including the nested initSDKs section.
        Trace.beginSection("MainActivity.onCreate");

        MiniApkGlobals.logD("MainActivity#ABCD", "onCreate");
        super.onCreate(savedInstanceState);


        // Any resource value other than "true" makes the host come from HostApp.detect on this
        // activity; "true" uses the single host that MiniApkGlobals returns.
        if (!MiniApkGlobals.context.getString(R.string.single_host_support).equals("true")){
            this.host = HostApp.of(HostApp.detect(this));
        }else{
            this.host = HostApp.of(MiniApkGlobals.getSingleHost());
        }


        // The mode is read before any window setup because only mode 1 gets the title-less layout;
        // the other modes set the one-pixel style theme.
        this.launchMode = SettingsUtils.getSettings().getLaunchMode();

        if (this.launchMode == 1) {
            // Android requires requestWindowFeature to come before setContentView, or it throws.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.activity_main);

            HostApp host2 = this.host;

            if (host2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            String hostId = host2.getHostId();

            // A custom loading icon is used only for host id "1128" when the channel code is not
            // "100". An empty URL leaves the icon as the layout defines it.
            if (Intrinsics.areEqual(hostId, "1128") && !Intrinsics.areEqual("100", MiniApkGlobals.getChannelCode())) {
                MyImageView iconView = (MyImageView)this.findViewById(R.id.iv_icon);

                String imageUrl = SettingsUtils.getSettings().getLoadingIconUrl();
                Intrinsics.checkExpressionValueIsNotNull(imageUrl, "imageUrl");
                boolean hasIconUrl = imageUrl.length() > 0;
                if (hasIconUrl) {
                    iconView.setImageURI(imageUrl);
                    Intrinsics.checkExpressionValueIsNotNull(iconView, "iconView");
                    iconView.setVisibility(View.VISIBLE);
                }
            }
        } else{
            this.setTheme(R.style.OnePxActivityStyle);
        }


        Trace.beginSection("MainActivity.initSDKs");

        Tracker tracker = Tracker.getInstance();
        String versionName = ApkUpdateCheckService.getVersionName(this);
        TrackerHeader header = tracker.header;

        // ready is cleared while the fields are put into the JSON; afterwards the tracker is
        // marked started and flushed with the filled header.
        header.ready = false;
        try {
            header.json.put("app_channel", "miniapk");
            header.json.put("app_version", versionName);
            header.json.put("os_name", "android");
            header.json.put("os_version", String.valueOf(android.os.Build.VERSION.SDK_INT));
            header.json.put("app_id", 4243);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tracker.started = true;
        tracker.flush();
        GameSdk.init(this);
        Trace.endSection();

        if (this.adMode == 1) {
            String gameAppId = this.getResources().getString(R.string.game_app_id);
            Intrinsics.checkExpressionValueIsNotNull(gameAppId, "resources.getString(R.string.game_app_id)");
            // The scheme prefix comes from the game_app_id resource, so it only matches an
            // activity registered under that same id.
            Uri schemaUrl = Uri.parse(("starkminiapk_" + gameAppId + "://ad?adAppId=AD_APP_ID&adCodeId=AD_CODE_ID&file=check_ad_0.txt"));
            this.startActivity(new Intent(Intent.ACTION_VIEW, schemaUrl));
            this.finish();
        } else {
            MiniApkGlobals.logI("MainActivity#ABCD", "AppName: " + this.getString(com.bytedance.applog.R.string.app_name));
            MiniApkGlobals.logI("MainActivity#ABCD", "AppVersion: " + this.getString(R.string.app_version));
            MiniApkGlobals.logI("MainActivity#ABCD", "GameAppId: " + this.getString(R.string.game_app_id));
            MiniApkGlobals.logI("MainActivity#ABCD", "GameVerType: " + this.getString(R.string.game_ver_type));
            MiniApkGlobals.logI("MainActivity#ABCD", "GameTechType: " + this.getString(R.string.game_tech_type));
            MiniApkGlobals.logI("MainActivity#ABCD", "GameAppCloudId: " + this.getString(R.string.game_app_cloud_id));
            MiniApkGlobals.logI("MainActivity#ABCD", "GameChannel: " + this.getString(R.string.game_channel));
            MiniApkGlobals.logI("MainActivity#ABCD", "UnionId: " + this.getString(R.string.union_id));
            MiniApkGlobals.logI("MainActivity#ABCD", "UnionAdId: " + this.getString(R.string.union_ad_id));
            MiniApkGlobals.logI("MainActivity#ABCD", "Location: " + this.getString(R.string.location));
            MiniApkGlobals.logI("MainActivity#ABCD", "HostId: " + this.getString(R.string.host_id));

            MiniApkGlobals.logI("MainActivity#ABCD", "BuildNumber: " + this.getString(R.string.build_number));
            MiniApkGlobals.logI("MainActivity#ABCD", "IsDebug: false");
            MiniApkGlobals.logI("MainActivity#ABCD", "IsEncrypt: " + this.getString(R.string.encrypt));

            // Started before the host check, so it runs whether or not the host is installed.
            ApkUpdateCheckService.start(this);

            this.hostNames = new String[]{"Douyin", "Douyinlite", "DouyinLive", "Toutiao", "Toutiaolite", "Tomato"};
            HostApp currentHost = this.host;
            if (currentHost == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            String packageName = currentHost.getHostPackageName();
            Intrinsics.checkExpressionValueIsNotNull(packageName, "host!!.hostPackageName");
            // getPackageInfo throws NameNotFoundException for an absent package; the empty catch
            // leaves p null, and the null is how absence is detected.
            PackageInfo p = null;
            try {
                p = this.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {

            }

            boolean isHostAppInstalled = p != null;

            boolean hostMissing = !isHostAppInstalled;
            if (hostMissing) {
                currentHost = this.host;

                if (currentHost == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                String hostChnName = currentHost.getHostChineseName();
                Intrinsics.checkExpressionValueIsNotNull(hostChnName, "host!!.hostChineseName");
                currentHost = this.host;

                if (currentHost == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                String hostPackage = currentHost.getHostPackageName();
                Intrinsics.checkExpressionValueIsNotNull(hostPackage, "host!!.hostPackageName");


                String message = "需要安装：" + hostChnName;

                ApplicationInfo info = this.getApplicationInfo();
                Intrinsics.checkExpressionValueIsNotNull(info, "this.getApplicationInfo()");
                int labelRes = info.labelRes;
                // A label given as a resource is looked up by its id, and a label of 0 falls back
                // to the literal nonLocalizedLabel.
                String appName = labelRes == 0 ? info.nonLocalizedLabel.toString() : this.getString(labelRes);

                Intrinsics.checkExpressionValueIsNotNull(appName, "this.getString(stringId)");

                // An empty name becomes a fixed title, so the dialog always has one. The next step
                // then strips "(AD)" from either name.
                boolean isEmptyName = Intrinsics.areEqual(appName, "");
                if (isEmptyName) {
                    appName = "游戏提示";
                }

                // 去掉名称里的 "(AD)" 标记（不区分大小写）
                appName = StringsKt.replace(appName, "(AD)", "", true);

                MiniApkGlobals.logD("MainActivity#ABCD", "promptInstallHostApp AlertDialog");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(appName);
                builder.setMessage(message);
                builder.setIcon(this.getResources().getDrawable(R.mipmap.ic_launcher, this.getTheme()));


                // Only a positive button is set. Backing out of the dialog fires
                // DialogCancelListener instead.
                builder.setPositiveButton("前往安装", new InstallHostClickListener(this, hostChnName, hostPackage));
                builder.setOnCancelListener(new DialogCancelListener(this));
                builder.show();
            }

            // The same condition as above: when the host is missing, only a warning is logged, and
            // only if a logger exists and logLevel is WARN or lower. Nothing is launched from this
            // path.
            if (hostMissing) {
                Logger logger = MiniApkGlobals.logger;
                if (logger != null && MiniApkGlobals.logLevel <= Log.WARN) {
                    logger.warn("MainActivity#ABCD", "host app not installed.", null);
                }
            } else {
                (new Thread(new StartupTask(this))).start();
                // The SDK start is called right after StartupTask is given its own thread, so the
                // two run without waiting on each other.
                GameSdk.start(this, new SdkStartCallback(this));
            }
        }
        Trace.endSection();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,  @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MiniApkGlobals.logD("MainActivity#ABCD", "onActivityResult: Return Call Game");
        // Any returning result, whatever its request or result code, runs openPlugin again.
        this.openPlugin();
    }

    @Override
    public void onNewIntent( @Nullable Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this instance also runs openPlugin again; the intent's content
        // is not read.
        this.openPlugin();
    }

    @Override
    public void onDestroy() {
        MiniApkGlobals.logD("MainActivity#ABCD", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // In every mode but 3, the activity finishes as soon as it stops being visible.
        if (this.launchMode != 3) {
            this.finish();
        }

    }

    public final void goToMarket( Context context,  String appName,  String packageName) {
        MiniApkGlobals.logD("MainActivity#ABCD", "goToMarket");
        // The market link is started through the given context, while the error dialog below is
        // built on this activity.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String message = "系统错误，\n请自行安装：" + appName;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("糟糕");
            builder.setMessage(message);
            builder.setPositiveButton("确定", new MarketErrorClickListener(this));
            builder.setOnCancelListener(new DialogCancelListener(this));
            builder.show();
        }

    }

    /**
     * Without the plugin package, the host scheme is launched with an empty version, which
     * launchGameWithVersion replaces with the default. With the plugin package, the user picks
     * from gameVersions.
     */
    public final void openPlugin() {
        String pluginPackage = this.pluginPackageName;
        PackageInfo p = null;
        try {
            p = this.getPackageManager().getPackageInfo(pluginPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        boolean pluginInstalled = p != null;
        if (!pluginInstalled) {
            HostApp currentHost = this.host;
            if (currentHost == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            String scheme = currentHost.getScheme();
            Intrinsics.checkExpressionValueIsNotNull(scheme, "host!!.scheme");
            this.launchGameWithVersion(scheme, "");
        } else {

            AlertDialog dialog = (new AlertDialog.Builder(this)).setIcon(R.mipmap.ic_launcher).setTitle("选择拉起的版本").setItems(this.gameVersions, new VersionSelectListener(this)).create();
            // Only the outside tap is disabled; the back key can still cancel the picker.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }


    /**
     * Builds the host scheme for a version and starts it. A component is named only when
     * launchMode is not 2 and the builder returns an ExplicitScheme. For example, "latest" is used
     * as given, while "" or "   " falls back to the game_ver_type resource.
     */
    public final void launchGameWithVersion( String scheme,   String gameVersion) {
        Trace.beginSection("MainActivity.launchTargetGameWithGameVersion");

        // 版本为空或全是空白字符时使用默认版本
        boolean useDefaultVersion = true;
        if (gameVersion != null) {
            for (int index = 0; index < gameVersion.length(); index++) {
                char ch = gameVersion.charAt(index);
                // Both checks are needed for a no-break space (U+00A0): isWhitespace rejects it
                // but isSpaceChar accepts it, so a version made of such spaces still counts as
                // blank.
                if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                    useDefaultVersion = false;
                    break;
                }
            }
        }

        if (useDefaultVersion) {
            gameVersion = MiniApkGlobals.context.getString(R.string.game_ver_type);
            Intrinsics.checkExpressionValueIsNotNull(gameVersion, "MiniApkConfigCenter.getGameVerType()");
        }

        HostApp currentHost = this.host;
        if (currentHost == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        String hostId = currentHost.getHostId();
        Intrinsics.checkExpressionValueIsNotNull(hostId, "host!!.hostId");
        // The kind of scheme returned here decides, below, whether the intent is pinned to the
        // host's main activity.
        GameScheme gameScheme = SchemeBuilder.build(this, hostId, scheme, gameVersion, SchemeListener.INSTANCE);
        Uri schemaUri = Uri.parse(gameScheme.getUrl());
        MiniApkGlobals.logD("MainActivity#ABCD", "schema:" + gameScheme.getUrl());
        MiniApkGlobals.logD("MainActivity#ABCD", "schema url:" + schemaUri);
        // Marked just before the intent is built and started.
        LaunchTimer.markGameLaunch();

            Intent intent = new Intent(Intent.ACTION_VIEW, schemaUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Mode 2 never names a component, so any activity that handles the scheme URL can take
            // the intent.
            if (this.launchMode != 2 && gameScheme instanceof ExplicitScheme) {
                HostApp targetHost = this.host;
                if (targetHost == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                String hostPackageName = targetHost.getHostPackageName();
                targetHost = this.host;
                if (targetHost == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                intent.setClassName(hostPackageName, targetHost.getMainActivityName());
            }

            // Labelled block: break launch skips the scheme-only fallback once the first intent
            // has been started.
            launch: {
                // A null result means neither the named component nor any default handler matches,
                // and the fallback below runs.
                ResolveInfo localResolveInfo = this.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

                boolean hostActivityResolved = localResolveInfo != null;

                if (hostActivityResolved) {
                    currentHost = this.host;
                    if (currentHost == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    if (!Intrinsics.areEqual(currentHost.getHostId(), "1967")) {
                        currentHost = this.host;
                        if (currentHost == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        if (!Intrinsics.areEqual(currentHost.getHostId(), "35")) {
                            MiniApkGlobals.logD("MainActivity#ABCD", " go 1");
                            Trace.beginSection("MainActivity.startShortcutActivity1");
                            this.startActivity(intent);
                            Trace.endSection();
                            break launch;
                        }
                    }
                }

                // 无法解析或宿主为 1967/35 时只用 scheme 拉起
                MiniApkGlobals.logD("MainActivity#ABCD", " go 2");
                // The fallback is a new intent without the component, so only the scheme URL
                // decides which activity opens.
                Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, schemaUri);
                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Trace.beginSection("MainActivity.startShortcutActivity2");
                this.startActivity(fallbackIntent);
                Trace.endSection();
            }

            // Mode 1 keeps the activity after launching, and onStop then finishes it; the other
            // modes finish right away.
            if (this.launchMode != 1) {
                this.finish();
            }

            Trace.endSection();
    }

    public static final void runUpdateCheck(MainActivity activity) {
        activity.checkUpdate();
    }

    /**
     * Shows an update prompt only when stored update info exists and the stored day differs from
     * today; otherwise it goes straight to openPlugin. Only the day of the month is compared, so a
     * last day of 5 also blocks the prompt on the 5th of the next month. The -1 default makes the
     * first check always differ.
     */
    public final void checkUpdate() {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        if (today != MiniApkGlobals.sharedPreferences.getInt("miniapk_last_day", -1)) {
            // The ObjectRef holder is passed to UpdateConfirmListener, so the listener gets the
            // holder object itself.
            Ref.ObjectRef<String> updateInfoRef = new Ref.ObjectRef<>();
            updateInfoRef.element = MiniApkGlobals.sharedPreferences.getString("miniapk_update_info", null);

            String updateInfo = updateInfoRef.element;
            if (updateInfo != null) {
                UpdateDialog.Builder tips = new UpdateDialog.Builder(this);
                tips.title = "更新提示";
                tips.message = "新版本已经正准备好，是否立即使用?";
                tips.cancelable = true;
                tips.negativeText = "取消";
                tips.positiveText = "确定";
                // Both buttons' listeners receive today; this method does not call openPlugin on
                // either path of the dialog.
                tips.negativeListener = new UpdateCancelListener(this, today);
                tips.positiveListener = new UpdateConfirmListener(this, today, updateInfoRef);
                tips.create().show();
            } else {
                this.openPlugin();
            }
        } else {
            this.openPlugin();
        }
    }

    public static final void openPluginFromActivity(MainActivity activity) {
        activity.openPlugin();
    }

    public static final void launchGameFrom(MainActivity activity, String scheme, String gameVersion) {
        activity.launchGameWithVersion(scheme, gameVersion);
    }

    public static final void goToMarketFrom(MainActivity activity, Context context,  String appName,  String packageName) {
        activity.goToMarket(context, appName, packageName);
    }

    public static final String[] getGameVersions(MainActivity activity) {
        return activity.gameVersions;
    }

    public static final String[] getHostNames(MainActivity activity) {
        return activity.hostNames;
    }
}
