/*
 * Holds one server message as six strings: type code, code, severity, description, exception text
 * and screen comment. Each is null until set, and the class has accessors only.
 * BnhpWizardRestResponseEntity reads messageDescription when joining messages and skips entries
 * where it is null.
 */
package com.valvinia.mobile.bl.entities.rest;

public class BnhpRestRegularMessageEntity {
    /**
     * The only private field. The other five are package-private, so code in this package can set
     * them without the setters.
     */
    private String messageTypeCode;
    public String getScreenCommentText() {
        return screenCommentText;
    }

    public void setScreenCommentText(String screenCommentText) {
        this.screenCommentText = screenCommentText;
    }

    String screenCommentText;
    String messageException;

    public String getMessageDescription() {
        return messageDescription;
    }

    public void setMessageDescription(String messageDescription) {
        this.messageDescription = messageDescription;
    }

    String messageDescription;

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    String severity;

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    String messageCode;


    public String getMessageException() {
        return messageException;
    }
    public void setMessageException(String messageException) {
        this.messageException = messageException;
    }

    public String getMessageTypeCode() {
        return messageTypeCode;
    }

    public void setMessageTypeCode(String messageTypeCode) {
        this.messageTypeCode = messageTypeCode;
    }
}
