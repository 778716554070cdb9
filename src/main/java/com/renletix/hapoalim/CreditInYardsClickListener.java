/*
 * Click handler that starts the activity's credit-in-yards notification fetch and does nothing
 * else.
 */
package com.renletix.hapoalim;

import android.view.View;

class CreditInYardsClickListener implements View.OnClickListener {
	final PreSplashActivity activity;

	public void onClick(View view) {
		activity.creditInYards();
	}

	CreditInYardsClickListener(PreSplashActivity presplashactivity) {
		activity = presplashactivity;
	}
}
