/*
 * Shows a full-screen sales message built from the sales_template_1 layout: onCreate sizes the
 * window, inflates the layout, binds the shared sales widgets through getViewsFromLayout and then
 * runs the inherited init.
 */
package com.valvinia.commonbankappservices.sales;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.branotec.entities.transaction.MobileMessageItem;

public class SalesDialogTemplate1 extends SalesDialogTemplate implements View.OnClickListener {
	public SalesDialogTemplate1(Context context, MobileMessageItem mobileMessageItem, Navigator navigator, InvocationApi invocationApi, ErrorHandlingManager errorHandlingManager){
		super(context, mobileMessageItem, navigator, invocationApi, errorHandlingManager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both dimensions are set to MATCH_PARENT so the window fills the available width and
		// height instead of wrapping its content.
		getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.sales_template_1);
		// Must follow setContentView, because findViewById searches the inflated layout and would
		// return null before it.
		getViewsFromLayout();
		init();
	}

	@Override
	protected void getViewsFromLayout() {
		// The base bindings run first; the casts below throw ClassCastException if the layout's
		// views are of other types.
		super.getViewsFromLayout();
		sales_fyiLayout = findViewById(R.id.sales_fyiLayout);
		sales_LinksRl = (RelativeLayout)findViewById(R.id.sales_LinksRl);
		salesBtn = (FontableButton)findViewById(R.id.sales_button);
		customerServiceBtn = (AutoResizeTextView)findViewById(R.id.left_link);
		delayBtn = (AutoResizeTextView)findViewById(R.id.right_link);
	}

	@Override
	public void onClick(View v) {

	}
}
