/*
 * Lists the supported hosts, each with name, id, package and display name. The array order is the
 * order in which HostApp.detect checks installed packages, so the earliest installed entry wins.
 */
package stark.core.miniapk.host;

/**
 * 支持的宿主，按检测顺序排列
 */
public final class HostPresets {
    public static final HostApp[] HOSTS = {
            new HostApp("Douyin", "1128", "com.ss.android.ugc.aweme", "抖音"),
            new HostApp("Douyinlite", "2329", "com.ss.android.ugc.aweme.lite", "抖音极速版"),
            new HostApp("DouyinLive", "1112", "com.ss.android.ugc.live", "抖音火山版"),
            new HostApp("Toutiao", "13", "com.ss.android.article.news", "今日头条"),
            new HostApp("Toutiaolite", "35", "com.ss.android.article.lite", "今日头条极速版"),
            new HostApp("Tomato", "1967", "com.dragon.read", "番茄小说"),
    };
}
