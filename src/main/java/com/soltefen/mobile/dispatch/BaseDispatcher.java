/*
 * Base for dispatchers: it takes the items out of a work request and hands them to the subclass's
 * dispatchEvents. It also keeps the transport settings and context for subclasses to use.
 */
package com.soltefen.mobile.dispatch;

import android.content.Context;

import com.soltefen.mobile.config.ReportTransport;
import com.soltefen.mobile.config.WorkRequest;
import com.soltefen.mobile.event.EventBase;

import java.util.List;

public abstract class BaseDispatcher<D extends EventBase> implements Dispatcher<D> {

    public ReportTransport configuration;
    public Context context;

    public BaseDispatcher(Context context, ReportTransport reportTransport) {
        this.configuration = reportTransport;
        this.context = context;
    }

    @Override
    public DispatchResult dispatch(WorkRequest<D> workRequest) {
        return dispatchEvents(workRequest.getItems());
    }

    /**
     * An interruption ends the pause early and is ignored; the thread's interrupted status stays
     * cleared.
     */
    public void sleep(int sleepTime) {
        try {
            Thread.sleep(sleepTime);
        } catch (InterruptedException ignored) {
        }
    }

    public abstract DispatchResult dispatchEvents(List<D> items);
}
