/*
 * Shows a full-screen sales message from the sales_template_4 layout, reusing the inherited view
 * binding, but replaces init so that it only updates the message status and then sets up the web
 * view.
 */
package com.valvinia.commonbankappservices.sales;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.branotec.entities.transaction.MobileMessageItem;

public class SalesDialogTemplate4 extends SalesDialogTemplate implements View.OnClickListener{

	public SalesDialogTemplate4(Context context, MobileMessageItem mobileMessageItem, Navigator navigator, InvocationApi invocationApi, ErrorHandlingManager errorHandlingManager){
		super(context, mobileMessageItem, navigator, invocationApi, errorHandlingManager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MATCH_PARENT on both axes makes the window fill the available space.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.sales_template_4);
		getViewsFromLayout();
		init();
	}

	@Override
	protected void init() {
		// super.init() is not called; the item's seen status and its none-button id are passed to
		// updateMessageStatus before initWebView runs.
		updateMessageStatus(mobileMessageItem.getStatusSeen(), mobileMessageItem.getBtnIdNone());
		initWebView();
	}

	@Override
	public void onClick(View v) {

	}
}
