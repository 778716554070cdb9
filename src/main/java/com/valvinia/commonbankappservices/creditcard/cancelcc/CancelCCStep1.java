/*
 * Runs the first step of a credit card cancellation wizard. The user picks a card owner in a
 * spinner, the step asks the server for that owner's cards, and the reply is shown as a list whose
 * rows CancelCCStep1Adapter builds. Every reply passes through initFieldsData, which keeps it in
 * cancelCCStart; all later position lookups index that object's cards. A row click either moves on
 * at once with the card's own branch number, or opens a dialog where the branch can be typed or
 * looked up. Both routes store branchNum before onClickAdapter passes the position to the
 * registered onNextStepListener.
 */
package com.valvinia.commonbankappservices.creditcard.cancelcc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.branch.BranchAtmMenu;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.CancelCCMovilutCard;
import com.branotec.entities.transaction.movilut.CancelCCMovilutCustomer;
import com.branotec.entities.transaction.movilut.CancelCCMovilutStart;

import java.util.ArrayList;
import java.util.List;

public class CancelCCStep1 extends AbstractWizardStep {

	private Context context;
	private Dialog dialog;

	private View CPB_includeBranch;
	private AutoResizeEditText txtBranchNum;
	private FontableButton CPB_btnNext;
	private FontableButton CPB_btnLocateBranch;
	private ImageButton imgCloseButton;
	/**
	 * Branch number sent on with the chosen card. It is set from the dialog's field or from a
	 * non-editable card's getMisparSnifLakoach value, and read back through getChosenBranchNumber.
	 */
	private String branchNum;

	private View CCCS1F_fyiLayout;
	private SpinnerButton CCCS1_spnBtnCountry;
	private RelativeLayout CCCS1_layoutCountry;
	private ListView CCCS1_list;
	private CancelCCStep1Adapter adapter;
	private ArrayList<CancelCCMovilutCard> groupDataList = new ArrayList<CancelCCMovilutCard>();
	/**
	 * Backs the adapter, in the same order as cancelCCStart.getCards(), so a list position is also
	 * a position in that collection.
	 */
	private CancelCCMovilutCard CCArray[];
	/**
	 * Last loaded step-1 reply. It may be set before the view exists, and onCreateViewInit replays
	 * it into the new views.
	 */
	private CancelCCMovilutStart cancelCCStart;
	private onNextStepListener mNextStepListener;

	/**
	 * Only logs the position: card selection is handled by each row's own click listener in the
	 * adapter.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			log("onItemClick");
			log("arg2=" + arg2);
		}
	};

	@Override
	public View onCreateViewInit(final LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View v = null;

		if (container == null) {
			return null;
		}

		v = inflater.inflate(R.layout.cancel_cc_step_1, container, false);

		CCCS1_spnBtnCountry = (SpinnerButton) v.findViewById(R.id.CCCS1_spnBtnCountry);
		CCCS1_layoutCountry = (RelativeLayout) v.findViewById(R.id.CCCS1_layoutCountry);
		CCCS1_layoutCountry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CCCS1_spnBtnCountry.openDialog();

			}
		});

		// A non-empty item id of the selected owner triggers a new card request; the selected
		// value text is passed along so initFieldsData can keep showing that owner.
		CCCS1_spnBtnCountry.setOnUpdateEventListener(new SpinnerButton.OnUpdateEventListener() {

			@Override
			public void onUpdateSpinner() {
				log("CWOS1_spnBtnCountry onEditorAction");
				if ((CCCS1_spnBtnCountry.getSpinnerItemId() != null) && (CCCS1_spnBtnCountry.getSpinnerItemId().length() > 0)) {
					getCreditCardListFromServer(CCCS1_spnBtnCountry.getSpinnerItemId(), CCCS1_spnBtnCountry.getSpinnerItemValue());
				}
			}
		});

		CCCS1_list = (ListView) v.findViewById(R.id.CCCS1_list);

		CCCS1_list.setCacheColorHint(0);
		CCCS1_list.setVerticalFadingEdgeEnabled(false);
		CCCS1_list.setVerticalScrollBarEnabled(false);
		CCCS1_list.setDividerHeight(0);
		CCCS1_list.setDivider(null);
		CCCS1_list.setFocusable(false);

		context = inflater.getContext();

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View listFooterView = li.inflate(R.layout.cancel_cc_step_1_footer, null);

		CCCS1F_fyiLayout = listFooterView.findViewById(R.id.CCCS1F_fyiLayout);

		CCCS1_list.addFooterView(listFooterView);

		// Data that arrived while the views were null was only stored by initFieldsData; it is
		// shown here. The empty owner name makes the spinner show the first owner.
		if (cancelCCStart != null) {
			initFieldsData(cancelCCStart, "");
		}

		return v;
	}

	/**
	 * countryCode is the spinner item id, which initFieldsData fills from each customer's
	 * getMisparTeudatZehut.
	 */
	private void getCreditCardListFromServer(String countryCode, final String ownerName) {

		// Clears entries cached under this step's operation code before asking for the newly
		// chosen owner's cards.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.cancelCCMovilutStep1.getCode());

		DefaultCallback<CancelCCMovilutStart> callback = new DefaultCallback<CancelCCMovilutStart>(context, getErrorManager()) {

			@Override
			public void onPostSuccess(CancelCCMovilutStart result) {
				initFieldsData(result, ownerName);
			};

			@Override
			public void onFailure(BranotecException ex) {
				// A failure only shows the alert; the list already on screen stays as it was.
				getErrorManager().openAlertDialog(context, ex);
			}

			@Override
			public void onWarning(CancelCCMovilutStart result, BranotecException ex) {
				// A warning still carries a result, so the list is filled before the alert is
				// shown.
				initFieldsData(result, ownerName);
				getErrorManager().openAlertDialog(context, ex);
			};

		};

		getInvocationApi().getCreditCard().cancelCreditCardStep1(callback, countryCode);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		log("onViewCreated");
	}

	@Override
	public void onReenterStep() {
		log("onReenterStep");
	}

	@Override
	public boolean onFinishStep() {
		log("onFinishStep");
		return true;
	}

	public void initDialog(String creditNum, final int position) {
		// A new dialog is built only when none is showing, so a second row tap cannot stack
		// dialogs.
		if (dialog == null || !dialog.isShowing()) {
			dialog = new Dialog(context, R.style.full_screen_dialog_with_animation);
			dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			// Builds whose application id matches this value get a different layout for the branch
			// dialog.
			if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
				dialog.setContentView(R.layout.choose_pickup_branch_beonline);
			} else {
				dialog.setContentView(R.layout.choose_pickup_branch);
			}

			// Layout initialization
			CPB_includeBranch = dialog.findViewById(R.id.CPB_includeBranch);
			txtBranchNum = setCustemEditText(CPB_includeBranch, context.getResources().getString(R.string.cancel_cc_branch_num),
					InputType.TYPE_CLASS_NUMBER, 3);
			// The card is found by position in the collection's iteration order, which is the
			// order of the adapter's array, so the tapped row and this card match.
			final CancelCCMovilutCard card = (CancelCCMovilutCard) cancelCCStart.getCards().toArray()[position];

			txtBranchNum.setText(card.getMisparSnifLakoach());

			CPB_btnNext = (FontableButton) dialog.findViewById(R.id.CPB_btnNext);
			CPB_btnLocateBranch = (FontableButton) dialog.findViewById(R.id.CPB_btnLocateBranch);

			// Narrow the branch number field once the dialog content is laid out
			final ScrollView CPB_RlMiddleContect = (ScrollView) dialog.findViewById(R.id.CPB_RlMiddleContect);
			ViewTreeObserver viewTreeObserver = CPB_RlMiddleContect.getViewTreeObserver();
			// The field's width is only known after layout. Here it is narrowed by
			// ResolutionUtils.getPixels(81.0, r), the text is set again and the field is laid out
			// anew.
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					log("onGlobalLayout");

					Resources r = CancelCCStep1.this.getResources();

					final int w = txtBranchNum.getWidth();
					log("w= " + w);
					txtBranchNum.getLayoutParams().width = (w - ResolutionUtils.getPixels(81.0, r));
					txtBranchNum.setText(card.getMisparSnifLakoach());
					txtBranchNum.requestLayout();
					txtBranchNum.invalidate();

					// The listener removes itself, so the width is cut only once; if it stayed,
					// every later layout pass would narrow the field again.
					ViewUtils.removeOnGlobalLayoutListener(CPB_RlMiddleContect, this);
				}
			});

			CPB_btnLocateBranch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent locateBranchesIntent = new Intent(getActivity(), BranchAtmMenu.class);
					locateBranchesIntent.putExtra("search", "branch");

					// The chosen branch comes back through onActivityResult under BRANCH_REQUEST.
					startActivityForResult(locateBranchesIntent, BRANCH_REQUEST);
				}
			});

			CPB_btnNext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// branchNum is stored before onClickAdapter, so a listener that calls
					// getChosenBranchNumber sees the typed value.
					branchNum = txtBranchNum.getText().toString();

					if (TextUtils.isEmpty(branchNum)) {
						// An empty field shows an alert and keeps the dialog open; the step does
						// not advance.
						getErrorHandlingManager().openAlertDialog(CancelCCStep1.this.getActivity(), 1, " " + context.getResources().getString(R.string.cancel_cc_branch_num));
					} else { // get CC data
						onClickAdapter(position);
						dialog.dismiss();
					}
				}
			});
			imgCloseButton = (ImageButton) dialog.findViewById(R.id.CPB_ImgClose);
			imgCloseButton.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
			imgCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code and a non-empty branch number in the session's chosen location
		// decide the update. The returned intent goes to the base class unread.
		if ((requestCode == BRANCH_REQUEST) && (!TextUtils.isEmpty(getUserSessionData().getLocationDataChosen().getBranchNumber()))) {
			txtBranchNum.setText(getUserSessionData().getLocationDataChosen().getBranchNumber());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Safe to call before the views exist: each view block is guarded by a null check, while the
	 * data is always kept in cancelCCStart.
	 */
	public void initFieldsData(CancelCCMovilutStart data, String ownerName) {
		log("initFieldsData");
		cancelCCStart = data;

		List<Pair<String, String>> arraySpinnerOwners = new ArrayList<Pair<String, String>>();

		log("initFieldsData5");

		Pair<String, String> i;

		if (data.getCustomers() != null && CCCS1_spnBtnCountry != null) {
			for (CancelCCMovilutCustomer customer : data.getCustomers()) {
				// Display text is getShemPrati, a space, getShemMishpacha, " - ", then
				// getTeurKesherLeCheshbon; values A, B and C give "A B - C". The pair's first item
				// becomes the spinner id sent to the server.
				String customerDetails = customer.getShemPrati() + " " + customer.getShemMishpacha() + " - " + customer.getTeurKesherLeCheshbon();
				i = new Pair<String, String>(customer.getMisparTeudatZehut(), customerDetails);
				arraySpinnerOwners.add(i);
			}
			CCCS1_spnBtnCountry.initSpinner(context, arraySpinnerOwners, CCCS1_layoutCountry);

			// initial Credit Card Owners data
			String s = TextUtils.isEmpty(ownerName) ? arraySpinnerOwners.get(0).second : ownerName;
			CCCS1_spnBtnCountry.setSpinnerItemValue(s);
		}
		log("initFieldsData6");

		if (CCCS1_list != null) {
			// A new adapter replaces the old one on each call, so the list shows only the latest
			// reply's cards.
			groupDataList = new ArrayList<CancelCCMovilutCard>(data.getCards());
			CCArray = new CancelCCMovilutCard[groupDataList.size()];
			for (int i2 = 0; i2 < groupDataList.size(); i2++) {
				CCArray[i2] = groupDataList.get(i2);
			}
			adapter = new CancelCCStep1Adapter(context, CancelCCStep1.this, R.layout.cancel_cc_step_1_row, CCArray);
			CCCS1_list.setAdapter(adapter);
			CCCS1_list.setOnItemClickListener(listener);
			CCCS1_list.setItemsCanFocus(true);

			// The footer's information block is filled only when the reply carries comments.
			if (data.getCommentsList() != null) {
				initFyi(CCCS1F_fyiLayout, data.getCommentsList(), null);
			}

			CCCS1_list.invalidate();
		}
	}

	public void onClickAdapter(int index) {

		log("onClickAdapter");

		// setOnNextStepListener must be called before any card is chosen, because this call uses
		// the listener directly.
		mNextStepListener.onNext(index);
	}

	public void setOnNextStepListener(onNextStepListener onNextStepListenerEvent) {
		mNextStepListener = onNextStepListenerEvent;
	}

	/**
	 * Returns null until a card has been chosen through either route.
	 */
	public String getChosenBranchNumber() {
		return branchNum;
	}

	public void setChosenBranchNumber(String branchNum) {
		this.branchNum = branchNum;
	}

	/**
	 * Return if branch editable from the chosen credit card data
	 */
	public String getIsBranchEditable(int position) {
		// Indexes the cards in iteration order; a position outside the collection throws
		// ArrayIndexOutOfBoundsException.
		CancelCCMovilutCard card = (CancelCCMovilutCard) cancelCCStart.getCards().toArray()[position];
		return card.getIsBranchEditable();
	}

	/**
	 * Return the chosen credit card number
	 */
	public String getCreditCardNumber(int position) {
		CancelCCMovilutCard card = (CancelCCMovilutCard) cancelCCStart.getCards().toArray()[position];
		return card.getCreditNumber();
	}

	/**
	 * onNext receives the list position of the chosen card, which matches a position in
	 * cancelCCStart's cards.
	 */
	public interface onNextStepListener {
		void onNext(int index);

		void onPrev();
	}
}
