/*
 * Holds one process-wide manual-entry callback and lets at most one of its four events reach the
 * client per session. register wraps the client in an inner callback. Each wrapped method forwards
 * only while wasListenerCalledOnceDuringSession is false, then sets it, so a second click (say,
 * cancel after approve) is dropped. register and unregister both reset the flag, which starts a
 * new session. Code that raises events gets the target through getObserver, which gives a
 * do-nothing callback when nothing is registered.
 */
package fenvotor.control.cheque.manualentry;

import androidx.annotation.NonNull;

import fenvotor.control.cheque.SNChequeFrontScanResult;
import fenvotor.ocr.common.SNLogger;
import fenvotor.ocr.common.SNUtils;

public class SNChequeManualEntryObserversManager
{
    private static final String TAG = SNChequeManualEntryObserversManager.class.getName();

    /**
     * Created on the first getInstance call and shared by every caller.
     */
    private static SNChequeManualEntryObserversManager instance;
    private SNChequeManualEntryCallback innerObserver;

    /**
     * Shared by all four wrapped methods, so the first event of any kind blocks the other three
     * until register or unregister runs again.
     */
    private boolean wasListenerCalledOnceDuringSession;

    private SNChequeManualEntryObserversManager()
    {

    }

    public static SNChequeManualEntryObserversManager getInstance()
    {
        if (instance == null)
        {
            instance = new SNChequeManualEntryObserversManager();
        }
        return instance;
    }

    /**
     * Drops the client and resets the session flag; getObserver afterwards returns a fresh no-op
     * callback.
     */
    public void unregister()
    {
        wasListenerCalledOnceDuringSession = false;
        innerObserver = null;
    }

    /**
     * Replaces any earlier observer, so only the latest registered client gets events.
     */
    public <E extends SNChequeManualEntryCallback> void register(E clientObserver)
    {
        wasListenerCalledOnceDuringSession = false;

        innerObserver = new SNChequeManualEntryCallback()
        {
            @Override
            public void onApproveAndScanChequeBackClick(@NonNull SNChequeFrontScanResult result)
            {
                // A null client leaves the flag unset, so nothing is forwarded and the session is
                // not used up.
                if (null != clientObserver && !wasListenerCalledOnceDuringSession)
                {
                    SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "");
                    wasListenerCalledOnceDuringSession = true;
                    clientObserver.onApproveAndScanChequeBackClick(result);
                }
            }

            @Override
            public void onCancelClick()
            {
                if (null != clientObserver && !wasListenerCalledOnceDuringSession)
                {
                    SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "");
                    wasListenerCalledOnceDuringSession = true;
                    clientObserver.onCancelClick();
                }
            }

            @Override
            public void onRetryClick()
            {
                if (null != clientObserver && !wasListenerCalledOnceDuringSession)
                {
                    SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "");
                    wasListenerCalledOnceDuringSession = true;
                    clientObserver.onRetryClick();
                }
            }
            
            @Override
            public void onErrorInvalidLicense()
            {
                if (null != clientObserver && !wasListenerCalledOnceDuringSession)
                {
                    SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "");
                    wasListenerCalledOnceDuringSession = true;
                    clientObserver.onErrorInvalidLicense();
                }
            }
        };
    }

    public SNChequeManualEntryCallback getObserver()
    {
        // The no-op is stored in innerObserver, so later calls return the same instance until
        // register replaces it or unregister clears it.
        if (null == innerObserver)
        {
            innerObserver = new SNChequeManualEntryCallback()
            {
                @Override
                public void onApproveAndScanChequeBackClick(@NonNull SNChequeFrontScanResult result)
                {

                }

                @Override
                public void onCancelClick()
                {

                }

                @Override
                public void onRetryClick()
                {
                }
    
                @Override
                public void onErrorInvalidLicense()
                {
                }
            };
        }

        return innerObserver;
    }
}
