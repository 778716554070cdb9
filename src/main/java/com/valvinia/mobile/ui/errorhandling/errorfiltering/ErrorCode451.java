package com.valvinia.mobile.ui.errorhandling.errorfiltering;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Keep;

import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.errorhandling.ErrorHandlingManagerImpl;

/**
 * Error code 451: you don't have permission for this operation. Need to upgrade the
 * permissions.
 */
@Keep
public class ErrorCode451 implements ErrorFiltering.ErrorExecution {

    private final Context context;
    private BranotecException error;
    private final DialogInterface.OnDismissListener dismissListener;
    private ErrorHandlingManagerImpl errorHandlingManager;


    public ErrorCode451(Context context, BranotecException error,
            DialogInterface.OnDismissListener dismissListener,ErrorHandlingManagerImpl errorHandlingManager) {
        this.context = context;
        this.error = error;
        this.dismissListener = dismissListener;
        this.errorHandlingManager = errorHandlingManager;
    }

    /**
     * Opens the screen whose class the session data returns from getPermissionLevelCls. The cast
     * holds because execute only shows this dialog when context is a BranotecActivity.
     */
    DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(context, ((BranotecActivity) context).getUserSessionData().getPermissionLevelCls());
            context.startActivity(intent);
        }
    };

    DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    @Override
    public boolean execute() {
        // Returning false tells filterError the error was not handled, so the caller keeps its
        // default handling. The casts below need a BranotecActivity.
        if (!(context instanceof BranotecActivity)) {
            return false;
        }

        // A null anywhere in this chain throws NullPointerException. filterError catches it and
        // reports the error as not handled.
        String errorBody = ((BranotecActivity) context).getUserSessionData().getStaticDataObject()
                .getMutualData().getMyPermissionInfo().getEnablePermissionDialogBody();
        // If static data not including "getEnablePermissionDialogBody()" then don't show dialog.
        if (errorBody == null) {
            CrittercismManager.leaveBreadcrumb("Static file does not include getEnablePermissionDialogBody()");
            return false;
        }
        // Only "no" closes the dialog explicitly. "Yes" starts the permission screen and leaves
        // the dialog to the manager.
        errorHandlingManager.openAlertDialog(context,
                errorBody,
                null,
                context.getString(R.string.yes_bank),
                positiveButtonListener,
                context.getString(R.string.no_bank),
                negativeButtonListener,
                null,
                null,
                dismissListener);
        // True makes filterError report the error as handled.
        return true;
    }

}
