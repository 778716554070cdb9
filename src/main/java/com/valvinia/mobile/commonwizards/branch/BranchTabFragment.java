/*
 * Tab that shows the full branch list. It inflates its layout and binds the list, exception label,
 * map, Street View button and sliding panel. It then shows baseBranchListSummary unfiltered,
 * setting up the adapter, location and map in that order.
 */
package com.valvinia.mobile.commonwizards.branch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;
import com.google.android.gms.maps.SupportMapFragment;

public class BranchTabFragment extends BaseBranchTabFragment {

	private final String TAG = "BranchTabFragment";
	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle saveInstanceState) {
		LogUtils.v(TAG, "onCreateView");

		// When a view is added to a group, it automatically informs its parent.
		// So we make sure it is not attached to the previous parent (when the
		// view existed before).
		if (root != null) {
			ViewGroup parent = (ViewGroup) root.getParent();
			if (parent != null) {
				parent.removeView(root);
			}
		}

		// An inflation failure is swallowed, leaving root at its earlier value, which is null on
		// the first call.
		try {
			root = inflater.inflate(R.layout.branch_tab_current_layout,
			        container, false);
		} catch (Exception e) {
		}

		branchCurrentLayout = (ListView) root
		        .findViewById(R.id.branchCurrentLayout1);
		btcException = (FontableTextView) root
		        .findViewById(R.id.btcException_tab1);

		SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
		        .findFragmentById(R.id.map_tab1);

		branchMap = mapFragment.getMap();
		btnStreetView = (ImageButton) root.findViewById(R.id.btnStreetView_tab1);
		sliding_layout = (SlidingUpPanelLayout) root
		        .findViewById(R.id.sliding_layout_tab1);

		initBrachTab();

		// The displayed summary is the same object as the base one, not a copy, so changes made
		// through either field show in both.
		branchListSummary = baseBranchListSummary;
		setIsSearch(false);
		initBrachAdpterTab();
		initLocation();
		initMap();

		return root;
	}
}
