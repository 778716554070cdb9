package com.branotec.networkmanager.base.wso2;

/**
 * One entry of errors.global in a ResponseProtocol: the server's error id and its customer text.
 */
public class _Global {
    private String id;
    private String message;

    public _Global(String id, String message) {
        this.id = id;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
