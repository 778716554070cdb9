/*
 * Shows the branches the user has saved, as a list and on a map, in a tab. It reads the saved
 * branch numbers from preferences, keeps only the matching entries from the session's full branch
 * list, and stores them in the branchListSummary field inherited from BaseBranchTabFragment. The
 * views are bound and initBrachTab is called first. The list adapter is built only when at least
 * one branch matches, and location and map setup run last.
 */
package com.valvinia.mobile.commonwizards.branch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.android.gms.maps.SupportMapFragment;
import com.branotec.entities.transaction.BranchListItem;
import com.branotec.entities.transaction.BranchListSummary;

import java.util.ArrayList;
import java.util.Set;

public class BranchLastSearchTabFragment extends BaseBranchTabFragment{
	private final String TAG = "BranchLastSearchTabFragment";

	private View root;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstanceState) {
		LogUtils.v(TAG, "onCreateView");
		// An earlier root is detached from its parent before a new one is inflated.
		if (root != null) {
			ViewGroup parent = (ViewGroup)root.getParent();
			if (parent != null)
			    parent.removeView(root);
		}
		try {
			root = inflater.inflate(R.layout.branch_tab_last_search_layout,
					container, false);
		} catch (Exception e) {
		}

		branchCurrentLayout = (ListView) root
				.findViewById(R.id.branchCurrentLayout3);
		btcException = (FontableTextView) root
				.findViewById(R.id.btcException_tab3);
		// The map comes from the child map fragment declared in this tab's layout.
		branchMap = ((SupportMapFragment) getChildFragmentManager()
				.findFragmentById(R.id.map_tab3)).getMap();

		btnStreetView = (ImageButton) root.findViewById(R.id.btnStreetView_tab3);
		sliding_layout = (SlidingUpPanelLayout) root.findViewById(R.id.sliding_layout_tab3);
		
		// Holds the saved branch numbers; it is null when nothing has been saved.
		Set<String> savedBranches =  PreferencesUtils.loadPreferencesStringSet(getActivity(), getString(R.string.savedBranches));
		
		initBrachTab();
		// A new summary is built on every view creation, so its contents always reflect the
		// current preferences.
		branchListSummary = new BranchListSummary();
		
		if(savedBranches != null){
			branchListSummary.setBranchInfoList(new ArrayList<BranchListItem>());
			if(UserSessionData.getInstance().getBranchListSummary() != null && UserSessionData.getInstance().getBranchListSummary().getBranchInfoList() != null){
				
				for (BranchListItem branchInfo : UserSessionData.getInstance().getBranchListSummary().getBranchInfoList()) {
					// Keeps the session list's order and matches each branch by getSnifNumber
					// against the saved set.
					if(savedBranches.contains((branchInfo.getSnifNumber())))
						branchListSummary.getBranchInfoList().add(branchInfo);
				}
			}
		}
		
		// With no matching branches, no adapter is set and the list stays empty.
		if(branchListSummary != null && branchListSummary.getBranchInfoList() != null && !branchListSummary.getBranchInfoList().isEmpty()){	
			initBrachAdpterTab();
		}
		
		initLocation();
		initMap();
		return root;
	}
	
}
