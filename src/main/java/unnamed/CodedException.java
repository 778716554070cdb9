package unnamed;

/**
 * An exception that carries a numeric error code next to its message (the key store's
 * AIDException codes, see com.quateren.aid.lib.Err).
 */
public class CodedException extends Exception {

    private final int code;

    public CodedException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
