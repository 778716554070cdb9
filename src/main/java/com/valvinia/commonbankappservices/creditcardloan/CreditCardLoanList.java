/*
 * Activity that loads a credit card's instant credit data from the server and shows the card's
 * frame value, its current balance and a list of loan products, with an expandable footer that
 * holds the server's comments. onCreate picks a layout by application id, wires the views and the
 * loading dialog, then calls initServerDataSelect. That method clears cached entries for the
 * operation, shows the dialog and sends the request. Its callback hands the result to
 * initFieldsData, which fills the views and builds the adapter. onClickAdapter stores a row index
 * in lineNumber, and initFieldsData uses it to set the list selection.
 */
package com.valvinia.commonbankappservices.creditcardloan;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.Comment;
import com.branotec.entities.transaction.movilut.DepositsMovilutSummary;
import com.branotec.entities.transaction.movilut.InstantCreditNituv;
import com.branotec.entities.transaction.movilut.InstantCreditNituvProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the list of instant credit loans of a credit card
 */
public class CreditCardLoanList extends BranotecActivity {

	private ListView ccList_pikdonotList;
	/**
	 * Starts empty and is replaced by the server's product list in initFieldsData.
	 */
	private List<InstantCreditNituvProduct> groupDataList = new ArrayList<>();
	private ImageView ccListClose;
	private DepositsMovilutSummary depositWithdrawalListSummary;
	private LoadingDialog loadingDialog;
	private FontableTextView txtLoanFrameValue;
	private FontableTextView txtloanCurrentBalance;
	private CreditLoanListStep1Adapter adapter;
	private View ccList_fyiLayout;
	private RelativeLayout FYI_expandingInsideBox;
	private FontableTextView chooseLoanTitle;
	/**
	 * Whether the footer's comment box is expanded; toggled by the footer click and reset to false
	 * whenever comments are loaded.
	 */
	private boolean isFYILayoutOpen = false;
	private InstantCreditNituvProduct[] instantCreditNituvProductArray ;
	/**
	 * Row index selected when the list is filled; 0 on first load, changed only through
	 * onClickAdapter.
	 */
	private int lineNumber = 0;
	private boolean isDeposite = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		log("onCreateView");
		super.onCreate(savedInstanceState);
		navigator.addActivityToStack(this);
		String applicationId = BnhpApplication.getBuildConfig().APPLICATION_ID;
		// The beonline build gets its own layout and every other id uses the default one; both
		// must contain every view id looked up below.
		if ("com.valvinia.beonline".equals(applicationId)) {
			setContentView(R.layout.wzd_credit_card_loan_list_beonline);
		} else {
			setContentView(R.layout.wzd_credit_card_loan_list);
		}

		loadingDialog = new LoadingDialog(CreditCardLoanList.this, R.style.full_screen_dialog);
		// Closes the screen with a slide-down animation only when the loading dialog reports a
		// back press; any other dismissal leaves the screen open.
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (loadingDialog.isBackPressed()) {
					CreditCardLoanList.this.finish();
					CreditCardLoanList.this.overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
				}
			}
		});

		ccList_pikdonotList = (ListView) findViewById(R.id.ccList_pikdonotList);
		ccList_pikdonotList.setCacheColorHint(0);
		ccList_pikdonotList.setVerticalFadingEdgeEnabled(false);
		ccList_pikdonotList.setVerticalScrollBarEnabled(false);
		ccList_pikdonotList.setDividerHeight(0);
		ccList_pikdonotList.setDivider(null);
		ccList_pikdonotList.setFocusable(false);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated with no parent and attached at the end of the list, so it scrolls
		// as the last item; its inner views are found through footerView, not the activity.
		View footerView = inflater.inflate(R.layout.pikadonot_withdrawl_group_footer, null, false);
		ccList_fyiLayout = footerView.findViewById(R.id.wzdf_fyiLayout);
		FYI_expandingInsideBox = (RelativeLayout) ccList_fyiLayout.findViewById(R.id.FYI_expandingInsideBox);
		txtLoanFrameValue = (FontableTextView) findViewById(R.id.txtLoanFrameValue);
		ccListClose = (ImageView) findViewById(R.id.ccListClose);
		// Reads the close label from the session's static accessibility strings, so that data must
		// already be loaded in the session.
		ccListClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose()); 
		txtloanCurrentBalance = (FontableTextView) findViewById(R.id.txtloanCurrentBalance);
		chooseLoanTitle = (FontableTextView) findViewById(R.id.chooseLoanTitle);
		ccList_pikdonotList.addFooterView(footerView);

		ccListClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CreditCardLoanList.this.finish();
			}
		});
		ccList_fyiLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				log("onClick View");
				log("isFYILayoutOpen="+isFYILayoutOpen);
				// Toggles the comment box; opening it also scrolls the list so the expanded footer
				// comes into view.
				if (isFYILayoutOpen) {
					FYI_expandingInsideBox.setVisibility(View.GONE);
					isFYILayoutOpen = false;
				} else {
					log("else");
					FYI_expandingInsideBox.setVisibility(View.VISIBLE);
					log("onClick wzdf_fyiLayout");
					onScrollToFYI();
					isFYILayoutOpen = true;

				}
			}
		});
		initServerDataSelect();
	}

	private void initServerDataSelect() {
		log("initServerDataStep1");
		// Removes cached entries for this operation's code before the request is sent.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.instantCreditMovilutNituv.getCode());
		loadingDialog.show();


		DefaultCallback<InstantCreditNituv> callback = new DefaultCallback<InstantCreditNituv>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(InstantCreditNituv result) {
				CreditCardLoanList.this.log("onPostSuccessList");
				initFieldsData(result);
				loadingDialog.dismiss();
			}

			@Override
			public void onFailure(BranotecException e) {
				// The dialog is dismissed first, then the error alert is shown; closing the alert
				// finishes the screen.
				loadingDialog.dismiss();
				CreditCardLoanList.this.getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						CreditCardLoanList.this.finish();

					}
				});
			}
			
			@Override
			public void onWarning(InstantCreditNituv result, BranotecException e) {
				// A warning still fills the screen as on success, then shows the alert, and the
				// screen stays open.
				onPostSuccess(result);
				CreditCardLoanList.this.getErrorManager().openAlertDialog(context, e);
			}
		};
		getInvocationApi().getCreditCard().instantCreditMovilutNituv( callback);
	}

	public void initFieldsData(InstantCreditNituv depositWithdrawalListSummary) {
		log("initFieldsData");

		txtLoanFrameValue.setText(depositWithdrawalListSummary.getSachMisgarotOsh());
		txtloanCurrentBalance.setText(depositWithdrawalListSummary.getYitraAdkanit());
		groupDataList = depositWithdrawalListSummary.getAshraiMiyadiProducts();
		// The adapter takes an array, so the list is copied in order; an empty list gives an empty
		// array and no rows.
		instantCreditNituvProductArray = new InstantCreditNituvProduct[groupDataList.size()];
		for (int i=0; i<groupDataList.size(); i++ ) {
			instantCreditNituvProductArray[i] = groupDataList.get(i);
		}
		adapter = new CreditLoanListStep1Adapter(CreditCardLoanList.this, instantCreditNituvProductArray);
		ccList_pikdonotList.setAdapter(adapter);
		
      

		ccList_pikdonotList.setOnItemClickListener(listener);
		ccList_pikdonotList.setItemsCanFocus(true);

		// Comments are joined with a newline after each one, e.g. "A" and "B" give "A\nB\n"; the
		// footer is then shown, collapsed.
		if ((depositWithdrawalListSummary.getCommentsList() != null) && !(depositWithdrawalListSummary.getCommentsList().isEmpty())) {
			String allComments = "";
			for (Comment comment : depositWithdrawalListSummary.getCommentsList()) {
				allComments = allComments + comment.getText().toString() + "\n";
			}

			RelativeLayout FYI_Layout = (RelativeLayout) ccList_fyiLayout.findViewById(R.id.FYI_Layout);
			FontableTextView FYI_txtFyiContent = (FontableTextView) ccList_fyiLayout.findViewById(R.id.FYI_txtFyiContent);
			FYI_Layout.setVisibility(View.VISIBLE);
			isFYILayoutOpen = false;
			FYI_expandingInsideBox.setVisibility(View.GONE);
			FYI_txtFyiContent.setText(allComments);
		}
		// Re-applies the stored row index, which is 0 unless onClickAdapter set another one.
		ccList_pikdonotList.setSelection(lineNumber);
	}

	
	/**
	 * A row click only logs its position.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			log("onItemClick");
			log("arg2=" + position);
			
		}
	};
	
	/**
	 * Only the index is kept, and it is applied at the next initFieldsData call.
	 */
	public void onClickAdapter(int lineNumber, String curMisgeret) {
		log( "onClickAdapter");
		this.lineNumber = lineNumber;
	}

	/**
	 * Delegates to the adapter, which exists only after initFieldsData has run.
	 */
	public int getSelectedLineNumber() {
		return adapter.getSelectedLineNumber();
	}

	public int getLineNumber() {
		return lineNumber;
	}

	/**
	 * Returns an empty string whatever the screen's state.
	 */
	public String getChosenDeposit() {
		return "";
	}	

	
	/**
	 * Scrolls to the end of the list, where the footer sits. It is posted with a 100 ms delay, so
	 * it runs after the box's visibility change has been handled. getCount includes the footer, so
	 * the target position is one past the last index.
	 */
	public void onScrollToFYI() {
		log("onScrollToFYI");
		ccList_pikdonotList.postDelayed(new Runnable() {
			@Override
			public void run() {
				log("run");
				ccList_pikdonotList.setSelection(ccList_pikdonotList.getCount());
				ccList_pikdonotList.smoothScrollToPosition(ccList_pikdonotList.getCount());
			}
		}, 100L);
	}		
}
