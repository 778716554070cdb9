package fenvotor.control.cheque.manualentry;

import androidx.annotation.NonNull;

import fenvotor.control.cheque.SNChequeFrontScanResult;

/**
 * This interface responsible to get all the 'manually entry' session callbacks
 */
public interface SNChequeManualEntryCallback
{
    /**
     * When routed through SNChequeManualEntryObserversManager, only the first of these callbacks
     * in a session reaches the client.
     */
    void onApproveAndScanChequeBackClick(@NonNull SNChequeFrontScanResult result);

    void onCancelClick();

    void onRetryClick();
    
    void onErrorInvalidLicense();
}
