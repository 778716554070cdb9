/*
 * Shows an exception's message in an alert and, once the alert is dismissed, sends the user to the
 * post-logout screen.
 */
package com.valvinia.mobile.ui.errorhandling;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.google.inject.Inject;

public class CloseAppErrorHandler extends AbstractErrorHandler{

	@Inject
	private ErrorHandlingManager errorHandlingManager;
	
	@Override
	public void onException(Throwable ex, final Context context) {
		
	
		// A null message shows no dialog and starts no activity.
		if(ex.getMessage()!=null){
			errorHandlingManager.openAlertDialog(context, ex.getMessage(), new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					Intent intent = new Intent(context, PostLogoutActivity.class);
					// NEW_TASK lets startActivity work when context is not an Activity. CLEAR_TOP
					// removes any activities stacked above an existing PostLogoutActivity.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}
	}

}
