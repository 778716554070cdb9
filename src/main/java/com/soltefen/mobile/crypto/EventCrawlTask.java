/*
 * Drains stored events one session at a time, handing each session's records to a coordinator and
 * deleting the session once the coordinator accepts it. The store is opened on the first run and
 * kept in a field for later runs. After each session, the coordinator decides whether to go on. An
 * exception from the coordinator is logged and treated as a rejection or a stop. Any other failure
 * escapes to run, which logs it and calls onFailure.
 */
package com.soltefen.mobile.crypto;

import android.content.Context;

import com.soltefen.mobile.event.Event;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.Collection;

public class EventCrawlTask implements Runnable {

    /**
     * Opened on the first crawl and reused by later runs of the same task instance.
     */
    private EventStore database;

    private final CrawlCoordinator<Event> coordinator;
    private final Context context;
    private static final Logger logger = LogFactory.getLogger(EventCrawlTask.class);

    public EventCrawlTask(CrawlCoordinator<Event> coordinator, Context context) {
        this.coordinator = coordinator;
        this.context = context;
    }

    private void closeDatabase() {
        if (database != null) {
            database.hasPendingRecords();
        }
    }

    private void crawlStoredEvents() {
        if (database == null) {
            logger.log('d', "create database instance");
            database = new EventDatabaseOpener(context).open();
        }
        if (database.isEmpty()) {
            logger.log('d', "No events stored in the db. aborting.");
            return;
        }
        boolean canContinue;
        Iterable<String> sessionIds = database.getSessionIds();
        int chunckCount = 1;
        // Checks for at least one session before looping; an empty or null id list just logs and
        // ends the crawl.
        if (sessionIds != null && sessionIds.iterator().hasNext()) {
            logger.log('i', "Detected records in the db, proceeding with fetching database records");
            for (String sessionId : sessionIds) {
                Collection<Event> batch = database.getRecords(sessionId);
                if (batch == null) {
                    logger.log('w', "no events for session %s in db", sessionId);
                    continue;
                }
                // Starts false, so a coordinator that throws leaves the session stored for a later
                // crawl.
                boolean accepted = false;
                try {
                    accepted = coordinator.acceptChunk(batch);
                    if (!accepted) {
                        logger.log('w', "coordinator did not accept data chunk number %d", chunckCount);
                    }
                } catch (Exception e) {
                    logger.log('e', "Coordinator raised exception on datachunck %s", e, batch);
                }
                // Counts every session handed to the coordinator, accepted or not, starting at 1;
                // used only in log messages.
                chunckCount++;
                // Deletion happens only after acceptance. A failed delete ends the whole crawl,
                // leaving later sessions untouched.
                if (accepted && !database.deleteSession(sessionId)) {
                    logger.log('w', "Failed deleting session %s", sessionId);
                    closeDatabase();
                    break;
                }
                try {
                    // Asked after every session, including rejected ones; an exception here stops
                    // the crawl.
                    canContinue = coordinator.shouldContinue();
                } catch (Exception e) {
                    logger.log('e', "coordinator threw exception when asked if crawling should continue, aborting task", e);
                    canContinue = false;
                }
                if (!canContinue) {
                    break;
                }
            }
        } else {
            logger.log('d', "No events in database...");
        }
    }

    @Override
    public void run() {
        try {
            crawlStoredEvents();
        } catch (Throwable th) {
            logger.log('e', "Crawling task failed", th);
            coordinator.onFailure();
        }
    }


}
