/*
 * Base for processors linked into a singly linked chain: handle runs this processor's process,
 * logs timing when debug logging is on, then passes the same trigger and event to the next
 * processor. A Discard result stops the chain by throwing, so later processors never see the
 * event. The chain is built by calling setNext on each link, and forwarding happens by recursion,
 * so each link adds a stack frame.
 */
package com.soltefen.mobile.snapshot.processor;

import com.soltefen.mobile.event.EventInfo;
import com.soltefen.mobile.event.TriggerType;
import com.soltefen.mobile.exceptions.internal.CheckedMessageException;
import com.soltefen.mobile.exceptions.internal.IllegalConfigException;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view2.ViewFinder;

/**
 * base processor object that implements chain of responsibility
 */

public abstract class AbstractProcessor implements EventProcessor {
    private static final Logger logger = LogFactory.getLogger(AbstractProcessor.class);
    /**
     * Set only by enableVerboseLogging; when true and debug logging is on, a separator line comes
     * before each timing line.
     */
    private boolean verbose;
    public ViewFinder services;
    private EventProcessor next;

    public enum Result {
        Discard,
        Processed
    }

    public AbstractProcessor(ViewFinder services) {
        this.services = services;
    }

    public AbstractProcessor() {
    }

    /**
     * subclasses should perform their specific processing and return state
     */
    public abstract Result process(EventInfo snapshotHolder, TriggerType.TriggerMethod triggerMethod) throws CheckedMessageException;


    @Override
    public EventProcessor getNext() {
        return next;
    }

    @Override
    public void setNext(EventProcessor next) {
        this.next = next;
    }

    public void enableVerboseLogging() {
        verbose = true;
    }

    /**
     * performs this processor's processing, then passes the event to the next processor
     */

    @Override
    public void handle(TriggerType.TriggerMethod triggerMethod, EventInfo snapshotHolder) throws CheckedMessageException {
        // The elapsed time covers process and the debug-level check; if process throws, nothing is
        // logged and the exception propagates.
        long startTime = System.currentTimeMillis();
        Result result = process(snapshotHolder, triggerMethod);
        boolean isDebug = logger.isDebugEnabled();
        if (verbose && isDebug) {
            logger.log('d', "==================================================================");
        }
        if (isDebug) {
            logger.log('d', "Processor %s processing time took %d", toString(), System.currentTimeMillis() - startTime);
        }
        // The exception is thrown after timing is logged and before next is reached, so no later
        // link handles a discarded event.
        if (result == Result.Discard) {
            throw new IllegalConfigException(String.format("Event aborted at processor %s", this));
        }
        if (next != null) {
            next.handle(triggerMethod, snapshotHolder);
        }
    }
}
