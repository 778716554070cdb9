/*
 * Base class for remote loggers built on BaseLogger, handing it a SilentLogger whose log method
 * discards every call.
 */
package com.soltefen.mobile.remotelog;

import com.soltefen.mobile.logging.BaseLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public abstract class AbstractRemoteLogger extends BaseLogger {

    public AbstractRemoteLogger(){
        super(new SilentLogger());
    }

    /**
     * Returns an empty string for a null throwable or when any throwable in its cause chain is an
     * UnknownHostException, for example a network failure wrapped in another exception; otherwise
     * the full printed stack trace.
     */
    private String stackTraceToString(Throwable t) {
        if (t == null) {
            return "";
        }
        for (Throwable e = t; e != null; e = e.getCause()) {
            if (e instanceof UnknownHostException) {
                return "";
            }
        }
        StringWriter out = new StringWriter();
        PrintWriter pw = new PrintWriter(out);
        t.printStackTrace(pw);
        pw.flush();
        return out.toString();
    }

    @Override
    public void writeLog(char level, String message, Throwable e, Object... args) {

        final String tag = this.getTag();
        final String error = this.stackTraceToString(e);
        if (args != null && message != null) {
            // Arguments are applied only when both args and message are non-null, using
            // FORMAT_LOCALE from the base class.
            message = String.format(FORMAT_LOCALE, message, args);
        }
    }

    public static class SilentLogger extends RemoteLogBuffer {
        public SilentLogger(){
            super(null, true);
        }

        @Override
        public void log(char level, String message, Throwable throwable, Object... args) {
            // silent reporter should do nothing.
        }
    }
}
