package fenvotor.control.cheque;

/**
 * Why a cheque scan session ended without a result.
 */
public enum SNCancellationRationale {
    APP_GOES_TO_BACKGROUND,
    CANNOT_OPEN_CAMERA,
    INVALID_LICENSE,
    USER_CANCELED_DURING_SCAN,
    USER_CANCELED_AFTER_FAILURE,
    BANK_NOT_SUPPORTED,
    SCAN_EXCEPTION
}
