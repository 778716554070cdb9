package com.branotec.entities.transaction.movilut;

/**
 * The appointment of a digital identification: the banker's name and the meeting time that the
 * digital branch's welcome dialog shows.
 */
public class DigitalIdentificationAppointment {

    private String userFirstName;
    private String userLastName;
    private String appointmentTime;

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }
}
