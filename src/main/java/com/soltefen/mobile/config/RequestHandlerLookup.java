package com.soltefen.mobile.config;

import com.soltefen.mobile.dispatch.BaseDispatcher;
import com.soltefen.mobile.dispatch.Dispatcher;

/**
 * Dispatcher that can also hand out the handler registered for a given request type.
 */
public interface RequestHandlerLookup extends Dispatcher {
    BaseDispatcher getTypedHandler(int requestType);
}
