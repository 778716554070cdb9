/*
 * Drives the first step of an update wizard. It shows expandable phone, address and e-mail lists
 * and an account-scope choice, all built from one UpdateMinhaliRetrieve, and writes the user's
 * choices back into that data. onCreateViewInit inflates and wires the views. initFieldsData keeps
 * the data and, once the views exist, builds each list as radio-button rows; onViewCreated covers
 * data that arrives before the view. The handle*RowClick methods keep one checked button per list
 * and set the chosen record's selected-row switch and action code, while a new mobile number must
 * pass an SMS one-time-code check before saveNewItems adds new records with action code 2.
 */
package com.valvinia.commonbankappservices.updateMinhali;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.staticdata.updateMinhali.UpdateMinhaliWizardStrings;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliAccount;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliAddress;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliCity;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliEmail;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliGetCities;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliGetStreets;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliPhoneNumber;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliPhonePrefix;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliRetrieve;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliSystem;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.otpRestApi.OtpInvocation;
import com.valvinia.mobile.bl.invocation.updateMinhaliRestApi.UpdateMinhaliInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.bl.util.IdeoBase64;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableRelativeLayout;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.LettersAndDigitsInputFilter;
import com.valvinia.mobile.ui.dialogs.GenericOTPDialog;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.views.ExpandableItemLayout;
import com.valvinia.mobile.ui.wizard.views.WizardAreaCodePicker;
import com.valvinia.mobile.ui.wizard.views.WizardCitiesEditText;
import com.valvinia.mobile.ui.wizard.views.WizardEditText;
import com.valvinia.mobile.ui.wizard.views.WizardEditText.OnListItemListener;
import com.valvinia.mobile.ui.wizard.views.WizardStreetsEditText;
import com.valvinia.mobile.ui.wizard.views.items.WizardCityItem;
import com.valvinia.mobile.ui.wizard.views.items.WizardStreetItem;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Wizard step fragment. The list builders read mContext and the containers found in
 * onCreateViewInit, so that method must run before any init*List call.
 */
public class UpdateMinhaliStep1 extends AbstractWizardStep {
	
    /**
     * Root of the inflated step layout; stays null when onCreateViewInit gets no container.
     */
    private View v = null;

	/**
	 * Injected service used for three calls: sending the verification SMS, looking up cities, and,
	 * cast to OtpInvocation, checking the typed code inside GenericOTPDialog.
	 */
	@Inject
	private UpdateMinhaliInvocation mUpdateMinhaliInvocation;

	/**
	 * Area-code drop-down for a new phone. Its selected area type is 2 for a mobile prefix and 1
	 * otherwise, and saveNewItems copies that type into the new record's telephone type code.
	 */
	private WizardAreaCodePicker mWizardAreaCodePicker;

	private final static String EMPTY_STRING = "";
	
	
	// Account update scope
	private final static int UPDATE_CURRENT_ACCOUNT_ONLY = 0;
	/**
	 * Values stored in mAllAccountButtonSelectSwitch by the two scope rows: row 0 stores 0 and row
	 * 1 stores 1.
	 */
	private final static int UPDATE_ALL_MY_ACCOUNTS = 1;

    /**
     * Written into a record's selected-row switch. The handle*RowClick methods set ON for the row
     * just chosen and OFF for the row it replaces, so at most one existing record per list carries
     * ON.
     */
    private final static int SELECTED_ROW_SWITCH_ON = 1;
    private final static int SELECTED_ROW_SWITCH_OFF = 0;
	
    /**
     * Detail type codes for new records: 60 for a phone, 90 for an e-mail, and 20 or 12 for an
     * address depending on whether a post id was typed.
     */
    private final static int PHONE_RECORD_STRUCT = 60;
	private final static int MAIL_RECORD_STRUCT = 90;
	private final static int POSTAL_ADDRESS_STRUCT = 20;
	private final static int NON_POSTAL_ADDRESS_STRUCT = 12;
	
	
	/**
	 * Action codes kept on existing records: 0 for a record that lost the selection, 3 for the
	 * selected one, and 5 once deletion is confirmed. A 5 is never reset by a later selection
	 * change. saveNewItems uses the literal 2 for records it adds.
	 */
	private final static int NO_CHANGE_RECORD = 0;
	private final static int UPDATED_RECORD = 3;
	private final static int DELETED_RECORD = 5;

	
	private ExpandableItemLayout expandablePhoneItem;
	
	
	/**
	 * Containers hidden together with their list when a section collapses.
	 */
	private View includePhones;
	private View includeAddresses;
	private View includeMails;

	
	/**
	 * Checked button of each list. For phones, addresses and e-mails the tag is the row position,
	 * where 0 is the add-new row and n is record n-1. The account button's tag is replaced by its
	 * label view in handleAccountRowClick.
	 */
	private RadioButton selectedAccountRB;
	private RadioButton selectedPhoneRB;
	private RadioButton selectedAddressRB;
	private RadioButton selectedMailRB;
	
	/**
	 * Buttons in inflation order: the first element has the highest tag and the last element is
	 * always the add-new row. saveNewItems relies on that last position. Deleting a row removes
	 * its button from this list.
	 */
	ArrayList<RadioButton> phoneRBArray;
	ArrayList<RadioButton> mailRBArray;
	ArrayList<RadioButton> addressRBArray;

	ArrayList<String> areaCodes;
	/**
	 * Copy of the retrieved phone prefixes, filled by initAreaCodes and handed to the area-code
	 * picker.
	 */
	ArrayList<UpdateMinhaliPhonePrefix> areaCodesEnt;
	
	/**
	 * Tag of the checked row in each list, mirrored from the selected button. The delete
	 * confirmation uses it minus one as the record index.
	 */
	private Integer selectedPhone;
	private Integer selectedAddress;
	private Integer selectedMail;


	/**
	 * Context of the inflater. The list builders take their LayoutInflater from it.
	 */
	private Context mContext;

	
	/**
	 * Arrow rotations shared by all three section headers. They keep their end state, so an arrow
	 * stays turned until the opposite animation runs.
	 */
	private Animation animationRotateOpen;
	private Animation animationRotateClose;

	/**
	 * Input fields of the three add-new forms. saveNewItems and the public getters read their
	 * text.
	 */
	private WizardCitiesEditText umAddressNewCity;
	private WizardEditText umAddressNewHousenum;
	private WizardEditText umAddressNewPostid;
	private WizardStreetsEditText umAddressNewStreet;
	private WizardEditText umAddressNewEntrance;
	private WizardEditText umMailNewFirstCopy;
	private WizardEditText umMailNewSecondCopy;
	private WizardEditText umPhoneNewNumber;
	
	/**
	 * Tappable section headers that expand or collapse each list.
	 */
	private RelativeLayout umRLphone;
	private RelativeLayout umRLaddress;
	private RelativeLayout umRLmail;
	
	/**
	 * Add-new forms, shown when the add-new row of their list is checked.
	 */
	private RelativeLayout umRLnewPhone;
	private LinearLayout umRLnewAddress;
	private RelativeLayout umRLnewMail;
	/**
	 * Holds one row per account plus spacer rows. It is shown only while the all-accounts scope
	 * row is chosen.
	 */
	private LinearLayout umRLallMyAccounts;


	private ImageView umPhoneImage;
	private ImageView umAddressImage;
	private ImageView umMailImage;
	
	private ImageView umPhoneArrow;
	private ImageView umAddressArrow;
	private ImageView umMailArrow;
	
	private FontableTextView umPhoneTitle;
	private FontableTextView umAddressTitle;
	private FontableTextView umMailTitle;
	
	/**
	 * Lists that receive the radio rows. Rows are inserted at explicit indexes, so the add-new row
	 * ends up last on screen.
	 */
	private LinearLayout umExpPhoneList;
	private LinearLayout umExpAddressList;
	private LinearLayout umExpMailList;


	/**
	 * Holds the two scope rows: current account and all accounts.
	 */
	private LinearLayout umAccountsLists;
	private ImageView umInfoBtn;

	private RelativeLayout rlAreaCodes;


	/**
	 * OTP button and the two verified indicators. They swap visibility as a mobile number goes
	 * from unverified to verified.
	 */
	private FontableTextView umSendOtpBtn;
	private FontableTextView succsefullyVeriText;
	private ImageView succsefullyVeriVsign;

	/**
	 * Injected so that onCreateViewInit can store a loaded animation with fill-after enabled.
	 */
	public void setAnimationRotateOpen(Animation animationRotateOpen) {
		this.animationRotateOpen = animationRotateOpen;
	}

	public void setAnimationRotateClose(Animation animationRotateClose) {
		this.animationRotateClose = animationRotateClose;
	}

	/**
	 * Wizard strings read from session mutual data by initTextFields.
	 */
	UpdateMinhaliWizardStrings umStringsBlock;
	/**
	 * Reset to 0 by saveNewItems and exposed through its getter and setter.
	 */
	private Integer mVirtualBranchIndication;
	
	/**
	 * Account scope, 0 or 1 (see the constants above). It starts at current account only.
	 */
	private Integer mAllAccountButtonSelectSwitch = 0;
	private UpdateMinhaliGetCities mUpdateMinhaliGetCities;
	private UpdateMinhaliGetStreets mUpdateMinhaliGetStreets;
	/**
	 * City suggestions, reused and refilled on each successful lookup.
	 */
	private ArrayList<WizardCityItem> mCities = new ArrayList<WizardCityItem>();
	private boolean notInitialized = false;
	

	/**
	 * Label text of the checked scope row, set in handleAccountRowClick.
	 */
	private String selectedAccount = ""; 
	private String origPhone = ""; 
	/**
	 * Values captured when the OTP button is tapped, before validation runs.
	 */
	private String mSelectedPhone;
	private String mSelectedAreaCode;
	private String verifiedPhone = "";
	private String verifiedAreacode = "";
	private String currPhoneNum = "";
	private Boolean stopInd = false; 
	private Boolean isNewPhoneFieldsPopulated = false;
	/**
	 * Code of the city picked from the suggestions. It is 0 until one is picked and is reset to 0
	 * on every edit of the city text.
	 */
	private int mSelectedNewCityCode = 0;
	/**
	 * Street code picked from the suggestions. It is null until one is picked and reset on every
	 * city edit.
	 */
	private String mSelectedNewStreetCode;
	private Boolean isNewPhoneOpened = false;
	

	/**
	 * False while a mobile number still awaits its code check. It becomes true when a non-mobile
	 * prefix is picked or the OTP dialog reports success.
	 */
	private Boolean mIsPhoneVerified = false;
	
	private Boolean mEnableSaveButton = true;

	/**
	 * Data every list is built from and written back to. All list builders and row handlers need
	 * it non-null.
	 */
	private UpdateMinhaliRetrieve retrievedData = null;
	
	/**
	 * Inflates the layout, finds every view, sets input limits and wires every listener. The
	 * returned view is the step's content.
	 */
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		CrittercismManager.leaveBreadcrumb(String.format("UpdateMinhaliStep1_onCreateViewInit"));
		// With no container nothing is inflated and umRLphone stays null, so initFieldsData will
		// only store data.
		if (container == null) {
			return null;
		}

		v = (LinearLayout) inflater.inflate(R.layout.update_minhali_step_1,
				container, false);
		
		umInfoBtn = (ImageView) v.findViewById(R.id.um_info_btn);
		umInfoBtn.setContentDescription(UserSessionData.getInstance()
				.getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());

		umRLphone = (RelativeLayout) v.findViewById(R.id.um_rl_phone);
		umPhoneImage = (ImageView) v.findViewById(R.id.um_phone_image);
		umPhoneTitle = (FontableTextView) v.findViewById(R.id.um_phone_title);
		
		umExpPhoneList = (LinearLayout) v.findViewById(R.id.um_exp_phone_list);
		
		includePhones = v.findViewById(R.id.includePhones);
		
		umRLnewPhone = (RelativeLayout) v.findViewById(R.id.um_rl_new_phone);
		umPhoneArrow = (ImageView) v.findViewById(R.id.um_phone_arrow);
		rlAreaCodes = ((RelativeLayout) v.findViewById(R.id.rl_area_codes));
		umPhoneNewNumber = ((WizardEditText) v.findViewById(R.id.um_phone_new_number));
		// Seven digits, matching the length check done before an OTP is sent.
		umPhoneNewNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		umPhoneNewNumber.setImeAction(EditorInfo.IME_ACTION_DONE);
		umPhoneNewNumber.setMaxTextLength(7);

		succsefullyVeriVsign = ((ImageView) v.findViewById(R.id.succsefully_veri_v_sign));
		succsefullyVeriText= ((FontableTextView) v.findViewById(R.id.succsefully_veri_text));
		
		mWizardAreaCodePicker = (WizardAreaCodePicker) v.findViewById(R.id.areacode_list);
		
		umSendOtpBtn = (FontableTextView) v.findViewById(R.id.um_send_otp_btn);
		
		
		umRLaddress = (ClickableRelativeLayout) v.findViewById(R.id.um_rl_address);
		umAddressImage = (ImageView) v.findViewById(R.id.um_address_image);
		umAddressTitle = (FontableTextView) v.findViewById(R.id.um_address_title);
		umExpAddressList = (LinearLayout) v.findViewById(R.id.um_exp_address_list);
		includeAddresses = v.findViewById(R.id.includeAddresses);
		
		umRLnewAddress = (LinearLayout) v.findViewById(R.id.um_rl_new_address);
		umAddressArrow = (ImageView) v.findViewById(R.id.um_address_arrow);
		umAddressNewCity = ((WizardCitiesEditText) v.findViewById(R.id.um_address_new_city));
		umAddressNewStreet = ((WizardStreetsEditText) v.findViewById(R.id.um_address_new_street));
		umAddressNewHousenum = ((WizardEditText) v.findViewById(R.id.um_address_new_housenum));
		umAddressNewHousenum.setInputType(InputType.TYPE_CLASS_NUMBER);
		// House number and post id are numeric with at most five characters. saveNewItems parses
		// them as ints.
		umAddressNewHousenum.setMaxTextLength(5);
		umAddressNewEntrance = ((WizardEditText) v.findViewById(R.id.um_address_new_entrance));
		umAddressNewEntrance.setInputType(InputType.TYPE_CLASS_TEXT);
		// Entrance takes at most two letters or digits.
		umAddressNewEntrance.setInputFilter(new InputFilter[]
                            {new LettersAndDigitsInputFilter(2)});
		umAddressNewEntrance.setMaxTextLength(2);
		// Every focus direction from the entrance field leads to the post id field, so keyboard
		// navigation cannot skip it.
		umAddressNewEntrance.setNextFocusDownId(R.id.um_address_new_postid);
		umAddressNewEntrance.setNextFocusForwardId(R.id.um_address_new_postid);
		umAddressNewEntrance.setNextFocusLeftId(R.id.um_address_new_postid);
		umAddressNewEntrance.setNextFocusRightId(R.id.um_address_new_postid);
		umAddressNewEntrance.setNextFocusUpId(R.id.um_address_new_postid);
		
		umAddressNewPostid = ((WizardEditText) v.findViewById(R.id.um_address_new_postid));
		umAddressNewPostid.setInputType(InputType.TYPE_CLASS_NUMBER);
		umAddressNewPostid.setMaxTextLength(5);
        umAddressNewPostid.setImeAction(EditorInfo.IME_ACTION_DONE);
		
		
		umRLmail = (ClickableRelativeLayout) v.findViewById(R.id.um_rl_mail);
		umMailImage = (ImageView) v.findViewById(R.id.um_mail_image);
		umMailTitle = (FontableTextView) v.findViewById(R.id.um_mail_title);
		umExpMailList = (LinearLayout) v.findViewById(R.id.um_exp_mail_list);
		includeMails = v.findViewById(R.id.includeMails);
		
		umRLnewMail = (RelativeLayout) v.findViewById(R.id.um_rl_new_mail);
		umMailArrow = (ImageView) v.findViewById(R.id.um_mail_arrow);
		umMailNewFirstCopy = ((WizardEditText) v.findViewById(R.id.um_mail_new_first_copy));
		umMailNewSecondCopy = ((WizardEditText) v.findViewById(R.id.um_mail_new_second_copy));
		umMailNewSecondCopy.setImeAction(EditorInfo.IME_ACTION_DONE);
		
		umAccountsLists = (LinearLayout) v.findViewById(R.id.um_accounts_lists);  
		
		umRLallMyAccounts = (LinearLayout) v.findViewById(R.id.um_rl_all_my_accounts);
		
		// Stored for the list builders, which run later from initFieldsData.
		mContext = inflater.getContext();
		
		// Both animations are kept filled after they end, so the arrow stays in its opened or
		// closed angle.
		Animation animOpen = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_arrow_open);
		animOpen.setFillAfter(true);
		animOpen.setFillEnabled(true);
		setAnimationRotateOpen (animOpen);

		Animation animClose = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_arrow_close);
		animClose.setFillAfter(true);
		animClose.setFillEnabled(true);
		setAnimationRotateClose (animClose);

		// Reads the wizard strings from the session.
		initTextFields();
		

		// Each header toggles its section by its own visibility flag. Opening shows the list in
		// red, and closing hides the list, the add-new form and the include block and returns to
		// the blue style.
		umRLphone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!umIsPhoneRLvisible)
				{
					
					umPhoneArrow.startAnimation(animationRotateOpen);
					umExpPhoneList.setVisibility(View.VISIBLE);
					umPhoneTitle.setTextColor(getContext().getResources().getColor(R.color.red));
					umPhoneImage.setImageResource(R.drawable.um_phone_call_auricular_symbol_in_red);
					umIsPhoneRLvisible=true;	
				}
				else 
				{
					umPhoneArrow.startAnimation(animationRotateClose);
					umExpPhoneList.setVisibility(View.GONE);
					// Collapsing also hides the add-new form, so reopening shows only the list
					// even if the add-new row is still checked.
					umRLnewPhone.setVisibility(View.GONE);
					includePhones.setVisibility(View.GONE);
					umPhoneTitle.setTextColor(getContext().getResources().getColor(R.color.digital_text_blue));
					umPhoneImage.setImageResource(R.drawable.um_phone_call_auricular_symbol_in_black);
					umIsPhoneRLvisible=false;

					
				}
					
			}   
		});

		
		umRLaddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!umIsAddressRLvisible)
				{
					
					umAddressArrow.startAnimation(animationRotateOpen);
					umExpAddressList.setVisibility(View.VISIBLE);
					umAddressTitle.setTextColor(getContext().getResources().getColor(R.color.red));
					umAddressImage.setImageResource(R.drawable.um_house_red);
					umIsAddressRLvisible=true;	
				}
				else 
				{
					umAddressArrow.startAnimation(animationRotateClose);
					umExpAddressList.setVisibility(View.GONE);
					umRLnewAddress.setVisibility(View.GONE);
					includeAddresses.setVisibility(View.GONE);
					umAddressTitle.setTextColor(getContext().getResources().getColor(R.color.digital_text_blue));
					umAddressImage.setImageResource(R.drawable.um_house_black);
					umIsAddressRLvisible=false;
					
				}
					
			} 
		});
		
		umRLmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!umIsMailsRLvisible)
				{
					
					umMailArrow.startAnimation(animationRotateOpen);
					umExpMailList.setVisibility(View.VISIBLE);
					umMailTitle.setTextColor(getContext().getResources().getColor(R.color.red));
					umMailImage.setImageResource(R.drawable.um_at_red);
					umIsMailsRLvisible=true;	
				}
				else 
				{
					umMailArrow.startAnimation(animationRotateClose);
					umExpMailList.setVisibility(View.GONE);
					umRLnewMail.setVisibility(View.GONE);
					includeMails.setVisibility(View.GONE);
					umMailTitle.setTextColor(getContext().getResources().getColor(R.color.digital_text_blue));
					umMailImage.setImageResource(R.drawable.um_at_black);
					umIsMailsRLvisible=false;
				}
					
			} 
		});

		
		// Validates the new number, then sends the code. Checks run in order: empty area code
		// gives alert 187, and an empty number or fewer than seven non-blank characters gives
		// alert 383. For example, "123456" has a trimmed length of 6, so alert 383 appears and no
		// SMS is sent.
		umSendOtpBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// The number and area code are recorded even when validation then fails.
					mSelectedPhone = umPhoneNewNumber.getText();
					verifiedPhone =  umPhoneNewNumber.getText();
					verifiedAreacode =  mWizardAreaCodePicker.getText();
					
					if (TextUtils.isEmpty(mWizardAreaCodePicker.getText()))
					{
						getErrorManager().openAlertDialog(getActivity(), 187);
					}

					else if (TextUtils.isEmpty(mSelectedPhone) 
							|| TextUtils.getTrimmedLength(mSelectedPhone)<7 )
						getErrorManager().openAlertDialog(getActivity(), 383);

					else {
						sendOtp(mWizardAreaCodePicker.getText(), mSelectedPhone);
					}
	
			}
		});
		
		// Registered with empty callbacks; picking an area code is handled by the list-item
		// listener below.
		mWizardAreaCodePicker.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		

		
		// Watches the new number so that any edit under a mobile prefix drops an earlier
		// verification.
		umPhoneNewNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// a changed mobile number needs a new verification
				if (mWizardAreaCodePicker.getmSelectedAreaType()==2)
				{
					mIsPhoneVerified = false;
					umSendOtpBtn.setVisibility(View.VISIBLE);
					succsefullyVeriVsign.setVisibility(View.GONE);
					succsefullyVeriText.setVisibility(View.GONE);				
				}
				
			}
		});
		
		// Each change of the city text throws away the street and both picked codes, so a saved
		// address never pairs a new city text with an old code.
		umAddressNewCity.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				umAddressNewStreet.setText("");
				// The codes of the city and street picked earlier no longer match the typed text.
				mSelectedNewCityCode = 0;
				mSelectedNewStreetCode = null;
				// The server lookup fires only when the text reaches exactly two characters.
				// Typing "ab" calls getCitiesList("ab"), and a third character does not call it
				// again. Deleting back to two characters calls it once more, and deleting to one
				// clears both suggestion sets.
				if (s.length()==2)
				{
					getCitiesList(s.toString());
				}
				else if (s.length()==1) 
				{
					umAddressNewCity.clearCitiesData();
					umAddressNewStreet.clearStreetsData();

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
		


		// A picked city gives the street field its name and code and keeps the code for
		// saveNewItems.
		umAddressNewCity.setOnListItemListener(new OnListItemListener() {
			
			@Override
			public void onListItemClick(Object listItem) {
				umAddressNewStreet.setmInputCityName(((WizardCityItem)listItem).getCityName());
				umAddressNewStreet.setmInputCityCode(((WizardCityItem)listItem).getCityCode());
				mSelectedNewCityCode = ((WizardCityItem)listItem).getCityCode();
				
			}
		});
		
		
		// A picked street code goes both to the street field and to the value saveNewItems stores.
		umAddressNewStreet.setOnListItemListener(new OnListItemListener() {
			
			@Override
			public void onListItemClick(Object listItem) {
				umAddressNewStreet.setmSelectedStreetCode(((WizardStreetItem)listItem).getStreetCode());
				mSelectedNewStreetCode = ((WizardStreetItem)listItem).getStreetCode();
			} 
		});
		

		// Picking an area code moves focus to the number and clears it. The clear runs the number
		// watcher while the type is still the previous one, so the branches below set the
		// verification state themselves.
		mWizardAreaCodePicker.setOnListItemListener(new OnListItemListener() {
			
			@Override
			public void onListItemClick(Object listItem) {
				umPhoneNewNumber.requestFocus();
				umPhoneNewNumber.setText("");
				
				// phone type 2 is mobile and must be verified by OTP
				if (((UpdateMinhaliPhonePrefix)listItem).getPhoneType()==2)
				{
					// A mobile prefix needs a code check, so the OTP button is shown and the flag
					// cleared.
					mWizardAreaCodePicker.setmSelectedAreaType(2);
					mIsPhoneVerified = false;
					umSendOtpBtn.setVisibility(View.VISIBLE);
					succsefullyVeriVsign.setVisibility(View.GONE);
					succsefullyVeriText.setVisibility(View.GONE);
				}
				else
				{
					// Any other phone type counts as verified at once, and the OTP controls stay
					// hidden.
					mWizardAreaCodePicker.setmSelectedAreaType(1);
					mIsPhoneVerified = true;
					umSendOtpBtn.setVisibility(View.GONE);
					succsefullyVeriVsign.setVisibility(View.GONE);
					succsefullyVeriText.setVisibility(View.GONE);		
				}
			}
		});
		
		
		// Opens the services dialog with the current retrieved data, which may still be null if no
		// data has arrived.
		umInfoBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UpdateMinhaliServicesDialog dialog = new UpdateMinhaliServicesDialog(getActivity(),
						R.style.full_screen_dialog_with_animation,
						retrievedData);
				dialog.show();
			}
		});


		return v;
	}
	
	/**
	 * Replaces the freshly made strings object with the one kept in the session's mutual data.
	 */
	private void initTextFields() {
		umStringsBlock = new UpdateMinhaliWizardStrings();
		umStringsBlock  = getUserSessionData().getMutualData().getUpdateMinhaliWizard();
	}

	/**
	 * Expanded state of each section, flipped by the header click listeners.
	 */
	private boolean umIsPhoneRLvisible = false;
	private boolean umIsAddressRLvisible = false;
	private boolean umIsMailsRLvisible = false;
	
	
	/**
	 * Builds the phone rows from retrievedData, which must be set and the view created. It also
	 * loads the area codes into the picker.
	 */
	public void initPhoneList(   )
	{
		CrittercismManager.leaveBreadcrumb(String.format("UpdateMinhaliStep1_initPhoneList"));
        initAreaCodes();
			mWizardAreaCodePicker.setAreaCodeData(areaCodesEnt);
		
		phoneRBArray= new ArrayList<>();

		
		int numOfPhones = retrievedData.getPhoneNumbers().size();
		
        // Rows are inflated with no parent and added to the list by index.
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // row tag 0 is the "add new" row, tag n is phone n-1
        for(int currPhonePos = numOfPhones; currPhonePos >= 0; currPhonePos--) {

            // With two phones the loop makes tags 2, 1 and 0. They are inserted at indexes 0, 1
            // and 2, so phone two is shown first, phone one second and add-new last, and
            // phoneRBArray holds them in the same order.
            final View phoneRow = layoutInflater.inflate(R.layout.custom_radio_button_row_with_oper_btn, null);
    		FontableTextView phoneTextView = (FontableTextView) phoneRow
					.findViewById(R.id.customRadioText);

        	final RadioButton phoneRadionButton = (RadioButton)phoneRow.findViewById(R.id.customRadioButton);
    		final ImageView phoneCustomRadioOperationBTN = (ImageView)phoneRow.findViewById(R.id.customRadioOperationBTN);
    		phoneCustomRadioOperationBTN.setContentDescription(UserSessionData.getInstance()
    				.getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getDelete());
    		// The tag ties the button to its record: tag n is list index n-1.
    		phoneRadionButton.setTag(currPhonePos);
    		phoneTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

    		phoneRBArray.add(phoneRadionButton);
    		
    		if (currPhonePos>0)
    		{
    			String currPhoneNumber = retrievedData.getPhoneNumbers().get(currPhonePos-1).getPhoneNumberPrefix() + "-" +
    					retrievedData.getPhoneNumbers().get(currPhonePos-1).getPhoneNumber();
				phoneTextView.setText(currPhoneNumber, null);
				umExpPhoneList.addView(phoneRow,  numOfPhones-currPhonePos);

				// Choosing an existing phone hides the add-new form before the selection logic
				// runs.
				phoneRadionButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						umRLnewPhone.setVisibility(View.GONE);
						RadioButton rb = (RadioButton) v.findViewById(R.id.customRadioButton);
						handlePhoneRowClick(rb);
					}
				});
    		}
    		else if (currPhonePos==0)
    		{
    			phoneTextView.setText(getString(R.string.um_add_new_item_text), null);
				umExpPhoneList.addView(phoneRow , numOfPhones-currPhonePos);

				// The add-new row has nothing to delete, so its button is hidden.
				phoneCustomRadioOperationBTN.setVisibility(View.GONE);

				phoneRadionButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						umRLnewPhone.setVisibility(View.VISIBLE);
						RadioButton rb = (RadioButton) v.findViewById(R.id.customRadioButton);
						handlePhoneRowClick(rb);
					}
				});
				// With no stored phones the add-new row is selected at once, so saveNewItems sees
				// it checked.
				if (numOfPhones == 0)
				{
					RadioButton rb = (RadioButton) phoneRow.findViewById(R.id.customRadioButton);
					handlePhoneRowClick(rb);
				}
    		}
			
    		
    		
    		// Deletion is allowed only on the checked row; tapping the delete button on an
    		// unchecked row shows alert 388.
    		phoneCustomRadioOperationBTN.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (phoneRadionButton.isChecked())
					{
						
						getErrorManager().openAlertDialog(getActivity()
								,getErrorManager().getErrorMessage(378)
								,null
								,getString(R.string.um_yes 	)
								,new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog, int arg1)
									{
										
										// The row is checked, so selectedPhone equals this row's
										// tag and selectedPhone-1 is its record. The record keeps
										// its place in the list with action code 5, and only its
										// row is hidden.
										retrievedData.getPhoneNumbers().get(selectedPhone-1).setActionCode(DELETED_RECORD);
										phoneRow.setVisibility(View.GONE);
										phoneRBArray.remove(phoneRadionButton);
										
										// When only the add-new button is left, it is selected and
										// its form opened. For example, with one phone [tag1,
										// tag0] becomes [tag0] after the delete.
										if (phoneRBArray.size()==1)
										{
											handlePhoneRowClick(phoneRBArray.get(0));
											umRLnewPhone.setVisibility(View.VISIBLE);
										}
										
									
									}
								}
								,getString(R.string.um_no)
								,new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog, int arg1) 
									{
										dialog.cancel();
									}
								}, null, null);
							
						}
						else
							getErrorManager().openAlertDialog(getActivity(),  388);


				}
			});
		}

    }
	

	/**
	 * Copies the retrieved prefixes, in order, into a new list.
	 */
	public void initAreaCodes()
	{
		areaCodesEnt = new ArrayList<UpdateMinhaliPhonePrefix>();
		int phonePrefixesAmount = retrievedData.getPhonePrefixes().size();
		for (int i = 0; i < phonePrefixesAmount ; i++)
		{
			areaCodesEnt.add(retrievedData.getPhonePrefixes().get(i));
		}
	}
	
	
	/**
	 * Builds the address rows the same way as initPhoneList, including preselecting add-new when
	 * there are no addresses.
	 */
	public void initAddressList()
	{
		CrittercismManager.leaveBreadcrumb(String.format("UpdateMinhaliStep1_initAddressList"));
		
		addressRBArray= new ArrayList<>();
		
		mUpdateMinhaliGetCities = new UpdateMinhaliGetCities();
		mUpdateMinhaliGetStreets = new UpdateMinhaliGetStreets();
		
		
		int numOfAddresses = retrievedData.getAddresses().size();
		
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        for(int currAddressPos = numOfAddresses; currAddressPos >= 0; currAddressPos--) {
            final View addressRow = layoutInflater.inflate(R.layout.custom_radio_button_row_with_oper_btn, null);
    		final FontableTextView addressTextView = (FontableTextView) addressRow
					.findViewById(R.id.customRadioText);
        	final RadioButton addressRadionButton = (RadioButton)addressRow.findViewById(R.id.customRadioButton);
    		final ImageView AddressCustomRadioOperationBTN = (ImageView)addressRow.findViewById(R.id.customRadioOperationBTN); 
    		AddressCustomRadioOperationBTN.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
    				.getAccessibilityData().getAccessibilityStrings().getDelete());
    		addressRadionButton.setTag(currAddressPos);
    		addressTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
    		
    		addressRBArray.add(addressRadionButton);
    		
    		if (currAddressPos > 0)
    		{

    			// A record with a null or empty address text shows an empty label.
    			String currAddress = TextUtils.isEmpty(retrievedData.getAddresses().get(currAddressPos-1).getAccountAddress()) ?
								EMPTY_STRING : retrievedData.getAddresses().get(currAddressPos-1).getAccountAddress();
				addressTextView.setText(currAddress, null);
				umExpAddressList.addView(addressRow ,numOfAddresses-currAddressPos );

				addressRadionButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						umRLnewAddress.setVisibility(View.GONE);
						RadioButton rb = (RadioButton) v.findViewById(R.id.customRadioButton);
						handleAddressRowClick(rb);
					}
				});
    		}
    		else if (currAddressPos==0)
    		{
    			addressTextView.setText(getString(R.string.um_add_new_item_text), null);
				umExpAddressList.addView(addressRow ,numOfAddresses-currAddressPos);

				AddressCustomRadioOperationBTN.setVisibility(View.GONE);

				addressRadionButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						umRLnewAddress.setVisibility(View.VISIBLE);
						RadioButton rb = (RadioButton) v.findViewById(R.id.customRadioButton);
						handleAddressRowClick(rb);
					}	
				});
				if (numOfAddresses == 0)
				{
					RadioButton rb = (RadioButton) addressRow.findViewById(R.id.customRadioButton);
					handleAddressRowClick(rb);
				}
    		}

    		// Same confirm-then-hide deletion as for phones, using selectedAddress-1 as the record
    		// index.
    		AddressCustomRadioOperationBTN.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (addressRadionButton.isChecked())
					{
						
						getErrorManager().openAlertDialog(getActivity()
								,getErrorManager().getErrorMessage(378)
								,null
								,getString(R.string.um_yes 	)
								,new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog, int arg1)
									{
										retrievedData.getAddresses().get(selectedAddress-1).setActionCode(DELETED_RECORD);
										addressRow.setVisibility(View.GONE);
										addressRBArray.remove(addressRadionButton);

										// After deleting the last address, add-new is selected and
										// its form shown.
										if (addressRBArray.size()==1)
										{
											handleAddressRowClick(addressRBArray.get(0));
											umRLnewAddress.setVisibility(View.VISIBLE);
										}
									}
								}
								,getString(R.string.um_no)
								,new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog, int arg1) 
									{
										dialog.cancel();
									}
								}, null, null);
							
						}
						else
							getErrorManager().openAlertDialog(getActivity(),  388);


				}
			});
		}
	}

	
	
	/**
	 * Builds the e-mail rows like the other lists. With no stored e-mails nothing is preselected,
	 * so the add-new row stays unchecked until tapped.
	 */
	public void initMailList()
	{
		CrittercismManager.leaveBreadcrumb(String.format("UpdateMinhaliStep1_initMailList"));
		mailRBArray= new ArrayList<>();

		int numOfMails = retrievedData.getEmails().size();
		
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Tag 0 is again the add-new row, and tag n is e-mail n-1.
        for(int currMailPos = numOfMails; currMailPos >= 0; currMailPos--) {
            final View mailRow = layoutInflater.inflate(R.layout.custom_radio_button_row_with_oper_btn, null);
    		final FontableTextView mailTextView = (FontableTextView) mailRow
					.findViewById(R.id.customRadioText);

        	final RadioButton mailRadionButton = (RadioButton)mailRow.findViewById(R.id.customRadioButton);
    		final ImageView mailCustomRadioOperationBTN = (ImageView)mailRow.findViewById(R.id.customRadioOperationBTN);
    		mailCustomRadioOperationBTN.setContentDescription(UserSessionData.getInstance()
                    .getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getDelete());
    		mailRadionButton.setTag(currMailPos);
    		mailTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

    		mailRBArray.add(mailRadionButton);

    		if (currMailPos > 0)
    		{

    			String currMail = retrievedData.getEmails().get(currMailPos-1).getEmailAddress();
				mailTextView.setText(currMail, null);
				umExpMailList.addView(mailRow ,numOfMails-currMailPos);

				mailRadionButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						umRLnewMail.setVisibility(View.GONE);
						RadioButton rb = (RadioButton) v.findViewById(R.id.customRadioButton);
						handleMailRowClick(rb);
					}	
				});
    		}
    		else if (currMailPos==0)
    		{
    			mailTextView.setText(getString(R.string.um_add_new_item_text), null);
				umExpMailList.addView(mailRow ,numOfMails-currMailPos);

				mailCustomRadioOperationBTN.setVisibility(View.GONE);

				mailRadionButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						umRLnewMail.setVisibility(View.VISIBLE);
						RadioButton rb = (RadioButton) v.findViewById(R.id.customRadioButton);
						handleMailRowClick(rb);
					}	
				});
    		}

    		mailCustomRadioOperationBTN.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mailRadionButton.isChecked())
					{
						
						getErrorManager().openAlertDialog(getActivity()
								,getErrorManager().getErrorMessage(378)
								,null
								,getString(R.string.um_yes 	)
								,new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog, int arg1)
									{
										retrievedData.getEmails().get(selectedMail-1).setActionCode(DELETED_RECORD);
										mailRow.setVisibility(View.GONE);
										mailRBArray.remove(mailRadionButton);

										if (mailRBArray.size()==1)
										{
											handleMailRowClick(mailRBArray.get(0));
											umRLnewMail.setVisibility(View.VISIBLE);
										}
										
									}
								}
								,getString(R.string.um_no)
								,new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog, int arg1) 
									{
										dialog.cancel();
									}
								}, null, null);
							
						}
						else
							getErrorManager().openAlertDialog(getActivity(),  388);

				}
			});
		}
	}
	
	/**
	 * Fills the per-account rows first, then adds the two scope rows. The first scope row is
	 * selected by default.
	 */
	public void initAccountsList()
	{
		CrittercismManager.leaveBreadcrumb(String.format("UpdateMinhaliStep1_initAccountsList"));

		getAllmyAccounts_new();
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                
        // row 0: current account only, row 1: all my accounts
        for(int currAccountPos = 0; currAccountPos < 2; currAccountPos++) {
        	// Copied into a final local so that each click listener knows which scope row it
        	// belongs to.
        	final int currPos = currAccountPos; 
            final View accountRow = layoutInflater.inflate(R.layout.custom_radio_button_row_for_accounts, null);
    		final FontableTextView accountTextView = (FontableTextView) accountRow
					.findViewById(R.id.customRadioText);
    		final RadioButton radionButton = (RadioButton)accountRow.findViewById(R.id.customRadioButton);
    		
    		accountTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
    		radionButton.setOnClickListener(new OnClickListener()
    		{
				@Override
				public void onClick(View view)
				{
					// Row 1 shows the per-account rows and stores scope 1; row 0 hides them and
					// stores 0.
					if (currPos==1)
					{
						umRLallMyAccounts.setVisibility(View.VISIBLE);
						mAllAccountButtonSelectSwitch =UPDATE_ALL_MY_ACCOUNTS;
					}
					else
					{
						umRLallMyAccounts.setVisibility(View.GONE);
						mAllAccountButtonSelectSwitch = UPDATE_CURRENT_ACCOUNT_ONLY;
					}
		        	RadioButton rb = (RadioButton)view.findViewById(R.id.customRadioButton);
					handleAccountRowClick(rb);
				}
			});
    		
    		
    		if (currAccountPos == 0)
    		{
    			// This local holds the session's selected account number for the label and shadows
    			// the field of the same name.
    			String selectedAccount = getUserSessionData().getSelectedAccountNumber();
    			accountTextView.setText(selectedAccount, null);
    			umAccountsLists.addView(accountRow);
            
    			RadioButton rb = (RadioButton) accountRow.findViewById(R.id.customRadioButton);
    			// Selecting row 0 here makes current account only the starting choice.
    			handleAccountRowClick(rb);
    		}
    		else
        	{
				accountTextView.setText(R.string.um_all_my_accounts_tytle, null);
	        	umAccountsLists.addView(accountRow);
	        	
	        	// With fewer than two accounts the all-accounts row is hidden, leaving only the
	        	// current-account choice.
	        	if (retrievedData.getAccounts().size() < 2)
	    		{
	    			accountRow.setVisibility(View.GONE); 
	    		}
			}
		}
	}
	
	
	
	/**
	 * Adds one row per retrieved account, last account first, each followed by an empty spacer
	 * row. Like the other builders, it needs retrievedData and mContext.
	 */
	public void getAllmyAccounts_new()
	{
		CrittercismManager.leaveBreadcrumb(String.format("UpdateMinhaliStep1_getAllmyAccounts"));

		int numOfAccounts = retrievedData.getAccounts().size();
		
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                
        for(int i = numOfAccounts-1; i >= 0; i--) {
            View allAccountsRow = layoutInflater.inflate(R.layout.custom_radio_button_row_all_accounts_new, null);
    		FontableTextView textViewAccountNum = (FontableTextView) allAccountsRow
					.findViewById(R.id.customRadioTextAccountNumber);
    		FontableTextView textViewAccountName = (FontableTextView) allAccountsRow
					.findViewById(R.id.customRadioAccountName);
    		
    		FontableTextView textViewAccounUpdateMode = (FontableTextView) allAccountsRow
					.findViewById(R.id.customRadioUpdatedMode);

    		ImageView customRadioOperationBTN = (ImageView)allAccountsRow.findViewById(R.id.customRadioOperationBTN);
			
    		// Right-to-left text direction exists only from API 17; older devices keep the
    		// default.
    		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 )
    		{
    			textViewAccountNum.setTextDirection(View.TEXT_DIRECTION_RTL);
    			textViewAccountName.setTextDirection(View.TEXT_DIRECTION_RTL);
    			textViewAccounUpdateMode.setTextDirection(View.TEXT_DIRECTION_RTL);
    		}
    		
    		if (i >= 0)
    		{

				String currAccountNumber = retrievedData.getAccounts().get(i).getBranchNumber() + "-" +
												retrievedData.getAccounts().get(i).getAccountNumber(); 
    			String currAccountName = retrievedData.getAccounts().get(i).getAccountName();
    			
    			
    			String currIsAllowedToUpdate = "";
    			// An entitlement switch of 0 shows the account in grey, normal weight, with its
    			// comment as the reason. Any other value shows it bold and black with the reason
    			// hidden.
    			int currIsAllowToUpdate = retrievedData.getAccounts().get(i).getAddressUpdateEntitlementSwitch();
    			
    			// accounts that may not be updated are greyed out and show the reason
    			if ( currIsAllowToUpdate== 0)
    			{
    				currIsAllowedToUpdate = retrievedData.getAccounts().get(i).getComment().toString();
        			textViewAccountNum.setTypeface(null, Typeface.NORMAL);
        			textViewAccountName.setTypeface(null, Typeface.NORMAL);
        			textViewAccounUpdateMode.setTypeface(null, Typeface.NORMAL);
        			
        			textViewAccountNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        			textViewAccountName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        			textViewAccounUpdateMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            		
        			textViewAccountNum.setTextColor(getResources().getColor(R.color.grey_light_new_design));
        			textViewAccountName.setTextColor(getResources().getColor(R.color.grey_light_new_design));
        			textViewAccounUpdateMode.setTextColor(getResources().getColor(R.color.grey_light_new_design));
        			textViewAccounUpdateMode.setVisibility(View.VISIBLE);	
    			}
				else
    			{
        			textViewAccountNum.setTypeface(null, Typeface.BOLD);
        			textViewAccountName.setTypeface(null, Typeface.BOLD);
        			
        			textViewAccountNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        			textViewAccountName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        			textViewAccounUpdateMode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        			
        			textViewAccountNum.setTextColor(getResources().getColor(R.color.black_default_new_design));
        			textViewAccountName.setTextColor(getResources().getColor(R.color.black_default_new_design));
        			textViewAccounUpdateMode.setVisibility(View.GONE);	
    			}
    			
    			textViewAccountNum.setText(currAccountNumber,null);
    			textViewAccountName.setText(currAccountName,null);
    			textViewAccounUpdateMode.setText(currIsAllowedToUpdate,null);
    			// The operation button is made invisible rather than gone, so it still takes up
    			// its space and the rows stay aligned.
    			customRadioOperationBTN.setVisibility(View.INVISIBLE);
    			umRLallMyAccounts.addView(allAccountsRow);   
    			
    			// empty spacer row
    			allAccountsRow = layoutInflater.inflate(R.layout.custom_radio_button_row_all_accounts_new, null);
        		textViewAccountNum = (FontableTextView) allAccountsRow
    					.findViewById(R.id.customRadioTextAccountNumber);
        		 textViewAccountName = (FontableTextView) allAccountsRow
    					.findViewById(R.id.customRadioAccountName);
        		 textViewAccounUpdateMode = (FontableTextView) allAccountsRow
    					.findViewById(R.id.customRadioUpdatedMode);

        		 ImageView customRadioOperationBTN1 = (ImageView)allAccountsRow.findViewById(R.id.customRadioOperationBTN);
    			// The spacer row shows only an empty account-number view.
    			textViewAccountNum.setText("");
    			textViewAccountNum.setVisibility(View.VISIBLE);
    			
    			textViewAccountName.setVisibility(View.GONE);
    			textViewAccounUpdateMode.setVisibility(View.GONE);
    			
    			customRadioOperationBTN1.setVisibility(View.INVISIBLE);
    			umRLallMyAccounts.addView(allAccountsRow);	
    		}

		}
	}
	

	/**
	 * Moves the phone selection to rb. If nothing was selected yet, rb is just checked. If a
	 * stored phone was selected, it gets switch OFF and code 0, unless already 5. If add-new was
	 * selected with a number typed, the user is asked first. If it was selected with nothing
	 * typed, the selection moves at once. A newly chosen stored phone gets switch ON and code 3.
	 */
	private void handlePhoneRowClick(RadioButton rb) {
		CrittercismManager.leaveBreadcrumb(String.format("UpdateMinhaliStep1_handlePhoneRowClick"));

		
		if (selectedPhoneRB!= null)
		{

			// Example: the selection moves from tag 2 to tag 1. Record 1 gets OFF and code 0,
			// record 0 gets ON and code 3, and selectedPhone becomes 1.
			if ((Integer)selectedPhoneRB.getTag()>0)
			{
			
				retrievedData.getPhoneNumbers().get((Integer)selectedPhoneRB.getTag()-1).setSelectedRowSwitch(SELECTED_ROW_SWITCH_OFF);
				
				// The guard keeps a deleted record at 5 when the deletion handler reselects after
				// hiding the row.
				if (retrievedData.getPhoneNumbers().get((Integer)selectedPhoneRB.getTag()-1).getActionCode()!=DELETED_RECORD)
					retrievedData.getPhoneNumbers().get((Integer)selectedPhoneRB.getTag()-1).setActionCode(NO_CHANGE_RECORD);
				selectedPhoneRB.setChecked(false);
				
				rb.setChecked(true);
				if ((Integer)rb.getTag()>0)
				{
					
					retrievedData.getPhoneNumbers().get((Integer)rb.getTag()-1).setSelectedRowSwitch(SELECTED_ROW_SWITCH_ON);
					retrievedData.getPhoneNumbers().get((Integer)rb.getTag()-1).setActionCode(UPDATED_RECORD);

				}
				selectedPhoneRB = rb;
				selectedPhone = (Integer)selectedPhoneRB.getTag();
			}
			else if ((Integer)selectedPhoneRB.getTag()==0 && !TextUtils.isEmpty(umPhoneNewNumber.getText()))
			{
				// ask before discarding the typed new phone
				rb.setChecked(false);
					// A tap checks the radio button on its own, so it was unchecked above and is
					// checked only if the user agrees to drop the typed number.
					getErrorManager().openAlertDialog(getActivity(),
							   getErrorManager().getErrorMessage(389)
							   ,null
							   ,getString(R.string.yes_bank)
							   ,new DialogInterface.OnClickListener() 
							   {
								
								@Override
								public void onClick(DialogInterface dialog, int arg1) {
									rb.setChecked(true);
									selectedPhoneRB.setChecked(false);

									if ((Integer)rb.getTag()>0)
									{
										
										retrievedData.getPhoneNumbers().get((Integer)rb.getTag()-1).setSelectedRowSwitch(SELECTED_ROW_SWITCH_ON);
										retrievedData.getPhoneNumbers().get((Integer)rb.getTag()-1).setActionCode(UPDATED_RECORD);

									}
									// Agreeing clears the typed number before the selection moves.
									umPhoneNewNumber.setText("");
									selectedPhoneRB = rb;
									selectedPhone = (Integer)selectedPhoneRB.getTag();
								
								}
							} 
							,getString(R.string.no_bank)
							,new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int arg1) {
										// Declining restores the add-new selection and reopens its
										// form, which the row's click handler had hidden.
										rb.setChecked(false);
										selectedPhoneRB.setChecked(true);
										umRLnewPhone.setVisibility(View.VISIBLE);

								}
							}
							,null
							,null
							);
				
			}
			else if ((Integer)selectedPhoneRB.getTag()==0 && TextUtils.isEmpty(umPhoneNewNumber.getText()))
			{

				// No number was typed, so leaving add-new needs no prompt.
				selectedPhoneRB.setChecked(false);
				
				rb.setChecked(true);
				if ((Integer)rb.getTag()>0)
				{
					
					retrievedData.getPhoneNumbers().get((Integer)rb.getTag()-1).setSelectedRowSwitch(SELECTED_ROW_SWITCH_ON);
					retrievedData.getPhoneNumbers().get((Integer)rb.getTag()-1).setActionCode(UPDATED_RECORD);

				}
				selectedPhoneRB = rb;
				selectedPhone = (Integer)selectedPhoneRB.getTag();
			}
			
		}
		else
		{
			
			// First selection in this list; there is no previous record to reset.
			rb.setChecked(true);
			if ((Integer)rb.getTag()>0)
			{
				
				retrievedData.getPhoneNumbers().get((Integer)rb.getTag()-1).setSelectedRowSwitch(SELECTED_ROW_SWITCH_ON);
				retrievedData.getPhoneNumbers().get((Integer)rb.getTag()-1).setActionCode(UPDATED_RECORD);

			}
			selectedPhoneRB = rb;
			selectedPhone = (Integer)selectedPhoneRB.getTag();
		}
	}

	
	/**
	 * Same selection rules as handlePhoneRowClick, for addresses. Only the city text decides
	 * whether a started address triggers the prompt, so text in the other fields alone moves the
	 * selection without asking.
	 */
	private void handleAddressRowClick(RadioButton rb) {
		CrittercismManager.leaveBreadcrumb(String.format("UpdateMinhaliStep1_handleAddressRowClick"));

		if (selectedAddressRB!= null)
		{

			// A stored address loses the selection: OFF, and code 0 unless it is deleted.
			if ((Integer)selectedAddressRB.getTag()>0)
			{
				retrievedData.getAddresses().get((Integer)selectedAddressRB.getTag()-1).setSelectedRowSwitch(SELECTED_ROW_SWITCH_OFF);
				
				if (retrievedData.getAddresses().get((Integer)selectedAddressRB.getTag()-1).getActionCode()!= DELETED_RECORD)
					retrievedData.getAddresses().get((Integer)selectedAddressRB.getTag()-1).setActionCode(NO_CHANGE_RECORD);
				selectedAddressRB.setChecked(false);
				
				rb.setChecked(true);
				if ((Integer)rb.getTag()>0)
				{
					
					retrievedData.getAddresses().get((Integer)rb.getTag()-1).setSelectedRowSwitch(SELECTED_ROW_SWITCH_ON);
					retrievedData.getAddresses().get((Integer)rb.getTag()-1).setActionCode(UPDATED_RECORD);

				}
				selectedAddressRB = rb;
				selectedAddress = (Integer)selectedAddressRB.getTag();
				
			}
			else if ((Integer)selectedAddressRB.getTag()==0 && !TextUtils.isEmpty(umAddressNewCity.getText() ) )
			{
				// ask before discarding the typed new address
				rb.setChecked(false);
					// Asks before the started address is dropped; the button was unchecked first,
					// as for phones.
					getErrorManager().openAlertDialog(getActivity(),
							   getErrorManager().getErrorMessage(389)
							   ,null
							   ,getString(R.string.yes_bank)
							   ,new DialogInterface.OnClickListener() 
							   {
								
								@Override
								public void onClick(DialogInterface dialog, int arg1) {
									rb.setChecked(true);
									selectedAddressRB.setChecked(false);
									
									if ((Integer)rb.getTag()>0)
									{
										
										retrievedData.getAddresses().get((Integer)rb.getTag()-1).setSelectedRowSwitch(SELECTED_ROW_SWITCH_ON);
										retrievedData.getAddresses().get((Integer)rb.getTag()-1).setActionCode(UPDATED_RECORD);

									}
									
									
									
									// Agreeing clears all five fields. Clearing the city also runs
									// its watcher, which resets both picked codes and the street.
									umAddressNewCity.setText("");
									umAddressNewStreet.setText("");
									umAddressNewHousenum.setText("");
									umAddressNewEntrance.setText("");
									umAddressNewPostid.setText("");
									
									selectedAddressRB = rb;
									selectedAddress = (Integer)selectedAddressRB.getTag();
								}
							} 
							,getString(R.string.no_bank)
							,new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int arg1) {
										// Declining restores add-new as the checked row and
										// reopens its form.
										rb.setChecked(false);
										selectedAddressRB.setChecked(true);
										umRLnewAddress.setVisibility(View.VISIBLE);

								}
							}
							,null
							,null
							);
				
			}
			else if ((Integer)selectedAddressRB.getTag()==0 && TextUtils.isEmpty(umAddressNewCity.getText() ) )
			{
				
				// City is empty, so the selection moves without a prompt.
				selectedAddressRB.setChecked(false);
				rb.setChecked(true);
				
				if ((Integer)rb.getTag()>0)
				{
					
					retrievedData.getAddresses().get((Integer)rb.getTag()-1).setSelectedRowSwitch(SELECTED_ROW_SWITCH_ON);
					retrievedData.getAddresses().get((Integer)rb.getTag()-1).setActionCode(UPDATED_RECORD);

				}
				selectedAddressRB = rb;
				selectedAddress = (Integer)selectedAddressRB.getTag();
				
			}

		}
		else
		{

			// First selection in the address list.
			rb.setChecked(true);
			
			if ((Integer)rb.getTag()>0)
			{
				
				retrievedData.getAddresses().get((Integer)rb.getTag()-1).setSelectedRowSwitch(SELECTED_ROW_SWITCH_ON);
				retrievedData.getAddresses().get((Integer)rb.getTag()-1).setActionCode(UPDATED_RECORD);

			}
			selectedAddressRB = rb;
			selectedAddress = (Integer)selectedAddressRB.getTag();

		}
	}

	
	
	/**
	 * Same selection rules for e-mails. Only the first copy field decides whether a typed address
	 * triggers the prompt.
	 */
	private void handleMailRowClick(RadioButton rb) {
		CrittercismManager.leaveBreadcrumb(String.format("UpdateMinhaliStep1_handleMailRowClick"));

		if (selectedMailRB!= null)
		{

			if ((Integer)selectedMailRB.getTag()>0)
			{
				retrievedData.getEmails().get((Integer)selectedMailRB.getTag()-1).setSelectedRowSwitch(SELECTED_ROW_SWITCH_OFF);
				
				if (retrievedData.getEmails().get((Integer)selectedMailRB.getTag()-1).getActionCode()!=DELETED_RECORD)
					retrievedData.getEmails().get((Integer)selectedMailRB.getTag()-1).setActionCode(NO_CHANGE_RECORD);
				selectedMailRB.setChecked(false);
				
				rb.setChecked(true);
				if ((Integer)rb.getTag()>0)
				{
					
					retrievedData.getEmails().get((Integer)rb.getTag()-1).setSelectedRowSwitch(SELECTED_ROW_SWITCH_ON);
					retrievedData.getEmails().get((Integer)rb.getTag()-1).setActionCode(UPDATED_RECORD);

				}
				selectedMailRB = rb;
				selectedMail = (Integer)selectedMailRB.getTag();
			}
			else if ((Integer)selectedMailRB.getTag()==0 && !TextUtils.isEmpty(umMailNewFirstCopy.getText() ) )
			{
				// ask before discarding the typed new mail
				rb.setChecked(false);

				// Asks before dropping the typed e-mail.
				getErrorManager().openAlertDialog(getActivity(),
						   getErrorManager().getErrorMessage(389)
						   ,null
						   ,getString(R.string.yes_bank)
						   ,new DialogInterface.OnClickListener() 
						   {
							
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								rb.setChecked(true);
								selectedMailRB.setChecked(false);
								
								if ((Integer)rb.getTag()>0)
								{
									
									retrievedData.getEmails().get((Integer)rb.getTag()-1).setSelectedRowSwitch(SELECTED_ROW_SWITCH_ON);
									retrievedData.getEmails().get((Integer)rb.getTag()-1).setActionCode(UPDATED_RECORD);

								}
								
								
								// Agreeing clears both copies of the new address.
								umMailNewFirstCopy.setText("");
								umMailNewSecondCopy.setText("");
								selectedMailRB = rb;
								selectedMail = (Integer)selectedMailRB.getTag();
							}
						} 
						,getString(R.string.no_bank)
						,new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
									rb.setChecked(false);
									selectedMailRB.setChecked(true);
									umRLnewMail.setVisibility(View.VISIBLE);

							}
						}
						,null
						,null
						);
				
			}
			else if ((Integer)selectedMailRB.getTag()==0 && TextUtils.isEmpty(umMailNewFirstCopy.getText() ) )
			{
				// First copy is empty, so the selection moves without asking.
				selectedMailRB.setChecked(false);
				rb.setChecked(true);
				
				if ((Integer)rb.getTag()>0)
				{
					
					retrievedData.getEmails().get((Integer)rb.getTag()-1).setSelectedRowSwitch(SELECTED_ROW_SWITCH_ON);
					retrievedData.getEmails().get((Integer)rb.getTag()-1).setActionCode(UPDATED_RECORD);

				}
				selectedMailRB = rb;
				selectedMail = (Integer)selectedMailRB.getTag();
			}

		}
		else
		{

			// First selection in the e-mail list.
			rb.setChecked(true);
			if ((Integer)rb.getTag()>0)
			{
				
				retrievedData.getEmails().get((Integer)rb.getTag()-1).setSelectedRowSwitch(SELECTED_ROW_SWITCH_ON);
				retrievedData.getEmails().get((Integer)rb.getTag()-1).setActionCode(UPDATED_RECORD);

			}
			selectedMailRB = rb;
			selectedMail = (Integer)selectedMailRB.getTag();
		}
	}
	
	
	/**
	 * Moves the bold label and the check mark between the two scope rows and records the chosen
	 * row's label text.
	 */
	private void handleAccountRowClick(RadioButton rb) {
		CrittercismManager.leaveBreadcrumb(String.format("UpdateMinhaliStep1_handleAccountRowClick"));

		if (selectedAccountRB != null)
		{

			// The previous button's tag was set to its label view on selection, so that label can
			// be reset to normal weight here.
			selectedAccountRB.setChecked(false);
			FontableTextView tv = (FontableTextView) selectedAccountRB.getTag();
			tv.setTypeface(null, Typeface.NORMAL);
		}
		// The label is found through the button's parent, so the button must sit directly in a
		// view that holds customRadioText.
		rb.setChecked(true);
		View parentView = (View) rb.getParent();
		FontableTextView textView = (FontableTextView) parentView.findViewById(R.id.customRadioText);
		textView.setTypeface(null, Typeface.BOLD);
		
		// the selected button keeps its label view as tag
		selectedAccountRB = rb;
		selectedAccountRB.setTag(textView);
		// Row 0 gives the account number and row 1 the all-accounts caption.
		selectedAccount = textView.getText().toString();
	}
	
	/**
	 * Appends a divider image to the phone list. The themed drawable lookup is used from API 21,
	 * the older call below that.
	 */
	private void addSeperator() {
		ImageView seperator = new ImageView(mContext);
		
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
			seperator.setImageDrawable(getResources().getDrawable(R.drawable.line_seperator, mContext.getTheme()));
		} else {
			seperator.setImageDrawable(getResources().getDrawable(R.drawable.line_seperator));
		}
		
		umExpPhoneList.addView(seperator);
	}
	
	
	/**
	 * Builds the lists here when data was delivered before the view existed.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		log("mushon_step1_start_onViewCreated");
		try{
			
			super.onViewCreated(view, savedInstanceState);
			
			
			// Nothing is built while no data has arrived; a later initFieldsData call builds the
			// lists then.
			if (retrievedData !=null)
				initFieldsData(retrievedData);
		}
		catch(java.lang.OutOfMemoryError e) {
			// An out-of-memory error while building is logged and the step stays as far as it got.
			LogUtils.e( getClass().getCanonicalName(),"OutOfMemoryError",e );
		}
	}
	
	
	/**
	 * umRLphone is set in onCreateViewInit, so it shows whether the views exist. Before that the
	 * data is only stored; afterwards all four lists are built from it in order.
	 */
	public void initFieldsData(UpdateMinhaliRetrieve data) {
		// before the view exists only keep the data
		if (this.umRLphone == null)
			this.retrievedData = data;
		else
		{
			this.retrievedData = data;
			initPhoneList();
			initAddressList();
			initMailList();
			initAccountsList();
		}
	}




	/**
	 * Shows the loading dialog, then asks the server to text a code to the number. On success the
	 * OTP dialog opens, and when it closes verified the button is hidden, the indicators shown and
	 * mIsPhoneVerified set.
	 */
	private void sendOtp(String areaCode, String phoneNum) {
		CrittercismManager.leaveBreadcrumb(String.format("UpdateMinhaliStep1_sendOtp"));

		((AbstractWizard)getActivity()).showLoadingDialog();
			
		// Every callback path closes the loading dialog first.
		DefaultRestCallback<Object> callback = new DefaultRestCallback<Object>(getActivity(), getErrorManager()) {
			@Override
			public void onPostSuccess(Object resut, Response response) {
				
				((AbstractWizard)getActivity()).closeLoadingDialog();
				// The dialog checks the typed code through the same injected service, cast to
				// OtpInvocation.
				GenericOTPDialog dialog = new GenericOTPDialog(mContext,
																R.style.full_screen_dialog_with_animation, 
																areaCode, 
																phoneNum,
																(OtpInvocation)mUpdateMinhaliInvocation,
																getErrorManager());
				// Verification is read only when the dialog is dismissed; a dismissal without
				// verification leaves the OTP button in place.
				dialog.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialogInterface) {

						// phone verified
						if (((GenericOTPDialog)dialogInterface).isVerified())
						{
							umSendOtpBtn.setVisibility(View.GONE);
							succsefullyVeriVsign.setVisibility(View.VISIBLE);
							succsefullyVeriText.setVisibility(View.VISIBLE);	
							mIsPhoneVerified = true;
						}
							
					}
				});
				dialog.show();				
				}
				
						
			

			@Override
			public void onPostFailure(BranotecException error) {
				((AbstractWizard)getActivity()).closeLoadingDialog();
					// On failure the error is shown and its dismissal does nothing further.
					getErrorManager().openAlertDialog(getActivity(),
							error, new OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {}
							});
				
				
			}
			// A warning is shown first; dismissing it continues exactly as on success and opens
			// the OTP dialog.
			@Override
			public void onWarning(Object result, Response response,
									BranotecException error) {
				((AbstractWizard)getActivity()).closeLoadingDialog();
				getErrorManager().openAlertDialog(getActivity(),
												  error, new OnDismissListener() {
				
													@Override
													public void onDismiss(DialogInterface dialog) {
														onPostSuccess(result,response);
													}
												});
			}
		};		
		String sourceAddr="127.0.0.1";
		mUpdateMinhaliInvocation.sendSMS( callback, sourceAddr, areaCode, phoneNum);
	}


	/**
	 * Read by the wizard to tell whether the new phone still needs its code check.
	 */
	public Boolean getmIsPhoneVerified() {
		return mIsPhoneVerified;
	}


	/**
	 * Lets the wizard override the verification flag.
	 */
	public void setmIsPhoneVerified(Boolean mIsPhoneVerified) {
		this.mIsPhoneVerified = mIsPhoneVerified;
	}
	
	/**
	 * Plain accessors for the values saveNewItems prepares.
	 */
	public void setmVirtualBranchIndication(Integer mVirtualBranchIndication) 
	{
		this.mVirtualBranchIndication = mVirtualBranchIndication;
	}


	public Integer getmVirtualBranchIndication() 
	{
		return mVirtualBranchIndication;
	}

	/**
	 * The stored scope, 0 for the current account only or 1 for all accounts.
	 */
	public void setmAllAccountButtonSelectSwitch(Integer mAllAccountButtonSelectSwitch) 
	{
		this.mAllAccountButtonSelectSwitch = mAllAccountButtonSelectSwitch;
	}

	public Integer getmAllAccountButtonSelectSwitch() 
	{
		return mAllAccountButtonSelectSwitch;
	}

	/**
	 * The lists below are set by saveNewItems from retrievedData and stay null until it runs.
	 */
	public void setmAddresses(List<UpdateMinhaliAddress> mAddresses) {
		this.mAddresses = mAddresses;
	}


	public List<UpdateMinhaliAddress> getmAddresses() {
		return mAddresses;
	}


	public void setmPhoneNumbers(List<UpdateMinhaliPhoneNumber> mPhoneNumbers) {
		this.mPhoneNumbers = mPhoneNumbers;
	}


	public List<UpdateMinhaliPhoneNumber> getmPhoneNumbers() {
		return mPhoneNumbers;
	}


	public void setmEmails(List<UpdateMinhaliEmail> mEmails) {
		this.mEmails = mEmails;
	}


	public List<UpdateMinhaliEmail> getmEmails() {
		return mEmails;
	}


	public void setmSystem(List<UpdateMinhaliSystem> mSystem) {
		this.mSystem = mSystem;
	}


	public List<UpdateMinhaliSystem> getmSystem() {
		return mSystem;
	}


	public void setmAccounts(List<UpdateMinhaliAccount> mAccounts) {
		this.mAccounts = mAccounts;
	}


	public List<UpdateMinhaliAccount> getmAccounts() {
		return mAccounts;
	}

	
	/**
	 * Starts true and is not changed anywhere in this class.
	 */
	public Boolean getmEnableSaveButton() 
	{
		return mEnableSaveButton;
	}

	/**
	 * Each list holds its buttons in inflation order, with the add-new row last.
	 */
	public ArrayList<RadioButton> getPhoneRBArray() {
		return phoneRBArray;
	}

	public ArrayList<RadioButton> getAddressRBArray() {
		return addressRBArray;
	}

	public ArrayList<RadioButton> getMailRBArray() {
		return mailRBArray;
	}

	/**
	 * 12 or 20, chosen in saveNewItems from whether a post id was typed.
	 */
	private int mAddressStruct;
	private List<UpdateMinhaliAddress> mAddresses;
	private List<UpdateMinhaliPhoneNumber> mPhoneNumbers;
	private List<UpdateMinhaliEmail> mEmails;
	private List<UpdateMinhaliSystem> mSystem;
	private List<UpdateMinhaliAccount> mAccounts;
	
	
	
	
	// getters
	public String getUmMailNewFirstCopy()
	{
		// Current text of the new-item fields, read when the step's input is collected.
		return umMailNewFirstCopy.getText();
	}
	public String getUmMailNewSecondCopy()
	{
		return umMailNewSecondCopy.getText();
	}

	public String getUmAddressNewCity()
	{
		return umAddressNewCity.getText();
	}
	public String getUmAddressNewStreet()
	{
		return umAddressNewStreet.getText();
		
	}
	public String getUmAddressNewHousenum()
	{
		return umAddressNewHousenum.getText();
		
	}	
	public String getUmAddressNewEntrance()
	{
		return umAddressNewEntrance.getText();
		
	}
	public String getUmAddressNewPostid()
	{
		return umAddressNewPostid.getText();
		
	}  
	
	/**
	 * Must run after the lists are built, since it reads the last button of each list. For each
	 * list whose add-new row is checked, it appends a new record with action code 2 built from the
	 * form fields, then keeps the lists for the getters.
	 */
	public void saveNewItems()
	{
		CrittercismManager.leaveBreadcrumb(String.format("UpdateMinhaliStep1_saveNewItems"));

		int numOfPhoneRecsInRetrieve, numOfAddressRecsInRetrieve, numOfMailRecsInRetrieve;
		// The virtual branch indication is reset to 0 on every save.
		mVirtualBranchIndication =0 ;
		mAllAccountButtonSelectSwitch = mAllAccountButtonSelectSwitch;

		
		mPhoneNumbers = retrievedData.getPhoneNumbers();
		numOfPhoneRecsInRetrieve = retrievedData.getPhoneNumbers().size();
		for (int i=0; i<numOfPhoneRecsInRetrieve ; i++)	// remove previously added records
		{
			
			if (retrievedData.getPhoneNumbers().get(i).getActionCode()==2)
			{
				mPhoneNumbers.remove(i);
				
			}
		}

		// The last button is the add-new row.
		if (phoneRBArray.get(phoneRBArray.size()-1).isChecked()) //add new Phone
		{
			UpdateMinhaliPhoneNumber phnRec  = new UpdateMinhaliPhoneNumber();
			phnRec.setSelectedRowSwitch(1);
			phnRec.setAddressId(null);
			phnRec.setDetailsTypeCode(PHONE_RECORD_STRUCT);
			phnRec.setVariousAddressCode(0);
			// The picker's text is the prefix, and its area type, 1 or 2, becomes the telephone
			// type code.
			phnRec.setPhoneNumberPrefix( mWizardAreaCodePicker.getText());
			phnRec.setPhoneNumber(umPhoneNewNumber.getText());
			phnRec.setTelephoneTypeCode(mWizardAreaCodePicker.getmSelectedAreaType()); 
			phnRec.setAddressSubTypeCode(1);
			// Prefix P and number N give the full number "P-N".
			phnRec.setFullPhoneNumber(mWizardAreaCodePicker.getText()+"-"+umPhoneNewNumber.getText());
			// Code 2 marks records added here; the loops above look for it.
			phnRec.setActionCode(2);
			mPhoneNumbers.add(phnRec);
		}
		
		
		mAddresses = retrievedData.getAddresses();
		numOfAddressRecsInRetrieve = retrievedData.getAddresses().size();
		for (int i=0; i<numOfAddressRecsInRetrieve ; i++)	// remove previously added records
		{
			if (retrievedData.getAddresses().get(i).getActionCode()==2)
			{
				mAddresses.remove(i);
			}
		}

		// A new address is added only when its add-new row is the checked one.
		if (addressRBArray.get(addressRBArray.size()-1).isChecked())
		{
			
			// An empty or non-numeric house number leaves 0 and prints the parse error; for
			// example, "" gives 0.
			int myHouseNum = 0;
			try
			{
				myHouseNum = Integer.parseInt(umAddressNewHousenum.getText());
			} catch (NumberFormatException nfe)
			{
			    System.out.println("Could not parse " + nfe);
			}
			
			// The post id is parsed the same way, falling back to 0.
			int myPostID = 0;
			try
			{
				myPostID = Integer.parseInt(umAddressNewPostid.getText());
			} catch (NumberFormatException nfe)
			{
			    System.out.println("Could not parse " + nfe);
			}
			
			// The choice rests on whether the field is empty, not on the parsed value.
			if (TextUtils.isEmpty( umAddressNewPostid.getText() ))
				mAddressStruct  = NON_POSTAL_ADDRESS_STRUCT;
			else
				mAddressStruct  = POSTAL_ADDRESS_STRUCT;
			
			UpdateMinhaliAddress addrRec  = new UpdateMinhaliAddress();
			addrRec.setSelectedRowSwitch(1);
			addrRec.setAddressId(null);
			addrRec.setAccountAddress(null);
			addrRec.setDetailsTypeCode(mAddressStruct);	// 12 (non postal address) or 20 (postal address)
			addrRec.setVariousAddressCode(0);
			addrRec.setFaultyAddressIndication(0);
			addrRec.setCityName(umAddressNewCity.getText());
			// City code is 0 and street code null unless both were picked from the suggestions
			// after the last city edit.
			addrRec.setCityCode(mSelectedNewCityCode);
			addrRec.setZipCode(0);
			addrRec.setStreetName(umAddressNewStreet.getText());
			addrRec.setBuildingNumber(myHouseNum);
			addrRec.setStreetCode(mSelectedNewStreetCode);
			addrRec.setZipCode(null);
			addrRec.setEntranceNumber(umAddressNewEntrance.getText());
			addrRec.setApartmentNumber(myPostID);
			addrRec.setPostOfficeBox(myPostID);
			addrRec.setCityToStreetsDivisionCode(0);
			addrRec.setAccountAddress(null);
			addrRec.setAddressSubTypeCode(0);
			addrRec.setActionCode(2);
			mAddresses.add(addrRec);
		}
		
		
		// The systems list is taken unchanged from the retrieved data.
		mEmails = retrievedData.getEmails();
		mSystem = retrievedData.getSystems();
		numOfMailRecsInRetrieve = retrievedData.getEmails().size();
		for (int i=0; i<numOfMailRecsInRetrieve ; i++)	// remove previously added records
		{
			if (retrievedData.getEmails().get(i).getActionCode()==2)
			{
				mEmails.remove(i);
			}
		}
		  
		// A new e-mail is added only when its add-new row is the checked one.
		if (mailRBArray.get(mailRBArray.size()-1).isChecked())
		{
			
			UpdateMinhaliEmail mailRec  = new UpdateMinhaliEmail();
			mailRec.setSelectedRowSwitch(1);
			mailRec.setAddressId(null);
			mailRec.setDetailsTypeCode(MAIL_RECORD_STRUCT);
			mailRec.setVariousAddressCode(0);
			mailRec.setFaultyAddressIndication(0);
			mailRec.setAddressSubTypeCode(0);
			mailRec.setFullPhoneNumber(null);
			// Only the first copy is stored.
			mailRec.setEmailAddress(umMailNewFirstCopy.getText());
			mailRec.setActionCode(2);
			mEmails.add(mailRec);
		}
		

	}
	
	/**
	 * Looks up cities matching the typed text. The text's bytes in the default charset are
	 * Base64-encoded and sent, and a reply replaces the suggestions and opens the drop-down if the
	 * field still has focus.
	 */
	public void getCitiesList(String cityInputStr)
	{
		DefaultRestCallback<UpdateMinhaliGetCities> callback = new DefaultRestCallback<UpdateMinhaliGetCities>(getActivity(), getErrorManager()) {

			@Override
			public void onPostSuccess(UpdateMinhaliGetCities result, Response response) {
				CrittercismManager.leaveBreadcrumb(String.format("UpdateMinhaliStep1_getCitiesList_onPostSuccess"));

				// Earlier results are cleared, so only the latest reply is shown.
				mCities.clear();
				for (int i=0;i<result.getCities().size();i++)
				{
					WizardCityItem wci = new WizardCityItem(); 
					wci.setCityName(result.getCities().get(i).getCityName());
					wci.setCityCode(result.getCities().get(i).getCityCode());
					wci.setCityToStreetsDivisionCode(result.getCities().get(i).getCityToStreetsDivisionCode());
					mCities.add(wci);
				}
				// Handing over the list lets the city field offer these items; a pick then reaches
				// the list-item listener.
				umAddressNewCity.setCitiesData(mCities);
				
				// A reply that arrives after focus has left only updates the data and opens no
				// drop-down.
				if (umAddressNewCity.getAutoCompleteText().hasFocus())
					umAddressNewCity.getAutoCompleteText().showDropDown();
				

			}
			// Default failure handling runs first, then a breadcrumb is left.
			@Override
			public void onPostFailure(BranotecException error) {
				super.onPostFailure(error);
				CrittercismManager.leaveBreadcrumb(String.format("UpdateMinhaliStep1_getCitiesList_onPostFailure"));
				
			}

			
		};
		
		// getBytes with no argument uses the platform default charset.
		byte[] bytes = cityInputStr.getBytes();

		String cityStrBASE64 = IdeoBase64.encode(bytes);
		mUpdateMinhaliInvocation.getCities(cityStrBASE64, callback);
	}
	
}
