/*
 * Inherits all CancelCCMovilutConfirm fields and accessors unchanged, declaring nothing of its
 * own.
 */
package com.branotec.entities.transaction.movilut;

public class CancelCCMovilutEnd extends CancelCCMovilutConfirm  {
}
