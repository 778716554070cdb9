/*
 * Shows the check-deposit welcome screen. It fetches the welcome data from the server, fills the
 * screen and static fields with it, and when the user confirms, it asks for camera permission and
 * opens ScanChecksActivity. onCreate builds the views and the loading dialog, then initServerData
 * sends the request. onPostSuccess stores the result in static fields and calls initFieldsData,
 * which picks one of two content layouts using the same two foreign-bank keys that decide whether
 * onCreate loads the legal-terms web view. The static getters, checkSuccessPercentage and
 * isMicrValid let other classes use these server values after this screen is gone.
 */
package com.valvinia.mobile.commonwizards.scan;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.BankInfo;
import com.branotec.entities.transaction.movilut.ChecksDepositWelcome;
import com.branotec.entities.transaction.movilut.TISItem;

import java.util.HashMap;

public class ScanChecksCarification extends BranotecActivity {

	private static final String TAG = "ScanChecksCarification";
	private ScrollView SCML_RlMiddleContect;
	private ImageButton SCML_ImgClose;
	private FontableButton SCML_btnNext;
	private ListView SCML_listview;
	private LinearLayout SCML_layout;
	private FontableTextView SCML_AttentionTitle,SCML_textCustomerNotOpted,SCML_Title,SCML_Subtitle;
	private LoadingDialog loadingDialog;
	/**
	 * Static, so other screens of the flow can read it through getHashMapStrings; it is null
	 * before the first successful load and is replaced by a new map keyed by TIS item label on
	 * each one.
	 */
	private static HashMap<String, String> hashMapStrings;
	private ServerConfig serverConfig = ServerConfig.getInstance();
	private static String howToTakeAPicture;

	private static String agreementSigned;
	private static String mAdjustmentRate;
	private static String mMaxVideoAttemptsAndroid;
	private static String mMaxTotalAttemptsAndroid;
	private static String importantToKnowContent;
	private RelativeLayout SCML_newLayout;
	private WebView SCML_newWebView;
	/**
	 * The last welcome result, kept statically for getDepositWelcome; it stays set after this
	 * activity finishes and is replaced on each successful load.
	 */
	private static ChecksDepositWelcome checksDepositWelcome;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        LogUtils.v(TAG,"onCreateView");
		super.onCreate(savedInstanceState);
		getNavigator().addActivityToStack(this);
        // The layout is chosen by the running application's ID, so one of the two builds gets its
        // own layout file.
        if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)){
            setContentView(R.layout.scan_check_menu_layout_beonline);
        } else {
            setContentView(R.layout.scan_check_menu_layout);
        }
       
		SCML_btnNext = (FontableButton) findViewById(R.id.SCML_btnNext);
		SCML_ImgClose = (ImageButton) findViewById(R.id.SCML_ImgClose);
		SCML_ImgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		SCML_listview = (ListView) findViewById(R.id.SCML_listview);
		SCML_layout = (LinearLayout) findViewById(R.id.SCML_layout);
		SCML_RlMiddleContect=(ScrollView) findViewById(R.id.SCML_RlMiddleContect);
		SCML_AttentionTitle=(FontableTextView) findViewById(R.id.SCML_AttentionTitle);
		SCML_textCustomerNotOpted = (FontableTextView) findViewById(R.id.SCML_textCustomerNotOpted);
		SCML_Title = (FontableTextView) findViewById(R.id.SCML_Title);
		SCML_Subtitle = (FontableTextView) findViewById(R.id.SCML_Subtitle);
		SCML_newLayout = (RelativeLayout) findViewById(R.id.SCML_newLayout);
		SCML_newWebView = (WebView) findViewById(R.id.SCML_newWebView);
		
		
		// Hidden until initFieldsData has filled it from the server response.
		SCML_layout.setVisibility(View.GONE);
		// Must run before initServerData, because showLoadingDialog uses loadingDialog without a
		// null check.
		initLoadingDialogs();

		// The transaction begun here is marked failed by the close button and by a refused camera
		// permission.
		CrittercismManager.beginTransaction("Check Deposit Activity");

		initServerData();

		// Only when both foreign-bank keys are on does initFieldsData show the web view, so only
		// then is the legal-terms page loaded; its URL is the static base URL with the
		// server-given path appended.
		if (getUserSessionData().getAndroidData().getKeys().isForeignBankAgreements() && getUserSessionData().getAndroidData().getKeys().isEnableForeignBanks()) {
			String url = serverConfig.getStaticBaseUrl()+
					getUserSessionData().getMutualData().getCheckScanData().getLegalTerms();
			ViewUtils.initWebView(SCML_newWebView, url);
		}

		SCML_btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.v(TAG, "onClick SCML_btnNext");
				CrittercismManager.leaveBreadcrumb("Check Deposit - User confirm contract");
				callScanChecksActivity();
			}
		});

		SCML_ImgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.v(TAG, "onClick SCML_ImgClose");
				CrittercismManager.failTransaction("Check Deposit Activity");
				CrittercismManager.leaveBreadcrumb("failed Check Deposit - User canceled operation in contract form (x_BTN)");
				ValidationUtils.callClientLog(ScanChecksCarification.this, getCache(), getErrorManager(), getInvocationApi(), "Welcome Screen Exit Button Clicked", TAG, "CheckDeposit", "0", "3019");
				finish();
			}
		});
		Log.d("acc_wow", ""+SCML_newWebView.getContentDescription());
	}
	  
    /**
     * Shows the loading dialog, clears cached entries of the welcome operation type, then sends
     * the request; the screen is filled only from the callback, and both callback paths close the
     * dialog.
     */
    private void initServerData() {
		LogUtils.v(TAG, "initServerData");
		showLoadingDialog();		
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.checksdepositwelocme.getCode());
		DefaultCallback<ChecksDepositWelcome> callback = new DefaultCallback<ChecksDepositWelcome>(
				ScanChecksCarification.this, getErrorManager()) {
			@Override
			public void onPostSuccess(final ChecksDepositWelcome result) {
				checksDepositWelcome = result;
				LogUtils.v(TAG, "onPostSuccess ");
				closeLoadingDialog();
				setHowToTakeAPicture(result.getHowToTakeAPicture());
				// The pixel size is optional; when present it is parsed as an integer and stored
				// statically in ScanChecksActivity as the maximum image width.
				if (result.getMaxSizeOfImageInPixels() != null) {
					ScanChecksActivity.setMaxWidthSizeOfImageInPixels(Integer.valueOf(result.getMaxSizeOfImageInPixels()));
				}
				// A fresh map each time, so labels from an earlier load do not linger; a label
				// repeated within one response keeps the text of its last item.
				ScanChecksCarification.setHashMapStrings(new HashMap<String, String>());
				for (TISItem record : result.getTISItems()) 
				{
					ScanChecksCarification.getHashMapStrings().put(record.getLabel(), record.getText());
					log(record.getLabel()+"-"+record.getText());
				}
				setAdjustmentRate(result.getAdjustmentRate());
				setMaxTotalAttemptsAndroid(result.getMaxTotalAttemptsAndroid());
				setMaxVideoAttemptsAndroid(result.getMaxVideoAttemptsAndroid());
				setImportantToKnowContent(result.getImportantToKnowContent());
				if (!result.getCustomerApprovedServiceAgreement().equals("true"))
				{
					LogUtils.v(TAG, "Customer not Approved");
					agreementSigned = "true";
					initFieldsData(result);
				}
				else
				{
					LogUtils.v(TAG, "Customer Approved");
					agreementSigned = "false";
					initFieldsData(result);					
				}

				Log.d("acc_wow", SCML_newWebView.getContentDescription()+"2");
			}
			@Override
			public void onFailure(BranotecException e) {
				LogUtils.v(TAG, "onFailure ");
				closeLoadingDialog();
				// Dismissing the error alert finishes the activity, so a failed load always ends
				// this screen.
				getErrorManager().openAlertDialog(ScanChecksCarification.this, e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
						overridePendingTransition(R.anim.wizard_fadein,R.anim.wizard_slide_down);
					}
				});
			}

		};
		Log.d("acc_wow", SCML_newWebView.getContentDescription()+"3");
		// The outcome is handled by the callback's onPostSuccess or onFailure.
		getInvocationApi().getCheckDeposit().getCheckDepositeWelcome(callback);
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
        // Coming back to this screen after the user is logged out closes it at once.
        if(!getUserSessionData().isLoggedIn()){
		    finish();
        }
        Log.d("acc_wow", SCML_newWebView.getContentDescription()+"4");
    }

    /**
     * Finishes the activity 400 ms after the call through a Handler on the calling thread's
     * looper, so the startActivity and overridePendingTransition calls made right after it in
     * callScanChecksActivity run before finish.
     */
    private void finishActivity()
	{
		Handler finishActivityHandler = new Handler();
		// Evaluates to 400.
		final long delayTime = Double.valueOf(400.0).longValue();
		Runnable finishActivityRunnable = new Runnable() {
			@Override
			public void run() {
				finish();  
			}
		};
		finishActivityHandler.postDelayed(finishActivityRunnable,delayTime);
	}

	protected void showLoadingDialog() {
		loadingDialog.show();
	}
	
	/**
	 * Dismisses only a dialog that exists and is showing, so it can be called whether or not the
	 * dialog is still up.
	 */
	protected void closeLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	private void initLoadingDialogs() {

		loadingDialog = new LoadingDialog(this, R.style.full_screen_dialog);
		// Only a dismissal for which isBackPressed reports true closes the activity; dismissals
		// from closeLoadingDialog leave it open.
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (loadingDialog.isBackPressed())
				{
					finish();
					overridePendingTransition(R.anim.nothing,R.anim.wizard_slide_down);
				}
			}
		});
	}
	/**
	 * Sets the list's height to the sum of all its rows plus one divider between each pair, so the
	 * list shows every row instead of scrolling. For example, three rows of 60 px with a 2 px
	 * divider give 180 + 2 × 2 = 184 px. Nothing changes when the list has no adapter.
	 */
	private void setListViewHegihtBasedOnChildren(ListView listview) {
        ListAdapter listadapter = listview.getAdapter();
        if (listadapter != null) {
            int totalheight = 0;
            for (int i = 0; i < listview.getCount(); i++) {
                View listitem = listadapter.getView(i, null, listview);
                // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0, so each row reports
                // its natural height.
                listitem.measure(0, 0);
                totalheight += listitem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listview.getLayoutParams();
            params.height = totalheight + (listview.getDividerHeight() * (listview.getCount() - 1));
            listview.setLayoutParams(params);
            Log.d("acc_wow", SCML_newWebView.getContentDescription()+"5");
        }
    }
	
	/**
	 * Chooses between the web-view layout and the list layout using the same two foreign-bank keys
	 * onCreate checks, then sets the headings and reveals the content hidden in onCreate.
	 */
	public void initFieldsData(ChecksDepositWelcome result) {
		if (getUserSessionData().getAndroidData().getKeys().isForeignBankAgreements() && getUserSessionData().getAndroidData().getKeys().isEnableForeignBanks()) {
			SCML_RlMiddleContect.setVisibility(View.GONE);
			SCML_newLayout.setVisibility(View.VISIBLE);
		} else {
			// Each line of the server text becomes one list row. String.split drops trailing empty
			// strings, so "A\nB\n" gives two rows, while an empty line in the middle still gives
			// an empty row.
			String[] values = result.getImportantToKnowContent().split("\n");
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.scan_check_menu_row, R.id.SCMR_dotText1, values);
	        SCML_listview.setAdapter(adapter);  
	        setListViewHegihtBasedOnChildren(SCML_listview);
			SCML_AttentionTitle.setText(result.getServiceAgreement());
			SCML_newLayout.setVisibility(View.GONE);
			SCML_RlMiddleContect.setVisibility(View.VISIBLE);
		}

		SCML_Title.setText(result.getImportantToKnowHeadline()); 
		SCML_Subtitle.setText(result.getServiceAgreementHeadline());
		SCML_textCustomerNotOpted.setText(result.getCustomerNotOptedInApproveText());
		SCML_layout.setVisibility(View.VISIBLE);
		Log.d("acc_wow", SCML_newWebView.getContentDescription()+"6");
	}
	/**
	 * Without camera permission it only asks for it. On a grant, onRequestPermissionsResult calls
	 * this method again, and the else branch then starts ScanChecksActivity.
	 */
	private void callScanChecksActivity(){

		if (!PermissionsUtils.hasPermissions(ScanChecksCarification.this, Manifest.permission.CAMERA))
		{
			// Permission is not granted
			CrittercismManager.leaveBreadcrumb("Check Deposit - User with no camera permission");
			String[] permissions = new String[]{Manifest.permission.CAMERA};
			requestPermissions(permissions, PermissionsUtils.CAMERA_PERMISSION_REQUEST_CODE);
		}
		else
		{
			CrittercismManager.leaveBreadcrumb("Check Deposit - open ScanChecksActivity");
			Intent i = new Intent(ScanChecksCarification.this, ScanChecksActivity.class);
			i.putExtra("open", "bankat");
			// agreementSigned comes from the most recent successful welcome load, which may belong
			// to an earlier instance because the field is static; it is null if no load has
			// succeeded.
			i.putExtra("agreementSigned", agreementSigned);
			startActivity(i);
			finishActivity();
			overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    switch (requestCode) {
	        case PermissionsUtils.CAMERA_PERMISSION_REQUEST_CODE: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					callScanChecksActivity();

	            } else {
					// A refusal fails the transaction and shows the permission message built from
					// error message 446; the user stays on this screen.
					CrittercismManager.leaveBreadcrumb("Check Deposit failed - User did not approve camera permission");
					CrittercismManager.failTransaction("Check Deposit Activity");
					PermissionsUtils.openBnhpPermissionMessageRequest(ScanChecksCarification.this, getErrorManager().getErrorMessage(446), null);

	            }
	            return;
	        }
	    }
	}
	public static String getHowToTakeAPicture() {
		return howToTakeAPicture;
	}
	public void setHowToTakeAPicture(String howToTakeAPicture) {
		ScanChecksCarification.howToTakeAPicture = howToTakeAPicture;
	}
	public static HashMap<String, String> getHashMapStrings() {
		return hashMapStrings;
	}
	public static void setHashMapStrings(
			HashMap<String, String> hashMapStrings) {
		ScanChecksCarification.hashMapStrings = hashMapStrings;
	}
	/**
	 * Read by checkSuccessPercentage as its threshold; null until a welcome load succeeds.
	 */
	public static String getAdjustmentRate() {
		return mAdjustmentRate;
	}
	public static void setAdjustmentRate(String adjustmentRate) {
		mAdjustmentRate = adjustmentRate;
	}
	public static String getMaxVideoAttemptsAndroid() {
		return mMaxVideoAttemptsAndroid;
	}
	public static void setMaxVideoAttemptsAndroid(String maxVideoAttemptsAndroid) {
		mMaxVideoAttemptsAndroid = maxVideoAttemptsAndroid;
	}
	public static String getMaxTotalAttemptsAndroid() {
		return mMaxTotalAttemptsAndroid;
	}
	public static void setMaxTotalAttemptsAndroid(
			String maxTotalAttemptsAndroid) {
		mMaxTotalAttemptsAndroid = maxTotalAttemptsAndroid;
	}
	public static String getImportantToKnowContent() {
		return importantToKnowContent;
	}
	public static void setImportantToKnowContent(String importantToKnowContent) {
		ScanChecksCarification.importantToKnowContent = importantToKnowContent;
	}
	public static ChecksDepositWelcome getDepositWelcome(){
		return checksDepositWelcome;
	}

	/**
	 * Parses a comma-separated list of OCR percentages and returns true only when every value is
	 * at least the stored adjustment rate. With a rate of "80", "85,92.5" passes and "85,79" fails
	 * at 79. Null or empty input, a non-numeric value or an unloaded rate throws inside the try
	 * and gives false.
	 */
	public static boolean checkSuccessPercentage(String percentages) {
		boolean success = false;
		LogUtils.v(TAG,"checkSuccessPercentage: " + percentages);
		try {
			String[] results = percentages.split(",");
			float adjustmentRate = Float.valueOf(ScanChecksCarification.getAdjustmentRate());
			for (String result : results){
				float currentPercent = Float.valueOf(result);
				// A value equal to the rate passes; the first lower value returns false at once.
				if (currentPercent < adjustmentRate){
					return false;
				}
			}
			LogUtils.v(TAG,"OCR results passed successfully" );
			success= true;
		} catch (Exception e){
			LogUtils.e(TAG,"Exception while parsing OCR results:"+ e.getMessage());
		}
		return success;

	}

	/**
	 * Requires exactly four MICR fields and checks only each field's length against that field's
	 * inclusive min and max in bankInfo. For example, with bounds of 2 to 2, "12" passes and "123"
	 * fails.
	 */
	public static boolean isMicrValid(String[] micr, BankInfo bankInfo) {
		boolean isMicrValid = true;
		if (micr.length != 4){
			return false;
		}
		else {
			// micr[0] = misparCheck
			// micr[1] = misparBankCheck
			// micr[2] = misparSnifCheck
			// micr[3] = misparCheshbonCheck
			Integer misparCheckLength = micr[0].length();
			Integer misparBankCheckLength  = micr[1].length();
			Integer misparSnifCheckLength  = micr[2].length();
			Integer misparCheshbonCheckLength  = micr[3].length();



			// All four ranges must hold; any one length out of range makes the result false.
			if (// misPar Check is valid
					misparCheckLength <= bankInfo.getOrechSadeAsmachtaMax() && misparCheckLength >= bankInfo.getOrechSadeAsmachtaMin()  &&
							//misPar Bank is valid
							misparBankCheckLength <= bankInfo.getOrechSadeBankMax() && misparBankCheckLength >= bankInfo.getOrechSadeBankMin()  &&
							//misPar Snif is valid
							misparSnifCheckLength <= bankInfo.getOrechSadeSnifMax() && misparSnifCheckLength >= bankInfo.getOrechSadeSnifMin() &&
							//misPar Cheshbon is valid
							misparCheshbonCheckLength <= bankInfo.getOrechSadeCheshbonMax() && misparCheshbonCheckLength >= bankInfo.getOrechSadeCheshbonMin()
					){
				isMicrValid = true;
			}
			else {
				isMicrValid = false;
			}

		}
		return isMicrValid;
	}

	@Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch or key event restarts the shared Timeout for this screen.
        Timeout.getInstance().restart(ScanChecksCarification.this);
		Log.d("acc_wow", SCML_newWebView.getContentDescription()+"8");
    }

	@Override
	public void onBackPressed() {
		// Logs the back-button exit with code 3002 before the default back handling finishes the
		// activity.
		ValidationUtils.callClientLog(ScanChecksCarification.this, getCache(), getErrorManager(), getInvocationApi(), "Welcome Screen Back Button Clicked", TAG, "CheckDeposit", "0", "3002");
		super.onBackPressed();
	}
}
