package app.stats;

/**
 * 日志接口
 */
public interface Logger {
}
