package fenvotor.control.models;

/**
 * Which sides a cheque session scans, and whether manual entry may follow a failed front scan.
 */
public enum SNChequeSessionType {
    FRONT,
    FRONT_AND_BACK_WITHOUT_MANUAL_ENTRY,
    BACK
}
