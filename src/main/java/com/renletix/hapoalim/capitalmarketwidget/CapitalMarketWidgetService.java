/*
 * Supplies the RemoteViewsFactory that fills the widget's stock list, building a
 * CapitalMarketWidgetViewsFactory from the application context and the binding intent.
 */
package com.renletix.hapoalim.capitalmarketwidget;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViewsService;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CapitalMarketWidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new CapitalMarketWidgetViewsFactory(this.getApplicationContext(), intent);
	}

}
