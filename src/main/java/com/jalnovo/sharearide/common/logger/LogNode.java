package com.jalnovo.sharearide.common.logger;

/**
 * Each implementation decides how to handle one log entry. The interface defines no forwarding, so
 * passing an entry to a chained node is up to each implementation.
 */
public interface LogNode {

    /**
     * Instructs the LogNode to print the log data provided. Other LogNodes can
     * be chained to the end of the LogNode as desired.
     *
     * @param priority Log level of the data being logged.  Verbose, Error, etc.
     * @param tag      Tag for the log data.  Can be used to organize log statements.
     * @param msg      The actual message to be logged.
     * @param tr       If an exception was thrown, this can be sent along for the logging
     *                 facilities to extract and print useful information.
     */
    void println(int priority, String tag, String msg, Throwable tr);
}
