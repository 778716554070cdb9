/*
 * Declares a class with no fields and only an explicit no-argument constructor.
 */
package com.branotec.entities.transaction.movilut;

public class IoiceIdFinalScreen {

    public IoiceIdFinalScreen() {
    }
}
