/*
 * Holds one immutable game launch URL made by SchemeBuilder.
 */
package stark.core.miniapk.scheme;

/**
 * 只靠 scheme 拉起游戏
 */
public class GameScheme {
    private final String url;

    public GameScheme(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
