/*
 * Carries the same URL as GameScheme; its type alone tells callers that a launch component was
 * found for the host.
 */
package stark.core.miniapk.scheme;

/**
 * 宿主有启动页时，指定组件拉起游戏
 */
public class ExplicitScheme extends GameScheme {

    public ExplicitScheme(String url) {
        super(url);
    }
}
