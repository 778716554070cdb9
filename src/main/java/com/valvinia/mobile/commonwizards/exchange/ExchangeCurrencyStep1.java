/*
 * Runs the first step of a currency-exchange wizard: the user picks a currency, types an amount
 * and, when offered, a billing method, and each choice sends a server request through
 * getInvocationApi().getExchangeCurrency(). The responses decide whether the shekel (NIS) section
 * or the foreign-account section is shown, and they fill that section with rate types, commission
 * currencies or accounts. The stored order-start data must be set through initFieldsData after the
 * views exist, because the spinners are built from it. Selections are kept in fields, and in the
 * bills counter on ExchangeCurrencyActivity, so the public getters can return them to later steps.
 */
package com.valvinia.mobile.commonwizards.exchange;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.common.dialogs.PickAccDialog;
import com.valvinia.mobile.ui.common.dialogs.PickAccDialog.OnAccountPickedListener;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.custom.SpinnerButton.OnUpdateEventListener;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.AccountType;
import com.branotec.entities.transaction.Coin;
import com.branotec.entities.transaction.MatachAmalaType;
import com.branotec.entities.transaction.MatachOrderAccount;
import com.branotec.entities.transaction.MatachOrderStart;
import com.branotec.entities.transaction.NoteValue;
import com.branotec.entities.transaction.ShaarType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ExchangeCurrencyStep1 extends AbstractWizardStep implements OnClickListener {
	

	/**
	 * Amount input, built inside exc1_layoutAmount by setCustemEditText; its text is sent unparsed
	 * as the amount for the pickNotes request.
	 */
	private AutoResizeEditText exc1_includeAmount;
	/**
	 * Order-start data passed to initFieldsData; the currency list comes from its coins and the
	 * payment spinner from its account types.
	 */
	private MatachOrderStart data;
	private SpinnerButton exc1_spnCurrency;
	private View exc1_layoutAmount;
	private RelativeLayout exc1_chooseBillsBtn;
	private LoadingDialog loadingDialog;
	private RelativeLayout exc1_layoutChoooseCurrencyForComm;
	private RelativeLayout exc1_layoutCurrencyPicker;
	private SpinnerButton exc1_spntChoooseCurrencyForComm;
	private RelativeLayout exc1_layoutChooosePayment;
	private SpinnerButton exc1_spnChooosePayment;
	private RelativeLayout exc1_layoutNIS;
	private AutoResizeTextView exc1_txtCurrentBalanceValue;
	private FontableTextView exc1_txtOnePaymentTypeValue;
	private FontableTextView exc1_txtRadioGroupLable;
	private FontableTextView exc1_txtCommissionTypeValue;
	/**
	 * Amount as it was at the last Done action; a different amount at the next Done clears the
	 * bills chosen on the activity.
	 */
	private String oldAmount = "";
	private RelativeLayout exc1_layoutForeign;
	private AutoResizeTextView exc1_txtAccountTypeValue;
	private AutoResizeTextView exc1_txtCurrency;
	private FontableButton exc1_updateAccountTypeBtn;
		
	private LinearLayout nisRadioGroup;
	/**
	 * Row of nisRadioGroup now shown with the active bullet; kept so the next tap can switch that
	 * row's bullet back.
	 */
	private RelativeLayout chosenReason;
	/**
	 * Account type of the chosen foreign account; set to "" when a multi-account dialog opens, so
	 * it stays empty if the dialog closes without a pick.
	 */
	private String matachSugCheshbon;
	/**
	 * Rate-type code of the chosen NIS option; "1" sets setOshShekelInstance(false) and any other
	 * code sets true. It stays null until a NIS response has set it.
	 */
	private String chosenRateType;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

		// With no container nothing is inflated and no field is bound, so no other method here may
		// run on this fragment.
		if (container == null) {
			return null;
		}
		// inflate the layout
		View v = inflater.inflate(R.layout.wzd_exchange_currency_step1, container, false);
		
		exc1_spnCurrency = (SpinnerButton) v.findViewById(R.id.exc1_spnCurrency);
		exc1_spnCurrency.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChooseCurrency());
		exc1_layoutAmount = v.findViewById(R.id.exc1_layoutAmount);
		// The field accepts decimal input and starts empty.
		exc1_includeAmount = setCustemEditText(exc1_layoutAmount, getString(R.string.exc1_enter_amount),
				InputType.TYPE_NUMBER_FLAG_DECIMAL, 7, "", -1);
		exc1_includeAmount.setDoBackLikeDone(true);
		
		exc1_chooseBillsBtn = (RelativeLayout) v.findViewById(R.id.exc1_chooseBillsBtn);
		exc1_chooseBillsBtn.setOnClickListener(this);		
		exc1_chooseBillsBtn.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getOptionalSelectBills());
		
		nisRadioGroup = v.findViewById(R.id.nisRadioGroup);
		exc1_spnChooosePayment = (SpinnerButton) v.findViewById(R.id.exc1_spntChooosePayment);
		exc1_spntChoooseCurrencyForComm = (SpinnerButton) v.findViewById(R.id.exc1_spntChoooseCurrencyForComm);
		exc1_layoutNIS = (RelativeLayout) v.findViewById(R.id.exc1_layoutNIS);		
		exc1_txtCurrentBalanceValue = v.findViewById(R.id.exc1_txtCurrentBalanceValue);
		exc1_txtOnePaymentTypeValue = v.findViewById(R.id.exc1_txtOnePaymentTypeValue);
		exc1_txtRadioGroupLable= v.findViewById(R.id.exc1_txtRadioGroupLable);
		exc1_txtCommissionTypeValue  = v.findViewById(R.id.exc1_txtCommissionTypeValue);
		exc1_layoutForeign = (RelativeLayout) v.findViewById(R.id.exc1_layoutForeign);	
		exc1_txtAccountTypeValue = v.findViewById(R.id.exc1_txtAccountTypeValue);
		exc1_txtCurrency = v.findViewById(R.id.exc1_txtCurrency);
		exc1_updateAccountTypeBtn = (FontableButton) v.findViewById(R.id.exc1_updateAccountTypeBtn);
		exc1_layoutChoooseCurrencyForComm = (RelativeLayout) v.findViewById(R.id.exc1_layoutChoooseCurrencyForComm);
		exc1_layoutCurrencyPicker = v.findViewById(R.id.exc1_layoutCurrencyPicker);
		exc1_layoutChooosePayment = (RelativeLayout) v.findViewById(R.id.exc1_layoutChooosePayment);
		// Payment selection stays disabled until a currency response enables it in
		// initServerDataStep1Coin.
		exc1_layoutChooosePayment.setEnabled(false);
		
		// The loading dialog must exist before any server call, because showLoadingDialog uses it
		// without a null check.
		initLoadingDialogs();
		
		exc1_includeAmount.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int arg1, KeyEvent event) {
				// Returning false leaves the event unconsumed, so the default Done handling still
				// runs after this check.
				if (arg1 == EditorInfo.IME_ACTION_DONE) {
					// if the number changed, delete old data
					if (!(v.getText().toString().equals(oldAmount)))
						((ExchangeCurrencyActivity) getActivity()).setBillsCounter(new HashMap<Integer, Integer>());
					oldAmount = v.getText().toString();
				}
				return false;
			}
		});
		
      // If data was supplied before the view was built, the spinners are filled now; otherwise
      // initFieldsData fills them once it is called.
      if (data != null)
		initFieldsData(data);		
		return v;

	}
	
	

	/**
	 * Builds (code, value) pairs from the coins and binds them to the currency spinner; picking a
	 * currency empties the amount and requests that currency's data.
	 */
	private void initCurrencySpinner() {
		// Currency Spinner
		List<Pair<String, String>> arraySpinnerCurrency = new ArrayList<Pair<String, String>>();
		for (Coin code : data.getCoins()) {
			// Code "00" is the no-currency value checked throughout this step, so it is left out
			// of the list.
			if(!code.getCode().equals("00")){				
				Pair<String, String> i = new Pair<String, String>(code.getCode(), code.getValue());
				arraySpinnerCurrency.add(i);
			}
		}
		exc1_spnCurrency.initSpinner(getActivity(), arraySpinnerCurrency, exc1_layoutCurrencyPicker);

		// Add OnUpdateEvent to CurrencyBtn
		exc1_spnCurrency.setOnUpdateEventListener(new OnUpdateEventListener() {
			@Override
			public void onUpdateSpinner() {
				log("CWOS1_spnBtnCountry onEditorAction");
				exc1_spnCurrency
						.setContentDescription(String.format("%s %s", exc1_spnCurrency.getSpinnerItemValue(),
								UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
										.getAccessibilityStrings().getChooseCurrency()));
				// A new currency makes the typed amount meaningless, so the amount is cleared
				// before the request.
				exc1_includeAmount.setText("");
				// call to server
				if (exc1_spnCurrency.getSpinnerItemId() != null
						&& !exc1_spnCurrency.getSpinnerItemId().equals("00"))
					initServerDataStep1Coin("currencyPick", exc1_spnCurrency.getSpinnerItemId());
			}
		});

	}

	/**
	 * Lays out the billing-method choice from the data's account types. With fewer than two types
	 * there is no choice, so a fixed commission text is shown instead of a spinner and the NIS
	 * layout is anchored below the amount. Otherwise the NIS layout is anchored below the spinner,
	 * and the first type is preselected.
	 */
	private void initChoosePaymentSpinner() {
		// ChoosePayment Spinner
		List<Pair<String, String>> arraySpinnerPayment = new ArrayList<Pair<String, String>>();
		for (AccountType code : data.getAccountTypes()) {
			Pair<String, String> i = new Pair<String, String>(code.getCode(), code.getValue());
			arraySpinnerPayment.add(i);
		}

		if (data.getAccountTypes().size() < 2) {
			exc1_txtCommissionTypeValue.setVisibility(View.VISIBLE);
			exc1_layoutChooosePayment.setVisibility(View.GONE);
			LayoutParams lp=(LayoutParams) exc1_layoutNIS.getLayoutParams();
			// addRule changes the existing LayoutParams in place; the new anchor applies at the
			// next layout pass.
			lp.addRule(RelativeLayout.BELOW, exc1_layoutAmount.getId());
		} else {
			exc1_txtCommissionTypeValue.setVisibility(View.GONE);
			exc1_layoutChooosePayment.setVisibility(View.VISIBLE);
			LayoutParams lp=(LayoutParams) exc1_layoutNIS.getLayoutParams();
			lp.addRule(RelativeLayout.BELOW, exc1_layoutChooosePayment.getId());
			exc1_spnChooosePayment.initSpinner(getActivity(), arraySpinnerPayment, exc1_layoutChooosePayment);
			exc1_spnChooosePayment.setSpinnerItemId(arraySpinnerPayment.get(0).first);			
			
			exc1_spnChooosePayment.setOnUpdateEventListener(new OnUpdateEventListener() {
				
				
				@Override
				public void onUpdateSpinner() {
					// Id "1" requests the foreign-account section and id "2" the NIS section, each
					// telling the activity through setOshMatach. Any other id, such as no
					// selection, hides both sections.
					if (exc1_spnChooosePayment.getSpinnerItemId() != null
							&& exc1_spnChooosePayment.getSpinnerItemId().equals("1")) {
								initServerDataStep1AccountType("billingMethod", "1",
										exc1_spnCurrency.getSpinnerItemId());
								((ExchangeCurrencyActivity) getActivity()).setOshMatach(true);
					} else if (exc1_spnChooosePayment.getSpinnerItemId() != null
							&& exc1_spnChooosePayment.getSpinnerItemId().equals("2")) {
								((ExchangeCurrencyActivity) getActivity()).setOshMatach(false);
								initServerDataStep1AccountType("billingMethod", "2", exc1_spnCurrency.getSpinnerItemId());
					} else {
						exc1_layoutNIS.setVisibility(View.GONE);
						exc1_layoutForeign.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * Fills the commission-currency spinner and preselects its first entry. When the collection is
	 * empty the spinner is not rebuilt, and the size check keeps get(0) from failing.
	 */
	private void initChoooseCurrencyForComm(Collection<MatachAmalaType> amalaTypes) {

		// Commission currency Spinner
		List<Pair<String, String>> arraySpinnerCurrency = new ArrayList<Pair<String, String>>();
		for (MatachAmalaType type : amalaTypes) {
			Pair<String, String> i = new Pair<String, String>(type.getCode(), type.getValue());
			arraySpinnerCurrency.add(i);
		}
		
		if (amalaTypes.size() > 0){
			exc1_spntChoooseCurrencyForComm.initSpinner(getActivity(), arraySpinnerCurrency, exc1_layoutChoooseCurrencyForComm);
			exc1_spntChoooseCurrencyForComm.setSpinnerItemId(arraySpinnerCurrency.get(0).first);
		}

	}

	/**
	 * Shows the NIS rate types. A single type is shown as fixed text and taken as the choice at
	 * once. Zero or several types go to the row list, where nothing is chosen until a row is
	 * tapped, so chosenRateType keeps its earlier value.
	 */
	private void initNisPaymentBtn(Collection<ShaarType> paymentTypes) {
		if (paymentTypes.size() == 1) {
			exc1_txtOnePaymentTypeValue.setVisibility(View.VISIBLE);
			nisRadioGroup.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the label's space in the layout.
			exc1_txtRadioGroupLable.setVisibility(View.INVISIBLE);
			for (final ShaarType type : paymentTypes) {
				exc1_txtOnePaymentTypeValue.setText(type.getShaarTypeDescription());
				chosenRateType = type.getKodShaarType();
				if(chosenRateType.equals("1"))
					((ExchangeCurrencyActivity) getActivity()).setOshShekelInstance(false);
				else
					((ExchangeCurrencyActivity) getActivity()).setOshShekelInstance(true);
			}			
		} else {
			exc1_txtOnePaymentTypeValue.setVisibility(View.GONE);
			nisRadioGroup.setVisibility(View.VISIBLE);
			LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
			// Rows from an earlier response are removed so a repeat request does not add the
			// options twice.
			nisRadioGroup.removeAllViews();
			RelativeLayout itemLayout = null;
			int i = 0;
			for (final ShaarType type : paymentTypes) {
				itemLayout = (RelativeLayout) layoutInflater.inflate(R.layout.problem_accord_row, nisRadioGroup, false);
				// Rows get ids 1, 2, 3 and so on in list order, and the tag holds the rate code
				// that the click handler reads back.
				itemLayout.setId(i + 1);
				itemLayout.setTag(type.getKodShaarType());
				i++;
				((TextView) itemLayout.findViewById(R.id.SCMR_dotText1)).setText(type.getShaarTypeDescription());
				nisRadioGroup.addView(itemLayout);
				((ImageView) itemLayout.findViewById(R.id.SCML_dotImage1))
				.setImageDrawable(getResources().getDrawable(R.drawable.matach_bullet));
				
				itemLayout.setOnClickListener(new OnClickListener() {
					
					
						@Override
						public void onClick(View arg0) {
							// Announces "chosen." plus the description for accessibility users,
							// because the only visible cue is the bullet image.
							BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChosen() + "."
												+ type.getShaarTypeDescription());
							// The bullet of the row chosen before is reset first, so at most one
							// row shows the active bullet, as in a radio group.
							if (chosenReason != null)
								((ImageView) chosenReason.findViewById(R.id.SCML_dotImage1))
								.setImageDrawable(getResources().getDrawable(R.drawable.matach_bullet));
							chosenReason = (RelativeLayout) arg0;
							((ImageView) chosenReason.findViewById(R.id.SCML_dotImage1))
									.setImageDrawable(getResources().getDrawable(R.drawable.matach_bullet_active));
							chosenReason.invalidate();
							chosenRateType = arg0.getTag().toString();
							LogUtils.d("nisRadioGroup", "chosenRateType :" + chosenRateType);

							if(chosenRateType.equals("1"))
								((ExchangeCurrencyActivity) getActivity()).setOshShekelInstance(false);
							else
								((ExchangeCurrencyActivity) getActivity()).setOshShekelInstance(true);
						}
					});


			}
		}
	}

	/**
	 * Must be called after onCreateViewInit has bound the spinners. It stores the data and then
	 * rebuilds the currency and payment spinners from it.
	 */
	public void initFieldsData(MatachOrderStart data) {
		this.data = data;
		initCurrencySpinner();
		initChoosePaymentSpinner();
		
	}

	@Override
	public void onClick(View v) {

		// Opening the bill details needs both a real currency (not null or "00") and a non-empty
		// amount; otherwise the matching alert is shown instead.
		if (v.getId() == R.id.exc1_chooseBillsBtn) {
			if(exc1_spnCurrency.getSpinnerItemId() != null && !exc1_spnCurrency.getSpinnerItemId().equals("00")){
				if (TextUtils.isEmpty(exc1_includeAmount.getText().toString())) {
					getErrorHandlingManager().openAlertDialog(getActivity(), 1, " "
							+getString(R.string.exc1_enter_amount));
				} else
					openBillsDetails();
			}else{
				getErrorHandlingManager().openAlertDialog(getActivity(), getString(R.string.exc1_pick_currency_lable));
			}
		}

	}
		
	/**
	 * Shows the foreign accounts. One account is shown directly with no update button. Several
	 * accounts open a picker whose dismissal copies the chosen account into the text fields and
	 * matachSugCheshbon and renames the button to its update text.
	 */
	private void openPickAccDialog(Collection<MatachOrderAccount> matachOrderAccounts) {
		exc1_txtAccountTypeValue.setText("");
		exc1_txtCurrency.setText("");

		if (matachOrderAccounts.size() == 1) {
			for (MatachOrderAccount account : matachOrderAccounts) {
				exc1_txtAccountTypeValue
						.setText(account.getSugCheshbon() + " " + account.getShemSugCheshbonChiuv());
				exc1_txtCurrency.setText(account.getShemMatbea());
			}
			exc1_updateAccountTypeBtn.setVisibility(View.GONE);
		} else {
			exc1_updateAccountTypeBtn.setVisibility(View.VISIBLE);
			matachSugCheshbon = "";
			final PickAccDialog dialog = new PickAccDialog(getActivity(), R.style.full_screen_dialog_with_animation,
					true, R.layout.exchange_pick_acc_row, matachOrderAccounts);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					MatachOrderAccount newSelectedAccount = ((PickAccDialog) dialog).getMatachSelectedAccount();
					if (newSelectedAccount != null) {
						matachSugCheshbon = newSelectedAccount.getSugCheshbon();
						exc1_txtAccountTypeValue
								.setText(newSelectedAccount.getSugCheshbon() + " " + newSelectedAccount.getShemSugCheshbonChiuv());
						exc1_txtCurrency.setText(newSelectedAccount.getShemMatbea());
						exc1_updateAccountTypeBtn.setText(getString(R.string.exc1_update_account_type_update));
					}
				}
			});
			// Picking an account only dismisses the dialog; the dismiss listener above then reads
			// the selection, so both paths go through one handler.
			dialog.setOnAccountPickedListener(new OnAccountPickedListener() {
				@Override
				public void onAccountPicked() {
					dialog.dismiss();
									
				}
			});
			
			dialog.show();
		}

	}
	
	/**
	 * Requests data for a newly picked currency. Bills picked earlier and cached step-one
	 * responses are cleared first, so the later requests fetch fresh data.
	 */
	private void initServerDataStep1Coin(String operationType, String coinSelected) {

		((ExchangeCurrencyActivity) getActivity()).setBillsCounter(new HashMap<Integer, Integer>());
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.matachOrderStep1.getCode());
		showLoadingDialog();
		DefaultCallback<MatachOrderStart> callback = new DefaultCallback<MatachOrderStart>(getActivity(),
				getErrorManager()) {
			@Override
			public void onPostSuccess(MatachOrderStart result) {
				// The payment spinner is rebuilt from the stored data, not from the result passed
				// to this method.
				initChoosePaymentSpinner();	
				// Payment selection is enabled only for a real currency with at least two account
				// types.
				if(!exc1_spnCurrency.getSpinnerItemId().equals("00") && data.getAccountTypes().size() >= 2)
					exc1_layoutChooosePayment.setEnabled(true);
				else
					exc1_layoutChooosePayment.setEnabled(false);
				// Both sections are hidden until a billing method is chosen and its response
				// arrives.
				exc1_layoutForeign.setVisibility(View.GONE);
				exc1_layoutNIS.setVisibility(View.GONE);
				// With fewer than two account types there is no spinner to choose from, so the NIS
				// ("2") request is sent at once.
				if(data.getAccountTypes().size() < 2)
					initServerDataStep1AccountType("billingMethod", "2", exc1_spnCurrency.getSpinnerItemId());
				
				closeLoadingDialog();
			}

			@Override
			public void onFailure(final BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(getActivity(), e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						getActivity().finish();
						getActivity().overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});
			}

			@Override
			public void onWarning(MatachOrderStart result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(getActivity(), e);
			}
		};

		getInvocationApi().getExchangeCurrency().exchangeCurrencyStep1(callback, operationType, coinSelected);
	}
	
	/**
	 * Requests the details for a billing method. Code "2" fills the NIS section; any other code
	 * fills the foreign-account section.
	 */
	private void initServerDataStep1AccountType(String operationType, final String accountType, String coinSelected) {

		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.matachOrderStep1.getCode());
		showLoadingDialog();
		DefaultCallback<MatachOrderStart> callback = new DefaultCallback<MatachOrderStart>(getActivity(),
				getErrorManager()) {
			@Override
			public void onPostSuccess(MatachOrderStart result) {
				// accountType is final so the callback can read the code captured when the request
				// was sent.
				if (accountType.equals("2"))
					initNISAccount(result);
				else
					initMATACHAccount(result);

				closeLoadingDialog();
			}

			@Override
			public void onFailure(final BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(getActivity(), e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						getActivity().finish();
						getActivity().overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});
			}

			@Override
			public void onWarning(MatachOrderStart result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(getActivity(), e);
			}
		};

		getInvocationApi().getExchangeCurrency().exchangeCurrencyStep1(callback, operationType, coinSelected,
				accountType);
	}

	/**
	 * Requests the notes available for the chosen currency and amount, then passes them with the
	 * amount, the currency name and id, and any bills counted so far to ExchangeBillsDetails
	 * through the activity.
	 */
	private void openBillsDetails() {
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.matachOrderStep1.getCode());
		showLoadingDialog();
		DefaultCallback<MatachOrderStart> callback = new DefaultCallback<MatachOrderStart>(getActivity(),
				getErrorManager()) {
			@Override
			public void onPostSuccess(MatachOrderStart result) {
				closeLoadingDialog();

				Intent i = new Intent(getActivity(), ExchangeBillsDetails.class);

				ArrayList<String> notesValues = new ArrayList<String>();
				for (NoteValue not : result.getNotesValues())
					notesValues.add(not.getValue());

				i.putStringArrayListExtra("notesValues", notesValues);
				i.putExtra("amountToOrder", result.getAmountToOrder());
				i.putExtra("amountCurrency", result.getCoinDisplayName());
				i.putExtra("coinSelected", exc1_spnCurrency.getSpinnerItemId());
				if (((ExchangeCurrencyActivity) getActivity()).getBillsCounter() != null)
					i.putExtra("billsCounter", ((ExchangeCurrencyActivity) getActivity()).getBillsCounter());

				((ExchangeCurrencyActivity) getActivity()).openBillDetails(i);
			}

			// Unlike the other requests, a failure here only alerts and leaves the wizard open, so
			// the user can change the amount.
			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(getActivity(), e);
			}

			@Override
			public void onWarning(MatachOrderStart result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(getActivity(), e);
			}
		};

		getInvocationApi().getExchangeCurrency().exchangeCurrencyStep1Amount(callback, "pickNotes",
				exc1_spnCurrency.getSpinnerItemId(), exc1_includeAmount.getText().toString());
	}

	/**
	 * Shows the NIS section with the balance text from the response and its rate-type options.
	 */
	private void initNISAccount(MatachOrderStart result) {
		exc1_layoutNIS.setVisibility(View.VISIBLE);
		exc1_layoutForeign.setVisibility(View.GONE);
		exc1_txtCurrentBalanceValue.setText(result.getYitraLeMeshichaFormatted());
		initNisPaymentBtn(result.getShaarTypes());
	}

	/**
	 * Shows the foreign-account section. Commission currencies are filled when the response has
	 * any. With more than one account the update button opens the picker. With exactly one, that
	 * account is taken at once. With none, an alert is shown, and its dismissal hides the section
	 * and rebuilds the payment spinner.
	 */
	private void initMATACHAccount(final MatachOrderStart result) {
		exc1_layoutNIS.setVisibility(View.GONE);
		exc1_layoutForeign.setVisibility(View.VISIBLE);
		if (result.getAmalaTypes() != null && result.getAmalaTypes().size() > 0)
			initChoooseCurrencyForComm(result.getAmalaTypes());
		if (result.getMatachOrderAccounts().size() > 1) {
			exc1_updateAccountTypeBtn.setVisibility(View.VISIBLE);
			exc1_updateAccountTypeBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openPickAccDialog(result.getMatachOrderAccounts());
				}
			});
		}
		else if (result.getMatachOrderAccounts().size() == 1){
			exc1_updateAccountTypeBtn.setVisibility(View.GONE);
			LayoutParams lp=(LayoutParams) exc1_txtAccountTypeValue.getLayoutParams();
			// ResolutionUtils.getPixels converts 120 into pixels for the account text's width, as
			// no update button is shown beside it.
			lp.width = ResolutionUtils.getPixels(120, getResources());
			for (MatachOrderAccount account : result.getMatachOrderAccounts()){
				matachSugCheshbon = account.getSugCheshbon();
				exc1_txtAccountTypeValue.setText(account.getSugCheshbon() + " " + account.getShemSugCheshbonChiuv());
				exc1_txtCurrency.setText(account.getShemMatbea());
			}
		}
		else {
			exc1_updateAccountTypeBtn.setVisibility(View.GONE);
			LayoutParams lp=(LayoutParams) exc1_txtAccountTypeValue.getLayoutParams();
			lp.width = ResolutionUtils.getPixels(120, getResources());
			getErrorManager().openAlertDialog(getActivity(), 219, new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					exc1_layoutForeign.setVisibility(View.GONE);
					initChoosePaymentSpinner();
				}
			});
		}

	}

	/**
	 * A dismissal caused by back (isBackPressed) closes the whole wizard; a dismissal from
	 * closeLoadingDialog does nothing more.
	 */
	private void initLoadingDialogs() {

		loadingDialog = new LoadingDialog(getActivity(), R.style.full_screen_dialog);
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				// Added in case of back pressed canceled the
				// progress bar.
				if (loadingDialog.isBackPressed()) {
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
				}
			}
		});
	}

	/**
	 * Does nothing if the dialog was never created or is not showing, so failure paths can call it
	 * without checks.
	 */
	protected void closeLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	protected void showLoadingDialog() {
		loadingDialog.show();
	}
	
	/**
	 * Returns "" rather than null when no currency is selected.
	 */
	public String getCoinId(){
		return exc1_spnCurrency.getSpinnerItemId() != null ? exc1_spnCurrency.getSpinnerItemId() : "";
	}
	
	/**
	 * A hidden payment spinner means the NIS request ran automatically, so "2" is returned.
	 * Otherwise the selected id is returned, unless the shown value contains the select_word
	 * placeholder text, in which case "" is returned. Example: a value holding that word gives "",
	 * and a chosen value with id "1" gives "1".
	 */
	public String getOperationType() {
		return exc1_layoutChooosePayment.getVisibility() == View.GONE ? "2" :
			(exc1_spnChooosePayment != null && exc1_spnChooosePayment.getSpinnerItemValue() != null
				&& !exc1_spnChooosePayment.getSpinnerItemValue().contains(getString((R.string.select_word)))) ?
				exc1_spnChooosePayment.getSpinnerItemId() : "";	
	}
	
	public String getAmountToOrder(){
		return exc1_includeAmount.getText().toString();
	}	
	
	/**
	 * Same placeholder rule: "" until a real commission currency is selected, otherwise its id.
	 */
	public String getAmalaType(){
		return 	
				(exc1_spntChoooseCurrencyForComm != null && exc1_spntChoooseCurrencyForComm.getSpinnerItemValue() != null
				&& !exc1_spntChoooseCurrencyForComm.getSpinnerItemValue().contains(getString(R.string.select_word))) ?
						exc1_spntChoooseCurrencyForComm.getSpinnerItemId() : "";
	}
	
	
	public String getMatachSugCheshbon(){
		return matachSugCheshbon;
	}
	
	/**
	 * Null until a NIS response with a single rate type arrives or a rate row is tapped.
	 */
	public String getKodShaarType(){
		return chosenRateType;
	}
	
	
	

}
