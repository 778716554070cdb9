/*
 * Callback for switching to the next fragment with an argument bundle.
 */
package com.valvinia.mobile.commonwizards.cashback.fragments.tabs;

import android.os.Bundle;

public interface SwitchFragmentListener {

	public void onSwitchToNextFragment(Bundle args);

}
