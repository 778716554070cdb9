package com.soltefen.mobile.metrics.anr;

import android.os.Handler;
import android.os.Looper;

import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.events.EventHub;
import com.soltefen.mobile.events.UiEvent;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

/**
 * Watchdog runnable for ANR detection
 */
public class AnrDetector implements Runnable {

    private static final Logger logger = LogFactory.getLogger(AnrDetector.class);

    private final Heartbeat heartbeat;
    private final EventHub eventSink;
    private final int timeoutMillis;
    private AnrException anrException;
    private boolean anrReported;
    private final Looper mainLooper = Looper.getMainLooper();
    private final Handler handler;
    private long postTime;

    public AnrDetector(EventHub eventSink, Config config) {
        this(eventSink, config, new Handler(Looper.getMainLooper()), new Heartbeat());
    }

    public AnrDetector(EventHub eventSink, Config config, Handler handler, Heartbeat heartbeat) {
        this.handler = handler;
        this.heartbeat = heartbeat;
        // Starting as responded makes the first timed-out check post a heartbeat instead of
        // reporting. postTime starts at 0, so that first check is always timed out.
        this.heartbeat.setResponded(true);
        this.eventSink = eventSink;
        // Defaults to 4500 ms when the section has no "anrTime" value.
        this.timeoutMillis = config.getSection("anrDetection").getValue("anrTime", Integer.valueOf(4500)).intValue();
    }

    private long elapsedSincePost() {
        return System.currentTimeMillis() - postTime;
    }

    private void reportAnr(int attempt) {
        UiEvent event = new UiEvent("ANR");
        // Measured from the unanswered post, so the second event carries the whole hang up to now.
        event.putAttribute("crashDuration", elapsedSincePost());
        event.putAttribute("exception", anrException);
        event.putAttribute("currentThread", mainLooper.getThread());
        event.putAttribute("anrSequenceCount", attempt);
        event.putAttribute("isFatalException", Boolean.FALSE);
        eventSink.dispatch(EventHub.EventType.Error, event);
    }


    private void postHeartbeat() {
        heartbeat.setResponded(false);
        postTime = System.currentTimeMillis();
        handler.post(heartbeat);
    }

    private boolean isTimedOut() {
        return elapsedSincePost() >= timeoutMillis;
    }

    @Override
    public void run() {
        try {
            if (isTimedOut()) {
                // A response after an earlier report means the hang ended. Send the closing event,
                // reset, then start a new heartbeat.
                if (heartbeat.getResponded()) {
                    if (anrReported) {
                        logger.log('w', "ANR has completed, reporting second event");
                        reportAnr(2);
                        anrException = null;
                        anrReported = false;
                    }
                    postHeartbeat();
                } else if (!anrReported) {
                    anrException = new AnrException(mainLooper.getThread().getStackTrace());
                    logger.log('w', "Found ANR at", anrException);
                    reportAnr(1);
                    anrReported = true;
                }
            }
        } catch (Exception e) {
            logger.log('e', "Failed checking ANR", e);
        }
    }
}
