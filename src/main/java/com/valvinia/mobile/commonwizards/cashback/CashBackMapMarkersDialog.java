/*
 * Shows a dialog that lists every cashback deal under a set of map markers. Tapping a row opens
 * CashBackDealsDetailsDialog. onCreate first flattens all the deals from the markers into
 * groupDataList. It then creates the list adapter from that list and sets the title and the click
 * handlers. Closing the details dialog asks the host activity whether to exit cashback, and then
 * whether to switch to the nearest-me tab.
 */
package com.valvinia.mobile.commonwizards.cashback;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.androidmapsextensions.Marker;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.cashback.adapters.CashBackMapRowAdapter;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.NearMeTabFragment;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.CashBackDeal;

import java.util.ArrayList;
import java.util.List;

public class CashBackMapMarkersDialog extends Dialog {

	/**
	 * Cast from the constructor's Context, so the dialog must be created from a FragmentActivity.
	 * The dismiss handler further requires a TabsViewPagerFragmentActivity.
	 */
	protected FragmentActivity context;

	private FontableTextView cashbackMapsMarkersTitleText;
	private ImageView cashbackMapsMarkersListDialogCloseButton;
	private ListView cbMapMarkersList;
	protected CashBackDealsDetailsDialog companyDetailsDialog;
	/**
	 * Holds deals in marker order; its order matches the list rows and the positions given to the
	 * details dialog.
	 */
	private ArrayList<CashBackDeal> groupDataList = new ArrayList<CashBackDeal>();
	private CashBackMapRowAdapter mAdapter;
	private List<Marker> markersList = new ArrayList<Marker>();
	private ErrorHandlingManager errorHandlingManager;
	private InvocationApi invocationApi;
	/**
	 * Must be a NearMeTabFragment, because generateMinimalCompaniesDetailsArr casts it to that
	 * type.
	 */
	private BranotecFragment cbDataHolder;

	public CashBackMapMarkersDialog(Context context, BranotecFragment cbDataHolder, 
	                                List<Marker> markersList, InvocationApi invocationApi, ErrorHandlingManager errorHandlingManager) {
		super(context);
		this.context = (FragmentActivity) context;
		this.cbDataHolder = cbDataHolder;
		this.markersList = markersList;
		this.invocationApi = invocationApi;
		this.errorHandlingManager = errorHandlingManager;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.cashback_map_markers_list_dialog);

		// Must run before getViewsFromLayout and init, because the adapter and the title count
		// both read groupDataList.
		createGroupDataListFromMarkersList();
		getViewsFromLayout();
		init();
	}

	/**
	 * Concatenates each marker's deals in turn, so markers holding 2, 1 and 4 deals give a list of
	 * 7.
	 */
	private void createGroupDataListFromMarkersList() {
		for(Marker m : markersList){
			 CashBackMarkerInfo markerInfo =  ((CashBackMarkerInfo)m.getData());
			 
			 ArrayList<CashBackDeal> markerCashBackDeals = markerInfo.getMarkerDeals();
			 
			 groupDataList.addAll(markerCashBackDeals);
			
		}

	}

	protected void getViewsFromLayout() {
		cashbackMapsMarkersTitleText = (FontableTextView) findViewById(R.id.cashbackMapsMarkersTitleText);
		cashbackMapsMarkersListDialogCloseButton = (ImageView) findViewById(R.id.cashbackMapsMarkersListDialogCloseButton);
		cbMapMarkersList = (ListView) findViewById(R.id.cbMapMarkersList);

		mAdapter = new CashBackMapRowAdapter(context, groupDataList, cbMapMarkersList);
		cbMapMarkersList.setAdapter(mAdapter);
		cbMapMarkersList.setClickable(true);


	}

	private void init() {	
		// Shows the total number of deals, not the number of markers, followed by the localized
		// label.
		cashbackMapsMarkersTitleText.setText(groupDataList.size() + " " +
                                             context.getResources().getString(R.string.cashback_places_found_in_this_area));
		
		cashbackMapsMarkersListDialogCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});

		cbMapMarkersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					// The details dialog gets the total count, the tapped position and summaries
					// of all deals, so it can move to other deals from the one tapped. A new
					// dialog is created on each tap.
					companyDetailsDialog = new CashBackDealsDetailsDialog(context, groupDataList.size(), position,
                                                                          cbDataHolder, getInvocationApi(), getErrorManager(), false, generateMinimalCompaniesDetailsArr());

					companyDetailsDialog.show();
					
					companyDetailsDialog.setOnDismissListener(new OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface arg0) {

								
								// These checks run one after the other, so both actions can happen
								// on the same dismiss.
								if (((TabsViewPagerFragmentActivity)context).isNeedToExitApp()) {
									((TabsViewPagerFragmentActivity)context).exitCashBackFromOutside();
								}
								
								if (((TabsViewPagerFragmentActivity)context).isNeedToShowEventLocationOnMap()) {
									((TabsViewPagerFragmentActivity)context).goToNearestMeTab();
								}
							}

						});
				}
			});
	}
	/**
	 * Rebuilt on every tap, with one summary per deal in the same order as groupDataList.
	 */
	private ArrayList<CashBackMinimalCompanyData> generateMinimalCompaniesDetailsArr() {
		ArrayList<CashBackMinimalCompanyData> minimalCompanyDataArr = new ArrayList<CashBackMinimalCompanyData>();
		for(CashBackDeal deal: groupDataList){
			minimalCompanyDataArr.add( ((NearMeTabFragment)cbDataHolder).generateNewCashBackMinimalCompanyDataFromCashBackDeal(deal)) ;
		}

		return minimalCompanyDataArr;
	}
	public InvocationApi getInvocationApi() {
		return invocationApi;
	}
	public ErrorHandlingManager getErrorManager() {
		return errorHandlingManager;
	}
}
