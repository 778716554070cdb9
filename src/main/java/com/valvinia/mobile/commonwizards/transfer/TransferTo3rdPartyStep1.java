/*
 * Runs the first screen of a third-party transfer wizard. The screen collects the target bank,
 * branch, account, amount, recipient name and comment, and shows the billing account and current
 * balance. initFieldsData may be called before or after the view exists: it always stores the
 * start data and summary, and it fills the views only once they are bound, so onCreateViewInit
 * calls it again with anything stored earlier. The bank spinner's update listener, the initial
 * preselection and the previous-transfer dialog all set currenBankCode and decide whether the name
 * row is shown. The public getters read the current field values when they are called.
 */
package com.valvinia.mobile.commonwizards.transfer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.invocation.types.COMMISSION_DISMISS_TYPE;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.BankItem;
import com.branotec.entities.transaction.MutavimItem;
import com.branotec.entities.transaction.MutavimSummary;
import com.branotec.entities.transaction.movilut.TransferToBanksMovilutStart;

import java.util.ArrayList;
import java.util.List;

public class TransferTo3rdPartyStep1 extends AbstractWizardStep {

	/**
	 * Bank codes, compared with the spinner id, for which the name row is hidden; any other code
	 * shows it. For example "12" hides the row and "10" shows it.
	 */
	public static final String BANK_PRATI_CODE = "0";
	public static final String BANK_BRANOTEC_CODE = "12";
	public static final String BANK_YAAHAV_CODE = "4";
	
	private ScrollView T3PS1_scrollView;
	private AutoResizeTextView T3PS1_txtBillingAccountValue;
	private AutoResizeTextView T3PS1_txtCurrentBalanceValue;
	
	private RelativeLayout T3PS1_layoutName;
	private RelativeLayout T3PS1_layoutBank;
	private ImageView T3PS1_imgMan;
	private FontableTextView T3PS1_txtMan;
	private SpinnerButton T3PS1_spnBtnBank;
	private View T3PS1_includeBranch,T3PS1_includeAccount,T3PS1_includeAmount,T3PS1_includeName,T3PS1_includeComment;
	private AutoResizeEditText T3PS1_txtBranchValue,T3PS1_txtAccountValue,T3PS1_txtAmountValue,T3PS1_txtNameValue,T3PS1_txtCommentValue;
	
	/**
	 * True from view creation until the first initFieldsData call that reaches the bound views, so
	 * the bank list is loaded into the spinner once per created view.
	 */
	private boolean isFirstTime;
	/**
	 * Code of the chosen bank. It stays null until the spinner reports a non-empty id or a
	 * previous transfer is picked.
	 */
	private String currenBankCode;
	private MutavimSummary mutavimSummary;
	/**
	 * Summary given to the previous-transfer dialog. It is set only while the views are bound, so
	 * the pick buttons show the "no previous" alert until then.
	 */
	private MutavimSummary mutavimSummaryStep1;
	private TransferToBanksMovilutStart transferBetweenAccountsStart;
	private Typeface tfSelected;
	private Typeface tfNotSelected;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		// With no container no view is built and the method returns null; the fields stay unbound
		// and initFieldsData only stores its arguments.
		if (container == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.transfer_2_3rd_party_step1, container, false);
		T3PS1_scrollView=(ScrollView) view.findViewById(R.id.T3PS1_scrollView);
		T3PS1_txtBillingAccountValue =(AutoResizeTextView) view.findViewById(R.id.T3PS1_txtBillingAccountValue);
		T3PS1_txtCurrentBalanceValue=(AutoResizeTextView) view.findViewById(R.id.T3PS1_txtCurrentBalanceValue);
		T3PS1_layoutName=(RelativeLayout) view.findViewById(R.id.T3PS1_layoutName);
		T3PS1_layoutBank=(RelativeLayout) view.findViewById(R.id.T3PS1_layoutBank);
		T3PS1_imgMan=(ImageView) view.findViewById(R.id.T3PS1_imgMan);
		T3PS1_txtMan=(FontableTextView) view.findViewById(R.id.T3PS1_txtMan);
		T3PS1_spnBtnBank=(SpinnerButton) view.findViewById(R.id.T3PS1_spnBtnBank);
		// The spinner uses tfSelected once a bank is chosen and tfNotSelected before that.
		tfSelected = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/BranotecL.TTF");
		tfNotSelected = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/BranotecM.TTF");
		T3PS1_spnBtnBank.setTypeface(tfNotSelected);
		T3PS1_includeBranch=view.findViewById(R.id.T3PS1_includeBranch);
		T3PS1_txtBranchValue=setCustemEditText(T3PS1_includeBranch, getResources().getString(R.string.t3rd_branch_number), InputType.TYPE_CLASS_NUMBER,3);
		getResources();
		T3PS1_includeAccount=view.findViewById(R.id.T3PS1_includeAccount);
		T3PS1_txtAccountValue=setCustemEditText(T3PS1_includeAccount, getResources().getString(R.string.t3rd_account_number), InputType.TYPE_CLASS_NUMBER,11);
		T3PS1_includeAmount=view.findViewById(R.id.T3PS1_includeAmount);
		T3PS1_txtAmountValue=setCustemEditText(T3PS1_includeAmount, getResources().getString(R.string.t3rd_amount_transfer), InputType.TYPE_NUMBER_FLAG_DECIMAL,9);
		
		T3PS1_includeName=view.findViewById(R.id.T3PS1_includeName);
		T3PS1_txtNameValue=setCustemEditText(T3PS1_includeName, getResources().getString(R.string.t3rd_name), InputType.TYPE_CLASS_TEXT,10);
		T3PS1_includeComment=view.findViewById(R.id.T3PS1_includeComment);
		T3PS1_txtCommentValue=setCustemEditTextComment(T3PS1_includeComment);

		T3PS1_txtNameValue.setTextSize(30);
		
		
		// Reset on every view creation so a recreated view gets its spinner list loaded again.
		isFirstTime=true;
		T3PS1_imgMan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				log("onClick CWOS1_imgMan");
				// The image and the label share this logic: the dialog opens only if the summary
				// and its item are present, and otherwise an alert is shown.
				if(mutavimSummaryStep1!=null && mutavimSummaryStep1.getMutavimItem()!=null)
					openPickPrevTransferDialog(mutavimSummaryStep1);
				else
					getErrorManager().openAlertDialog(getActivity(), getResources().getString(R.string.t3rd_no_prev));
			}
		});
		T3PS1_txtMan.setOnClickListener(new View.OnClickListener() {
			

			
			@Override
			public void onClick(View v) {
				log("onClick CWOS1_imgMan");
				if(mutavimSummaryStep1!=null && mutavimSummaryStep1.getMutavimItem()!=null)
					openPickPrevTransferDialog(mutavimSummaryStep1);
				else
					getErrorManager().openAlertDialog(getActivity(), getResources().getString(R.string.t3rd_no_prev));
			}
		});
		T3PS1_spnBtnBank.setOnUpdateEventListener(new SpinnerButton.OnUpdateEventListener() {
			
			@Override
			public void onUpdateSpinner() {
				log("CWOS1_spnBtnCountry onEditorAction");
				// A null or empty id leaves currenBankCode, the typeface and the name row as they
				// were.
				if(T3PS1_spnBtnBank.getSpinnerItemId()!=null && T3PS1_spnBtnBank.getSpinnerItemId().length()>0){
							T3PS1_spnBtnBank.setTypeface(tfSelected);
							currenBankCode=T3PS1_spnBtnBank.getSpinnerItemId();
							log("currenBankCode="+currenBankCode);
							if(currenBankCode.equals(BANK_BRANOTEC_CODE) || currenBankCode.equals(BANK_YAAHAV_CODE) || currenBankCode.equals(BANK_PRATI_CODE))
								T3PS1_layoutName.setVisibility(View.GONE);
							else
								T3PS1_layoutName.setVisibility(View.VISIBLE);
					
						}
			}
		});
		T3PS1_layoutBank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				T3PS1_spnBtnBank.openDialog();			
			}
		});

		
		// Applies data that arrived before the view existed.
		if(transferBetweenAccountsStart!= null)
			initFieldsData(transferBetweenAccountsStart, mutavimSummary);			
		
		return view;
	}



	
	
	@Override
	public boolean onFinishStep() {
		return true;
	}
	
	@Override
	public void onReenterStep() {
		
	}
		
	/**
	 * Stores both arguments for later use. The bound billing-account field is the test that the
	 * views exist, and only then are the fields filled.
	 */
	public void initFieldsData(TransferToBanksMovilutStart transferToBanksMovilutStart, MutavimSummary mutavimSummaryParam) {
		log("initFieldsata");
		this.transferBetweenAccountsStart=transferToBanksMovilutStart;
		this.mutavimSummary=mutavimSummaryParam;
		if(T3PS1_txtBillingAccountValue!=null){
			mutavimSummaryStep1=mutavimSummaryParam;
			T3PS1_txtBillingAccountValue.setText(getUserSessionData().getSelectedAccountNumber());
			// The balance text is shown as the start data gives it, with no formatting here.
			T3PS1_txtCurrentBalanceValue.setText(transferToBanksMovilutStart.getYitraAdkanit());
			log("initFieldsData6");
			if(isFirstTime){
				
				
				T3PS1_txtBillingAccountValue.setFocusable(true);
				T3PS1_txtBillingAccountValue.requestFocus();
				List<Pair<String, String>> arraySpinnertBanks=new ArrayList<Pair<String,String>>();
				log("initFieldsData5");
				// Each bank becomes a (code, name) pair, so the spinner id read elsewhere is the
				// bank code.
				for (BankItem mutavimItem : transferToBanksMovilutStart.getBanks()){
					Pair<String, String> pair=new Pair<String, String>(mutavimItem.getBankCode(), mutavimItem.getBankName());
					arraySpinnertBanks.add(pair);
				}
				
				T3PS1_spnBtnBank.initSpinner(getActivity(), arraySpinnertBanks);
				T3PS1_txtBranchValue.requestLayout();
				T3PS1_txtBranchValue.invalidate();
				log("transferBetweenAccountsStart.getNoBankForTransfer()="+transferToBanksMovilutStart.getNoBankForTransfer());
				// Preselects the start data's bank, then resets the typeface to unselected. The
				// block below repeats the listener's logic so that currenBankCode and the name row
				// match the preselection whenever the spinner reports a non-empty id.
				T3PS1_spnBtnBank.setSpinnerItemId(transferToBanksMovilutStart.getNoBankForTransfer());
				T3PS1_spnBtnBank.setTypeface(tfNotSelected);
				log("CWOS1_spnBtnCountry onEditorAction");
				if(T3PS1_spnBtnBank.getSpinnerItemId()!=null && T3PS1_spnBtnBank.getSpinnerItemId().length()>0){
							T3PS1_spnBtnBank.setTypeface(tfSelected);
							currenBankCode=T3PS1_spnBtnBank.getSpinnerItemId();
							log("currenBankCode="+currenBankCode);
							if(currenBankCode.equals(BANK_BRANOTEC_CODE) || currenBankCode.equals(BANK_YAAHAV_CODE) || currenBankCode.equals(BANK_PRATI_CODE))
								T3PS1_layoutName.setVisibility(View.GONE);
							else
								T3PS1_layoutName.setVisibility(View.VISIBLE);
					
						}
				
				}
				
				

				// Later calls only refresh the account and balance text, so the spinner list and
				// the user's choice are kept.
				isFirstTime=false;
			}
		}

	
	/**
	 * Each getter returns the field's text at call time, so it reflects edits made after
	 * initFieldsData.
	 */
	public String getAmount(){
		log("getAmount");
		log("T3PS1_txtAmountValue="+T3PS1_txtAmountValue.getText().toString());
		return T3PS1_txtAmountValue.getText().toString();
	}
	public String getDetails(){
		log("getDetails");
		log("T3PS1_txtCommentValue="+T3PS1_txtCommentValue.getText().toString());
		return T3PS1_txtCommentValue.getText().toString();
	}
	public String getAccountToTransferTo(){
		log("getAccountToTransferTo");
		log("T3PS1_txtAccountValue="+T3PS1_txtAccountValue.getText().toString());
		return T3PS1_txtAccountValue.getText().toString();
	}
	public String getBranchId(){
		log("getBranchId");
		log("T3PS1_txtBranchValue="+T3PS1_txtBranchValue.getText().toString());
		return T3PS1_txtBranchValue.getText().toString();
	}
	/**
	 * Returns null until a bank has been chosen, preselected or picked from a previous transfer.
	 */
	public String getBankId(){
		log("getBankId");
		log("currenBankCode="+currenBankCode);
		return currenBankCode;
	}
	/**
	 * Returns NORMAL_COMMISSION whatever was entered; the logged 2 is a constant.
	 */
	public COMMISSION_DISMISS_TYPE getKrovim(){
		log("getKrovim");
		log("isTransferFamilyValue="+2);
		return COMMISSION_DISMISS_TYPE.NORMAL_COMMISSION;
	}
	public String getName(){
		log("getName");
		log("T3PS1_txtNameValue="+T3PS1_txtNameValue.getText().toString());
		return T3PS1_txtNameValue.getText().toString();
	}
	/**
	 * Always false.
	 */
	public boolean getRetry(){
		log("getRetry");
		return false;
	}
	
	private void openPickPrevTransferDialog(MutavimSummary statusWithdrawalSummary){
		log("openPickPrevWithdrawalDialog");
		// Uses the full-screen animated style. The result is read in the dismiss listener rather
		// than after show, because show returns at once.
		Dialog dialog=new PickPrevTransferDialog(getActivity(),R.style.full_screen_dialog_with_animation,statusWithdrawalSummary);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				log("onDismiss");
			
				// A null item means the dialog closed without a pick, and every field is left
				// unchanged.
				MutavimItem mutavimlItem=((PickPrevTransferDialog)dialog).getMutavimItem();
				if(mutavimlItem!=null){
					log("mutavimlItem selected:"+mutavimlItem.getNickname());					
					currenBankCode=mutavimlItem.getBank();
					log("currenBankCode:"+currenBankCode);					
					// The spinner, branch and account are overwritten from the picked item. The
					// recipient name is filled only when the row is visible, so for the listed
					// banks any earlier name stays in the hidden field.
					T3PS1_spnBtnBank.setSpinnerItemId(currenBankCode);
					T3PS1_txtBranchValue.setText(mutavimlItem.getBranch());
					T3PS1_txtAccountValue.setText(mutavimlItem.getAccount());
					if(currenBankCode.equals(BANK_BRANOTEC_CODE) || currenBankCode.equals(BANK_YAAHAV_CODE) || currenBankCode.equals(BANK_PRATI_CODE))
					{	T3PS1_layoutName.setVisibility(View.GONE);
					}
					else
					{
						T3PS1_layoutName.setVisibility(View.VISIBLE);
						T3PS1_txtNameValue.setText(mutavimlItem.getNickname());
						// resizeText runs after setText so the new text is fitted to the field.
						T3PS1_txtNameValue.resizeText();
					}
					T3PS1_txtAccountValue.resizeText();
				}
			}});
		dialog.show();
	}




	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// BRANCH_REQUEST comes from the base step. The branch field is filled from the session's
		// chosen location only when that branch number is non-empty; an empty one keeps the
		// current text.
		if(requestCode==BRANCH_REQUEST){
			if(!TextUtils.isEmpty(getUserSessionData().getLocationDataChosen().getBranchNumber())){
				 T3PS1_txtBranchValue.setText(getUserSessionData().getLocationDataChosen().getBranchNumber());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}






}
