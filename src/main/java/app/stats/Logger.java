/*
 * Four logging levels, each taking a tag, a message and a throwable for an implementation to
 * route.
 */
package app.stats;

/**
 * 日志接口
 */
public interface Logger {
    void debug(String tag, String msg, Throwable tr);

    void error(String tag, String msg, Throwable tr);

    void info(String tag, String msg, Throwable tr);

    void warn(String tag, String msg, Throwable tr);
}
