/*
 * Extends ServiceResponse and implements ConnectorDataType, holding a check count as a string and
 * a list of CheckImageSummary entries. The count is not checked against the list size.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;
import com.branotec.entities.core.ServiceResponse;

import java.util.ArrayList;

public class CheckImageDepositSummary extends ServiceResponse implements ConnectorDataType {

    private String numberOfChecks;
    private ArrayList<CheckImageSummary> checkImagesSummaryItems;

    /**
     * getPlaceHolder always returns null and setPlaceHolder discards its argument, so a
     * placeholder passed in is never read back.
     */
    @Override
    public String getPlaceHolder() {
        return null;
    }

    @Override
    public void setPlaceHolder(String placeHolder) {

    }

    public ArrayList<CheckImageSummary> getCheckImagesSummaryItems() {
        return checkImagesSummaryItems;
    }

    public void setCheckImagesSummaryItems(ArrayList<CheckImageSummary> checkImagesSummaryItems) {
        this.checkImagesSummaryItems = checkImagesSummaryItems;
    }

    public String getNumberOfChecks() {
        return numberOfChecks;
    }

    public void setNumberOfChecks(String numberOfChecks) {
        this.numberOfChecks = numberOfChecks;
    }
}
