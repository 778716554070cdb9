/*
 * Runs a three-step wizard for ordering cheque books, where each step's server call must succeed
 * before the wizard moves on. Opening the screen loads the phone list and the step-1 order
 * options, and saves the data and integrity headers from that response. Those headers are sent
 * back with the back-to-step-1, step-2 and step-3 requests. The Next button validates step 1,
 * submits the order for approval, then confirms it. A success dialog shows briefly before the
 * final step. The terms PDF is fetched as Base64, written to external storage and opened in an
 * external viewer, asking for storage permission first when needed.
 */
package com.valvinia.commonbankappservices.checks.checkordertoclient;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.BnhpRestUtils;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.checktoclient.backtostep1.checkOrderBackToStep1;
import com.valvinia.mobile.bl.entities.checktoclient.step1.OrderChequeBooksStep1;
import com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities.PhonesEntity;
import com.valvinia.mobile.bl.entities.checktoclient.step2.OrderChequeBookStep2Request;
import com.valvinia.mobile.bl.entities.checktoclient.step2.OrderChequeBooksStep2;
import com.valvinia.mobile.bl.entities.checktoclient.step2.OrederChequePdf;
import com.valvinia.mobile.bl.entities.checktoclient.step3.OrderChequeBooksStep3;
import com.valvinia.mobile.bl.entities.checktoclient.step3.OrderChequeBooksStep3Request;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.checkstoclient.ICheckToClientInvocation;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class NewOrderChecksActivity extends AbstractWizard {

	/**
	 * Injected step fragments; the order they are added in provideListOfStepFragments fixes which
	 * is step 1, 2 and 3.
	 */
	@Inject
	NewOrderChecksStep1 step1;
	@Inject
	NewOrderChecksStep2 step2;
	@Inject
	NewOrderChecksStep3 step3;

	@Inject
	private ICheckToClientInvocation checkToClientInvocation;
	/**
	 * The SMS approval flag (1 or 0) sent with the step-2 request, kept so step 3 can be filled
	 * with it after confirmation.
	 */
	private int smsSendingApprovalSwitch;

	/**
	 * Request code checked in onActivityResult; a result with this code reloads the whole wizard.
	 */
	public static int UPDATE_DETAILS = 100;


	@Override
	public void onCreateViewInit(Bundle arg0) {

		design = Design.NEW_BANK;

		initialize();
		setStep1();
		initServerDataStep1(DIRECTION_TYPE.FOWARDS, "no");

		getBtnNext().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The wizard index is zero-based, so adding 1 gives the step numbers 1 to 3 used
				// by every switch in this class.
				switch (NewOrderChecksActivity.this.getCurrentStepIndex()+1) {
					case 1:
						String validationEr = step1.validateBranchNumber();
						// An empty message means the branch fields passed validation; any other
						// text is shown as the error.
						if (validationEr.equals("")){
							// The bank and branch numbers arrive as text and go through
							// Integer.parseInt, which throws on non-numeric input. The SMS toggle
							// becomes 1 when on and 0 when off.
							initServerDataStep2(step1.getCheckbookTypeCode(),step1.getCheckQuantity(),
									Integer.parseInt(step1.getDeliveryBankNumber()), Integer.parseInt(step1.getDeliveryBranchNumber()),
									step1.getCheckNegotiabilityTypeCode(),step1.getDeliveryAddressTypeCode(),
									step1.isSmsSwitchButtonEnable() ? 1 : 0, step1.getPhonePrefix(), step1.getPhone());
						}else {
							getErrorManager().openAlertDialog(NewOrderChecksActivity.this, validationEr, new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface arg0) {
									overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
								}
							});
						}

						break;
					case 2:
						// The approval value from step 2 is passed as the user-read-PDF flag of
						// the step-3 request.
						initServerDataStep3(step2.getApproved());
						break;
					case 3:
						// On the last step Next only closes the wizard; no server call is made.
						finishWizard();
						break;
				}
			}
		});

		// Previous button
		getBtnPrev().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				prev();
			}
		});

	}

	@Override
	public void prev(){
		// Only step 2 reacts to Previous. It asks the server to restore step-1 data and moves back
		// at once, without waiting for that reply.
		switch (NewOrderChecksActivity.this.getCurrentStepIndex()+1) {
			case 2:
				initServerDataBackToStep1();
				super.prev();
				break;
		}
	}


	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {

		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();

		res.add(step1);
		res.add(step2);
		res.add(step3);

		return res;
	}

	@Override
	protected View getNextClickable() {
		return null;
	}

	@Override
	public List<String> provideStepsTitles() {
		List<String> titlesList = new ArrayList<String>();

		titlesList.add(getResources().getString(R.string.wzd_details));
		titlesList.add(getResources().getString(R.string.wzd_approval));
		titlesList.add(getResources().getString(R.string.wzd_finish));

		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.oc_title);
	}

	@Override
	protected void afterStepChanged() {

		// Sets the button labels for the step just shown: step 2 gets a confirm label and a back
		// label, while steps 1 and 3 get one label.
		int currentStep = getCurrentStepIndex() + 1;
		handleHeaderNext(currentStep);
		switch (currentStep) {
		case 1:
			setStep1();
			break;
		case 2:
			setStep2();
			break;
		case 3:
			setStep3();
			break;
		}
	}

	private void setStep1() {
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	private void setStep2() {
		setButtons(2, getResources().getString(R.string.oc_confirm_transfer), getResources().getString(R.string.wzd_oc_back));
	}

	private void setStep3() {
		setButtons(1, getResources().getString(R.string.wzd_close), null);
	}

	/**
	 * Starts two requests together under one loading dialog. Only the cheque-book options reply
	 * closes it, so the phone-list reply never touches the dialog.
	 */
	private void initServerDataStep1(DIRECTION_TYPE directionType,
			String prevStep) {
		showLoadingDialog();
		checkToClientInvocation.retrieveCustomerAccountPhoneList(
				new DefaultRestCallback<PhonesEntity>(this,getErrorManager()){

					@Override
					public void onPostSuccess(PhonesEntity result,
											  Response response) {
						step1.initPhonesData(result);

					}
					// A failed phone-list request shows nothing, and step 1 is left without phone
					// data.
					@Override
					public void onPostFailure(BranotecException error) {

					}

					@Override
					public void onWarning(PhonesEntity result, Response response,
										  BranotecException error) {
						// A warning is treated as success here, and the warning itself is not
						// shown.
						onPostSuccess(result,response);

					}

				});

		checkToClientInvocation.orderChequeBooksStep1(
				new DefaultRestCallback<OrderChequeBooksStep1>(this,getErrorManager()){

					@Override
					public void onPostSuccess(OrderChequeBooksStep1 result,
											  Response response) {
						// The server can report an error inside a successful reply. That text is
						// sent down the failure path, which closes the wizard once the alert is
						// dismissed.
						if (!TextUtils.isEmpty(result.getMessageException()))
							onPostFailure(new BranotecException(ExceptionGroups.ALERT_EXCEPTION, result.getMessageException()));
						else {
							step1.initFieldsData(result);
							// These headers must be saved before step 2 runs, since the back,
							// step-2 and step-3 requests all send them back.
							setmIntegrityHeader(BnhpRestUtils.getIntegrityHeader(response.getHeaders()));
							setmDataHeader(BnhpRestUtils.getDataHeader(response.getHeaders()));
							closeLoadingDialog();
						}

					}
					@Override
					public void onPostFailure(BranotecException error) {
						closeLoadingDialog();
						// A failure to load step 1 leaves nothing to show, so dismissing the alert
						// finishes the activity.
						getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface arg0) {
								finish();
								overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
							}
						});

					}

					@Override
					public void onWarning(OrderChequeBooksStep1 result, Response response,
										  BranotecException error) {
						// A warning still fills the form and then shows the warning alert on top.
						onPostSuccess(result,response);
						getErrorManager().openAlertDialog(context, error);

					}

				});

	}
	private void initServerDataBackToStep1() {
		showLoadingDialog();
		// Sends the stored headers so the server can return the step-1 values;
		// initFieldsDataAfterBack refills the form from that reply.
		checkToClientInvocation.orderChequeBooksBackToStep1(getmDataHeader(),getmIntegrityHeader(), 
				new DefaultRestCallback<checkOrderBackToStep1>(this,getErrorManager()){

					@Override
					public void onPostSuccess(checkOrderBackToStep1 result,
											  Response response) {
						step1.initFieldsDataAfterBack(result);
						closeLoadingDialog();

					}
					@Override
					public void onPostFailure(BranotecException error) {
						closeLoadingDialog();
						getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface arg0) {
								finish();
								overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
							}
						});

					}

					@Override
					public void onWarning(checkOrderBackToStep1 result, Response response,
										  BranotecException error) {
						onPostSuccess(result,response);
						getErrorManager().openAlertDialog(context, error);

					}

				});

	}

	private void initServerDataStep2(int chequebookTypeCode, int chequebookQuantity,
									 int deliveryBankNumber, int deliveryBranchNumber,
									 int chequeNegotiabilityTypeCode, int deliveryAddressTypeCode,
									 int smsSendingApprovalSwitch, String phoneNumberPrefix, String phoneNumber) {
		showLoadingDialog();

		OrderChequeBookStep2Request body = new OrderChequeBookStep2Request(chequebookTypeCode, chequebookQuantity,
				 deliveryBankNumber,  deliveryBranchNumber,
				 chequeNegotiabilityTypeCode, deliveryAddressTypeCode,
				 smsSendingApprovalSwitch,  phoneNumberPrefix,  phoneNumber);
		// Saved before the request, so the value is kept even if step 2 fails.
		setSmsSendingApprovalSwitch(smsSendingApprovalSwitch);
		checkToClientInvocation.orderChequeBooksStep2(
				new DefaultRestCallback<OrderChequeBooksStep2>(this,getErrorManager()){

					@Override
					public void onPostSuccess(OrderChequeBooksStep2 result,
											  Response response) {

						// As in step 1, an error text inside a successful reply is handled as a
						// failure.
						if (!TextUtils.isEmpty(result.getMessageException()))
							onPostFailure(new BranotecException(ExceptionGroups.ALERT_EXCEPTION, result.getMessageException()));
						else {
							step2.initFieldsData(result );
							closeLoadingDialog();
							// The wizard moves to step 2 only after its fields are filled from the
							// reply.
							NewOrderChecksActivity.this.next();
						}
					}

					@Override
					public void onPostFailure(BranotecException e) {
						// Unlike step 1, a failure here only shows an alert and leaves the user on
						// step 1 to try again.
						closeLoadingDialog();
						getErrorManager().openAlertDialog(context, e);

					}

					@Override
					public void onWarning(OrderChequeBooksStep2 result, Response response,
										  BranotecException e) {
						onPostSuccess(result, response);
						getErrorManager().openAlertDialog(context, e);

					}

				}, getmDataHeader(),getmIntegrityHeader(),body);

	}
	/**
	 * Fetches the terms PDF from the part of the URL before the first '&'. For example,
	 * "doc?id=5&lang=x" gives "doc?id=5".
	 */
	public void initPdfToStep2(String pdfUrl) {
		showLoadingDialog();

		String[] splitUrl = pdfUrl.split("\\&");
		checkToClientInvocation.getLegalsPdf(splitUrl[0],
				new DefaultRestCallback<OrederChequePdf>(this,getErrorManager()){

					@Override
					public void onPostSuccess(OrederChequePdf result,
											  Response response) {
						// Receiving the PDF marks step 2 as approved before the file is written
						// and opened.
						step2.setApproved(true);
						step2.setPdfResult(result);
						convertPDF();
						closeLoadingDialog();


					}

					@Override
					public void onPostFailure(BranotecException error) {
						closeLoadingDialog();
						getErrorManager().openAlertDialog(context, error);

					}

					@Override
					public void onWarning(OrederChequePdf result, Response response,
										  BranotecException error) {
						onPostSuccess(result,response);
						getErrorManager().openAlertDialog(context, error);

					}

				});
	}

	/**
	 * Uses the black loading dialog. On success it is closed only by the delayed task in
	 * setSuccessDialog; on failure it is closed at once.
	 */
	private void initServerDataStep3(int userReadPdf) {
		showBlackLoadingDialog();

		OrderChequeBooksStep3Request body = new OrderChequeBooksStep3Request(userReadPdf);
		checkToClientInvocation.orderChequeBooksStep3(
				new DefaultRestCallback<OrderChequeBooksStep3>(this,getErrorManager()){

					@Override
					public void onPostSuccess(OrderChequeBooksStep3 result,
											  Response response) {
						// The wizard moves to step 3 from the success dialog's delayed task, not
						// here.
						NewOrderChecksActivity.this.setSuccessDialog(result);

					}

					@Override
					public void onPostFailure(BranotecException e) {
						closeBlackLoadingDialog();
						getErrorManager().openAlertDialog(context, e);

					}

					@Override
					public void onWarning(OrderChequeBooksStep3 result, Response response,BranotecException e) {
						onPostSuccess(result, response);
						getErrorManager().openAlertDialog(context, e);

					}

				}, getmDataHeader(),getmIntegrityHeader(),body);
	}

	/**
	 * Shows a full-screen success layout for 1500 ms, then closes it and the black loading dialog,
	 * fills step 3 and moves to it. The Handler posts on the looper of the thread that creates it.
	 */
	public void setSuccessDialog(final OrderChequeBooksStep3 result){
		final Dialog dialog = new Dialog(NewOrderChecksActivity.this
				,R.style.full_screen_dialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				dialog.cancel();
				closeBlackLoadingDialog();
				step3.initFieldsData(result, getSmsSendingApprovalSwitch());
				NewOrderChecksActivity.this.next();
			}

		}, 1500);
 
	}  
 

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result carrying UPDATE_DETAILS restarts this screen with its original intent, so every
		// step is loaded again from the server. super is still called for all request codes.
		if(requestCode == UPDATE_DETAILS ){
			 finish();
			 startActivity(getIntent());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}  
	private void convertPDF() {
		// Without write permission it only requests it. onRequestPermissionsResult calls this
		// method again once permission is granted.
		if (!PermissionsUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
			requestPermissions(permissions, PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
		} else {

			File externalStorage = new File(Environment.getExternalStorageDirectory(), "bankApp");
			if (!externalStorage.exists())
				externalStorage.mkdir();

			step2.setIsStorageGranted(true);
			File dwldsPath = new File(Environment.getExternalStorageDirectory() + "/bankApp/checksOrderLegals.pdf");

			// The PDF comes in as text; its bytes are Base64-decoded into the raw file content.
			byte[] base64File = step2.getPdfResult().getData().getBytes();
			// The server sends the PDF as Base64 text.
			byte[] pdfAsBytes = Base64.decode(base64File, Base64.DEFAULT);
			FileOutputStream os = null;
			try {
				// Opening with append set to false overwrites any earlier copy at the same path.
				os = new FileOutputStream(dwldsPath, false);
				os.write(pdfAsBytes);
				os.flush();
			} catch (IOException e) {
				// On a write failure the error is shown and the method returns, so no viewer is
				// opened for a partial file.
				e.printStackTrace();
				getErrorManager().openAlertDialog(this, new BranotecException(ExceptionGroups.ALERT_EXCEPTION, e.getMessage()));
				return;
			} finally {
				// The stream is closed in every case, and errors while closing are only logged.
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			File file = new File(Environment.getExternalStorageDirectory() + "/bankApp/checksOrderLegals.pdf");

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),"application/pdf");
			// FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack once the user leaves
			// it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			try {
				startActivity(intent);


			}
			catch (ActivityNotFoundException e) {
				// No installed app handles PDFs, so the user is offered a store search for a PDF
				// reader.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getResources().getString(R.string.download_pdf_string))
						.setCancelable(true)



						.setPositiveButton(getString(R.string.yes_bank), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, final int arg1) {

								Uri uri = Uri.parse( "http://play.google.com/store/search?q=Acrobat Reader&c=apps");
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(uri);
								startActivity(intent);

							}
						})



						.setNegativeButton(getString(R.string.no_bank), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, final int arg1) {

								dialog.cancel();


							}
						});

				AlertDialog alert = builder.create();
				alert.show();

			}




		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
				// The result array can be empty when the permission request is cancelled, so its
				// length is checked before index 0 is read.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					step2.setIsStorageGranted(true);
					convertPDF();
				} else {
					// A denial only records the state; no alert is shown from here.
					step2.setIsStorageGranted(false);
				}
				break;
		}
	}
	public int getSmsSendingApprovalSwitch() {
		return smsSendingApprovalSwitch;
	}

	public void setSmsSendingApprovalSwitch(int smsSendingApprovalSwitch) {
		this.smsSendingApprovalSwitch = smsSendingApprovalSwitch;
	}

	/**
	 * Delivery address type codes as sent to the server, with NONE as -1.
	 */
	public enum DeliveryAddressType {
		NONE(-1), MYBRANCH(0), BRANCH(1), HOME(2);


		private final int value;

		private DeliveryAddressType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Maps a code to its constant; anything that is not 0, 1 or 2 gives NONE. For example, 2
		 * gives HOME and 7 gives NONE.
		 */
		public static DeliveryAddressType byValue(int value) {
			return value == MYBRANCH.getValue() ? MYBRANCH : value == BRANCH.getValue() ? BRANCH : value == HOME.getValue() ? HOME : NONE;
		}
	}
}
