package com.quateren.aid.lib;

import unnamed.CodedException;

/**
 * An AIDException occurs when anything goes wrong in the API, all API methods
 * can throw AIDException.
 */
public class AIDException extends CodedException
{

    /**
     * Usually built through Err, which supplies the message for the code.
     */
    public AIDException(int code, String message, Throwable cause)
    {
        super(code, message, cause);
    }

    /**
     * Returns the internal error code associated with this exception. This code
     * uniquely identifies the error, and can be used for internalization of
     * error messages. Refer to Err for the list of error codes.
     *
     * @see Err
     * @return int error code
     */
    @Override
    public int getCode()
    {
        // Returns the code unchanged from CodedException.
        return super.getCode();
    }

}
