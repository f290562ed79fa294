/*
 * Builds analytics parameter maps from MiniApkConfigCenter values and device data and sends them
 * through the EventHub singleton under three event names. The static launchTime is shared state:
 * setLaunchTime must run before reportClick and reportLaunchResult. The click event reports
 * launchTime as client_time, and the launch-result event subtracts it from the current time to get
 * a duration. Each report reads the config values when it is called.
 */
package app.stats;

import app.core.host.common.config.MiniApkConfigCenter;
import stark.core.infra.EventHub;
import app.core.launch.scene.SceneMapper;

import android.os.Build;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class MiniApkStats {
    /**
     * Stays 0 until setLaunchTime runs, in which case the launch-result duration equals the full
     * current epoch time in milliseconds.
     */
    public static long launchTime;

    /**
     * The scene is mapped from the host id, and client_time is the stored launch time, not the
     * present time.
     */
    public static final void reportClick() {
        // An insertion-ordered map, so the parameters keep the order in which they are put here.
        Map<String, Object> params = new LinkedHashMap<>();
        String gameAppId = MiniApkConfigCenter.getGameAppId();
        params.put("mp_id", gameAppId);
        String hostId = MiniApkConfigCenter.getHostId();
        params.put("app_id", hostId);
        params.put("scene", SceneMapper.getScene(hostId));
        params.put("launch_from", "miniapk");
        String location = MiniApkConfigCenter.getLocation();
        params.put("location", location);
        params.put("client_time", launchTime);
        String techType = MiniApkConfigCenter.getGameTechType();
        params.put("tech_type", techType);
        EventHub.getInstance().sendEvent("mp_miniapk_click", params);
    }

    public static final long getLaunchTime() {
        return launchTime;
    }


    public static final void setLaunchTime(long time) {
        launchTime = time;
    }

    public static final void reportLaunchResult() {
        Map<String, Object> params = new LinkedHashMap<>();
        String gameAppId = MiniApkConfigCenter.getGameAppId();
        params.put("mp_id", gameAppId);
        String hostId = MiniApkConfigCenter.getHostId();
        params.put("app_id", hostId);
        params.put("scene", hostId);
        params.put("launch_from", "miniapk");
        String location = MiniApkConfigCenter.getLocation();
        params.put("location", location);
        // One timestamp is read and used for both client_time and duration, so the two agree; for
        // example, launchTime 1000 and a current time of 4500 give a duration of 3500 ms.
        long currentTimeMillis = System.currentTimeMillis();
        params.put("client_time", currentTimeMillis);
        params.put("duration", currentTimeMillis - launchTime);
        String techType = MiniApkConfigCenter.getGameTechType();
        params.put("tech_type", techType);
        params.put("result_type", "success");
        EventHub.getInstance().sendEvent("mp_miniapk_launch_result", params);
    }


    /**
     * The host launch id, installed flag and both version strings come from the caller; host_id,
     * location, mp_id and tech_type come from the config center, and the device fields come from
     * Build.
     */
    public static final void reportLaunch(@NotNull String hostLaunchId, boolean hostInstalled, @NotNull String hostVersionName, @NotNull String miniapkVersion) {
        // Unlike the other two reports, this one uses a HashMap, so parameter order is not kept.
        Map<String, Object> params = new HashMap<>();
        String brand = Build.BRAND;
        // The Kotlin replace call with ignoreCase false swaps every space for an underscore, so
        // "ab cd e" becomes "ab_cd_e"; the model string gets the same treatment.
        params.put("device_brand", StringsKt.replace(brand, ' ', '_', false));
        String model = Build.MODEL;
        params.put("device_type", StringsKt.replace(model, ' ', '_', false));
        String hostId = MiniApkConfigCenter.getHostId();
        params.put("host_id", hostId);
        params.put("host_launch_id", hostLaunchId);
        String location = MiniApkConfigCenter.getLocation();
        params.put("location", location);
        String gameAppId = MiniApkConfigCenter.getGameAppId();
        params.put("mp_id", gameAppId);
        // Sends the API level as a boxed integer, not the release name.
        params.put("os_version", Integer.valueOf(Build.VERSION.SDK_INT));
        params.put("miniapk_version", miniapkVersion);
        String techType = MiniApkConfigCenter.getGameTechType();
        params.put("tech_type", techType);
        // The boolean is sent as 1 or 0, not as true or false.
        params.put("host_installed", Integer.valueOf(hostInstalled ? 1 : 0));
        params.put("host_version", hostVersionName);
        params.put("launch_from", "miniapk");
        EventHub.getInstance().sendEvent("miniapk_launch", params);
    }
}
