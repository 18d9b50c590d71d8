package com.jalnovo.sharearide.common.logger;

/**
 * Hands each log entry to the LogNode set with setLogNode; with none set, entries are dropped.
 */
public class Log {
    public static final int INFO = android.util.Log.INFO;

    private static LogNode mLogNode;

    public static void setLogNode(LogNode node) {
        mLogNode = node;
    }

    public static void println(int priority, String tag, String msg, Throwable tr) {
        if (mLogNode != null) {
            mLogNode.println(priority, tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        println(INFO, tag, msg, null);
    }
}
