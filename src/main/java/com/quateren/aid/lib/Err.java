package com.quateren.aid.lib;

import java.util.Hashtable;

/**
 * <p>
 * Error code repository.
 * </p>
 * <p>
 * Each time an AIDException is thrown, a code number describes the error, and
 * a string describes the error. Codes can be used for error internalization,
 * and strings can be used for error logging.
 * </p>
 * @see AIDException
 */
public class Err
{

    /** Generic runtime error. */
    public static final int E_UNKNOWN = 1;

    /** The persistent store could not be written. */
    public static final int E_STORE_WRITE = 11;

    /** The persistent store could not be read. */
    public static final int E_STORE_READ = 12;

    /** The persistent store could not remove an object. */
    public static final int E_STORE_DELETE = 13;

    /** The persistent store could not be accessed. */
    public static final int E_STORE_ACCESS = 14;

    /** The QuaterenID could not be parsed into a correct objects. */
    public static final int E_BAD_B64AID = 32;

    /** The namespace was invalid. */
    public static final int E_BAD_NS = 31;

    /** The PIN was invalid. */
    public static final int E_BAD_PIN = 35;

    /** The account identifier was invalid. */
    public static final int E_BAD_ID = 33;

    /** The challenge string could not be parsed */
    public static final int E_BAD_B64CHALL = 36;

    /** Invalid attribute. */
    public static final int E_BAD_ATTR = 38;

    /** Invalid account. */
    public static final int E_BAD_ACCOUNT = 34;

    /** A device lock operation could not be performed. */
    public static final int E_PROC_DEVLOCK = 41;

    /** A crypto operation could not be performed. */
    public static final int E_PROC_CRYPTO = 42;

    /** An ASN1 reading operation failed. */
    public static final int E_ASN_READ = 43;

    /** An ASN1 writing operation failed. */
    public static final int E_ASN_WRITE = 44;

    /** Unsupported encoding problem. */
    public static final int E_UNSUPPORTED_ENCODING = 45;

    /** String to describe generic exceptions for logging. */
    private static final String S_UNKNOWN = "An internal error has occurred";

    /** String to describe E_STORE_WRITE for logging. */
    private static final String S_STORE_WRITE = "Error writing account";

    /** String to describe E_STORE_READ for logging. */
    private static final String S_STORE_READ = "Error reading account";

    /** String to describe E_STORE_DELETE for logging. */
    private static final String S_STORE_DELETE = "Error deleting account";

    /** String to describe E_STORE_ACCESS for logging. */
    private static final String S_STORE_ACCESS = "Error accessing storage";

    /** String to describe E_BAD_B64AID for logging. */
    private static final String S_BAD_B64AID = "Invalid base64 QuaterenID";

    /** String to describe E_BAD_NS for logging. */
    private static final String S_BAD_NS = "Invalid namespace";

    /** String to describe E_BAD_PIN for logging. */
    private static final String S_BAD_PIN = "Invalid password";

    /** String to describe E_BAD_ID for logging. */
    private static final String S_BAD_ID = "Invalid account identifier";

    /** String to describe E_BAD_B64CHALL for logging. */
    private static final String S_BAD_B64CHALL = "Invalid base64 challenge";

    /** String to describe E_BAD_ATTR for logging. */
    private static final String S_BAD_ATTR = "Invalid attribute";

    /** String to describe E_BAD_ACCOUNT for logging. */
    private static final String S_BAD_ACCOUNT = "Invalid account";

    /** String to describe E_PROC_DEVLOCK for logging. */
    private static final String S_PROC_DEVLOCK = "Error doing device locking";

    /** String to describe E_PROC_CRYPTO for logging. */
    private static final String S_PROC_CRYPTO = "Error doing crypto operation";

    /** String to describe E_ASN_READ for logging. */
    private static final String S_ASN_READ = "Error reading ASN1";

    /** String to describe E_ASN_WRITE for logging. */
    private static final String S_ASN_WRITE = "Error writing ASN1";

    /** String to describe E_UNSUPPORTED_ENCODING for logging. */
    private static final String S_UNSUPPORTED_ENCODING = 
        "Error using UTF-8 encoding";

    /** The map of Integer codes to message Strings. */
    private static Hashtable map = new Hashtable();
    /**
     * Codes are grouped: 1 generic, 11-14 store, 31-38 bad input, 41-45 processing. 37 is not
     * assigned. Every code needs an entry here, or its message falls back to S_UNKNOWN.
     */
    static
    {
        // Keys are boxed Integers. Lookup in messageFor works because Integer compares by value,
        // not by identity.
        map.put(new Integer(E_UNKNOWN), S_UNKNOWN);

        map.put(new Integer(E_STORE_WRITE), S_STORE_WRITE);

        map.put(new Integer(E_STORE_READ), S_STORE_READ);

        map.put(new Integer(E_STORE_DELETE), S_STORE_DELETE);

        map.put(new Integer(E_STORE_ACCESS), S_STORE_ACCESS);

        map.put(new Integer(E_BAD_B64AID), S_BAD_B64AID);

        map.put(new Integer(E_BAD_NS), S_BAD_NS);

        map.put(new Integer(E_BAD_PIN), S_BAD_PIN);

        map.put(new Integer(E_BAD_ID), S_BAD_ID);

        map.put(new Integer(E_BAD_B64CHALL), S_BAD_B64CHALL);

        map.put(new Integer(E_BAD_ATTR), S_BAD_ATTR);

        map.put(new Integer(E_BAD_ACCOUNT), S_BAD_ACCOUNT);

        map.put(new Integer(E_PROC_DEVLOCK), S_PROC_DEVLOCK);

        map.put(new Integer(E_PROC_CRYPTO), S_PROC_CRYPTO);

        map.put(new Integer(E_ASN_READ), S_ASN_READ);

        map.put(new Integer(E_ASN_WRITE), S_ASN_WRITE);

        map.put(new Integer(E_UNSUPPORTED_ENCODING),S_UNSUPPORTED_ENCODING);
    }

    /**
     * Creates a new AIDException, with this code and a default message.
     * 
     * @param code
     *            error code
     * @return AIDException
     */
    public static AIDException create(int code)
    {
        // No cause is attached. Use createWithCause when wrapping another exception.
        return createWithMessage(code, messageFor(code));
    }

    /**
     * Creates a new AIDException, with this code and message.
     * 
     * @param code
     *            error code
     * @param msg
     *            error message
     * @return AIDException
     */
    public static AIDException createWithMessage(int code, String msg)
    {
        // The message is passed on as given, and the code is not checked against the known codes.
        return new AIDException(code, msg, null);
    }

    /**
     * Creates a new AIDException, with this code, its default message and cause.
     * 
     * @param code
     *            error code
     * @param cause
     *            throwable cause
     * @return AIDException
     */
    public static AIDException createWithCause(int code, Throwable cause)
    {
        // The cause is kept, while the message comes from the code alone.
        return new AIDException(code, messageFor(code), cause);
    }

    /**
     * Returns the string description of this error code, useful for logging.
     * 
     * @param code
     * @return String
     */
    private static String messageFor(int code)
    {
        // Unknown codes fall back to S_UNKNOWN. For example, code 99 gives "An internal error has
        // occurred".
        Object message = map.get(new Integer(code));
        if (message == null)
            return S_UNKNOWN;
        else
            return message.toString();
    }

}
