package com.branotec.entities.transaction.movilut;

/**
 * The appointment of a digital identification. No caller reads a field of it yet.
 */
public class DigitalIdentificationAppointment {
}
