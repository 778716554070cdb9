/*
 * Sends a work request's items and reports the outcome as a DispatchResult.
 */
package com.soltefen.mobile.dispatch;

import com.soltefen.mobile.config.WorkRequest;
import com.soltefen.mobile.event.EventBase;

public interface Dispatcher<T extends EventBase> {
    DispatchResult dispatch(WorkRequest<T> workRequest);
}
