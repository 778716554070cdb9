package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3;

/**
 * The attributes of the field EventCommissionsTotalAmount of the step's data; the screens read none of them.
 */
public class EventCommissionsTotalAmount {
}
