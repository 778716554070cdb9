/*
 * Wraps a list of ContactTransferStatus objects and a message string in a ServiceResponse
 * subclass, each stored and returned exactly as given.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

import java.util.List;

public class ContactTransferStatusSummary extends ServiceResponse {

    /**
     * Starts null rather than empty, so a response whose list was never set returns null from the
     * getter.
     */
    private List<ContactTransferStatus> contactTransferStatusList = null;
    private String actionCancellationMessage = null;

    public String getActionCancellationMessage() {
        return actionCancellationMessage;
    }

    public void setActionCancellationMessage(String actionCancellationMessage) {
        this.actionCancellationMessage = actionCancellationMessage;
    }

    public List<ContactTransferStatus> getContactTransferStatusList() {
        return contactTransferStatusList;
    }

    public void setContactTransferStatusList(List<ContactTransferStatus> contactTransferStatusList) {
        this.contactTransferStatusList = contactTransferStatusList;
    }
}
