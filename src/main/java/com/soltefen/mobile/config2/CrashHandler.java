/*
 * Records uncaught exceptions for the whole process and then passes them on. install() makes the
 * instance the default handler and keeps the handler it replaced, and uninstall() puts that
 * handler back. load() decides from config whether recording also gathers all threads.
 * uncaughtException hands each new throwable to the CrashRecorder as an error event, then forwards
 * it to the kept handler unless the repeat check stops it first. The time and throwable of the
 * last report are static, so every instance shares them.
 */
package com.soltefen.mobile.config2;

import com.soltefen.mobile.events.EventHub;
import com.soltefen.mobile.filter.CapabilityProvider;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.Collection;

public class CrashHandler implements Thread.UncaughtExceptionHandler, CapabilityProvider {
    private static final Logger LOGGER = LogFactory.getLogger(CrashHandler.class);

    private final CrashRecorder crashRecorder;

    /**
     * Null when no default handler existed at install(); then nothing is forwarded and uninstall()
     * sets the default back to null.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    /**
     * Stays false until load() reads config, and is passed through to every record() call.
     */
    private boolean collectAllThreads;

    private static long lastCrashTime;

    /**
     * Held weakly so the handler never keeps the throwable alive; once it is collected, get()
     * yields null and the same throwable would be recorded again.
     */
    private static WeakReference<Throwable> lastThrowable;

    public CrashHandler(CrashRecorder crashRecorder) {
        this.crashRecorder = crashRecorder;
        this.collectAllThreads = false;
    }

    public void install() {

        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();

        if(currentHandler == null) {
            LOGGER.log('d', "DefaultUncaughtException is empty");

        }
        else{
            LOGGER.log('d', "Replacing current application UncaughtExceptionHandler %s with Glassbox UncaughtExceptionHandler", currentHandler);
                // If the current default is already a CrashHandler, its saved handler is taken
                // instead: with app handler A, installing X and then Y leaves Y.previousHandler as
                // A, not X, so calls never chain through a second CrashHandler.
                previousHandler = currentHandler instanceof CrashHandler ? ((CrashHandler) currentHandler).previousHandler : currentHandler;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void load(Config config) {
        Config section = config.getSection("crashRecording");
        this.collectAllThreads = section.getBoolean("collectAllThreads", false);
    }

    public void uninstall() {

        // Restores previousHandler whichever handler is default at this moment.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        LOGGER.log('w', "replace the UncaughtExceptionHandler by the internal %s", previousHandler);
    }

    /**
     * Reports the shared Config.FEATURE_IDS collection rather than a set of its own.
     */
    @Override
    public Collection<Integer> getFeatureIds() {
        return Config.FEATURE_IDS;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Skip the same throwable when it comes back within a minute of the last report
        try {
            WeakReference<Throwable> lastThrowable1 = lastThrowable;
            Throwable throwableRef = lastThrowable1 != null ? lastThrowable1.get() : null;
            // Compares identity, not equals: the same object reported at t=0 and again at t=30000
            // ms returns here, while at t=70000 ms it is recorded again.
            if(throwableRef != null && throwableRef == ex &&  System.currentTimeMillis() - lastCrashTime < 60000){
                LOGGER.log('w',"we in recursive call");
                return;
            }
        }
        catch (Exception e) {
            LOGGER.log('s', "error while checking recursive call", e);
            // Returning here means neither the recorder nor the previous handler sees this
            // throwable.
            return;
        }
        try {
            crashRecorder.record(EventHub.EventType.Error, thread, ex, collectAllThreads, true);
        }
        catch (Exception e) {
            LOGGER.log('s', "Exception while processing uncaught excretion", e);
        }
        finally {
            // Runs even when record() throws, so the repeat state is updated and forwarding still
            // happens; the skip path above leaves lastCrashTime untouched, so the minute counts
            // from the last real report.
            lastCrashTime = System.currentTimeMillis();
            lastThrowable = new WeakReference<>(ex);
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, ex);
            }
        }
    }
}
