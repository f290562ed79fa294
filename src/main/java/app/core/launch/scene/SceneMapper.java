/*
 * Turns a host id into a lower-case scene name taken from its preset's name, or unknown when no
 * preset has that id.
 */
package app.core.launch.scene;

import java.util.Locale;

import stark.core.miniapk.host.HostApp;

/**
 * 宿主 id 到上报场景名的映射
 */
public final class SceneMapper {

    public static String getScene(String hostId) {
        HostApp host = HostApp.of(hostId);
        return host == null ? "unknown" : host.getName().toLowerCase(Locale.ROOT);
    }
}
