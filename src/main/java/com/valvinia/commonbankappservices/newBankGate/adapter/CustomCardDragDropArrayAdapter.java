package com.valvinia.commonbankappservices.newBankGate.adapter;

/**
 * The adapter of the fast-balance cards that the user orders by dragging. QuickViewRegistrationStep6
 * declares a field of this type and builds none, so it has no members yet.
 */
public class CustomCardDragDropArrayAdapter {
}
