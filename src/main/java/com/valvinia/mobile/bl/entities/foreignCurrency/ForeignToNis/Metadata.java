package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignToNis;

/**
 * The metadata of the foreign currency account list; the screens read none of it.
 */
public class Metadata {
}
