/*
 * Hands out loggers that write to Android's Log, tagging each entry with the owning class's full
 * name and the calling source line, as in "com.x.Foo ( 42 ) ". getLogger builds a new LoggerImpl
 * on each call and fixes the class name at construction. Each log method then writes at the Log
 * level that matches its name.
 */
package com.talvira.app.TalviraNativeCode.Utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PLoggerFactory {

    /**
     * interface for logging levels
     */
    public interface Logger {
        void debug(String message);

        void debug(String message, JSONObject jsonObject);

        void info(String message);

        void error(String s, Throwable t);

        void verbose(String s);

        void warn(String s);
    }

    /**
     * logger implementation using android logging interface
     */
    private static class LoggerImpl implements Logger {
        public static int getLineNumber() {
            // Reads a fixed depth of the current stack, so the reported line is right only while
            // each log method calls this directly from the logging code; adding a wrapper method
            // shifts which frame is read.
            return Thread.currentThread().getStackTrace()[4].getLineNumber();
        }

        @Override
        public void debug(String msg) {
            Log.d(className + " ( " + getLineNumber() + " ) ", msg);
        }

        @Override
        public void verbose(String msg) {
            Log.v(className + " ( " + getLineNumber() + " ) ", msg);
        }

        @Override
        public void warn(String msg) {
            Log.w(className + " ( " + getLineNumber() + " ) ", msg);
        }

        @Override
        public void debug(String msg, JSONObject jsonObject) {
            try {
                if (jsonObject != null) {
                    // Appends the JSON, indented by four spaces, straight after the message with
                    // no separator; a null object logs the message alone, and a JSONException logs
                    // a fixed notice in place of the message.
                    msg += jsonObject.toString(4);
                }
                Log.d(className + " ( " + getLineNumber() + " ) ", msg);
            } catch (JSONException e) {
                // Json can't be printed to the debug.
                Log.d(className + " ( " + getLineNumber() + " ) ", "Json can't be printed to the log.");
            }

        }


        @Override
        public void info(String msg) {
            Log.i(className + " ( " + getLineNumber() + " ) ", msg);
        }

        @Override
        public void error(String msg, Throwable ex) {
            // A null throwable uses the two-argument Log.e, so no stack trace is written.
            if (ex != null) {
                Log.e(className + " ( " + getLineNumber() + " ) ", msg, ex);
            } else {
                Log.e(className + " ( " + getLineNumber() + " ) ", msg);
            }
        }

        protected LoggerImpl(String pClassName) {
            className = pClassName;
        }

        public String APP_ID = "TalviraPilot";
        private String className;
    }

    public static Logger getLogger(final Class pClass) {
        // Each call returns a new logger, so loggers are not shared between classes or between
        // calls.
        return new LoggerImpl(pClass.getName());
    }
}
