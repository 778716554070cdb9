package com.branotec.entities.transaction;

public class ErrorMovilut {

    private String messageKod;

    private String message;

    private String kodSivugHodaa;

    /**
     * Gets the messageKod
     *
     * @return Returns a String
     */
    public String getMessageKod() {
        return messageKod;
    }

    /**
     * Sets the messageKod
     *
     * @param messageKod
     *            The messageKod to set
     */
    public void setMessageKod(String messageKod) {
        this.messageKod = messageKod;
    }

    /**
     * Gets the message
     *
     * @return Returns a String
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the message
     *
     * @param message
     *            The message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Gets the kodSivugHodaa
     *
     * @return Returns a String
     */
    public String getKodSivugHodaa() {
        return kodSivugHodaa;
    }

    /**
     * Sets the kodSivugHodaa
     *
     * @param kodSivugHodaa
     *            The kodSivugHodaa to set
     */
    public void setKodSivugHodaa(String kodSivugHodaa) {
        this.kodSivugHodaa = kodSivugHodaa;
    }
    
    /**
     * Adds a line to the message. A null or empty message is replaced outright, so the result
     * never starts with a newline. Otherwise the new text follows a '\n': "A" then "B" gives
     * "A\nB". Appending null to "A" gives "A\nnull" through string concatenation.
     */
    public void appendMessage(String message) {
        
        if ( this.message == null || this.message.isEmpty()){
            
            setMessage(message);
            
        }else{
            
            this.message += '\n' + message;
            
        }
        
        
    }

}
