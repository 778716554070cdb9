/*
 * Shows the user's saved favorite cash-back deals as a list tab. onCreateViewInit binds the views,
 * wires the adapter to groupDataList and opens a details dialog when a row is tapped, then calls
 * initData. initData requests the favorites named by the hosting TabsViewPagerFragmentActivity's
 * ID string, and its success callback passes the result to setListData. setListData drops deals
 * whose end date has passed, stores the remaining count in totalNumOfDeals and refreshes the
 * adapter. When a dialog closes, checkIfFavoritesChangedAndUpdateView reloads only if the
 * activity's favorites-changed flag is set.
 */
package com.valvinia.mobile.commonwizards.cashback.fragments.tabs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.cashback.CashBackDealsDetailsDialog;
import com.valvinia.mobile.commonwizards.cashback.CashBackMinimalCompanyData;
import com.valvinia.mobile.commonwizards.cashback.TabsViewPagerFragmentActivity;
import com.valvinia.mobile.commonwizards.cashback.adapters.CashBackFavoritesRowAdapter;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.CashBackDealMin;
import com.branotec.entities.transaction.CashBackDealsMin;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class FavoritesTabFragment extends CashBackFragment implements CashBackDataHolder{

	/**
	 * The adapter holds this same list, so setListData clears and refills it in place rather than
	 * replacing it.
	 */
	private ArrayList<CashBackDealMin> groupDataList = new ArrayList<CashBackDealMin>();
	protected CashBackFavoritesRowAdapter mAdapter;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		// Without a container nothing is inflated, no views or adapter are bound, and initData is
		// not started.
		if (container == null) {
			return null;
		}
		//Get views
		v = inflater.inflate(R.layout.cashback_tab_frag1_layout, container,
				false);
		
		cbLoading = (LinearLayout) v.findViewById(R.id.cbLoading);
		dealsList = (ListView) v.findViewById(R.id.cbList);
		cbException = (FontableTextView) v.findViewById(R.id.cbException);
		
		mAdapter = new CashBackFavoritesRowAdapter(this, getUserSessionData(), groupDataList, dealsList, getErrorManager());
		dealsList.setAdapter(mAdapter);
		dealsList.setClickable(true);
		dealsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog gets totalNumOfDeals, the count left after expired deals were
				// removed, and the tapped position, which indexes into that same filtered list.
				companyDetailsDialog = new CashBackDealsDetailsDialog(getActivity(), totalNumOfDeals, position, FavoritesTabFragment.this, getInvocationApi(), getErrorManager(), false, null);
				companyDetailsDialog.show();
				companyDetailsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				    @Override
				    public void onDismiss(DialogInterface dialog) {
				    	if(((TabsViewPagerFragmentActivity)getActivity()).isNeedToExitApp()){
					    	((TabsViewPagerFragmentActivity)getActivity()).exitCashBackFromOutside();
					    }
				    	// The reload check runs before the possible tab switch below, so the
				    	// favorites list is already being refreshed when the map tab opens.
				    	checkIfFavoritesChangedAndUpdateView();
				    	if(((TabsViewPagerFragmentActivity)getActivity()).isNeedToShowEventLocationOnMap()){
				    		((TabsViewPagerFragmentActivity)getActivity()).goToNearestMeTab();
				    	}
				    }
				});
			}
		});
		
		initData();
		return v;
	}

	public void checkIfFavoritesChangedAndUpdateView() {
		if(getActivity() != null){
			TabsViewPagerFragmentActivity mainTabbedActivity = (TabsViewPagerFragmentActivity)getActivity();
			// The flag is cleared before reloading, so a later dismissal reloads again only if the
			// flag is set anew.
			if(mainTabbedActivity != null && mainTabbedActivity.isFavoritesChanged()){
				((TabsViewPagerFragmentActivity)getActivity()).setFavoritesChanged(false);
				
				// dealsList is assigned only in onCreateViewInit, so nothing is reloaded before
				// the view exists.
				if(dealsList != null){
					dealsList.setVisibility(View.GONE);
					cbLoading.setVisibility(View.VISIBLE);
					initData();
				}
			}
		}
	}

	@Override
	public ArrayList<CashBackMinimalCompanyData> generateMinimalCompaniesDetailsArr(){
		ArrayList<CashBackMinimalCompanyData> minimalCompanyDataArr = new ArrayList<CashBackMinimalCompanyData>();
		CashBackMinimalCompanyData minimalCompanyData;
		for (CashBackDealMin deal : groupDataList) {
			minimalCompanyData = new CashBackMinimalCompanyData();
			minimalCompanyData.setCompanyId(deal.getCompanyID());
			minimalCompanyDataArr.add(minimalCompanyData);
		}
		return minimalCompanyDataArr;
	}

	public void showNoFavoritesException() {
		// The text for error key 172 comes from the error manager; initData shows the same key
		// directly when no favorite IDs are stored.
		cbException.setText(getErrorManager().getErrorMessage(Integer.valueOf(172)));
		cbException.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		try {
			// Clearing the queue first means displayMessage in the callbacks shows only messages
			// from this load.
			getMessageQueue().clear();
			
			DefaultCallback<CashBackDealsMin> callback = new DefaultCallback<CashBackDealsMin>(
					getActivity(), getErrorManager()) {

				@Override
				public void onPostSuccess(final CashBackDealsMin result) {
					hideLoading();
					// An empty company list hides the list and shows the no-favorites text instead
					// of an empty list.
					if(result.getCompanyList().size() == 0){
						dealsList.setVisibility(View.GONE);
						showNoFavoritesException();
					}else{
						dealsList.setVisibility(View.VISIBLE);
						setListData(result);
					}
				}

				@Override
				public void onFailure(BranotecException e) {
					hideLoading();
					getMessageQueue().add(e.getMessage());
					displayMessage();
				}

				@Override
				public void onWarning(CashBackDealsMin result, BranotecException e) {
					// A warning still carries a result, so its message is shown and the result is
					// then handled exactly as a success.
					getMessageQueue().add(e.getMessage());
					displayMessage();
					onPostSuccess(result);
				}
			};
			String userFavoritesIds = ((TabsViewPagerFragmentActivity)getActivity()).getFavoritesArrAsString();
			// With an empty ID string no request is sent, and the empty state is shown at once.
			if("".equals(userFavoritesIds)){
				hideLoading();
				dealsList.setVisibility(View.GONE);
				cbException.setText(getErrorManager().getErrorMessage(Integer.valueOf(172)));
				cbException.setVisibility(View.VISIBLE);
			}else{
				cbException.setVisibility(View.GONE);
				getInvocationApi().getCashBack().favorites(callback, userFavoritesIds);
			}
			
		} catch (Exception ex) {
			// Any exception while building or sending the request hides the list and shows the
			// exception view with whatever text it already holds.
			cbException.setVisibility(View.VISIBLE);
			dealsList.setVisibility(View.GONE);
		}

	}

	private void setListData(CashBackDealsMin result) {
		if (groupDataList == null) {
			groupDataList = new ArrayList<CashBackDealMin>();
		} else {
			groupDataList.clear();
		}
		groupDataList.addAll(result.getCompanyList());
		// Expired deals are removed before totalNumOfDeals is set and before the adapter
		// refreshes, so neither the dialog nor the rows ever see them.
		boolean didRemoveOlderDeals = removeOlderDealsFromList();
		totalNumOfDeals = groupDataList.size();
		mAdapter.notifyDataSetChanged();
		if(didRemoveOlderDeals){
			// Message key 170 is queued only when at least one deal was removed.
			getMessageQueue().add(getErrorManager().getErrorMessage(170));
			displayMessage();
		}
	}
	
	/**
	 * A deal's casual end date wins when it is non-empty; otherwise its fixed end date is used.
	 * Dates are parsed as dd-MM-yyyy to midnight of that day and compared with the current
	 * instant. For example, fixedToDate "01-03-2020" with an empty casual date parses to midnight
	 * on 1 March 2020 and is removed, because that instant is earlier than now.
	 */
	private boolean removeOlderDealsFromList(){
		boolean didRemoveOlderDeals = false;
		String casualToDate;
		String fixedToDate;
		Iterator<CashBackDealMin> iter = groupDataList.iterator();
		while (iter.hasNext()) {
			CashBackDealMin cbDeal = iter.next();
			casualToDate = cbDeal.getCasualToDate();
			fixedToDate = cbDeal.getFixedToDate();
			DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
			Date todayDate = new Date(System.currentTimeMillis());
			Date toDate = null;
			try {
				if(!"".equals(casualToDate)){
					toDate = inputFormat.parse(casualToDate);
				}else if(!"".equals(fixedToDate)){
					toDate = inputFormat.parse(fixedToDate);
				}
			} catch (ParseException e) {
				// An unparseable date leaves toDate null, so the deal is kept; a bad casual date
				// does not fall back to the fixed date.
				e.printStackTrace();
			}
			if(toDate != null){
				if(toDate.before(todayDate)){
					didRemoveOlderDeals = true;
					iter.remove();
				}
			}
		}
		return didRemoveOlderDeals;
	}
	
}
