package com.jalnovo.sharearide.common.logger;

/**
 * The LogNode that writes each entry to android.util.Log.
 */
public class LogWrapper implements LogNode {

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        if (tr != null) {
            msg = msg + "\n" + android.util.Log.getStackTraceString(tr);
        }
        android.util.Log.println(priority, tag, msg);
    }
}
