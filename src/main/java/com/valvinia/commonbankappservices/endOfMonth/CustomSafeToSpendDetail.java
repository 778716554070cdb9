/*
 * Extends SafeToSpendDetail with a fixed custom flag and an integer position that getId and setId
 * read and write. The copy method passes each listed getter result of another detail to the
 * matching setter here, so a plain detail can be shown as a CustomSafeToSpendDetail.
 */
package com.valvinia.commonbankappservices.endOfMonth;

import com.branotec.entities.transaction.SafeToSpendDetail;

public class CustomSafeToSpendDetail extends SafeToSpendDetail {


    /**
     * Only the constructor sets this flag and there is no setter, so whether a detail is custom is
     * fixed when it is created.
     */
    private boolean isCustom = false;
    /**
     * Stays -1 until setId is called; getId returns this field.
     */
    private int position = -1;

    public CustomSafeToSpendDetail(boolean isCustom) {
        this.isCustom = isCustom;
    }


    public int getId() {
        return position;
    }

    public void setId(int position) {
        this.position = position;
    }

    public boolean isCustom() {
        return isCustom;
    }

    /**
     * Fields not listed below keep their current values, and item must not be null because its
     * getters are called directly.
     */
    public void copy(SafeToSpendDetail item) {
        setActionCompletedDisplayDate(item.getActionCompletedDisplayDate());
        setAmala(item.getAmala());
        setAmalaAmount(item.getAmalaAmount());
        setAmalaComments(item.getAmalaComments());
        setAmalaDetails(item.getAmalaDetails());
        setAmla(item.getAmla());
        setAmlaBrokerComment(item.getAmlaBrokerComment());
        setAmlaValueTextForDisplay(item.getAmlaValueTextForDisplay());
        setComments(item.getComments());
        setCommissionItemList(item.getCommissionItemList());
        setFooter(item.getFooter());
        setHeader(item.getHeader());
        setFullUpdatedDate(item.getFullUpdatedDate());
        setIskaLineItemList(item.getIskaLineItemList());
        setKodZchutChova(item.getKodZchutChova());
        setmPlaceHolder(item.getmPlaceHolder());
        setSchumTnua(item.getSchumTnua());
        setTaarich8Tnua(item.getTaarich8Tnua());
        setTeurPeula(item.getTeurPeula());
    }
}
