/*
 * Shows the user's earlier cash withdrawals, fetched from the server, and lets each one be
 * expanded, cancelled or repeated. onCreate builds the screen and both loading dialogs; each
 * onResume, while the session is logged in, requests a fresh status summary. Its success callback
 * rebuilds the rows in setListData and copies the items into an array. The loginType extra decides
 * whether a black full-screen dialog covers the screen until the first response, and whether
 * closing or failing goes to BankatWithdrawalActivity. Row buttons start further activities
 * through intents carrying the withdrawal's fields.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.bankat.BankatWithdrawalActivity;
import com.valvinia.mobile.commonwizards.bankat.CashWithdrawalAtmActivity;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.AccessibilityViewUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.StatusWithdrawalSummary;
import com.branotec.entities.transaction.WithdrowalItem;

public class PrevCashWithdrawalStatusLayout extends BranotecActivity {


	/**
	 * Container for one inflated row per withdrawal; it is emptied and refilled on every
	 * successful response.
	 */
	private LinearLayout PCWSL_List;
	private WithdrowalItem [] withdrowalItemList;
	private LoadingDialog loadingDialog;
	/**
	 * Read from the intent extra and compared with the bankat_withdrawal_wizard string in
	 * onCreate, the close handler and onFailure; when the extra is absent it is null and every one
	 * of those comparisons is false.
	 */
	private String loginType;
	/**
	 * Built in initBlackLoadingDialog before the intent check that may show it, and cancelled by
	 * the request callbacks.
	 */
	private Dialog loadingDialogBlack;
	private WithdrowalItem selectedWithdrawalItem;
	private ImageView PCWSL_imgClose;
	private LinearLayout PCWSL_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.v(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Registers this activity on the navigator's activity stack.
		getNavigator().addActivityToStack(this);
		
		// Must run before the loginType check below, which calls show() on this dialog.
		initBlackLoadingDialog();
		
		setContentView(R.layout.prev_cash_withdrawal_status_layout);
		
		PCWSL_layout = (LinearLayout) findViewById(R.id.PCWSL_layout);
		PCWSL_imgClose = (ImageView) findViewById(R.id.PCWSL_imgClose);
		findViewById(R.id.PCWSL_imgClose).setContentDescription(
				UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		PCWSL_List = (LinearLayout) findViewById(R.id.PCWSL_List);
		
		Intent i = getIntent();
		if (null != i) {
			loginType = i.getStringExtra("loginType");
			// When opened from the bankat wizard, a full-screen black dialog is shown until the
			// first status response. It is cancelled in onPostSuccess and onWarning, or 700 ms
			// after moving on in onFailure.
			if(getResources().getString(R.string.bankat_withdrawal_wizard).equals(loginType)) 
				loadingDialogBlack.show();
		}
		// Catches OutOfMemoryError from decoding the background bitmap; one specific application
		// id gets a plain white background and skips the decode.
		try{
			if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)){
				PCWSL_layout.setBackgroundColor(getResources().getColor(R.color.white));
			}else{
				Drawable background = new BitmapDrawable(getResources(), BitmapUtils.decodeBitmapFromResource(getResources(),
						R.drawable.blue_bg_small));
				BitmapUtils.setBackground(PCWSL_layout, background);
			}
		}catch(OutOfMemoryError e){
			LogUtils.e(TAG, "OutOfMemoryError",e);
			// On that error the session is marked logged out, after-login and general-exception
			// before the application is closed.
			getUserSessionData().setLoggedIn(false);
			getUserSessionData().setAfterLogin(true);
			getUserSessionData().setShowGeneralException(true);
			getNavigator().closeApplication(PrevCashWithdrawalStatusLayout.this, true, true);
		}
		
		loadingDialog = new LoadingDialog(PrevCashWithdrawalStatusLayout.this, R.style.full_screen_dialog);
		
		PCWSL_imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// From the bankat wizard, closing reopens BankatWithdrawalActivity before this
				// screen finishes; from anywhere else it only finishes.
				if (getResources().getString(R.string.bankat_withdrawal_wizard).equals(
						loginType)) {
					Intent i = new Intent(
							PrevCashWithdrawalStatusLayout.this,
							BankatWithdrawalActivity.class);

					startActivity(i);
				}
				finish();
				overridePendingTransition(R.anim.wizard_fadein,
						R.anim.wizard_slide_down);
			}
		});
	}
	
	private void initServerDataStatus() {
		LogUtils.v(TAG, "initServerDataStatus");
		
		// Drops cached entries of the withdrawal-status operation type before each new request.
		getCache().clearAllByType(
				ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalstatus.getCode());
		
		// Dismissed again through closeLoadingDialog in every callback branch.
		loadingDialog.show();
		
		DefaultCallback<StatusWithdrawalSummary> callback = new DefaultCallback<StatusWithdrawalSummary>(
				PrevCashWithdrawalStatusLayout.this, getErrorManager()) {

			@Override
			public void onPostSuccess(StatusWithdrawalSummary result) {
				logV("onPostSuccessStep3");
				
				loadingDialogBlack.cancel();
				
				closeLoadingDialog();
				
				// setListData draws the rows first; initWithdrowalList then copies the same items
				// into the array.
				setListData(result);
				initWithdrowalList(result);
	
			}

			@Override
			public void onFailure(final BranotecException e) {
				logV("onFailure");
				
				closeLoadingDialog();
				
				// In the wizard flow a failure returns to BankatWithdrawalActivity with no
				// animation. The black dialog is cancelled 700 ms later, so it still covers the
				// screen while that activity appears.
				if(getResources().getString(R.string.bankat_withdrawal_wizard).equals(loginType)){
					Intent i = new Intent(PrevCashWithdrawalStatusLayout.this,
							BankatWithdrawalActivity.class);
	
					startActivity(i);
					finish();
					
					// The Handler posts to the looper of the thread running this callback.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadingDialogBlack.cancel();
						}
					}, 700);
					
					overridePendingTransition(R.anim.nothing,R.anim.nothing);
					
				}else
					getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
							
						}
					});
				
			}

			@Override
			public void onWarning(StatusWithdrawalSummary result, BranotecException e) {
				// A warning shows the error but leaves the screen open, and does not draw rows
				// from the result.
				loadingDialogBlack.cancel();
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e);
			}
		};

		// Asynchronous; the result arrives later through one of the three callback methods above.
		getInvocationApi().getCardNotPresentInvocation().getCardNotPresentWithdrawalStatus(callback);

	}
	
	private void initWithdrowalList(StatusWithdrawalSummary result) {
		LogUtils.v(TAG, "initAccountsList");
		int i = 0;
		// The array is sized to the list, and the running index keeps the server's order.
		withdrowalItemList = new WithdrowalItem[result.getWithdrowalItem().size()];
		for (WithdrowalItem withdrowalItem : result.getWithdrowalItem()) {
			
			LogUtils.v(TAG," withdrowalItem.getMisparIska()=" +withdrowalItem.getMisparIska());
			withdrowalItemList[i++] = withdrowalItem;
		}
		
	}
	
	public WithdrowalItem getWithdrawal() {
		LogUtils.v(TAG, "getWithdrawal");
		return selectedWithdrawalItem;
	}
	
	/**
	 * Does nothing when the list container is null. Otherwise it clears old rows first, so
	 * repeated resumes do not stack duplicates.
	 */
	public void setListData(StatusWithdrawalSummary result) {
		LogUtils.v(TAG, "setListData");

		if (PCWSL_List != null) {
			PCWSL_List.removeAllViews();
			int i = 0;
			for (final WithdrowalItem item : result.getWithdrowalItem()) {

				LinearLayout withdarwalRow = (LinearLayout) getLayoutInflater()
						.inflate(
								R.layout.prev_cash_withdrawal_status_row,
								PCWSL_List, false);
	
				// Row ids follow list order: 0, 1, 2 and so on.
				withdarwalRow.setId(i++);
				
				FontableTextView PCWSW_txtDate = (FontableTextView) withdarwalRow.findViewById(R.id.PCWSW_txtDate);
				// Keeps characters 0–4 and 11–15 of the date string and joins them with " |"; a
				// string shorter than 16 characters makes substring throw.
				PCWSW_txtDate.setText(item.getTaarichIska().substring(0, 5)+" |"+item.getTaarichIska().substring(11, 16));
	
				AutoResizeTextView PCWSW_txtName = (AutoResizeTextView) withdarwalRow.findViewById(R.id.PCWSW_txtName);
				PCWSW_txtName.setText(item.getRecieverName());
	
				AutoResizeTextView PCWSW_txtStatus = (AutoResizeTextView) withdarwalRow.findViewById(R.id.PCWSW_txtStatus);
				PCWSW_txtStatus.setText(item.getStatusDesc());
	
				AutoResizeTextView PCWSW_txtAmountValue = (AutoResizeTextView) withdarwalRow.findViewById(R.id.PCWSW_txtAmountValue);
				PCWSW_txtAmountValue.setText(item.getAmount());
	
				AutoResizeTextView PCWSW_txtIdNumberValue = (AutoResizeTextView) withdarwalRow.findViewById(R.id.PCWSW_txtIdNumberValue);
				AutoResizeTextView PCWSW_txtChannelValue = (AutoResizeTextView) withdarwalRow.findViewById(R.id.PCWSW_txtChannelValue);
				AutoResizeTextView PCWSW_txtConfirmationValue = (AutoResizeTextView) withdarwalRow.findViewById(R.id.PCWSW_txtConfirmationValue);
				AutoResizeTextView PCWSW_txtCommentValue = (AutoResizeTextView) withdarwalRow.findViewById(R.id.PCWSW_txtCommentValue);
				RelativeLayout PCWSW_layoutCancel = (RelativeLayout) withdarwalRow.findViewById(R.id.PCWSW_layoutCancel);
				RelativeLayout PCWSW_layoutAnother = (RelativeLayout) withdarwalRow.findViewById(R.id.PCWSW_layoutAnother);
				AutoResizeTextView PCWSW_txtPassportNumberValue = (AutoResizeTextView) withdarwalRow.findViewById(R.id.PCWSW_txtPassportNumberValue);
				AutoResizeTextView PCWSW_txtCountryVaule = (AutoResizeTextView) withdarwalRow.findViewById(R.id.PCWSW_txtCountryVaule);

				RelativeLayout PCWSW_layoutIdNumber = (RelativeLayout) withdarwalRow.findViewById(R.id.PCWSW_layoutIdNumber);
				RelativeLayout PCWSW_layoutPassportNumber = (RelativeLayout) withdarwalRow.findViewById(R.id.PCWSW_layoutPassportNumber);

				RelativeLayout PCWSW_layoutInnerComment = (RelativeLayout) withdarwalRow.findViewById(R.id.PCWSW_layoutInnerComment);
				ImageView PCWSW_imgStatus = (ImageView) withdarwalRow.findViewById(R.id.PCWSW_imgStatus);
				RelativeLayout PCWSW_layoutStatus = (RelativeLayout) withdarwalRow.findViewById(R.id.PCWSW_layoutStatus);
				ImageView PCWSW_seperato = (ImageView) withdarwalRow.findViewById(R.id.PCWSW_seperato);
				
				// Status icon per status code; only a pending withdrawal can be cancelled
				switch (Integer.parseInt(item.getStatusCode())) {
				case 1:
					PCWSW_imgStatus.setImageResource(R.drawable.vi_status);
					PCWSW_layoutCancel.setVisibility(View.INVISIBLE);
					break;
				case 60:
					PCWSW_imgStatus.setImageResource(R.drawable.vi_status);
					PCWSW_layoutCancel.setVisibility(View.INVISIBLE);
					break;
				case 10:
					PCWSW_imgStatus.setImageResource(R.drawable.wait_status);
					PCWSW_layoutCancel.setVisibility(View.VISIBLE);
					break;
				case 30:
					PCWSW_imgStatus.setImageResource(R.drawable.cancel_status);
					PCWSW_layoutCancel.setVisibility(View.INVISIBLE);
					break;
				case 95:
					PCWSW_imgStatus.setImageResource(R.drawable.cancel_status);
					PCWSW_layoutCancel.setVisibility(View.INVISIBLE);
					break;
				case 80:
					PCWSW_imgStatus.setImageResource(R.drawable.block_status);
					PCWSW_layoutCancel.setVisibility(View.INVISIBLE);
					break;
				case 70:
					PCWSW_imgStatus.setImageResource(R.drawable.expair_status);
					PCWSW_layoutCancel.setVisibility(View.INVISIBLE);
					
					break;
				}
				
				PCWSW_txtChannelValue.setText(item.getArutzDesc());
				PCWSW_txtConfirmationValue.setText(item.getApprovalCelularNumber());
				PCWSW_txtCommentValue.setText(item.getComment());

				// ID type "1" shows the ID-number row and "2" shows the passport row plus the
				// country; any other value leaves both rows as inflated.
				if (item.getIdType().equals("1")) {
					PCWSW_layoutIdNumber.setVisibility(View.VISIBLE);
					PCWSW_layoutPassportNumber.setVisibility(View.GONE);
					PCWSW_txtIdNumberValue.setText(item.getIdMutav());

				} else if(item.getIdType().equals("2")){
					PCWSW_layoutIdNumber.setVisibility(View.GONE);
					PCWSW_layoutPassportNumber.setVisibility(View.VISIBLE);
					PCWSW_txtPassportNumberValue.setText(item.getIdMutav());
					
					PCWSW_txtCountryVaule.setText(item.getStateName());

				}
				
				// The inner comment box is shown only for a non-empty comment.
				if (item.getComment().length() > 0) 
					PCWSW_layoutInnerComment.setVisibility(View.VISIBLE);
				
				else
					PCWSW_layoutInnerComment.setVisibility(View.GONE);
				
				// Runs after the ID-type choice above, so for this type code it overrides it,
				// hiding both ID rows and the separator.
				if (item.getSugIska().equals("1401")) {
					
					PCWSW_layoutIdNumber.setVisibility(View.GONE);
					PCWSW_layoutPassportNumber.setVisibility(View.GONE);
					PCWSW_seperato.setVisibility(View.GONE);
				}

				// Cancelling passes only MisparIska to CashWithdrawalCancelActivity. When the user
				// comes back, onResume reloads the list, so the new status appears.
				PCWSW_layoutCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
							
						LogUtils.d(TAG,	"onClick PCWSW_txtCancel");
						LogUtils.d(TAG,	"getMisparIska="+ item.getMisparIska());
						
						Intent i = new Intent(PrevCashWithdrawalStatusLayout.this, CashWithdrawalCancelActivity.class);
						i.putExtra("MisparIska", item.getMisparIska());
						startActivity(i);
						
					}
				});

				PCWSW_layoutStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						LogUtils.d(TAG,"onClick PCWSW_layoutStatus");

						// arg0 is the status layout itself, so the expanding box is looked up
						// inside that clicked view.
						RelativeLayout PCWSW_expandingInsideBox = (RelativeLayout) arg0.findViewById(R.id.PCWSW_expandingInsideBox);
						LogUtils.d(TAG,"PCWSW_expandingInsideBox.getVisibility()="	+ PCWSW_expandingInsideBox.getVisibility());
						LogUtils.d(TAG,"View.GONE="	+ View.GONE);
						LogUtils.d(TAG,"View.VISIBLE="	+ View.VISIBLE);

						// Only GONE counts as collapsed, so a box in any other visibility state
						// collapses on the next click.
						if (PCWSW_expandingInsideBox.getVisibility() == View.GONE) {
							LogUtils.d(TAG, "VISIBLE");
							PCWSW_expandingInsideBox.setVisibility(View.VISIBLE);
							
							// Only expanding triggers an accessibility announcement of the box's
							// description; collapsing is silent.
							BankAccessabilityManager.getInstance().sendAnnouncement(
									PCWSW_expandingInsideBox.getContext(),
									AccessibilityViewUtils
											.getDesc(PCWSW_expandingInsideBox));

						}

						else {
							LogUtils.d(TAG, "GONE");
							PCWSW_expandingInsideBox.setVisibility(View.GONE);
						}

					}

				});

				// The repeat button routes by the type code. 1401 opens
				// CashWithdrawalMyselfActivity with just the receiver's phone number. 1402 and
				// 1403 open CashWithdrawalAtmActivity with the receiver's full details. Any other
				// code does nothing.
				PCWSW_layoutAnother.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						if (item.getSugIska().equals("1401")) {
							Intent i = new Intent(
									PrevCashWithdrawalStatusLayout.this,
									CashWithdrawalMyselfActivity.class);
							i.putExtra("RecieverCelularNumber",item.getRecieverCelularNumber());
							startActivity(i);

						} else if (item.getSugIska().equals("1402")) {
							Intent i = new Intent(PrevCashWithdrawalStatusLayout.this,
									CashWithdrawalAtmActivity.class);
							i.putExtra("RecieverCelularNumber",item.getRecieverCelularNumber());
							i.putExtra("RecieverName", item.getRecieverName());
							i.putExtra("IdType", item.getIdType());
							i.putExtra("IdMutav",item.getIdMutav());
							i.putExtra("StateName",item.getStateName());
							startActivity(i);

						} else if (item.getSugIska().equals("1403")) {
							Intent i = new Intent(PrevCashWithdrawalStatusLayout.this,
									CashWithdrawalAtmActivity.class);
							i.putExtra("RecieverCelularNumber",item.getRecieverCelularNumber());
							i.putExtra("RecieverName", item.getRecieverName());
							i.putExtra("IdType", item.getIdType());
							i.putExtra("IdMutav",item.getIdMutav());
							i.putExtra("StateName",item.getStateName());
							startActivity(i);
						}

					}
				});

	
				
				// Rows are appended in the order the server returned them.
				PCWSL_List.addView(withdarwalRow);

			}
		
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including returns from the cancel and repeat screens, so the list
		// is refetched each time; a logged-out session finishes without any request.
		if (!getUserSessionData().isLoggedIn()){
			finish();
		}
		else{
			initServerDataStatus();
		}
	}
	
	/**
	 * Dismisses only when the dialog exists and is showing, so callbacks can call this whatever
	 * state the dialog is in.
	 */
	private void closeLoadingDialog() {
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			
		}
		
	}
	
	private void initBlackLoadingDialog() {
		
		// Full-screen, bottom-aligned and not cancelable by the user, so it stays up until code
		// cancels it.
		loadingDialogBlack = new Dialog(this, R.style.full_screen_dialog);
		
		loadingDialogBlack.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		loadingDialogBlack.getWindow().setGravity(Gravity.BOTTOM);
		
		loadingDialogBlack.setContentView(R.layout.loading_dialog_black_layout);
		loadingDialogBlack.setCancelable(false);
	}
	

}
