/*
 * Shows one of four panels of a digital branch welcome screen, chosen from whether the user is
 * signed and whether a banker was already called. onCreate injects dependencies, binds views and
 * click handlers, then either asks the server for an existing appointment (signed users) or picks
 * a panel straight from the constructor flags. A banker request swaps the tapped button for a
 * progress bar and, on success or warning, switches to the approved look. Closing, back and
 * withdrawal set a flag that the host reads through doFinishActivity(), while opening registration
 * clears it.
 */
package com.renletix.hapoalim.DigitalBranch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quateren.aid.lib.AID;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.DigitalBranchInvocation;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.renletix.hapoalim.R;
import com.renletix.hapoalim.newBankGate.BankGateMainActivity;
import com.branotec.entities.transaction.DummyObjectData;
import com.branotec.entities.transaction.movilut.DigitalIdentificationSummary;

import roboguice.RoboGuice;

public class DigitalWelcomeDialog extends Dialog {

	private Context mContext;
	private ImageButton dbw_imgClose;
	private ImageView dbw_image;
	private FontableTextView dbw_branchText;
	private FontableTextView dpwp_TimeText,dpwp_appointmentText,dbma_moreActionText;
	private View dbw_actions,dbw_meetBanker,dbw_bankerApproved,dbw_meetingInfo,dbw_moreActions;
    private LinearLayout dbap_cashLayout,dpwp_withdrawlLayout;
    private LinearLayout dbap_meetTheBankerLayout;
	/**
	 * Holds one of the four constants below and drives openViewByState; a Java string switch on
	 * null throws NullPointerException, so it must be assigned before that call.
	 */
	private String state; 
	public final static String MEET_BANKER = "MEET_BANKER";
	public final static String APPROVED = "APPROVED";
	public final static String MEET_INFO = "MEET_INFO";
	public final static String ACTIONS = "ACTIONS";
	private RelativeLayout meetBankerButton;
	private String appointmentDetails,appointmentTime;
	private ProgressBar dmbp_progressBar,dbap_progressBar;
	private ImageView dbap_meetBankerIcon;
	private FontableTextView dbap_meetBankerText;
	/**
	 * Set from the constructor and never changed here; it decides which panel hosts the banker
	 * button and progress bar.
	 */
	private boolean isSigned = false;
	/**
	 * Becomes true only after a successful or warned banker request, which blocks any further
	 * request from ifCallBanker.
	 */
	private boolean isCalledBanker = false;
	/**
	 * True while a banker request is in flight; it is cleared only by onFailure, so after success
	 * the request stays blocked by isCalledBanker instead.
	 */
	private boolean isCallingBanker = false;
	/**
	 * Read by the host through doFinishActivity() after the dialog goes away.
	 */
	private boolean doFinishActivity = false;

	/**
	 * Filled by injectMembers in onCreate; it is null until then, so no request may run before
	 * onCreate.
	 */
	@Inject
	DigitalBranchInvocation digitalBranchInvocation;

	@Inject
	private ErrorHandlingManager errorHandlingManager;

	/**
	 * Only stores the flags; views are looked up later in onCreate, after setContentView.
	 */
	public DigitalWelcomeDialog(Context context, int theme, boolean isSigned, boolean isCalledBanker) {
		super(context, theme);
		this.mContext = context;
		this.isSigned = isSigned;
		this.isCalledBanker = isCalledBanker;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.digital_branch_welcome);
		// Injection runs before checkAppointment, which uses both injected fields.
		Injector injector = RoboGuice.getOrCreateBaseApplicationInjector((Application) mContext
				.getApplicationContext());

		injector.injectMembers(this);
		
		// findViews must come before setClicks and every show method, since they all use the
		// fields it assigns.
		findViews();
		setClicks();
		// Signed users see no chosen panel until the appointment callback sets state and calls
		// openViewByState.
		if(isSigned) checkAppointment();
		else {
			if(isCalledBanker) state = APPROVED;
			else state = MEET_BANKER;
			openViewByState();	
		}
	}

	private void openViewByState() {
		// An unknown value reaches the default branch and leaves all panels as they are.
		switch (state) {
		case MEET_BANKER:
			showMeetBanker();
			break;
		case MEET_INFO:
			showMeetingInfo();
			break;
		case ACTIONS:
			showActionsView();
			break;
		case APPROVED:
			showBankerApproved();
			break;
		default:
			break;
		}
	}

	private void findViews() {
		dbw_imgClose = (ImageButton)findViewById(R.id.dbw_imgClose);
		dbw_image = (ImageView)findViewById(R.id.dbw_image);
		dbw_branchText = (FontableTextView)findViewById(R.id.dbw_branchText);
		// An empty stored branch name keeps whatever text the layout defines.
		String branchName = PreferencesUtils.loadPreferencesString(mContext, "branchName", "");
		if(!branchName.isEmpty())dbw_branchText.setText(branchName);
		dbw_actions = findViewById(R.id.dbw_actions);
		dbw_bankerApproved = findViewById(R.id.dbw_bankerApproved);
		dbw_meetBanker = findViewById(R.id.dbw_meetBanker);
		dbw_meetingInfo = findViewById(R.id.dbw_meetingInfo);
		dbw_moreActions = findViewById(R.id.dbw_moreActions);
		// These children are looked up inside their own panel views, not from the dialog root.
		dpwp_TimeText = (FontableTextView)dbw_meetingInfo.findViewById(R.id.dpwp_TimeText);
		dpwp_appointmentText = (FontableTextView)dbw_meetingInfo.findViewById(R.id.dpwp_appointmentText);
		dpwp_withdrawlLayout = (LinearLayout)dbw_meetingInfo.findViewById(R.id.dpwp_withdrawlLayout);
		dbma_moreActionText = (FontableTextView)dbw_moreActions.findViewById(R.id.dbma_moreActionText);
		meetBankerButton = (RelativeLayout) dbw_meetBanker.findViewById(R.id.meetBankerButton);
		dbap_cashLayout = (LinearLayout) dbw_actions.findViewById(R.id.dbap_cashLayout);
		dbap_meetTheBankerLayout = (LinearLayout) dbw_actions.findViewById(R.id.dbap_meetTheBankerLayout);
		//ProgressBar
		dmbp_progressBar = (ProgressBar)dbw_meetBanker.findViewById(R.id.dmbp_progressBar);
		dbap_progressBar =(ProgressBar)dbw_actions.findViewById(R.id.dbap_progressBar);
		dbap_meetBankerText = (FontableTextView)dbw_actions.findViewById(R.id.dbap_meetBankerText);
		dbap_meetBankerIcon = (ImageView)dbw_actions.findViewById(R.id.dbap_meetBankerIcon);
	}

	private void setClicks(){
		dbw_imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				doFinishActivity = true;
				// The pager is opened only after login and only when the host is
				// BankGateMainActivity; the close handler and onBackPressed share this sequence.
				if(UserSessionData.getInstance().isAfterLogin() && mContext instanceof BankGateMainActivity) ((BankGateMainActivity)mContext).openViewPager();
			}
		});
		dbw_moreActions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bar's role is read from its current text: if it shows the more-actions
				// string it opens the actions panel; otherwise it holds the sign-up text set by
				// showMeetBanker or showBankerApproved and leads to registration.
				if(dbma_moreActionText.getText().equals(getContext().getResources().getString(R.string.digital_more_actions)))showActionsView();
				else {
					dismiss();
					doFinishActivity = false;
					Intent intent = new Intent(mContext, DigitalBranchRegisterActivity.class);
					if(mContext instanceof BankGateMainActivity){
						// Request code 7 is used when the banker was already called and 6
						// otherwise, so the host's result handler can tell the two apart.
						if(isCalledBanker) ((Activity)mContext).startActivityForResult(intent, 7);
						else ((Activity)mContext).startActivityForResult(intent, 6);
					}
					else if(mContext instanceof DigitalBranchActivityLauncher){
						((DigitalBranchActivityLauncher)mContext).openDigitalRegistration(isCalledBanker);
					}
				}
			}
		});
		meetBankerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ifCallBanker();
			}
		});
		
		dbap_cashLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				openBankWithdrawl();
			}
		});
		
		dpwp_withdrawlLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				openBankWithdrawl();
			}
		});
		
		dbap_meetTheBankerLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ifCallBanker();
			}
		});
	}
	
	
	/**
	 * Two taps in a row send one request, because updateBankerViews sets isCallingBanker before
	 * the call goes out.
	 */
	private void ifCallBanker(){
		if (!isCalledBanker && !isCallingBanker) {
			callBanker();
		}
	}
	
	private void callBanker(){
		// A warning is routed to onPostSuccess. A failure puts the button back, so the user can
		// call the banker again.
		DefaultCallback<DummyObjectData> callback = new DefaultCallback<DummyObjectData>(getContext(),errorHandlingManager){
			@Override
			public void onPostSuccess(DummyObjectData data) {
				// The panel is shown before the flag is set; for signed users showActionsView
				// therefore first draws the plain banker item and showBankerApproved then
				// overwrites it with the approved icon and text.
				showBankerApproved();
				isCalledBanker = true;
			}
			@Override
			public void onFailure(BranotecException e) {
				isCallingBanker = false;
				if (isSigned) showActionsView();
				else showMeetBanker();
			}
			@Override
			public void onWarning(DummyObjectData result, BranotecException warningPe) {
				onPostSuccess(result);
			}
		};

		// Loaded without a default, unlike checkAppointment, which passes an empty default for the
		// same key.
		String branchNum = PreferencesUtils.loadPreferencesString(mContext, "branchNum");
		String organization = PreferencesUtils.loadPreferencesString(mContext, "organization");
		if(TextUtils.isEmpty(organization)) organization = "106402333"; //Default inningMerchant
		// The device-derived guid is tried first and the request then passes true; the stored guid
		// is the fallback and passes false. If both are null or empty, no request is sent and the
		// button stays as it is.
		String guid = QuickViewHelper.getGuid(new AID(mContext));
		if(!ValidationUtils.checkNull(guid)){
			updateBankerViews();
			digitalBranchInvocation.digitalUpdateBanker(callback, guid, branchNum, organization, true);
		}else{
			guid = PreferencesUtils.loadPreferencesString(mContext, "guid_key", "");
			if(!ValidationUtils.checkNull(guid)){
				updateBankerViews();
				digitalBranchInvocation.digitalUpdateBanker(callback, guid, branchNum, organization, false);	
			}
		}

	}

	/**
	 * Changes the banker button on whichever panel shows it: the meet-banker panel for unsigned
	 * users, the actions panel for signed ones.
	 */
	private void updateBankerViews(){
		isCallingBanker = true;
		if (!isSigned) {
			dmbp_progressBar.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the button's space, so the progress bar takes its
			// place without the layout shifting.
			meetBankerButton.setVisibility(View.INVISIBLE);
		}
		else{
			dbap_meetBankerIcon.setVisibility(View.GONE);
			dbap_meetBankerText.setVisibility(View.GONE);
			dbap_progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * With neither known host type only the dismissal happens.
	 */
	private void openBankWithdrawl() {
        if (mContext instanceof BankGateMainActivity)
        	((BankGateMainActivity) mContext).openBankatWithdrawl();
        else if (mContext instanceof DigitalBranchActivityLauncher)
        	((DigitalBranchActivityLauncher) mContext).openBankatWithdrawl();
        dismiss();
        doFinishActivity = true;
    }
	
	/**
	 * Hides the other three panels, collapses the more-actions bar and redraws the banker item as
	 * approved or plain from isCalledBanker; both branches hide the progress bar and restore the
	 * icon and text that updateBankerViews hid.
	 */
	private void showActionsView(){
		dbw_actions.setVisibility(View.VISIBLE);
		dbw_bankerApproved.setVisibility(View.GONE);
		dbw_meetBanker.setVisibility(View.GONE);
		dbw_meetingInfo.setVisibility(View.GONE);
		changeMoreActionsVisibility(false);
		if(isCalledBanker){
			dbap_meetBankerIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.digital_bankerv));
			dbap_meetBankerText.setText(getContext().getResources().getString(R.string.meet_banker_approved_text));
			dbap_meetBankerIcon.setVisibility(View.VISIBLE);
			dbap_meetBankerText.setVisibility(View.VISIBLE);
			dbap_progressBar.setVisibility(View.GONE);
		}
		else {
			dbap_meetBankerIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.digital_banker));
			dbap_meetBankerText.setText(getContext().getResources().getString(R.string.digital_meet_banker));
			dbap_meetBankerIcon.setVisibility(View.VISIBLE);
			dbap_meetBankerText.setVisibility(View.VISIBLE);
			dbap_progressBar.setVisibility(View.GONE);
		}
	}
	
	private void showMeetBanker(){
		dbw_actions.setVisibility(View.GONE);
		dbw_bankerApproved.setVisibility(View.GONE);
		dbw_meetBanker.setVisibility(View.VISIBLE);
		// Resets the state left by updateBankerViews, which is how a failed request puts the
		// button back for unsigned users.
		dmbp_progressBar.setVisibility(View.INVISIBLE);
		meetBankerButton.setVisibility(View.VISIBLE);
		dbw_meetingInfo.setVisibility(View.GONE);
		changeMoreActionsVisibility(true);
		dbma_moreActionText.setText(getContext().getResources().getString(R.string.digital_sign_up));
	}
	
	/**
	 * Unsigned users get the approved panel plus the sign-up bar; signed users keep the actions
	 * panel with its banker item forced to the approved look, whatever isCalledBanker holds.
	 */
	private void showBankerApproved(){
		if (!isSigned) {
			dbw_actions.setVisibility(View.GONE);
			dbw_bankerApproved.setVisibility(View.VISIBLE);
			dbw_meetBanker.setVisibility(View.GONE);
			dbw_meetingInfo.setVisibility(View.GONE);
			changeMoreActionsVisibility(true);
			dbma_moreActionText.setText(getContext().getResources().getString(R.string.digital_sign_up));
		}
		else {
			showActionsView();

			dbap_meetBankerIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.digital_bankerv));
			dbap_meetBankerText.setText(getContext().getResources().getString(R.string.meet_banker_approved_text));
			dbap_meetBankerIcon.setVisibility(View.VISIBLE);
			dbap_meetBankerText.setVisibility(View.VISIBLE);
			dbap_progressBar.setVisibility(View.GONE);
		}
	}
	
	private void showMeetingInfo(){
		dbw_actions.setVisibility(View.GONE);
		dbw_bankerApproved.setVisibility(View.GONE);
		dbw_meetBanker.setVisibility(View.GONE);
		dbw_meetingInfo.setVisibility(View.VISIBLE);
		changeMoreActionsVisibility(false);
		// The appointment texts are only filled in by a checkAppointment success that reports an
		// appointment, which is also the only path that sets MEET_INFO.
		dpwp_appointmentText.setText(appointmentDetails);
		dpwp_TimeText.setText(appointmentTime);
	}
	
	/**
	 * Collapses the bar by setting its height to zero instead of changing its visibility, so
	 * showing it again only means restoring WRAP_CONTENT; for example showMeetBanker passes true
	 * and the bar grows back to its text height.
	 */
	private void changeMoreActionsVisibility(boolean isShow){
		ViewGroup.LayoutParams params = dbw_moreActions.getLayoutParams();
		if(isShow) params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		else params.height = 0;
		dbw_moreActions.setLayoutParams(params);
	}
	
	@Override
	public void onBackPressed() {
		// Follows the same dismiss, flag and pager steps as the close button.
		super.onBackPressed();
		dismiss();
		doFinishActivity = true;
		if(UserSessionData.getInstance().isAfterLogin() && mContext instanceof BankGateMainActivity) ((BankGateMainActivity)mContext).openViewPager();
	}
	
	
	private void checkAppointment(){
		String snifNumber = PreferencesUtils.loadPreferencesString(mContext, "branchNum","");

		DefaultCallback<DigitalIdentificationSummary> callback = new DefaultCallback<DigitalIdentificationSummary>(mContext,errorHandlingManager){

			@Override
			public void onPostSuccess(DigitalIdentificationSummary data) {
				LogUtils.d(TAG, "Digital Appointment Success");
				// The flag arrives as text, and only the exact string "true" leads to the meeting
				// panel; any other value leads to the actions panel.
				if(data.getIsAppointmentExist().equals("true")){

					//Meeting Info Text
					String userName = PreferencesUtils.loadPreferencesString(context, "PRIVATE_USER_NAME");
					appointmentDetails = mContext.getResources().getString(R.string.meeting_info_string_a);
					// String.replace swaps every capital A in the resource text, so a template
					// such as "meet A" becomes "meet First Last"; the stored user name is then put
					// in front, separated by a space.
					appointmentDetails = appointmentDetails.replace("A", data.getAppointment().getUserFirstName()+" "+data.getAppointment().getUserLastName());
					appointmentDetails = userName+" "+appointmentDetails;

					appointmentTime = mContext.getResources().getString(R.string.meeting_info_string_b);
					// Uses the same A placeholder, here filled with the appointment time.
					appointmentTime = appointmentTime.replace("A", data.getAppointment().getAppointmentTime());
					state = MEET_INFO;
				}else{
					state = ACTIONS;
				}
				openViewByState();
			}

			@Override
			public void onFailure(BranotecException errorObject) {
				// After the error alert, a signed user still falls back to the meet-banker panel.
				errorHandlingManager.openAlertDialog(context, errorObject);
				state = MEET_BANKER;
				openViewByState();
			}

			@Override
			public void onWarning(DigitalIdentificationSummary result, BranotecException errorObject) {
				// The warning alert is shown first, and the result is handled as a success only
				// once the alert is dismissed.
				errorHandlingManager.openAlertDialog(context, errorObject,new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						onPostSuccess(result);
					}
				});			
			}
		};		
		String organization = PreferencesUtils.loadPreferencesString(mContext, "organization");
		if(TextUtils.isEmpty(organization)) organization = "106402333"; //Default inningMerchant
		String guid = QuickViewHelper.getGuid(new AID(mContext));
		// Falls back to the stored guid, but unlike callBanker the request is sent even if both
		// guids are empty.
		if(ValidationUtils.checkNull(guid)) guid = PreferencesUtils.loadPreferencesString(mContext, "guid_key", "");

		digitalBranchInvocation.digitalCheckAppointment(callback, guid,organization, snifNumber);
	}
	
	
	/**
	 * Returns true after close, back or withdrawal and false after registration was opened; it
	 * stays false if the dialog never hit any of these paths.
	 */
	public boolean doFinishActivity(){
		return doFinishActivity;
	}
}
