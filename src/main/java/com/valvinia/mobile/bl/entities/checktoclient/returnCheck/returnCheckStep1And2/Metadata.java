package com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2;

/**
 * The metadata of the returned-cheque answer; the screens read none of it.
 */
public class Metadata {
}
