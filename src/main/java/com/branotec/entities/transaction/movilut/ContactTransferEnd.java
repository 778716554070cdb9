/*
 * Adds nothing to ContactTransferConfirm; it is a distinct type that ContactTransferCancel
 * extends.
 */
package com.branotec.entities.transaction.movilut;

public class ContactTransferEnd extends ContactTransferConfirm {
}
