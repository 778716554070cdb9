/*
 * Shows a savings summary screen: it builds the layout, wires an expandable-list adapter and a
 * picker show/hide animation, then loads a summary through the invocation API and shows it. Each
 * loaded summary is split into a group list and a parallel child list, which are handed to the
 * adapter. A spinner offers the main account and any linked accounts. Choosing one reloads the
 * list for that account without rebuilding the spinner. The views are created in onCreateViewInit
 * and used by every later step, so it must run before initData or the callbacks. Request errors
 * are queued and shown as alert dialogs only while the savings world is current.
 */
package com.valvinia.commonbankappservices.saving;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.commonbankappservices.utils.BranotecAnimationUtils;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableRelativeLayout;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableArrayAdapter;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.loading.LoadingView;
import com.branotec.entities.transaction.enums.WorldTypeEnum;
import com.branotec.entities.transaction.movilut.SavingsAccount;
import com.branotec.entities.transaction.movilut.SavingsDetails;
import com.branotec.entities.transaction.movilut.SavingsSummary;

import java.util.ArrayList;
import java.util.List;

public class SavingWorld extends BranotecFragment {

	private PinnedHeaderExpListView savList;
	private RelativeLayout mainLayout, relativeLayoutTitle;

	private LinearLayout sav_Loading;
	private FontableTextView sav_Exception;
	private SavingAdapter mAdapter;
	/**
	 * Singleton used by displayMessage to tell whether the savings world is the one currently
	 * shown.
	 */
	private WorldsLoader worldsLoader = WorldsLoader.getInstance();

	/**
	 * Index-aligned with groupDataList: each entry is either null for a separator group or a
	 * one-item list holding that group itself.
	 */
	private List<List<SavingsDetails>> childDataList = new ArrayList<List<SavingsDetails>>();
	private List<com.branotec.entities.transaction.movilut.SavingsDetails> groupDataList = new ArrayList<SavingsDetails>();
	private boolean isRefreshingWorld = false;

	private DecimalTextView txtSAVTotalBalance;

	private ClickableRelativeLayout savRelativeLayoutTotalBalance;
	/**
	 * Both are started on savRelativeLayoutTotalBalance: fadeInAnim when the pickers show and
	 * fadeOutAnim when they hide.
	 */
	private AlphaAnimation fadeInAnim, fadeOutAnim;
	private PickersLayout savPickersLayout;
	private Spinner spnChosenConnectedAccount;

	private FYIButton fyiIcon;
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v;
		// Without a container no view exists, so every view field stays null and later calls that
		// touch them would fail.
		if (container == null) {
			// No container, so no view is created.
			v = null;
		} else {
			inflater.inflate(R.layout.saving_world_layout,
					container, false);
			
			// The layout variant depends on the application id; both variants must contain every
			// view id looked up below.
			if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")) {
				v = inflater.inflate(R.layout.saving_world_layout_beonline, container, false);
			} else {
				v = inflater.inflate(R.layout.saving_world_layout, container, false);
			}
	
			fyiIcon = (FYIButton) v.findViewById(R.id.savIcon);
			fyiIcon.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
					.getAccessibilityStrings().getInfo());
			
			mainLayout = (RelativeLayout) v.findViewById(R.id.sav_mainLayout);
			relativeLayoutTitle = (RelativeLayout) v.findViewById(R.id.sav_relativeLayoutTitle);
			sav_Loading = (LinearLayout) v.findViewById(R.id.sav_Loading);
			savList = (PinnedHeaderExpListView) v.findViewById(R.id.sav_list);
			sav_Exception = (FontableTextView) v.findViewById(R.id.sav_Exception);
			savRelativeLayoutTotalBalance = (ClickableRelativeLayout) v.findViewById(R.id.savRelativeLayoutTotalBalance);
			txtSAVTotalBalance = (DecimalTextView) v.findViewById(R.id.txtSAVTotalBalance);
			
			fadeInAnim = BranotecAnimationUtils.createFadeInAnimation(savRelativeLayoutTotalBalance, false, 600);
			// This differs from the line above only in the boolean argument passed to the same
			// factory.
			fadeOutAnim = BranotecAnimationUtils.createFadeInAnimation(savRelativeLayoutTotalBalance, true, 600);
	
			savPickersLayout = (PickersLayout) v.findViewById(R.id.savPickersLayout);
	
			spnChosenConnectedAccount = (Spinner) v.findViewById(R.id.spnChosenConnectedAccount);
			
			// The adapter starts with the empty lists created at field init; setListData later
			// hands it new list objects instead of mutating these.
			mAdapter = new SavingAdapter(this, savPickersLayout, getUserSessionData(), mainLayout, savList, 
					relativeLayoutTitle, getErrorManager());
			mAdapter.setGroupDataList(groupDataList);
			mAdapter.setChildDataList(childDataList);
			// On show, the adapter is told to scroll to the top and made clickable, and the data
			// is refreshed so the rows redraw with the new state.
			mAdapter.setOnPickersShowListener(new BranotecExpandableListAdapter.OnPickersShowListener() {
				@Override
				public boolean onPickersShow() {
					mAdapter.setScrollTop(true);
					savRelativeLayoutTotalBalance.startAnimation(fadeInAnim);
					mAdapter.notifyDataSetChanged();
					mAdapter.setAccLayouClickable(true);
					return false;
				}
			});
	
			// Reverses each step of the show listener: scrolling to the top and clickability are
			// turned off.
			mAdapter.setOnPickersHideListener(new BranotecExpandableListAdapter.OnPickersHideListener() {
				@Override
				public void onPickersHide() {
					mAdapter.setScrollTop(false);
					savRelativeLayoutTotalBalance.startAnimation(fadeOutAnim);
					mAdapter.notifyDataSetChanged();
					mAdapter.setAccLayouClickable(false);
				}
			});
	
			savList.setOnGroupExpandListener(onGroupExpandListener);
			savList.setAdapter(mAdapter);
			// The adapter also acts as the list's scroll listener, which the pinned-header list
			// relies on.
			savList.setOnScrollListener(mAdapter);
			// Ties the loading container to the list so showLoading and hideLoading can swap
			// between them.
			initLoadingView(sav_Loading, savList, R.layout.loading_big, 
					R.id.loadingBigImg);
		}
		return v;
	}

	/**
	 * A null summary is ignored. mainAccount must be set before setListData, because
	 * initConnectedAccountsSpinner reads it, and getAccountDetails must not be null.
	 */
	private void initSavingsFieldsData(SavingsSummary data) {
		if (data != null ) {
			savList.setVisibility(View.VISIBLE);
			mainAccount = data.getAccountDetails();
			txtSAVTotalBalance.setText(data.getAccountDetails().getSachYitrotMsrTch());
			setListData(data, true);

			mAdapter.setNoDetailsData(false);
			fyiIcon.setFyiContent(data.getCommentsList());
		}
	}
	
	/**
	 * Fresh lists are built on every call, so earlier data is discarded rather than merged.
	 * initDashBoard is true only for the full load; an account switch passes false so the spinner
	 * and its selection are kept.
	 */
	public void setListData(SavingsSummary data, boolean initDashBoard)
	{
		groupDataList = new ArrayList<SavingsDetails>();
		childDataList = new ArrayList<List<SavingsDetails>>();
					
		fillGroupListData(data);
		fillChildListData();

		if (initDashBoard) {
			mAdapter.setDashboardData(data);
			initConnectedAccountsSpinner(data);
		}
		
		mAdapter.setGroupDataList(groupDataList);
		mAdapter.setChildDataList(childDataList);
		mAdapter.notifyDataSetChanged();
	}
	
	private void fillGroupListData(SavingsSummary data) {
		// Groups keep the order returned by getSavings; a null list here throws.
		for(SavingsDetails group : data.getSavings()){
			groupDataList.add(group);
		}
	}
	
	/**
	 * Example: groups [A, separator, B] give children [[A], null, [B]], which keeps child index i
	 * matching group i.
	 */
	private void fillChildListData(){
		
		for(SavingsDetails groupItem : groupDataList){
			
			String depositName = groupItem.getShemSugHatzmada();
			if (depositName != null && depositName.contains("seperator")){
				childDataList.add(null);
			}  else {
			
				ArrayList<SavingsDetails> objectList=new ArrayList<SavingsDetails>();
				objectList.add(groupItem);
				childDataList.add(objectList);
			}
			
		}
	}

	/**
	 * The request is sent only after the loading view is shown. Only exceptions thrown
	 * synchronously by that setup reach the catch, which swaps the list for the exception text.
	 */
	protected void initData() {
		try {
			getMessageQueue().clear();
			showLoading( new LoadingView.OnPostShowLoading() {
				
				@Override
				public void onPostShowLoading() {
					DefaultCallback<SavingsSummary> savingsCallback = new DefaultCallback<SavingsSummary>(getActivity(), getErrorManager()){

						@Override
						public void onPostSuccess(SavingsSummary result) {
							logV("Deposits - Succeed!");
							if(result != null){
								initSavingsFieldsData(result);
							
							} 
							hideLoading();
						}

						@Override
						public void onFailure(BranotecException E) {
							hideLoading();
							getMessageQueue().add(E.getMessage());
							displayMessage();
						}

						// A warning result is not shown; it is treated like a failure, with only
						// its message queued.
						@Override
						public void onWarning(SavingsSummary result,
											  BranotecException e) {
							hideLoading();
							getMessageQueue().add(e.getMessage());
							displayMessage();
						}

					};
					
					getInvocationApi().getSaveAndGoInvocation()
							.getSavingSummary(savingsCallback);
				}
			});
			
		} catch (Exception e) {
			sav_Exception.setVisibility(View.VISIBLE);
			savList.setVisibility(View.GONE);
		}
	}

	/**
	 * Follows the same flow as initData but requests the summary for one account's bank, branch
	 * and account numbers. It replaces only the list data, keeping the dashboard and spinner as
	 * they are.
	 */
	protected void getConnectedAccount(final SavingsAccount account) {
		try {
			getMessageQueue().clear();
			showLoading( new LoadingView.OnPostShowLoading() {
				
				@Override
				public void onPostShowLoading() {
					DefaultCallback<SavingsSummary> savingsCallback = new DefaultCallback<SavingsSummary>(getActivity(), getErrorManager()){

						@Override
						public void onPostSuccess(SavingsSummary result) {
							logV("Deposits - Succeed!");
							if (result != null) {
								setListData(result, false);
							}
							hideLoading();
						}

						@Override
						public void onFailure(BranotecException E) {
							hideLoading();
							getMessageQueue().add(E.getMessage());
							displayMessage();
						}

						@Override
						public void onWarning(SavingsSummary result,
											  BranotecException e) {
							hideLoading();
							getMessageQueue().add(e.getMessage());
							displayMessage();
						}

					};
					
					getInvocationApi().getSaveAndGoInvocation()
							.getSavingSummaryForAccount(savingsCallback, 
							account.getMisparBank(), account.getMisparSnif(), 
							account.getMisparCheshbon());
				}
			});
			
		} catch (Exception e) {
			sav_Exception.setVisibility(View.VISIBLE);
			savList.setVisibility(View.GONE);
		}
	}
	
	private ExpandableListView.OnGroupExpandListener onGroupExpandListener;

	/**
	 * The two world objects are compared by identity. When another world is current, the messages
	 * stay queued until the next load clears the queue.
	 */
	public void displayMessage() {
		if (worldsLoader != null
				&& worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.SAVINGS)) {
			for (String message : getMessageQueue()) {
				getErrorManager().openAlertDialog(getActivity(), message);
			}
			getMessageQueue().clear();
		}
	}

	/**
	 * The loaded flag is cleared before reloading so the base fragment treats the data as stale.
	 */
	public void refreshWorld() {
		setDataLoaded(false);
		initData();
	}

	private ArrayAdapter<String> accountConnectedSpinnerAdapter;
	/**
	 * Reset to false whenever a new adapter is set, so the selection event fired by setting the
	 * adapter is ignored.
	 */
	private boolean isConnectedAccountInitialized = false;
	private SavingsAccount mainAccount;
	
	/**
	 * Entry 0 is always the main account, labelled by name or by number when the name is empty,
	 * and linked accounts follow in order. Spinner position p therefore maps to linked account p -
	 * 1.
	 */
	private void initConnectedAccountsSpinner(final SavingsSummary data) {
		
		List<String> dataList = new ArrayList<String>();
	
		if (TextUtils.isEmpty(mainAccount.getShemCheshbon())) {
			String title = getString(R.string.saving_coordinated) + " "
					+ mainAccount.getMisparCheshbon();
			dataList.add(title);
		} else {
			dataList.add(getString(R.string.saving_coordinated) + " "
					+ mainAccount.getShemCheshbon());
		}

		if (data != null && data.getLinkedAccounts() != null) {
			for (SavingsAccount account : data.getLinkedAccounts()) {

				if (!TextUtils.isEmpty(account.getShemCheshbon())) {
					dataList.add(getString(R.string.saving_connected) + " " + account.getShemCheshbon());
				} else {
					dataList.add(getString(R.string.saving_connected) + " "
							+ account.getMisparCheshbon());
				}			
			}
			
			
			// A single entry means there are no linked accounts, so the spinner stays hidden.
			if (dataList.size() > 1){
				spnChosenConnectedAccount.setVisibility(View.VISIBLE);
				accountConnectedSpinnerAdapter = new FontableArrayAdapter(
						getActivity(), R.layout.branotec_spinner_item,
						dataList);
	
				accountConnectedSpinnerAdapter
						.setDropDownViewResource(R.layout.rtl_simple_spinner_dropdown_item);
				
				// Must be reset before setAdapter, because the spinner reports its initial
				// selection through onItemSelected.
				isConnectedAccountInitialized = false;
				spnChosenConnectedAccount
						.setAdapter(accountConnectedSpinnerAdapter);
				spnChosenConnectedAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
						// The first selection comes from the spinner's initial setup and is skipped
						if (isConnectedAccountInitialized) {
							try {
								if (!accountConnectedSpinnerAdapter.isEmpty()) {
									
									// Example: with two linked accounts, position 2 selects
									// getLinkedAccounts().get(1), and position 0 reloads the main
									// account.
									if (spnChosenConnectedAccount.getSelectedItemPosition() == 0) {
										getConnectedAccount(mainAccount);
									} else {
										SavingsAccount selectedAccount = data.getLinkedAccounts().get(spnChosenConnectedAccount.getSelectedItemPosition() - 1);
										getConnectedAccount(selectedAccount);
									}
								}
	
							} catch (Exception ex) {
								// A failed lookup, such as an index outside the linked list, is
								// only logged and leaves the current data unchanged.
								Log.e("connectedAccountsSpr", ex.getMessage(), ex);
							}
						} else {
							isConnectedAccountInitialized = true;
						}
					}
	
					public void onNothingSelected(AdapterView<?> arg0) {
						// Do nothing.
					}
				});
			} else {
				spnChosenConnectedAccount.setVisibility(View.GONE);
			}
		} else {
			// No summary or no linked-account list also hides the spinner.
			spnChosenConnectedAccount.setVisibility(View.GONE);
		}

		
	}
}
