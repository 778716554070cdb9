/*
 * Runs the first step of a check-deposit wizard: it collects a check amount and a cell number,
 * checks the amount against a maximum taken from ChecksDepositStart, and starts a camera capture
 * flow that reports back through the CameraManagerController.TISMobiFlowMessages callbacks.
 * initFieldsData fills the fields from the deposit data, either directly or, when it is called
 * before the view exists, later from onCreateViewInit. During capture, each general or error
 * message is answered through the listener fetched from CameraController, and error messages count
 * down attemptsAcounter until the session is cancelled. Captured images and OCR text live in
 * static fields of ScanChecksActivity; onResume and addingCheckForST read them to switch between
 * the scan layout and the preview layout.
 */
package com.valvinia.mobile.commonwizards.scan;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.ChecksDepositStart;
import com.zenrivik.Common;
import com.zenrivik.controllers.imageanalyze.CameraController;
import com.zenrivik.controllers.imageanalyze.CameraManagerController;
import com.zenrivik.controllers.imageanalyze.CameraTypes;
import com.zenrivik.intent.CaptureIntent;
import com.zenrivik.util.OcrValidationUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ScanChecksStep1 extends AbstractWizardStep implements CameraManagerController.TISMobiFlowMessages {

	/**
	 * Remaining error messages allowed in the current capture session; callScanCheck reloads it
	 * from configuration and onMobiFlowErrorMessageReceived decrements it.
	 */
	private int attemptsAcounter;
	/**
	 * Base of the numeric code logged per capture error; the error enum's ordinal is added to it.
	 */
	private static int ERROR_CODE_TO_SERVER = 3900;

	private View SCS1_includeNumber;
	private FontableTextView SCS1_txtBillingAccountValue;
	private AutoResizeEditText SCS1_txtAmountValue;
	private AutoResizeEditText SCS1_txtCellNumberValue;
	private FontableButton SCS1_chooseNumberBtn;
	private RelativeLayout SCS1_layoutComment;
	private RelativeLayout SCS1_layoutCellNumber;
	
	private View SCS1_wiLayout;
	private ImageView SCS1_ImgHowTo;
	
	private List<String> arrayPhoneNumbers;
	/**
	 * Area-code spinner items; each pair uses the same string as both id and label.
	 */
	private List<Pair<String, String>> arraySpinnerAreaCodes;
	 // Area code itemList

	private String maxAmount;

	private FontableTextView SCS1_txtOptional;
	private TextView SCS1_txtLabel;


	private final String DEFAULT_AREA_CODE = "050";
	private SpinnerButton SCS1_spnBtnAreaCode;
	private LinearLayout SCS1_layoutView;
	private RelativeLayout SCS1_layoutScan;
	private RelativeLayout SCS1_btnScan;
	/**
	 * Last deposit data passed to initFieldsData, kept so onCreateViewInit can apply it once the
	 * views exist.
	 */
	private ChecksDepositStart data;
	/**
	 * True until the first full initFieldsData run, so the default area code and spinner listener
	 * are set only once per inflated view.
	 */
	private boolean isFirstTime;

	private Context context;

	private ScrollView sc1_ScrollView;
	
	/**
	 * When true, the scan button loads bundled check images through addingCheckForST instead of
	 * opening the camera.
	 */
	private boolean isST = false;
	private boolean isNeedRandomNumber = false;

	private LinearLayout SCS1_howToLayout;

	/**
	 * Set by some capture errors; nothing in this class sets it back to false, and it only changes
	 * which breadcrumb CAPTURE_BACK leaves.
	 */
	private boolean errorMessageReceived = false;
	boolean isDebug = false;

	private boolean captureFrontOnRunTime = false;
	private boolean finishOnMaxTries = true;
    /**
     * Reply channel to the capture flow, fetched again from CameraController at the start of each
     * callback.
     */
    private CaptureIntent.callbackReturnMessage returnMessage;

	/**
	 * Set when the error budget runs out and the session is cancelled; outside code reads and
	 * resets it through the accessors below.
	 */
	private boolean isLastTry = false;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		View v=null;
		// Without a container there is nothing to attach to, so no view is built and none of the
		// fields below are bound.
		if (container == null) {
			return null;
		}

		v = inflater.inflate(R.layout.scan_check_step_1, container, false);

		context = inflater.getContext();
		sc1_ScrollView = (ScrollView) v.findViewById(R.id.sc1_ScrollView);
		SCS1_btnScan = (RelativeLayout) v.findViewById(R.id.SCS1_btnScan);
		SCS1_howToLayout = (LinearLayout) v.findViewById(R.id.SCS1_howToLayout);
		SCS1_layoutScan = (RelativeLayout) v.findViewById(R.id.SCS1_layoutScan);
		SCS1_layoutView = (LinearLayout) v.findViewById(R.id.SCS1_layoutView);
		SCS1_ImgHowTo = (ImageView) v.findViewById(R.id.SCS1_ImgHowTo);
		SCS1_layoutComment = (RelativeLayout) v.findViewById(R.id.SCS1_layoutComment);
		SCS1_layoutCellNumber = (RelativeLayout) v.findViewById(R.id.SCS1_layoutCellNumber);
		isFirstTime = true;

		SCS1_txtBillingAccountValue = (FontableTextView) v.findViewById(R.id.SCS1_txtBillingAccountValue);
		SCS1_txtAmountValue = (AutoResizeEditText) v.findViewById(R.id.SCS1_txtAmountValue);
		SCS1_txtOptional = (FontableTextView) v.findViewById(R.id.SCS1_txtOptional);
		SCS1_txtLabel = (TextView) v.findViewById(R.id.SCS1_txtLabel);

		SCS1_includeNumber = v.findViewById(R.id.SCS1_includeNumber);
		SCS1_txtCellNumberValue = setCustemEditText(SCS1_includeNumber, this.getResources().getString(R.string.cell_number), InputType.TYPE_CLASS_NUMBER, 7);
		SCS1_chooseNumberBtn = (FontableButton) v.findViewById(R.id.SCS1_chooseNumberBtn);
		
		// The scan layout and the preview layout are always given opposite visibilities; a fresh
		// view starts on the scan layout.
		SCS1_layoutScan.setVisibility(View.VISIBLE);
		SCS1_layoutView.setVisibility(View.GONE);
		SCS1_wiLayout = v.findViewById(R.id.SCS1_wiLayout);

		SCS1_spnBtnAreaCode = (SpinnerButton) v.findViewById(R.id.SCS1_spnBtnAreaCode);

		SCS1_btnScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				CrittercismManager.leaveBreadcrumb("Check Deposit - press scanCheck");

				// An empty amount is rejected here with log code 3009 and alert 152, because
				// isCheckAmountValid treats an empty field as valid.
				if (ValidationUtils.checkNull(getSCS1_txtAmountValue())) {
					CrittercismManager
							.leaveBreadcrumb("Check Deposit - checkAmount missing");
					ValidationUtils
							.callClientLog(
									getActivity(),
									getCache(),
									getErrorManager(),
									getInvocationApi(),
									"Check Amount is empty",
									"NONE",
									"ScanCheckActivity",
									"1",
									"3009");
					getErrorManager().openAlertDialog(context,
							152);
					return;
				} else if (!isCheckAmountValid()) {

					CrittercismManager
							.leaveBreadcrumb("Check Deposit - checkAmount is inValid");
					SCS1_txtAmountValue.clearFocus(); // need to clear for
														// dialog bug
														// recheck
					return;

				}
				if(!isST) {

					// Without camera permission this tap only asks for it and does not start the
					// scan; the user has to tap again once it is granted.
					if (!PermissionsUtils.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
						String[] permissions = {Manifest.permission.CAMERA};
						getActivity().requestPermissions(permissions, PermissionsUtils.CAMERA_PERMISSION_REQUEST_CODE);
					}
					else {
						// The capture is started before the open event is logged with code 3100.
						callScanCheck();
						ValidationUtils
								.callClientLog(
										getActivity(),
										getCache(),
										getErrorManager(),
										getInvocationApi(),
										"#*1* Open TIS Screen", "NONE",
										"ScanChecksStep1",
										"1",
										"3100");
										}
				} else {
					addingCheckForST();					
				}

			}
		});

		SCS1_howToLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				log("SCS1_howToLayout");
				openHowToScanCheck();
			}
		});

		SCS1_txtAmountValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				log("onTextChanged");

				// The optional hint text is shown only while the amount field is empty.
				if (SCS1_txtAmountValue.getText().length() > 0) {

					SCS1_txtOptional.setVisibility(View.GONE);
					log("SCS1_txtOptional GONE");
				}

				else {
					SCS1_txtOptional.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		SCS1_layoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				log("onClick SCS1_layoutView");
				// Opens the preview screen with both images and the bank info held in
				// ScanChecksActivity's static fields, and asks it to offer scanning again.
				Intent i = new Intent(getActivity(),
						CheckScanPreviewActivity.class);

				i.putExtra("frontCheckImage",
						ScanChecksActivity.getFrontImageColor());
				i.putExtra("backCheckImage",
						ScanChecksActivity.getBackImageColor());
				i.putExtra(
						"banksInfo",
						ScanChecksActivity.getBanksInfo());

				i.putExtra("showScanAgain", true);
				startActivity(i);

			}
		});

		SCS1_chooseNumberBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The phone picker only opens when the amount passes validation; otherwise
				// clearing focus triggers the same alert and reset as the scan button.
				if (isCheckAmountValid()) {
					openPickPhoneNumberDialog();
				} else {
					SCS1_txtAmountValue.clearFocus(); // need to clear for
														// dialog bug
														// recheck
				}

			}
		});

		SCS1_ImgHowTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				log("SCS1_ImgHowTo");
				openHowToScanCheck();
			}
		});
		
		// Covers the case where initFieldsData ran before this view was inflated: at that time it
		// only stored data, because its view-null guard skipped the rest.
		if (data != null) {
			log("data != null");
			initFieldsData(data, null, null);
		}

		SCS1_txtAmountValue
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Validation runs only when the field loses focus. On an invalid amount,
						// dismissing alert 151 clears the text and puts focus back, so the user
						// cannot leave an over-limit amount in place.
						if (hasFocus == false) {
							if (!isCheckAmountValid()) {

								getErrorManager().openAlertDialog(context,
										151,
										new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(
													DialogInterface dialog) {
												setSCS1_txtAmountValue("");
												SCS1_txtAmountValue
														.requestFocus();
											}

										});
							}

						}

					}

				});
		SCS1_layoutComment.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Touching the comment area toggles the soft keyboard with HIDE_IMPLICIT_ONLY and
				// moves focus to the amount field. Returning false leaves the touch unconsumed, so
				// other handlers still get it.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
				}
				SCS1_txtAmountValue.requestFocus();
				return false;
			}
		});
		
		return v;
	}

	/**
	 * Has a side effect: each over-limit check logs client code 3008, and the scan button, the
	 * phone picker button and focus loss all call it. The comparison itself is done by
	 * ValidationUtils.checkBiggerThan against the maxAmount string.
	 */
	private boolean isCheckAmountValid() {

		boolean isCheckAmountValid = true;
		// a non-empty amount must not be bigger than the max amount
		if (!TextUtils.isEmpty(SCS1_txtAmountValue.getText())) {
			if (ValidationUtils.checkBiggerThan(getSCS1_txtAmountValue(),
					getMaxAmountValue())) 
			{				
				isCheckAmountValid = false;
				ValidationUtils
						.callClientLog(
								getActivity(),
								getCache(),
								getErrorManager(),
								getInvocationApi(),
								"Check Amount entered not Valid",
								"NONE",
								"ScanCheckActivity",
								"1",
								"3008");
			}
		}

		return isCheckAmountValid;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onReenterStep() {
		log("onReenterStep");
	}

	@Override
	public boolean onFinishStep() {
		return true;
	}

	/**
	 * cellPhone and oldAreaCode, when given, override the values taken from the first phone
	 * number. The method may run before the view exists; it then only stores data.
	 */
	public void initFieldsData(ChecksDepositStart data, String cellPhone,
			String oldAreaCode) {

		log("initFieldsData1");

		String areaCode = null ;
		this.data = data;

		if (SCS1_txtBillingAccountValue != null) {

			log("initFieldsData2");
			SCS1_txtBillingAccountValue.setText(getUserSessionData()
					.getSelectedAccountNumber());
			// The hint text is set before the content description is built, so the description
			// includes the max-deposit text. The description has the form enter.label.to.hint.
			SCS1_txtOptional.setText(data.getMaxDepositClientText());

			String enter = UserSessionData.getInstance().getStaticDataObject()
					.getAccessibilityData().getAccessibilityStrings()
					.getEnter();
			String to = UserSessionData.getInstance().getStaticDataObject()
					.getAccessibilityData().getAccessibilityStrings().getTo();
			SCS1_txtAmountValue.setContentDescription(enter
					+ "."
					+ SCS1_txtLabel.getText().toString()
					+ "."
					+ to
					+ "."
					+ SCS1_txtOptional.getText().toString());

			// Stored as a string, because validation compares the field text against it.
			maxAmount = data.getMaxDeposit().toString();

			if (data.getAreaCodes() == null) {
				log("getAreaCodeItemList is NULL!!");
			}

			arraySpinnerAreaCodes = new ArrayList<>();

			if (data.getAreaCodes() != null) {
				for (String item : data.getAreaCodes()) {
					Pair<String, String> i =  new Pair<String, String>(item, item);
					arraySpinnerAreaCodes.add(i);
				}
			}


			SCS1_spnBtnAreaCode.initSpinner(context, arraySpinnerAreaCodes,
					SCS1_layoutCellNumber);

			log("initFieldsData6");

			log("initFieldsData=" + ScanChecksCarification.getImportantToKnowContent());

			log("initFieldsData3");

			arrayPhoneNumbers = data.getPhoneNumbers();

			log("initFieldsData4");

			// The chooser button stays hidden for zero or one number and becomes visible only
			// below, when there are at least two.
			if (arrayPhoneNumbers.size() == 0) {
				SCS1_chooseNumberBtn.setVisibility(View.GONE);
			} else if (arrayPhoneNumbers.size() >= 1) {
				SCS1_chooseNumberBtn.setVisibility(View.GONE);

				// The first stored number fills the fields. For example, "050-1234567" becomes
				// "0501234567": the area code is "050" and the number is "1234567" (characters 3
				// to 9). At nine characters or fewer, the whole string goes into the number field.
				String number1 = arrayPhoneNumbers.get(0).replace("-", "");
				areaCode = number1.substring(0, 3);
				String number2 = number1;
				if (number1.length() > 9) {
				   number2 = number1.substring(3, 10);
				}
							
				SCS1_spnBtnAreaCode.setSpinnerItemId(areaCode);
				SCS1_txtCellNumberValue.setText(number2);
			}

			if (arrayPhoneNumbers.size() > 1) {
				SCS1_chooseNumberBtn.setVisibility(View.VISIBLE);
			}

			log("initFieldsData5");

			// When both keys are on, the info text is built as HTML. For example, title "T" with
			// items ["a","b"] gives "T<br><br>• a<br>• b<br>". Otherwise the text from
			// ScanChecksCarification is used.
			if( getUserSessionData().getAndroidData().getKeys().isForeignBankAgreements() &&
				getUserSessionData().getAndroidData().getKeys().isEnableForeignBanks()){

				StringBuilder importantToKnowData = new StringBuilder();

				importantToKnowData.append(getUserSessionData().getMutualData().getCheckScanData().getImportantToKnowTitle());
				importantToKnowData.append("<br><br>");
				List<String> bulletTextList = getUserSessionData().getMutualData().getCheckScanData().getImportantToKnowList();
				for(String text: bulletTextList){
					importantToKnowData.append("• ");
					importantToKnowData.append(text);
					importantToKnowData.append("<br>");
				}

				initWhatImportant(SCS1_wiLayout, importantToKnowData.toString(), sc1_ScrollView);
				
			} else {
				initWhatImportant(SCS1_wiLayout, ScanChecksCarification.getImportantToKnowContent(), sc1_ScrollView);
			}
			log("initFieldsData6");

			// The default area code is applied before the override below, so on the first run an
			// area code from the first phone number (or oldAreaCode) still wins over
			// DEFAULT_AREA_CODE.
			if (isFirstTime) {

				SCS1_spnBtnAreaCode.setSpinnerItemId(DEFAULT_AREA_CODE);
				SCS1_spnBtnAreaCode.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChoosePhonePrefix() + "," + SCS1_spnBtnAreaCode.getSpinnerItemValue());						
				// Keeps the spinner's accessibility text, "prefix,value", in step with each
				// selection change.
				SCS1_spnBtnAreaCode.setOnUpdateEventListener(new SpinnerButton.OnUpdateEventListener() {
					@Override
					public void onUpdateSpinner() {
						SCS1_spnBtnAreaCode.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChoosePhonePrefix() + "," + SCS1_spnBtnAreaCode.getSpinnerItemValue());
						
					}
				});
				
				isFirstTime = false;
			}

			if (cellPhone != null) {
				SCS1_txtCellNumberValue.setText(cellPhone);
			}
			// A non-empty oldAreaCode takes priority over the area code taken from the first
			// stored phone number.
			if (!TextUtils.isEmpty(oldAreaCode)) {
				SCS1_spnBtnAreaCode.setSpinnerItemId(oldAreaCode);
			} else if (areaCode != null) {
				SCS1_spnBtnAreaCode.setSpinnerItemId(areaCode);
			}

		}
	}

	private void callScanCheck() {

		log("callScanCheck");

		// Registering this step first makes the capture flow's messages arrive at the callbacks
		// below.
		CameraController.registerListener(this);

		CaptureIntent captureIntent = new CaptureIntent(getActivity());
		CaptureIntent.checkCaptureParams input = (CaptureIntent.checkCaptureParams)captureIntent.getCaptureParams(CaptureIntent.TISDocumentType.CHECK);
		input.debugMode = false;
		input.scanFrontOnly = false;

		input.ocrType = Common.OCRType.CMC7;

		input.minMICRLength = 22;
		input.maxMICRLength = 55;
		input.minHeightWidthAspectRatio = 0.4f;
		input.maxHeightWidthAspectRatio = 0.6f;
		input.binarizeBackSameAsFront = false;
		input.showInfoScreen = false;
		input.infoScreenInterval = 10;
		input.videoFeedProcessing = false;
		// The frame count and the attempt budget come from configuration strings; a non-numeric
		// value makes the parse throw before the capture starts.
		input.maxVideoFramesToCapture = Integer.valueOf(ScanChecksCarification.getMaxVideoAttemptsAndroid());
		input.uxType = CaptureIntent.TISFlowUXType.STATIC;

		input.showGuidelinesIndicators = true;

		input.enableSoftCapture = getUserSessionData().getPreLoginData().getTISisSoftCapture();
		input.softCaptureThreshold = getUserSessionData().getPreLoginData().getTISsoftCaptureThreshold().floatValue();
		input.outputColorImage = true;
		input.outputOriginalImage = false;
		input.outputGrayscaleImage = false;
		input.outputBinarizedImage = true;
		input.dynamicStrings = ScanChecksCarification.getHashMapStrings();

		input.enableIQA = true;
		input.IQASettings = IqaSettings.getIQASettingsDefault();
		input.license = new com.zenrivik.data.TISLicenseParameters("ExampleBank",
				getString(R.string.sc_license_key), getString(R.string.sc_active_license));

		// Each new capture resets the error budget, so attempts do not carry over from an earlier
		// session.
		attemptsAcounter = Integer.parseInt(ScanChecksCarification.getMaxTotalAttemptsAndroid());
		captureIntent.captureDocument(input);
	}

	/**
	 * Each message type is answered with exactly one reply through returnMessage, so the flow can
	 * go on or end.
	 */
	@Override
	public void onMobiFlowGeneralMessageReceived(CameraTypes.TISFlowGeneralMessages tisFlowGeneralMessages, Object[] objects,
												 Context context) {
		returnMessage = CameraController.getManagerListener();
		// mobi flow general messages receive
		switch (tisFlowGeneralMessages) {
			case PAN_CARD_OCR_RESULT:
				// the validation result is not used, the PAN card is always accepted
				OcrValidationUtils.validationPanCard(((String[]) objects)[1]);
				boolean panValidation = true;
				if(panValidation) {
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.OCR_RESULT_OK);
					CrittercismManager.leaveBreadcrumb("Check Deposit - panValidation_PAN_CARD_OCR_RESULT");
				}else {
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.OCR_RESULT_FAILED);
					CrittercismManager.leaveBreadcrumb("Check Deposit - not panValidation_PAN_CARD_OCR_RESULT");

				}
				break;

			case BACK_PRESSED:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					CrittercismManager.leaveBreadcrumb("Check Deposit - BACK_PRESSED");
				break;
			case CHECK_OCR_RESULT:
				String[] ocrCheckData;
				// An OCR result is used only with at least four entries; entry 3 is the success
				// percentage that ScanChecksCarification judges.
				if (objects != null && objects.length > 3) {
					ocrCheckData = ((String[]) objects);

					if (ScanChecksCarification.checkSuccessPercentage(ocrCheckData[3])) {
						CrittercismManager.leaveBreadcrumb("Check Deposit - capture successfully frontSideCheck");
						returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.OCR_RESULT_OK);
					} else {
						try {
							CrittercismManager.leaveBreadcrumb("Check Deposit - fail to capture checkFrontSide");
							String bankNumPart = "";
							// Characters 8 and 9 of entry 1 are taken only for a breadcrumb. A
							// shorter string throws, and the catch below just logs a breadcrumb,
							// so the failure reply is still sent.
							if (ocrCheckData[1].substring(8, 10) != null && !ocrCheckData[1].substring(8, 10).equals("") ){
								bankNumPart = ocrCheckData[1].substring(8, 10);
							}
							if (!"12".equals(bankNumPart) && !"".equals(bankNumPart)) {
								CrittercismManager.leaveBreadcrumb("Check Deposit - try to deposit Check from Bank: " + bankNumPart);
							}
						} catch (Exception e) {
							CrittercismManager.leaveBreadcrumb("Check Deposit - checkMagneticNumbers");
						}
						returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.OCR_RESULT_FAILED);
						CrittercismManager.leaveBreadcrumb("Check Deposit - checkMagneticNumbers");
						break;

					}
				} else {
					CrittercismManager.leaveBreadcrumb("Check Deposit - OCR_RESULT_incomplete");
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.OCR_RESULT_FAILED);
				}
				break;
			// Both branches tell the flow to continue; errorMessageReceived only changes the
			// breadcrumb text.
			case CAPTURE_BACK:
				if(errorMessageReceived) {
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					CrittercismManager.leaveBreadcrumb("Check Deposit - errorMessageReceived_CAPTURE_BACK");
				}
				else {
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					CrittercismManager.leaveBreadcrumb("Check Deposit - not errorMessageReceived_CAPTURE_BACK");
					break;
				}
				break;
			default:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				CrittercismManager.leaveBreadcrumb("Check Deposit - OCR_RESULT_defaultCase");
				break;
		}

	}

	@Override
	public void onMobiFlowErrorMessageReceived(CameraTypes.TISFlowErrorMessage tisFlowErrorMessage, Object[] objects, Context context) {
// mobi flow error messages receive
        returnMessage = CameraController.getManagerListener();
        String errorToServer;
        // Example: an error whose ordinal is 2 is logged with code 3902.
        int errorCodeToServer = ERROR_CODE_TO_SERVER + tisFlowErrorMessage.ordinal();
        // The counter is decremented before the test. With a budget of 3, the first two errors
        // continue the flow and are logged, and the third cancels the session and sets isLastTry
        // without logging.
        if(--attemptsAcounter <= 0)
        {
            returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CANCEL_SESSION);
            isLastTry = true;
        }
		else {
			if(attemptsAcounter < 0){
				errorToServer = getString(R.string.ERROR_MAX_RETRIES);
			}
            switch (tisFlowErrorMessage) {
				case ERROR_BLUR_DETECTED:
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					errorToServer = getString(R.string.ERROR_BLUR_DETECTED);
					break;
				case ERROR_IMAGE_CONTRAST:
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					errorMessageReceived = true;
					errorToServer = getString(R.string.ERROR_IMAGE_CONTRAST);
					break;
				case ERROR_IQA_CORNER_DATA:
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					errorToServer = getString(R.string.ERROR_IQA_CORNER_DATA);
					break;
				case ERROR_IQA_DARKNESS:
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					errorToServer = getString(R.string.ERROR_IQA_DARKNESS);
					break;
				case ERROR_IQA_EDGE_DATA:
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					errorToServer = getString(R.string.ERROR_IQA_EDGE_DATA);
					break;
				case ERROR_IQA_NUM_SPOTS:
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					errorToServer = getString(R.string.ERROR_IQA_NUM_SPOTS);
					break;
				case ERROR_IQA_SKEW:
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					errorToServer = getString(R.string.ERROR_IQA_SKEW);
					break;
				case ERROR_MICR_ON_BACK:
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					errorToServer = getString(R.string.ERROR_MICR_ON_BACK);
					break;
				case ERROR_MICR_LENGHT:
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					errorMessageReceived = true;
					errorToServer = getString(R.string.ERROR_MICR_LENGHT);
					break;
				case ERROR_MICR_INTERUPPTED:
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					errorToServer = getString(R.string.ERROR_MICR_INTERUPPTED);
					break;
				case ERROR_MICR_READING_CHECK:
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					errorMessageReceived = true;
					errorToServer = getString(R.string.ERROR_MICR_READING_CHECK);
					break;
				case ERROR_NO_VALID_BOUNDING_BOX:
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					errorToServer = getString(R.string.ERROR_NO_VALID_BOUNDING_BOX);
					break;
				case UNSUPPORTED_CAMERA:
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					errorToServer = getString(R.string.UNSUPPORTED_CAMERA);
					break;
				case UNSPORTTED_CPU:
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					errorToServer = getString(R.string.UNSPORTTED_CPU);
					break;
				case ERROR_OCR_READING:
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					errorToServer = getString(R.string.ERROR_OCR_READING);
					break;
				default:
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
					errorToServer = getString(R.string.UNKNOWN_ERROR);
					break;
			}
            // Every error answered with CONTINUE_MOBI_FLOW is logged with its message string and
            // the derived code.
            ValidationUtils.callClientLog(
                    getActivity(),
                    getCache(),
                    getErrorManager(),
                    getInvocationApi(),
                    errorToServer,
                    "NONE",
                    "ScanCheckActivity",
                    "1",
                    "" + errorCodeToServer);
        }
	}

	@Override
	public void onMobiFlowUIEventMessageReceived(CameraTypes.TISFlowUIMessages tisFlowUIMessages, ViewGroup viewGroup) {
		// The listener is refreshed, but UI event messages get no reply.
		returnMessage = CameraController.getManagerListener();

		switch (tisFlowUIMessages){

			default:
				break;
		}

	}

	@Override
	public void onFailed(){
	}

	@Override
	public void onResume() {
		log("onResume");
		// When a front image exists, an OCR string shorter than 20 characters keeps the scan
		// layout. A longer one switches to the preview layout, and a missing or one-character
		// string leaves the layouts as they were.
		if (ScanChecksActivity.getFrontImageColor() != null) {
			
			// When set, a fresh mock OCR string built from a random number below 9999999 replaces
			// the stored one on each resume.
			if (isNeedRandomNumber) {
				Random r = new Random();
				int num = r.nextInt(9999999);
				ScanChecksActivity.setOcrParamsString(Integer.toString(num)
						+ "-12-66100-626954");
			}

			if ( 
					(ScanChecksActivity.getOcrParamsString() != null) &&
					(ScanChecksActivity.getOcrParamsString().length() > 1) ){
					
					String checkDetails = ScanChecksActivity.getOcrParamsString();

							if (checkDetails.length() < 20) {
								SCS1_layoutScan.setVisibility(View.VISIBLE);
								SCS1_layoutView.setVisibility(View.GONE);
							} else {
								SCS1_layoutScan.setVisibility(View.GONE);
								SCS1_layoutView.setVisibility(View.VISIBLE);
							}
			}
		} else {
			log("scan VISIBLE");
			SCS1_layoutScan.setVisibility(View.VISIBLE);
			SCS1_layoutView.setVisibility(View.GONE);

		}
		
		log("SCS1_txtAmountValue.getText() " + SCS1_txtAmountValue.getText());
		// Hides the hint again after resume, since restored text may not have passed through the
		// text watcher's show/hide logic.
		if (SCS1_txtAmountValue.getText() != null
				&& SCS1_txtAmountValue.getText().length() > 0) {
			log("SCS1_txtOptional set GONE");
			SCS1_txtOptional.setVisibility(View.GONE);
		}

		super.onResume();
	}

	private void openHowToScanCheck() {
		log("openHowToScanCheck");
		Dialog dialog = new HowToScanCheckNewDialog(context, R.style.full_screen_dialog_with_animation, getErrorManager());
		dialog.show();
	}

	private void openPickPhoneNumberDialog() {
		log("openPickPhoneNumberDialog");
		PickPhoneNumberDialog dialog = new PickPhoneNumberDialog(getActivity(), R.style.full_screen_dialog_with_animation, arrayPhoneNumbers);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				log("onDismiss");
				// A dismissal without a selection leaves the fields unchanged. A selection is
				// split the same way as in initFieldsData, except that the area code takes at most
				// the first three characters.
				String phoneNumberItem = ((PickPhoneNumberDialog) dialog).getSelectedPhoneNumbers();
				if (phoneNumberItem != null) {
					log("PHONE selected:" + phoneNumberItem);
					String contactNumber = phoneNumberItem;
					contactNumber = contactNumber.replace("-","");
					String areacode = contactNumber.substring(0, Math.min(3, contactNumber.length()));
					// As in initFieldsData, at 9 characters or fewer after removing dashes the
					// whole string goes into the number field.
					String number = contactNumber;
					if (contactNumber.length() > 9) {
						number = contactNumber.substring(3,10);
					}
                    log("areacode=" + areacode);
                    log("number=" + number);
                    SCS1_txtCellNumberValue.setText(number);
                    // The picked area code is applied by value here, while initFieldsData selects
                    // it by id; the two are equal because each spinner pair repeats the same
                    // string.
                    SCS1_spnBtnAreaCode.setSpinnerItemValue(areacode);
					SCS1_txtCellNumberValue.resizeText();
				}
			}
		});
		dialog.show();
	}

	public String getSCS1_txtAmountValue() {
		return SCS1_txtAmountValue.getText().toString();
	}

	public void setSCS1_txtAmountValue(String set) {
		SCS1_txtAmountValue.setText(set);
	}

	/**
	 * Goes back to the scan layout without touching the stored images or OCR text.
	 */
	public void setNewCheckScan() {
		SCS1_layoutScan.setVisibility(View.VISIBLE);
		SCS1_layoutView.setVisibility(View.GONE);
	}

	public String getSCS1_txtCellNumberValue() {
		return SCS1_txtCellNumberValue.getText().toString();
	}

	public String getSCS1_spnBtnAreaCode() {
		return SCS1_spnBtnAreaCode.getSpinnerItemValue();
	}

	/**
	 * Returns null if the view was never inflated; otherwise it returns the selected item's id as
	 * text.
	 */
	public String getSCS1_txtAreaCode() {
		if (SCS1_spnBtnAreaCode != null)
		{
		return SCS1_spnBtnAreaCode.getSpinnerItemId().toString();
        } else
        {
        	return null;
        }
	}

	public String getMaxAmountValue() {
		return maxAmount;
	}
	
	
	/**
	 * Replaces the camera with two bundled drawables encoded as JPEG at quality 100. Only the
	 * front image goes through ScanChecksActivity.resizeImage. A drawable that is not a
	 * BitmapDrawable throws, and the catch leaves that image null.
	 */
	private void addingCheckForST() {
		
		byte[] frontImage = null;	
		byte[] backImage = null;
		
		try {
			Drawable frontImageCheck = getResources().getDrawable(R.drawable.check_front_image_for_st);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			Bitmap frontImageBitmap = ((BitmapDrawable)frontImageCheck).getBitmap();
			frontImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			frontImage = stream.toByteArray();
			
			Drawable backImageCheck = getResources().getDrawable(R.drawable.check_back_image_for_st);
			ByteArrayOutputStream streamBack = new ByteArrayOutputStream();
			Bitmap backImageBitmap = ((BitmapDrawable)backImageCheck).getBitmap();
			backImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, streamBack);
			
			backImage = streamBack.toByteArray();
		} catch (Exception e1) {
			e1.printStackTrace();
		}		

    	ScanChecksActivity.setFrontImageColor(ScanChecksActivity.resizeImage(frontImage));
    	ScanChecksActivity.setBackImageColor(backImage);
		
		// mock OCR params
		Random r = new Random();
		int num = r.nextInt(9999999);
		
		ScanChecksActivity.setOcrParamsString(Integer.toString(num) + "-12-66100-626954");
		
		// The preview layout appears only when the front image is non-empty and the OCR string has
		// 20 or more characters.
		if (ScanChecksActivity.getFrontImageColor() != null
				&& ScanChecksActivity.getFrontImageColor().length > 0) {
			
			if ((ScanChecksActivity.getOcrParamsString() != null)
					&& (ScanChecksActivity.getOcrParamsString().length() > 1)){
				
				String checkDetails = ScanChecksActivity.getOcrParamsString();

						if (checkDetails.length() < 20) {
							SCS1_layoutScan.setVisibility(View.VISIBLE);
							SCS1_layoutView.setVisibility(View.GONE);
						} else {
							SCS1_layoutScan.setVisibility(View.GONE);
							SCS1_layoutView.setVisibility(View.VISIBLE);
						}
			}
		} else {
			SCS1_layoutScan.setVisibility(View.VISIBLE);
			SCS1_layoutView.setVisibility(View.GONE);
		}
	}

	public boolean getIsLastTry() {return isLastTry; }
	public void setLastTry(boolean value) {
		isLastTry = value;
	}

	public RelativeLayout getOpenScanLayout(){
		return SCS1_btnScan;
	}

	public int getAttemptsAcounter() {
		return attemptsAcounter;
	}

	/**
	 * Lets outside code change the remaining error budget of the session in progress.
	 */
	public void setAttemptsAcounter(int attemptsAcounter) {
		this.attemptsAcounter = attemptsAcounter;
	}

}
