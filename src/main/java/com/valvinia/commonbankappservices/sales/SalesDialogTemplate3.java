/*
 * Presents a full-screen sales message using the sales_template_3 layout: onCreate sizes the
 * window, inflates the layout, wires the common sales widgets via getViewsFromLayout and then
 * calls the inherited init.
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

public class SalesDialogTemplate3 extends SalesDialogTemplate implements View.OnClickListener {
	public SalesDialogTemplate3(Context context, MobileMessageItem mobileMessageItem, Navigator navigator, InvocationApi invocationApi, ErrorHandlingManager errorHandlingManager){
		super(context, mobileMessageItem, navigator, invocationApi, errorHandlingManager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setting MATCH_PARENT for width and height stretches the window over the available space
		// instead of wrapping the content.
		getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.sales_template_3);
		// Placed after setContentView because findViewById looks inside the inflated layout and
		// yields null until it exists.
		getViewsFromLayout();
		init();
	}

	@Override
	protected void getViewsFromLayout() {
		// Base views are bound before these; a cast below throws ClassCastException if the layout
		// holds a different view type under that id.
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
