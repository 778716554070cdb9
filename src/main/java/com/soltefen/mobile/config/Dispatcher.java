/*
 * Sends a report through a given transport and exposes its retry limit.
 */
package com.soltefen.mobile.config;

import com.soltefen.mobile.dispatch.TransferStats;

public interface Dispatcher {

    public boolean send(ReportTransport transport, TransferStats intentReason);
    public int getRetryLimit();
}
