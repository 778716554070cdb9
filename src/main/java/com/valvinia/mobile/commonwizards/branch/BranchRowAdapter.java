/*
 * Turns a list of BranchListItem entries into list rows for either branches or ATMs, chosen by
 * whether type equals "Branch". getView fills a branch or ATM view holder and adds a distance text
 * when the GPS provider is enabled. It then replaces the view tag with the row's branch number and
 * attaches a click listener. A click may record that number in the saved-branches preference set.
 * In "search" mode the click then stores the number in the session and finishes the activity;
 * otherwise it opens a BranchDetailsDialog.
 */
package com.valvinia.mobile.commonwizards.branch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.ui.utils.LocationUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.branotec.entities.transaction.BranchListItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BranchRowAdapter extends ArrayAdapter<BranchListItem> {

	protected Activity ctx;
	private int layoutResourceId;
	private List<BranchListItem> branchListSummary;
	/**
	 * Last details dialog opened from a row click, kept so that a click while it is still showing
	 * does not open a second one.
	 */
	private BranchDetailsDialog bBranchDetailsDialog;
	private InvocationApi invocationApi;
	private ErrorHandlingManager errorHandlingManager;
	protected BranotecFragment container;
	private Navigator navigator;
	private String type;
	private boolean isSearch = false;
	/**
	 * Compared with "search" on every click; the empty default means rows open the details dialog
	 * until setMode is called with "search".
	 */
	private String mode = "";
	/**
	 * Refreshed at the start of each getView call, so the distance text follows the current state
	 * of the GPS provider.
	 */
	private boolean isGPS = false;

	public BranchRowAdapter(BranotecFragment container, int resource,
	        String type, List<BranchListItem> branchListSummary,
	        InvocationApi invocationApi,
	        ErrorHandlingManager errorHandlingManager, boolean isSearch,
	        Navigator navigator) {
		super(container.getActivity(), resource, branchListSummary);

		this.ctx = container.getActivity();
		this.container = container;
		this.errorHandlingManager = errorHandlingManager;
		this.invocationApi = invocationApi;
		layoutResourceId = resource;
		this.branchListSummary = branchListSummary;
		this.navigator = navigator;
		this.type = type;
		this.isSearch = isSearch;

	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BranchHolder branchHolder = null;

		LocationManager manager = (LocationManager) ctx
		        .getSystemService(Context.LOCATION_SERVICE);
		isGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// Any type other than "Branch" is rendered with the ATM holder and its smaller set of
		// fields.
		if (type.equals("Branch")) {

			// The instanceof check inflates a fresh row whenever the tag is not a BranchHolder,
			// including a view whose tag was replaced by a branch number at the end of this
			// method.
			if ((convertView != null)
			        && (convertView.getTag() instanceof BranchHolder)) {
				branchHolder = (BranchHolder) convertView.getTag();
			} else {
				LayoutInflater inflater = LayoutInflater.from(ctx
				        .getApplicationContext());
				convertView = inflater.inflate(layoutResourceId, parent, false);

				branchHolder = new BranchHolder(convertView);
				convertView.setTag(branchHolder);
			}

			branchHolder.appTxtBranchName.setText(branchListSummary
			        .get(position).getCity());
			// Branch addresses are parsed as HTML, while the ATM case below sets the address
			// string as it is.
			branchHolder.appTxtBranchAddress.setText(Html
			        .fromHtml(branchListSummary.get(position)
			                .getAddressString()));
			branchHolder.appTxtBranchNum.setText(branchListSummary
			        .get(position).getSnifNumber());

			branchHolder.branch_TxtBranchDesc.setText(branchListSummary
			        .get(position).getShemSnif());

			// When GPS is off the distance view is not written at all, so it keeps whatever text
			// it already had.
			if (isGPS) {
				float distance = LocationUtils.calculateDistance(ctx,
				        branchListSummary.get(position));
				branchHolder.appTxtBranchDistance.setText(LocationUtils
				        .getLocationMsg(ctx, distance));
			}
		} else {

			AtmHolder atmhHolder = null;

			if ((convertView != null)
			        && (convertView.getTag() instanceof AtmHolder)) {
				atmhHolder = (AtmHolder) convertView.getTag();
			} else {
				LayoutInflater inflater = LayoutInflater.from(ctx
				        .getApplicationContext());
				convertView = inflater.inflate(layoutResourceId, parent, false);

				atmhHolder = new AtmHolder(convertView);
				convertView.setTag(atmhHolder);
			}

			atmhHolder.appTxtBankatName
			        .setText(branchListSummary.get(position).getCity());
			atmhHolder.appTxtBankatAddress.setText(branchListSummary
			        .get(position).getAddressString());
			if (isGPS) {
				float distance = LocationUtils.calculateDistance(ctx,
				        branchListSummary.get(position));
				atmhHolder.appTxtBankatDistance.setText(LocationUtils
				        .getLocationMsg(ctx, distance));
			}
		}

		// the row tag carries the branch number read by the click listener
		convertView.setTag(branchListSummary.get(position).getSnifNumber());

		// A new listener is created for each bound row; it reads the branch number back from the
		// clicked view's tag rather than from the position.
		BranchClickListener clickListener = new BranchClickListener();
		convertView.setOnClickListener(clickListener);

		return convertView;
	}

	private static class BranchHolder {
		private FontableTextView appTxtBranchName;
		private AutoResizeTextView appTxtBranchAddress;
		private FontableTextView appTxtBranchNum;
		private FontableTextView branch_TxtBranchDesc;
		private FontableTextView appTxtBranchDistance;

		public BranchHolder(View v) {

			appTxtBranchName = (FontableTextView) v
			        .findViewById(R.id.appTxtBranchName);
			appTxtBranchAddress = (AutoResizeTextView) v
			        .findViewById(R.id.appTxtBranchAddress);
			appTxtBranchNum = (FontableTextView) v
			        .findViewById(R.id.appTxtBranchNum);
			branch_TxtBranchDesc = (FontableTextView) v
			        .findViewById(R.id.branch_TxtBranchDesc);
			appTxtBranchDistance = (FontableTextView) v
			        .findViewById(R.id.appTxtBranchDistance);
		}

	}

	private static class AtmHolder {
		private FontableTextView appTxtBankatName;
		private AutoResizeTextView appTxtBankatAddress;
		private FontableTextView appTxtBankatDistance;

		public AtmHolder(View v) {

			appTxtBankatName = (FontableTextView) v
			        .findViewById(R.id.appTxtBankatName);
			appTxtBankatAddress = (AutoResizeTextView) v
			        .findViewById(R.id.appTxtBankatAddress);
			appTxtBankatDistance = (FontableTextView) v
			        .findViewById(R.id.appTxtBankatDistance);
		}

	}

	private class BranchClickListener implements View.OnClickListener {

		public BranchClickListener() {
		}

		@Override
		public void onClick(View v) {
			// Recording in the saved set happens before the mode check, so in search mode the
			// number is saved even though the activity then finishes.
			if (isSearch) {
				saveToLastSearch(v);
			}

			if (mode.equals("search")) {

				// return to parent activity selected branch data.
				UserSessionData.getInstance().saveBranchNumberSelected(
				        v.getTag().toString());
				// The selection is passed on only through UserSessionData; no result intent is set
				// before finishing.
				ctx.finish();
			} else {
				// While an earlier dialog is still showing this branch does nothing, because the
				// inner check is then false; otherwise a new dialog replaces the stored one.
				if ((bBranchDetailsDialog != null)
				        && bBranchDetailsDialog.isShowing()) {
					if (!bBranchDetailsDialog.isShowing()) {
						bBranchDetailsDialog.show();
					}
				} else {

					bBranchDetailsDialog = new BranchDetailsDialog(ctx, type,
					        v.getTag().toString(), invocationApi,
					        errorHandlingManager, navigator);

					// The cast requires the hosting activity to be a BranchAtmLocateActivity, or
					// it throws ClassCastException; the dismiss listener is attached before
					// show().
					bBranchDetailsDialog.setOnDismissListener(((BranchAtmLocateActivity) ctx).branchDetailsDismissListener);
					bBranchDetailsDialog.show();
				}
			}
		}
	}

	/**
	 * Keeps at most ten branch numbers under the savedBranches key. A missing set starts empty,
	 * and a number already present leaves the set unchanged. A full set of ten drops the element
	 * at array index 0 before adding. HashSet has no insertion order, so the dropped entry is not
	 * necessarily the oldest.
	 */
	private void saveToLastSearch(View v) {
		Set<String> favoriteBranches = PreferencesUtils.loadPreferencesStringSet(ctx, ctx.getString(R.string.savedBranches));
		if(favoriteBranches == null) {
			favoriteBranches = new HashSet<String>();
		}
		// Example: ten stored numbers give a new set of the nine at array positions 1 through 9
		// plus the clicked one. That is ten again, or nine if the clicked number was among those
		// kept.
		if(favoriteBranches.size() == 10) {
			// drop one stored element of the set and add the new one.
			Set<String> newSet = new HashSet<String>();
			for(int i = 1; i < 10; i++) {
				newSet.add((String) favoriteBranches.toArray()[i]);
			}
			newSet.add((String) v.getTag());
			favoriteBranches = newSet;
		} else {
			favoriteBranches.add((String) v.getTag());
		}

		// Written through the default SharedPreferences with apply(), which updates memory at once
		// and writes to disk in the background.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = pref.edit();
		editor.putStringSet(ctx.getString(R.string.savedBranches), favoriteBranches);
		editor.apply();
	}
}
