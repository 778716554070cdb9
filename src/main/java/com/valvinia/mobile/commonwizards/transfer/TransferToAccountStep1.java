/*
 * Builds the first step of the transfer wizard, where the user enters an amount and a destination
 * account. onCreateViewInit inflates the layout, binds the views and creates the amount field. It
 * then either opens PickAccDialog on tap or fixes the destination when the session holds exactly
 * two accounts. initFieldsData may run before or after the views exist: its data is kept in mData
 * and applied at the end of onCreateViewInit. onReenterStep saves the typed amount so the next
 * initFieldsData can restore it, and the getters hand the chosen account and amount to the wizard.
 */
package com.valvinia.mobile.commonwizards.transfer;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.common.dialogs.PickAccDialog;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.OshAccountEntry;
import com.branotec.entities.transaction.movilut.TransferToBanksMovilutStart;

public class TransferToAccountStep1 extends AbstractWizardStep {
	/**
	 * Compared by exact equality below: only a session with exactly two accounts skips the picker,
	 * while null, one, or three or more accounts all use the dialog.
	 */
	private static final int MIN_ACCOUNTS = 2;
	private FontableTextView t2aTxtBillAcc;
	private DecimalTextView t2aTxtBalance;
	private FontableTextView t2aTxtAccTransferToLbl;
	private AutoResizeTextView t2aTxtAccTransferTo;
	private RelativeLayout t2aPickAccLayout;
	private ImageView t2aImgArrow;
	private ImageView t2aImgCoinsTo;
	private FontableTextView t2aTxtPickAcc;
	private ScrollView t2aScrollView;
	private View T2AS1_includeAmount;
	private AutoResizeEditText t2aTxtAmountForDeposit;
	/**
	 * Destination account; stays null until the dialog returns an account or the two-account
	 * branch assigns one.
	 */
	private OshAccountEntry selectedAccount = null;
	/**
	 * Last data given to initFieldsData, kept so it can be applied once onCreateViewInit has bound
	 * the views.
	 */
	private TransferToBanksMovilutStart mData;
	/**
	 * Set by onReenterStep and cleared on each view creation; tells initFieldsData to restore the
	 * saved amount and destination text.
	 */
	private boolean isReenterStep;
	private String amount;
	private boolean isFirstTime;

	@Override
	public View onCreateViewInit(final LayoutInflater inflater,
			final ViewGroup container) {
		log("onCreateView");
		View rootView;
		// With no container no view is built and every view field stays null, which is why
		// initFieldsData tests the balance view first.
		if (container == null) {
			rootView = null;
		} else {

			rootView = inflater.inflate(R.layout.transfer_2_acc_step1,
					container, false);

			t2aTxtBillAcc = (FontableTextView) rootView
					.findViewById(R.id.t2aTxtBillAcc);
			t2aTxtBalance = (DecimalTextView) rootView
					.findViewById(R.id.t2aTxtBalance);
			t2aTxtAccTransferToLbl = (FontableTextView) rootView
					.findViewById(R.id.t2aTxtAccTransferToLbl);
			t2aTxtAccTransferTo = (AutoResizeTextView) rootView
					.findViewById(R.id.t2aTxtAccTransferTo);
			t2aPickAccLayout = (RelativeLayout) rootView
					.findViewById(R.id.t2aPickAccLayout);
			t2aImgArrow = (ImageView) rootView.findViewById(R.id.t2aImgArrow);
			t2aImgCoinsTo = (ImageView) rootView
					.findViewById(R.id.t2aImgCoinsTo);
			t2aTxtPickAcc = (FontableTextView) rootView
					.findViewById(R.id.t2aTxtPickAcc);
			t2aScrollView = (ScrollView) rootView
					.findViewById(R.id.t2aScrollView);
			T2AS1_includeAmount = rootView
					.findViewById(R.id.T2AS1_includeAmount);
			t2aTxtAmountForDeposit = setCustemEditText(
					T2AS1_includeAmount,
					getResources().getString(
							R.string.t2a_amount_for_transfer),
					android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL, 9);

			// A freshly built view has no saved amount to restore yet.
			isReenterStep = false;

			isFirstTime = true;

			if (getUserSessionData().getAccountsList() == null
					|| getUserSessionData().getAccountsList().size() != MIN_ACCOUNTS) {
				t2aPickAccLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View arg0) {
						openPickAccDialog();
					}
				});
			} else {
				// The destination can only be the other account, so the labels are shown at once,
				// the arrow is hidden and no click listener is set.
				changePickAccLabel();
				t2aImgArrow.setVisibility(View.GONE);
				t2aPickAccLayout
						.setBackgroundResource(R.drawable.t2a_transparent_box);
				// Each account whose display name differs from the selected account number is
				// assigned in turn, so the last such account wins; with accounts A and B where A
				// matches, B becomes the destination.
				for (OshAccountEntry acc : getUserSessionData()
						.getAccountsList()) {
					if (!acc.getAccountDisplayName().equals(
							getUserSessionData().getSelectedAccountNumber())) {
						selectedAccount = acc;
						t2aTxtAccTransferTo.setText(selectedAccount
								.getAccountUserPrefDisplayName());
					}
				}
			}

			// Applies data that arrived before the view existed.
			if (mData != null) {
				initFieldsData(mData);
			}
		}
		return rootView;
	}

	@Override
	public void onReenterStep() {
		isReenterStep = true;
		// Reads the amount view, so this needs onCreateViewInit to have bound it.
		amount = getAmount();
	}

	@Override
	public boolean onFinishStep() {

		// No validation here; the step always lets the wizard move on.
		return true;
	}

	public void initFieldsData(final TransferToBanksMovilutStart i_Data) {
		log("initFieldsata");
		mData = i_Data;
		// When called before the views exist, only mData is stored and the values are shown later
		// from onCreateViewInit.
		if (t2aTxtBalance != null) {
			t2aTxtBalance.setText(i_Data.getYitraAdkanit());
			t2aTxtBillAcc.setText(getUserSessionData()
					.getSelectedAccountNumber());

			// Restores the amount saved by onReenterStep and the destination name; this reads
			// selectedAccount, which is set by the dialog or the two-account branch.
			if (isReenterStep) {
				setAmount(amount);
				t2aTxtAccTransferTo.setText(selectedAccount
						.getAccountUserPrefDisplayName());
			}
		}
	}

	public OshAccountEntry getAccTransferTo() {
		return selectedAccount;
	}

	/**
	 * Display name of the destination, or null when no account has been chosen.
	 */
	public String getAccTransferToParam() {
		String accTransferToParam = null;
		if (selectedAccount != null) {
			accTransferToParam = selectedAccount.getAccountDisplayName();
		}
		return accTransferToParam;
	}

	public void setAmount(final String i_amount) {
		t2aTxtAmountForDeposit.setText(i_amount);
	}

	public String getAmount() {
		return t2aTxtAmountForDeposit.getText().toString();
	}

	// Account selection dialog handling
	private void openPickAccDialog() {
		final PickAccDialog dialog = new PickAccDialog(getActivity(),
				R.style.full_screen_dialog_with_animation, false);
		// set dismiss listener for the dialog
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface dialog) {
				// set the account number only if the dialog has been loaded
				// successfully
				final OshAccountEntry newSelectedAccount = ((PickAccDialog) dialog)
						.getSelectedAccount();
				// A null result, such as dismissing without picking, keeps the previous
				// destination and labels unchanged.
				if (newSelectedAccount != null) {
					selectedAccount = newSelectedAccount;
					t2aTxtAccTransferTo.setText(selectedAccount
							.getAccountUserPrefDisplayName());
					changePickAccLabel();
				}
			}
		});
		// close the dialog once an account has been picked
		dialog.setOnAccountPickedListener(new PickAccDialog.OnAccountPickedListener() {
			@Override
			public void onAccountPicked() {
				// Dismissing fires the dismiss listener above, which then reads the picked account
				// from the dialog.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void changePickAccLabel() {
		// INVISIBLE rather than GONE keeps the prompt's space, so the layout does not shift when
		// the destination details appear.
		t2aTxtPickAcc.setVisibility(View.INVISIBLE);
		t2aImgCoinsTo.setVisibility(View.VISIBLE);
		t2aTxtAccTransferToLbl.setVisibility(View.VISIBLE);
		t2aTxtAccTransferTo.setVisibility(View.VISIBLE);
	}

}
