package com.branotec.networkmanager.model;

/**
 * The errorDetails object of a BaseResponse: the server's text, its severity and error level.
 */
public class ErrorDetails {
    public String message;
    public String severity;
    public String errorLevel;
}
