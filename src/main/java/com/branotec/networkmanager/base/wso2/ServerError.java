/*
 * Server error details from an Errors section: developer and customer messages, an id and a
 * severity, readable through the public fields or the getters.
 */
package com.branotec.networkmanager.base.wso2;

public class ServerError {
    public String developerMessage;
    public String customerMessage;
    public String id;
    public String severity;

    public String getDeveloperMessage() {
        return developerMessage;
    }

    public String getCustomerMessage() {
        return customerMessage;
    }

    public String getId() {
        return id;
    }

    public String getSeverity() {
        return severity;
    }
}
