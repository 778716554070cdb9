/*
 * Extends CancelStockStart and overrides the confirmation, showLinks, showTable and status
 * accessors so they use fields declared here. Values set through these methods live in this
 * class's own fields. Any inherited code that calls these accessors therefore sees the values
 * stored here.
 */
package com.branotec.entities.transaction;

public class ChangeStockEnd extends CancelStockStart {
    private String confirmation;
    private String showLinks;
    private String showTable;
    private String status;

    @Override
    public String getShowLinks() {
        return showLinks;
    }

    @Override
    public void setShowLinks(String showLinks) {
        this.showLinks = showLinks;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getShowTable() {
        return showTable;
    }

    @Override
    public void setShowTable(String showTable) {
        this.showTable = showTable;
    }

    @Override
    public String getConfirmation() {
        return confirmation;
    }

    @Override
    public void setConfirmation(String confirmation) {
        this.confirmation = confirmation;
    }
}
