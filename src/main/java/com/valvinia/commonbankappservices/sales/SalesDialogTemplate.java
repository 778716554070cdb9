package com.valvinia.commonbankappservices.sales;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.branotec.entities.transaction.DummyObjectData;
import com.branotec.entities.transaction.MobileMessageItem;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.navigation.Navigator;

/**
 * Base of the sales message dialogs (templates 1-4): holds the message and the services that the
 * templates hand in, binds the views they share, shows the message's HTML and reports the
 * message's status to the server (seen on opening, the pressed button's status on a click).
 */
public abstract class SalesDialogTemplate extends Dialog {

	protected Context context;
	protected MobileMessageItem mobileMessageItem;
	protected Navigator navigator;
	protected InvocationApi invocationApi;
	protected ErrorHandlingManager errorHandlingManager;

	protected View sales_fyiLayout;
	protected RelativeLayout sales_LinksRl;
	protected FontableButton salesBtn;
	protected AutoResizeTextView customerServiceBtn;
	protected AutoResizeTextView delayBtn;
	protected WebView webView;

	public SalesDialogTemplate(Context context, MobileMessageItem mobileMessageItem, Navigator navigator, InvocationApi invocationApi, ErrorHandlingManager errorHandlingManager) {
		super(context);
		this.context = context;
		this.mobileMessageItem = mobileMessageItem;
		this.navigator = navigator;
		this.invocationApi = invocationApi;
		this.errorHandlingManager = errorHandlingManager;
	}

	protected void getViewsFromLayout() {
		webView = (WebView) findViewById(R.id.sales_webView);
	}

	/** Reports the message as seen, shows its content and wires the template's buttons. */
	protected void init() {
		updateMessageStatus(mobileMessageItem.getStatusSeen(), mobileMessageItem.getBtnIdNone());
		initWebView();
		if (salesBtn != null) {
			salesBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateMessageStatus(mobileMessageItem.getStatusMotivating(), mobileMessageItem.getMotivatingBtnId());
					dismiss();
				}
			});
		}
		if (customerServiceBtn != null) {
			customerServiceBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateMessageStatus(mobileMessageItem.getStatusInterested(), mobileMessageItem.getDialerBtnId());
					dismiss();
				}
			});
		}
		if (delayBtn != null) {
			delayBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	protected void initWebView() {
		if (webView != null && mobileMessageItem.getHtmlContent() != null) {
			webView.loadDataWithBaseURL(null, mobileMessageItem.getHtmlContent(), "text/html", "utf-8", null);
		}
	}

	protected void updateMessageStatus(String status, Integer buttonId) {
		invocationApi.getSales().salesUpdateStatus(new DefaultCallback<DummyObjectData>(context, errorHandlingManager) {
			@Override
			public void onPostSuccess(DummyObjectData result) {
			}
		}, status, String.valueOf(mobileMessageItem.getMsgId()), buttonId);
	}
}
