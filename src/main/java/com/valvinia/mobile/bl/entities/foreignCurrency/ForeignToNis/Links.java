/*
 * Declares an empty class, so Gson keeps no JSON content for it.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignToNis;

public class Links {
}
