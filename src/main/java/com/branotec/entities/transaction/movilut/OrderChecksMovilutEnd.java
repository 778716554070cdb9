/*
 * Reroutes the inherited display-date accessors to a field of its own.
 */
package com.branotec.entities.transaction.movilut;

public class OrderChecksMovilutEnd extends OrderChecksMovilutConfirm {
    private String actionCompletedDisplayDate;

    /**
     * Neither accessor calls super, so any ancestor storage for this value is neither written nor
     * read on this object.
     */
    @Override
    public void setActionCompletedDisplayDate(String actionCompletedDisplayDate) {
        this.actionCompletedDisplayDate = actionCompletedDisplayDate;
    }

    @Override
    public String getActionCompletedDisplayDate() {
        return actionCompletedDisplayDate;
    }
}
