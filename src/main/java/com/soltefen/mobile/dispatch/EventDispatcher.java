package com.soltefen.mobile.dispatch;

import android.content.Context;

import com.soltefen.mobile.config.ReportTransport;
import com.soltefen.mobile.event.EventBase;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.Converter;

import java.util.Collection;
import java.util.List;

/**
 * Sends events to the server one at a time.
 */
public class EventDispatcher<D extends EventBase> extends BaseDispatcher<D> implements Converter {

    public interface Listener<D extends EventBase> {
        void onDispatched(Iterable<D> sentEvents);
    }

    private final Listener<D> listener;
    private final Converter<List<D>, Collection<D>> converter;
    private final static Logger logger = LogFactory.getLogger(EventDispatcher.class);

    public EventDispatcher(final Context context,
                           final ReportTransport reportTransport,
                           final Listener<D> listener,
                           Converter<List<D>, Collection<D>> converter) {
        super(context, reportTransport);
        this.listener = listener;
        // With no converter supplied, this dispatcher converts for itself and passes the list
        // through unchanged.
        this.converter = (converter == null) ? this : converter;
    }

    /**
     * Send a single event to server
     * @param event the event to send
     * @param requestStatistics collects the transfer duration and size
     * @return false if the event could not be sent
     */
    private boolean sendEvent(D event, TransferStats requestStatistics) {
        boolean result = event.send(configuration, requestStatistics);
        if(!result) {
            logger.log('e', "Failed sending Message event object to soltefen server");
        }
        return result;
    }

    /**
     * Send events batch to server
     *
     * @param events batch of events
     * @return the result, holding the number of sent events
     */

    public DispatchResult sendBatch(final Collection<D> events) {

        int size = 0;
        long duration = 0;

        int oldSize = 0;
        long oldDuration = 0;

        // The same stats object is passed to every send in the batch. Size and duration take the
        // increase in its running totals across each send.
        TransferStats requestStatistics = new TransferStats();

        logger.log('d', "DispatchEventsRequest : events total num: " + events.size());

        int count = 0;
        for (D event : events) {
            long allEventTime = System.currentTimeMillis();
            long durationBefore = requestStatistics.getTotalDuration();
            long sizeBefore = requestStatistics.getTotalSize();
            boolean result = sendEvent(event, requestStatistics);
            if (result) {
                // Only type 1 events count toward size and duration. oldDuration and oldSize hold
                // wall-clock time and the event's own size, and they are logged beside the
                // transfer figures.
                if (event.getType() == 1) {
                    long elapsed = System.currentTimeMillis() - allEventTime;
                    oldDuration += elapsed;
                    duration += requestStatistics.getTotalDuration() - durationBefore;
                    oldSize += event.getSize();
                    size += requestStatistics.getTotalSize() - sizeBefore;
                }
            } else {
                logger.log('w', "Failed sending event %s to server", event);
                // Stops at the first failure. The count is the number of events sent before it,
                // and the listener is not notified.
                return new DispatchResult(false, count);
            }

            count++;

            // Pauses 500 ms after every tenth event sent, for example after the 10th and the 20th.
            if (count % 10 == 0) {
                sleep(500);
            }
        }

        if(listener != null){
            // Notified with the whole batch only when every event was sent.
            listener.onDispatched(events);
        }


        logger.log('d', "sending event new duration %s , old duration %s,  new size %s , old size %s", duration, oldDuration, size, oldSize);

        // Duration is narrowed from long to int here.
        return new DispatchResult(true, count, size, (int) duration);
    }

    @Override
    public DispatchResult dispatchEvents(List<D> items) {
        return sendBatch(converter.convert(items));
    }

    @Override
    public Object convert(Object objects) {
        return convertToCollection((List<D>) objects);
    }

    // A list is already a collection, so it is returned as is
    public Collection<D> convertToCollection(List<D> objects) {
        return objects;
    }
}
