/*
 * Shows a full-screen sales message from the sales_template_2 layout; onCreate sizes the window,
 * inflates that layout, binds the common sales widgets through getViewsFromLayout and finally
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

public class SalesDialogTemplate2 extends SalesDialogTemplate implements View.OnClickListener {
	public SalesDialogTemplate2(Context context, MobileMessageItem mobileMessageItem, Navigator navigator, InvocationApi invocationApi, ErrorHandlingManager errorHandlingManager){
		super(context, mobileMessageItem, navigator, invocationApi, errorHandlingManager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MATCH_PARENT on both axes makes the window take the full available width and height
		// rather than its content size.
		getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.sales_template_2);
		// Has to come after setContentView, since findViewById only finds views once the layout is
		// inflated and returns null before that.
		getViewsFromLayout();
		init();
	}

	@Override
	protected void getViewsFromLayout() {
		// The parent binds its views first; each cast below fails with ClassCastException if the
		// view under that id has another type.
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
