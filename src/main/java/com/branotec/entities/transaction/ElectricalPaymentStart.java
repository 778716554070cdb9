/*
 * Adds no members; it is a distinct type that shares BezeqPaymentStart's data.
 */
package com.branotec.entities.transaction;

public class ElectricalPaymentStart extends BezeqPaymentStart {
}
