/*
 * Declares an empty class, so Gson keeps no JSON content for it.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1;

public class Links {
}
