/*
 * Empty class: Gson maps any JSON object to it and discards the contents.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3;

public class Links {

}
