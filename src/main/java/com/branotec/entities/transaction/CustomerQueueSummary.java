/*
 * Extends TransactionSummary with a temp flag, a success value and a collection of
 * CustomerQueueItem. All three are stored as given.
 */
package com.branotec.entities.transaction;

import java.util.Collection;

public class CustomerQueueSummary extends TransactionSummary{

    /**
     * isTemp is a boxed Boolean that may be null. Unboxing it in a condition throws
     * NullPointerException when it was never set. isSuccess, by contrast, is plain text.
     */
    private Boolean isTemp;
    private String isSuccess;
    /**
     * Any Collection is accepted, so element order depends on the implementation the caller passes
     * in.
     */
    private Collection<CustomerQueueItem> queueList;

    public Boolean getIsTemp() {
        return isTemp;
    }

    public void setIsTemp(Boolean isTemp) {
        this.isTemp = isTemp;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public Collection<CustomerQueueItem> getQueueList() {
        return queueList;
    }

    public void setQueueList(Collection<CustomerQueueItem> queueList) {
        this.queueList = queueList;
    }
}
