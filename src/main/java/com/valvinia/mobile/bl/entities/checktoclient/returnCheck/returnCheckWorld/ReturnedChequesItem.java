package com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckWorld;

/**
 * A returned cheque as the cheques world lists it: the same item as the return-cheque steps read.
 */
public class ReturnedChequesItem extends com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2.ReturnedChequesItem {
}
