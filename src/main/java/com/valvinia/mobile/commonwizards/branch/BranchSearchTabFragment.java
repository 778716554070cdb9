/*
 * Search tab that filters the branch or ATM list from baseBranchListSummary as the user types and
 * shows the matches in the list and on the map. On each text change it updates the clear button
 * and decides whether to narrow the previous matches or restart from the full list. It then runs
 * search into branchListSummary and rebuilds the adapter and the map. The wordCount field carries
 * the previous text length between changes to make that choice. On creation, initSearchResult can
 * preload matches for a branch number supplied by the hosting BranchAtmLocateActivity in search
 * mode.
 */
package com.valvinia.mobile.commonwizards.branch;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;
import com.google.android.gms.maps.SupportMapFragment;
import com.branotec.entities.transaction.BranchListItem;
import com.branotec.entities.transaction.BranchListSummary;

import java.util.ArrayList;

public class BranchSearchTabFragment extends BaseBranchTabFragment {

	private final String TAG = "BranchSearchTabFragment";
	private View root;
	private AutoResizeEditText bsTxtSearch;
	/**
	 * Source list of the last search pass: either the full base list or the previous matches.
	 */
	private ArrayList<BranchListItem> currList;
	/**
	 * Text length seen at the previous change; 0 until the first change.
	 */
	private int wordCount;

	private ImageButton bsBtnClearSearchField;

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

		// If inflation throws, the exception is dropped and root keeps its earlier value, which is
		// null on the first call.
		try {
			root = inflater
			        .inflate(R.layout.branch_tab_search_layout, container,
			                false);
		} catch (Exception e) {
		}

		setIsSearch(true);
		btcException = (FontableTextView) root
		        .findViewById(R.id.cbException_tab2);
		bsTxtSearch = (AutoResizeEditText) root.findViewById(R.id.bsTxtSearch);

		SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
		        .findFragmentById(R.id.map_tab2);
		branchMap = mapFragment.getMap();

		sliding_layout = (SlidingUpPanelLayout) root
		        .findViewById(R.id.sliding_layout_tab2);

		branchCurrentLayout = (ListView) root
		        .findViewById(R.id.branchCurrentLayout2);

		btnStreetView = (ImageButton) root.findViewById(R.id.btnStreetView_tab2);

		bsBtnClearSearchField = (ImageButton) root
		        .findViewById(R.id.bsBtnClearSearchField);

		// The accessibility label comes from static data in the session, so that chain of objects
		// must be loaded before this view is created.
		bsBtnClearSearchField.setContentDescription(UserSessionData
		        .getInstance().getStaticDataObject().getAccessibilityData()
		        .getAccessibilityStrings().getCancel());

		bsBtnClearSearchField.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				bsTxtSearch.setText("");
			}
		});

		initBrachTab();
		// A fresh summary is created here, and its list is set empty further down, before
		// initSearchResult reads it.
		branchListSummary = new BranchListSummary();

		bsTxtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			        int count) {
				// The clear button appears once text is entered. search() hides it again
				// when the text is empty.
				if (bsTxtSearch.getText().length() > 0) {
					bsBtnClearSearchField.setVisibility(View.VISIBLE);
				}
				// text got shorter or starts from empty: filter again from the full list
				if (wordCount == 0 || wordCount > bsTxtSearch.getText().length()) {
					// Example: after "ab", deleting to "a" gives wordCount 2 > 1, so the list is
					// emptied and search filters the full base list. Typing "abc" instead keeps
					// the matches for "ab" and narrows them.
					branchListSummary.setBranchInfoList(new ArrayList<BranchListItem>());
				}
				wordCount = bsTxtSearch.getText().length();
				// The adapter and map are rebuilt after every keystroke, even when the text is
				// cleared and the list stays empty.
				search(bsTxtSearch.getText().toString());
				initBrachAdpterTab();
				invlidateMap();

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
			        int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		bsTxtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// Hides the keyboard on any editor action; returning false leaves the event to the
				// default handling as well.
				bsTxtSearch.clearFocus();

				InputMethodManager mgr = (InputMethodManager) getActivity()
				        .getSystemService(Context.INPUT_METHOD_SERVICE);

				mgr.hideSoftInputFromWindow(bsTxtSearch.getWindowToken(),
				        InputMethodManager.HIDE_NOT_ALWAYS);
				return false;

			}
		});

		// Starting with an empty list makes the first search read from the full base list and
		// gives initSearchResult a list to add to.
		branchListSummary.setBranchInfoList(new ArrayList<BranchListItem>());

		initSearchResult();

		initLocation();
		initMap();

		return root;
	}

	/**
	 * Matches are case-sensitive substring tests with String.contains. Branches match on name,
	 * number, or the address with HTML markup removed; other types match only on the raw address
	 * string. With no base list nothing changes. Empty text only hides the clear button, leaving
	 * the result list as the caller set it.
	 */
	private void search(String searchString) {

		if (bsTxtSearch.getText().toString().isEmpty()) {
			bsBtnClearSearchField.setVisibility(View.GONE);
		} else if (baseBranchListSummary != null
		        && baseBranchListSummary.getBranchInfoList() != null) {
			// An empty result list, whether reset by the caller or left by a search with no match,
			// makes this pass filter the full base list instead of nothing.
			if(branchListSummary.getBranchInfoList().size() == 0) {
				currList = baseBranchListSummary.getBranchInfoList();
			} else {
				currList = branchListSummary.getBranchInfoList(); 
				branchListSummary
				.setBranchInfoList(new ArrayList<BranchListItem>());
			}
			for (BranchListItem bi : currList) {

				if (type.equals("Branch")) {
					Spanned address = Html.fromHtml(bi.getAddressString());
					if (bi.getShemSnif().contains(searchString)
					        || bi.getSnifNumber().contains(searchString)
					        || address.toString().contains(searchString)) {

						branchListSummary.getBranchInfoList().add(bi);

					}

				} else if (bi.getAddressString().contains(searchString)) {

					branchListSummary.getBranchInfoList().add(bi);

				}
			}

		}

	}

	private void initSearchResult() {
		// check if activity started in search mode with branch
		// number filled already.
		if (baseBranchListSummary != null
		        && baseBranchListSummary.getBranchInfoList() != null) {
			String mode = ((BranchAtmLocateActivity) this.getActivity())
			        .getMode();

			if (!TextUtils.isEmpty(mode) && mode.equals("search")) {

				String branchNum = ((BranchAtmLocateActivity) this
				        .getActivity()).getBranchNum();

				if (!TextUtils.isEmpty(branchNum)) {

					for (BranchListItem bi : baseBranchListSummary
					        .getBranchInfoList()) {
						// Substring match: a number "12" also selects "120" and "312", so several
						// rows can be preloaded.
						if (bi.getSnifNumber().contains(branchNum)) {
							// Guards against a summary or list cleared elsewhere; onCreateView
							// normally has already set an empty list.
							if (branchListSummary == null
							        || branchListSummary.getBranchInfoList() == null) {
								branchListSummary = new BranchListSummary();
								branchListSummary
								        .setBranchInfoList(new ArrayList<BranchListItem>());
							}
							// The adapter and map are rebuilt after each added match, so the last
							// rebuild shows all of them.
							branchListSummary.getBranchInfoList().add(bi);

							// init adapter
							initBrachAdpterTab();
							// re-init map with locations
							invlidateMap();

						}
					}

				}
			}
		}

	}
}
