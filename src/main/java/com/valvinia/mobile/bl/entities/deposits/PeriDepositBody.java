/*
 * Plain holder of four deposit request values plus a switch preset to "1".
 */
package com.valvinia.mobile.bl.entities.deposits;

public class PeriDepositBody {

    public String depositSerialId;
    public String productFreeText;
    public String depositingAmount;
    public String validityDate;
    public String partyAcceptationExistanceSwitch = "1";

}
