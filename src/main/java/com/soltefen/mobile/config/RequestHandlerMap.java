package com.soltefen.mobile.config;

import android.content.Context;

import com.soltefen.mobile.dispatch.BaseDispatcher;
import com.soltefen.mobile.dispatch.DispatchResult;
import com.soltefen.mobile.dispatch.Dispatcher;
import com.soltefen.mobile.dispatch.EventDispatcher;
import com.soltefen.mobile.filter.PayloadEncoder;
import com.soltefen.mobile.crypto.EventDatabaseOpener;
import com.soltefen.mobile.event.Event;
import com.soltefen.mobile.event.EventLimiter;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes work requests to a dispatcher by request type.
 */
public class RequestHandlerMap implements RequestHandlerLookup {

    private static final Logger LOG = LogFactory.getLogger(RequestHandlerMap.class);

    private final Map<Integer, Dispatcher> handlers;

    public RequestHandlerMap(Map<Integer, Dispatcher> handlers) {
        this.handlers = handlers;
    }

    public static RequestHandlerMap create(boolean isRemote, Context context, ReportTransport transport, PayloadEncoder encoder, EventLimiter<Event> storage) {
        final Map<Integer, Dispatcher> map = new HashMap<>();
        LOG.log('d', "populate request handlers map");
        // Type 0 gets an EventBatcher and no listener, and type 1 gets an EventUploader and no
        // batcher. The keys match the indices ServiceRequestSender sends.
        map.put(0, new EventDispatcher<>(context, transport, null, new EventBatcher(encoder, storage)));
        map.put(1, new EventDispatcher<>(context, transport, new EventUploader(context), null));

        return new RequestHandlerMap(map);
    }

    @Override
    public DispatchResult dispatch(WorkRequest request) {
        final Dispatcher dispatcher = handlers.get(request.getType());
        if (dispatcher != null)
            return dispatcher.dispatch(request);

        // An unregistered type logs a warning and reports failure rather than throwing.
        LOG.log('w', "No handler for request handler %s", request.getType());
        return new DispatchResult(false);
    }

    public static class EventUploader implements EventDispatcher.Listener<Event> {
        private final Context context;

        private EventUploader(Context context) {
            this.context = context;
        }

        /**
         * Opens the event database on every dispatch to update the given events.
         */
        @Override
        public void onDispatched(Iterable<Event> dirtyEvents) {
            new EventDatabaseOpener(context).open()
                    .update(dirtyEvents);
        }
    }

    public Dispatcher findHandler(int requestType) {
        return handlers.get(requestType);
    }

    @Override
    public BaseDispatcher getTypedHandler(int requestType) {
        Dispatcher dispatcher = findHandler(requestType);
        // Null both for an unregistered type and for a dispatcher that isn't a BaseDispatcher.
        if (dispatcher instanceof BaseDispatcher) {
            return (BaseDispatcher) dispatcher;
        }
        return null;
    }
}
