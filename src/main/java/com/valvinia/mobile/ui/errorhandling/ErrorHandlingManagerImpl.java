/*
 * Maps exceptions to error ids and runs the handlers registered under each id, keeps a
 * code-to-text table of error messages, and builds alert dialogs from those messages or from
 * exceptions. An exception class resolves to an id through the aliases set by aliasExceptionTo, or
 * else to its class name, and both handler registration and handleException use that same lookup.
 * Most dialog overloads add a confirm button that only dismisses, then hand off to one of the two
 * full-argument builders. Those builders pass the result to showAlert, which shows the dialog on
 * the activity's UI thread and waits for it.
 */
package com.valvinia.mobile.ui.errorhandling;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.TextView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandler;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.errorhandling.errorfiltering.ErrorFiltering;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.ErrorMessagesSummary;
import com.branotec.entities.transaction.MessageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class ErrorHandlingManagerImpl implements ErrorHandlingManager {

    /**
     * Only read to log a second alias for the same class; the new alias still replaces the old one
     * in the map below.
     */
    private Set<Class<? extends Throwable>> knownExceptions = new HashSet<Class<? extends Throwable>>();
    private Map<Class<? extends Throwable>, String> mapThrowableToString = new HashMap<Class<? extends Throwable>, String>();
    private Map<String, List<ErrorHandler>> handlers = new HashMap<String, List<ErrorHandler>>();
    /**
     * Static, so every instance reads and writes one shared message table.
     */
    private static SparseArray<String> errorMessage = new SparseArray<String>();
    /**
     * Holds the dialog most recently shown by showAlert; it is written on the UI thread.
     */
    private final String TAG = getClass().getSimpleName();
    private static final String LTR_CHAR_BEGIN  = "\u200F";
    private AlertDialog alert;


    @Override
    public void aliasExceptionTo(String someErrorId, Class<? extends Throwable>... exceptionClasses) {
        // Aliasing should come before handlers are registered by class: handlers added earlier
        // stay under the old id, so handleException no longer finds them.
        for (Class<? extends Throwable> exceptionClass : exceptionClasses) {
            if (knownExceptions.contains(exceptionClass))
                LogUtils.e(TAG, "can't create duplicated aliasing for:" + exceptionClass);
            mapThrowableToString.put(exceptionClass, someErrorId);
            knownExceptions.add(exceptionClass);
        }
    }

    /**
     * Lookup is by exact class, so subclasses of an aliased exception are not matched. For
     * example, after aliasExceptionTo("net", IOException.class), IOException resolves to "net",
     * while an unaliased IllegalStateException resolves to "java.lang.IllegalStateException".
     */
    private String calculateErrorId(Class<? extends Throwable> exceptionClass) {
        String errorId = mapThrowableToString.get(exceptionClass);
        if (errorId == null)
            errorId = exceptionClass.getName();
        return errorId;
    }

    @Override
    public void addErrorHandler(Class<? extends Throwable> exceptionClass, ErrorHandler errorHandler) {
        String errorId = calculateErrorId(exceptionClass);
        addErrorHandler(errorId, errorHandler);
    }

    @Override
    public void addErrorHandler(String someErrorId, ErrorHandler errorHandler) {
        List<ErrorHandler> listOfHandlers = handlers.get(someErrorId);
        if (listOfHandlers == null) {
            listOfHandlers = new ArrayList<ErrorHandler>();
            handlers.put(someErrorId, listOfHandlers);
        }
        // A handler is stored at most once per id, so registering it twice does not make it run
        // twice.
        if (!listOfHandlers.contains(errorHandler))
            listOfHandlers.add(errorHandler);
    }

    @Override
    public void removeErrorHandler(String someErrorId, ErrorHandler errorHandler) {
        List<ErrorHandler> listOfHandlers = handlers.get(someErrorId);
        if (listOfHandlers != null)
            listOfHandlers.remove(errorHandler);
    }

    @Override
    public void removeAllErrorHandlers(String someErrorId) {
        List<ErrorHandler> listOfHandlers = handlers.get(someErrorId);
        if (listOfHandlers != null)
            listOfHandlers.clear();
    }

    @Override
    public void handleException(Throwable exception, Context context) {
        String errorId = calculateErrorId(exception.getClass());
        List<ErrorHandler> listOfHandlers = handlers.get(errorId);
        // Handlers run in the order they were registered. An exception thrown by one handler is
        // swallowed so the handlers after it still run.
        if (listOfHandlers != null)
            for (ErrorHandler errorHandler : listOfHandlers)
                try { errorHandler.onException(exception, context); } catch (Exception e) {}

    }

    @Override
    public void initErrorMessages(ErrorMessagesSummary errorMessagesSummary) {
        // A later item with the same key replaces the earlier text for that code.
        for(MessageItem messageItem:errorMessagesSummary.getMessageItems())
        {
            errorMessage.put(Integer.valueOf(messageItem.getKey()),messageItem.getMessage());
        }

    }

    /**
     * Returns null for a code that initErrorMessages has not loaded. The overloads that use this
     * fall through to the builders, which show nothing when the message is null.
     */
    @Override
    public String getErrorMessage(Integer messageCode){
        return errorMessage.get(messageCode);
    }


    @Override
    public AlertDialog openAlertDialog(Context context,int messageCode){
        return openAlertDialog(context, getErrorMessage(messageCode));
    }
    
    @Override
    public AlertDialog openAlertDialog(Context context,int messageCode, String extraErrorMessage){
        return openAlertDialog(context, getErrorMessage(messageCode)+extraErrorMessage);
    }
    
    @Override
    public AlertDialog openAlertDialog(Context context,String message){
        final OnClickListener listener= new OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}

        };

        return this.openAlertDialog(context, message, null, context.getString(R.string.alert_confirm), listener, null,  null, null, null, null);
    }

    @Override
    public void openAlertDialog(Context context, String message, OnDismissListener dismissListener) {
        final OnClickListener listener= new OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}

        };

        this.openAlertDialog(context, message, null, context.getString(R.string.alert_confirm), listener, null,  null, null, null, dismissListener);
    }

    @Override
    public void openAlertDialog(Context context, BranotecException error) {
        this.openAlertDialog(context, error, null);
    }

    @Override
    public void openAlertDialog(final Context context, BranotecException error, OnDismissListener dismissListener) {
        // The filter is consulted only when the error carries a code. If it returns true it has
        // dealt with the error itself; otherwise a plain dialog with the exception message is
        // shown.
        if(!(error.isErrorCodeExists() && ErrorFiltering.filterError(context, error, dismissListener, this))){
            final OnClickListener listener= new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}
            };
            this.openAlertDialog(context, error.getMessage(), null, context.getString(R.string.alert_confirm), listener, null,  null, null, null, dismissListener);
        }
    }

    @Override
    public void openContinuedAlertDialog(Context context, String message, OnDismissListener dismissListener) {
        final OnClickListener listener= new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}
        };
        this.openAlertDialog(context, message, null, context.getString(R.string.wzd_next),listener , null,  null, null, null, dismissListener);
    }

    @Override
    public void openAlertDialog(Context context,int messageCode, OnDismissListener dismissListener){
        this.openAlertDialog(context, getErrorMessage(messageCode), dismissListener);
    }

    @Override
    public void openCancelableAlertDialog(Context context, int messageCode, List<String> extraErrorMessages){
        String error = getErrorMessage(messageCode);
        // Each extra message goes on its own line. For example, code text "A" with extras ["x",
        // "y"] gives "A\nx\ny".
        for(String err : extraErrorMessages){
            error += "\n" + err;
        }
        this.openAlertDialog(context, error);
    }
    
    @Override
    public void openAlertDialog(Context context,int messageCode,String titleText, String positivePrompt, OnClickListener positiveOnClickListener, String negativePrompt, OnClickListener negativeOnClickListener){
        this.openAlertDialog(context, getErrorMessage(messageCode),titleText, positivePrompt, positiveOnClickListener, negativePrompt, negativeOnClickListener,null,null);
    }

    /**
     * Unlike the ten-argument form, this takes no dismiss listener and does not return the dialog.
     * A button is added only when its listener is non-null, so a prompt without a listener is
     * ignored.
     */
    @Override
    public void openAlertDialog(Context context, String messageText,String titleText, String positivePrompt, OnClickListener positiveOnClickListener, String negativePrompt, OnClickListener negativeOnClickListener,String neutralPrompt,OnClickListener neutralOnClickListener) {

        if (messageText!=null){
            Builder builderDialog= new Builder(context);
            if(!TextUtils.isEmpty(titleText)) {
                builderDialog.setTitle(titleText);
            }
            builderDialog.setMessage(messageText);

            if(positiveOnClickListener!=null) {
                builderDialog.setPositiveButton(positivePrompt, positiveOnClickListener);
            }

            if(negativeOnClickListener!=null) {
                builderDialog.setNegativeButton(negativePrompt, negativeOnClickListener);
            }
            if(neutralOnClickListener!=null){
                builderDialog.setNeutralButton(neutralPrompt, neutralOnClickListener);
            }
            showAlert(context, builderDialog);
        }



    }

    @SuppressLint("NewApi")
    @Override
    public AlertDialog openAlertDialog(Context context, String messageText, String titleText, String positivePrompt, OnClickListener positiveOnClickListener, String negativePrompt, OnClickListener negativeOnClickListener, String neutralPrompt, OnClickListener neutralOnClickListener, OnDismissListener onDismissListener) {
        // Stays null when the message is null or showAlert could not show the dialog, so callers
        // must handle a null result.
        AlertDialog dialog = null;
        if (messageText!=null){
            AlertDialog.Builder builderDialog= new Builder(context);
            if(!TextUtils.isEmpty(titleText)) {
                builderDialog.setTitle(titleText);
            }
            builderDialog.setMessage(messageText);

            if(positiveOnClickListener!=null) {
                builderDialog.setPositiveButton(positivePrompt, positiveOnClickListener);
            }

            if(negativeOnClickListener!=null) {
                builderDialog.setNegativeButton(negativePrompt, negativeOnClickListener);
            }
            if(neutralOnClickListener!=null){
                builderDialog.setNeutralButton(neutralPrompt, neutralOnClickListener);
            }
            if (onDismissListener != null) {
                builderDialog.setOnDismissListener(onDismissListener);
            }

            dialog = showAlert(context, builderDialog);
        }

        return dialog;
    }

    private AlertDialog showAlert(final Context context, final Builder builderDialog) {


        AlertDialog dialog  = null;
        // Nothing is shown unless the context is an Activity that is not finishing; otherwise null
        // is returned.
        if (context != null &&
            context instanceof Activity &&
                !((Activity) context).isFinishing()) {

            try {
                // A one-element array lets the Runnable hand the dialog back, because it can only
                // capture final locals.
                final AlertDialog[] shownDialog = new AlertDialog[1];
                final CountDownLatch shownLatch = new CountDownLatch(1);
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override public void run() {
                        try {
                           alert = builderDialog.show();
                           shownDialog[0] = alert;
                           // Called after show(), so the message view exists and findViewById can
                           // find it.
                           alert.setCanceledOnTouchOutside(false);
                           TextView messageText = (TextView)alert.findViewById(android.R.id.message);
                           if (messageText != null) {
                               messageText.setGravity(Gravity.CENTER);
                               // The text is centered and prefixed with the constant character.
                               messageText.setText(LTR_CHAR_BEGIN + messageText.getText());
                           }
                        } finally {
                            // Released in finally so that the waiting caller is not blocked
                            // forever if show() throws.
                            shownLatch.countDown();
                        }
                        }
                });
                // On the UI thread runOnUiThread runs the Runnable at once. From any other thread
                // the Runnable is posted, so wait until it has run before reading the dialog.
                shownLatch.await();
                // Stays null if show() threw. An interrupt during await is caught below and also
                // leaves null.
                dialog = shownDialog[0];
            } catch (OutOfMemoryError o) {
                LogUtils.e(TAG, "OutOfMemoryError", o);
                // On an out-of-memory error in a BranotecActivity, the session is marked logged
                // out with the general-exception flag set, and the application is closed through
                // the navigator.
                if (context instanceof BranotecActivity) {
                    UserSessionData.getInstance().setLoggedIn(false);
                    UserSessionData.getInstance().setAfterLogin(true);
                    UserSessionData.getInstance().setShowGeneralException(true);
                    ((BranotecActivity) context).getNavigator().closeApplication((BranotecActivity) context, true, true);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Exception", e);
            }
        }
        return dialog;
    }
}
