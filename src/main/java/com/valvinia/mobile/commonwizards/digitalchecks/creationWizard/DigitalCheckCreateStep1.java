/*
 * Builds the first step of a digital check creation wizard, where the user enters a payee, phone
 * number, amount, date, signature, optional description and an optional count of multiple checks.
 * Every input exists twice: as portrait form fields inside a scroll view, and as an editable check
 * drawing shown in landscape. onConfigurationChanged copies values between the two. Server data
 * arriving through initFieldsData fills the labels and configures the area code, date and check
 * count pickers for both views. If that data arrives before the views exist, it is held and
 * applied in onViewCreated. The public getters let later wizard steps read the portrait widgets.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.creationWizard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckInitiate;
import com.valvinia.mobile.bl.entities.digitalCheck.Value;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.EditableCheckView;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.CheckSignButton;
import com.valvinia.mobile.ui.custom.DateDialog;
import com.valvinia.mobile.ui.custom.FlatIconableEditText;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.dialogs.SelectableListDialog;
import com.valvinia.mobile.ui.dialogs.SignDialog;
import com.valvinia.mobile.ui.dialogs.SignDialog.OnSignedListener;
import com.valvinia.mobile.ui.enums.ValidInput;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DigitalCheckCreateStep1 extends AbstractWizardStep
{
    // constant
    private static final int PICK_CONTACT = 1010;

    // control
    private FlatIconableEditText txtContact;
    private FlatIconableEditText txtNumber;
    private FontableTextView txtContactLabel;
    private FontableTextView txtCellLabel;
    private FlatIconableEditText areaCodePicker;
    private FlatIconableEditText checksQuantityPicker;
    private FlatIconableEditText txtAmount;
    private FontableTextView txtAmountLabel;
    private FlatIconableEditText txtDate;
    private CheckSignButton checkSignButton;
    private RelativeLayout layoutGoal;
    private ImageView imgGoalSign;
    private RelativeLayout layoutGoalText;
    private FlatIconableEditText txtGoal;
    private ImageButton mulCheckSwitch;
    private RelativeLayout mulChecksLayout;
    private FontableTextView txtMulChecksLabel;
    private FontableTextView txtBalanceValue;
    private FontableTextView txtBalanceWithdrawlValue;
    private RelativeLayout editableCheckView;
    private EditableCheckView editableCheck;
    private ScrollView scrollView;
    /**
     * Holds data passed to initFieldsData before the views were inflated, so that onViewCreated
     * can apply it afterwards.
     */
    private DigitalCheckInitiate retrievedData = null;
    
    /**
     * Root view kept so that the orientation handler can invalidate it after swapping layouts.
     */
    private View v;
    
    /**
     * Mirrors the multiple-checks switch: true while the switch tag is "off", false while it is
     * "on".
     */
    private boolean isSingleCheck = true;
    
    /**
     * Numeric withdrawal balance from the last applied DigitalCheckInitiate; stays 0.0 until
     * initFieldsData runs with views present.
     */
    private double balanceWithdrawl = 0.0;
    
    @Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) 
	{
		// With no container nothing is inflated and every widget field stays null, so a later
		// initFieldsData call only buffers its data.
		if (container == null) {
			return null;
		}
		 
		View v = inflater.inflate(R.layout.digital_check_create_step_1, container, false);
		
		editableCheckView = (RelativeLayout) v.findViewById(R.id.editable_check_view);
		scrollView = (ScrollView) v.findViewById(R.id.scrollView);
        // The step always starts in portrait form mode; the landscape check view is only shown by
        // onConfigurationChanged.
        editableCheckView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
		
        editableCheck = (EditableCheckView) v.findViewById(R.id.editableCheck);
		
		txtBalanceValue = (FontableTextView) v.findViewById(R.id.txtBalanceValue);
		txtBalanceWithdrawlValue = (FontableTextView) v.findViewById(R.id.txtBalanceWithdrawlValue);
		txtContact = (FlatIconableEditText) v.findViewById(R.id.txtContact);
		// Shared by the check drawing and the contact field icon, so both open the same contact
		// picker.
		OnClickListener contactClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				readContact();
			}
		};
		txtContactLabel = (FontableTextView) v.findViewById(R.id.txtContactLabel);
		editableCheck.setContactOnClick(contactClickListener);
		txtContact.setOnImageClick(contactClickListener);
		txtContact.setOnFocusChanged(new OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// The floating label is shown only while the field has focus.
				if(hasFocus)
				{
					txtContactLabel.setVisibility(View.VISIBLE);
				}
				else
				{
					txtContactLabel.setVisibility(View.GONE);
				}
			}
		});
		txtContact.setValidInputs(new ValidInput[] {ValidInput.HEBREW, ValidInput.ENGLISH});
		
		
		txtNumber = (FlatIconableEditText) v.findViewById(R.id.txtNumber);
		txtNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		txtNumber.setMaxLength(7);
		txtNumber.setOnFocusChanged(new OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
				{
					txtCellLabel.setVisibility(View.VISIBLE);
				}
				else
				{
					txtCellLabel.setVisibility(View.GONE);
				}
			}
		});
		areaCodePicker = (FlatIconableEditText) v.findViewById(R.id.areaCodePicker);
		txtCellLabel = (FontableTextView) v.findViewById(R.id.txtCellLabel);
		
		checksQuantityPicker = (FlatIconableEditText) v.findViewById(R.id.checksQuantityPicker);
		// Default quantity is 2, which matches the lowest option offered by
		// setNumberOfChecksPicker.
		checksQuantityPicker.setCenterText(String.valueOf(2));
		checksQuantityPicker.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		txtAmount = (FlatIconableEditText) v.findViewById(R.id.txtAmount);
		txtAmountLabel = (FontableTextView) v.findViewById(R.id.txtAmountLabel);
		txtAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		txtAmount.setMaxLength(9);
		txtAmount.setOnFocusChanged(new OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
				{
					txtAmountLabel.setVisibility(View.VISIBLE);
				}
				else
				{
					txtAmountLabel.setVisibility(View.GONE);
				}
			}
		});
		
		txtDate = (FlatIconableEditText) v.findViewById(R.id.txtDate);
		txtDate.setCenterText(DateUtils.getCurrentDate("dd/MM/yyyy"));
		
		checkSignButton = (CheckSignButton) v.findViewById(R.id.checkSignButton);
		
		layoutGoal = (RelativeLayout) v.findViewById(R.id.layoutGoal);
		imgGoalSign = (ImageView) v.findViewById(R.id.imgGoalSign);
		layoutGoalText = (RelativeLayout) v.findViewById(R.id.layoutGoalText);
		txtGoal = (FlatIconableEditText) v.findViewById(R.id.txtGoal);

		// The description limit comes from session validation data as a string, so it must parse
		// as an integer or Integer.valueOf throws.
		String maxLength = getUserSessionData().getMutualData().getDigitalCheckData().getValidationsData().getTextInputsData().getMaxLength();
		txtGoal.setMaxLength(Integer.valueOf(maxLength));
		mulCheckSwitch = (ImageButton) v.findViewById(R.id.mulCheckSwitch);
		mulCheckSwitch.setContentDescription(getString(R.string.acc_switch));
		
		OnClickListener mulCheckClickListener = new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The switch keeps its state in the view tag. Only "off" turns it on, so any other
				// tag, including none, switches back to single-check mode.
				if("off".equals(v.getTag()))
				{
					BitmapUtils.setBackground(v, getResources().getDrawable(R.drawable.dc_switch_on));
					v.setTag("on");
					isSingleCheck = false;
					mulChecksLayout.setVisibility(View.VISIBLE);
                    if (scrollView != null)
                    {
                        // Posting the scroll defers it until the newly visible multi-check layout
                        // has been laid out, so fullScroll reaches the real bottom.
                        scrollView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
					BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), getString(R.string.acc_switch_on));
				}
				else
				{
					BitmapUtils.setBackground(v, getResources().getDrawable(R.drawable.dc_switch_off));
					v.setTag("off");
					isSingleCheck = true;
					mulChecksLayout.setVisibility(View.GONE);
					BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), getString(R.string.acc_switch_off));
				}
			}
		};
		mulCheckSwitch.setOnClickListener(mulCheckClickListener);
		// Looked up after the listener is attached, which works because the listener reads
		// mulChecksLayout only when clicked.
		mulChecksLayout = (RelativeLayout) v.findViewById(R.id.mulChecksLayout);
		txtMulChecksLabel = (FontableTextView) v.findViewById(R.id.txtMulChecksLabel);
		
		initCheckSignButton();
		initGoalLayout();
		this.v = v;
		return v;
	}
    
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        try
        {
            super.onViewCreated(view, savedInstanceState);
            // Applies data that initFieldsData buffered while the widgets were still null.
            if(retrievedData != null)
            {
                initFieldsData(retrievedData);
            }
        }
        catch(OutOfMemoryError error)
        {
            LogUtils.e(getClass().getCanonicalName(), "OutOfMemoryError", error);
            UserSessionData.getInstance().setLoggedIn(false);
            UserSessionData.getInstance().setAfterLogin(true);
            UserSessionData.getInstance().setShowGeneralException(true);
            ((BranotecActivity)getActivity()).getNavigator().closeApplication(getActivity(), true, true);
        }
    }
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Requests full sensor rotation so that the device can keep switching between the form and
		// the check drawing.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		final int orientation = getActivity().getResources().getConfiguration().orientation;
		getActivity().runOnUiThread(new Runnable()
		{
            @Override
            public void run()
            {
                // Landscape copies every form value into the check drawing. Portrait copies them
                // back, so whichever view the user edited last wins.
                if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    editableCheckView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);

                    editableCheck.setCheckPickContact(txtContact.getCenterText());
                    editableCheck.setPhoneNumber(areaCodePicker.getRightText(), txtNumber.getCenterText());
                    editableCheck.setCheckDate(txtDate.getCenterText());
                    editableCheck.setCheckDescription(txtGoal.getCenterText());
                    editableCheck.setCheckSumNumber(txtAmount.getCenterText());
                    editableCheck.setIsSingleCheck(isSingleCheck);
                    editableCheck.setNumberOfChecksToCreate(checksQuantityPicker.getCenterText());
                    // A missing signature is not copied, so an existing signature on the other
                    // view is kept rather than cleared.
                    if(checkSignButton.getSignature() != null)
                    {
                        editableCheck.setSignatureBitmap(checkSignButton.getSignature());
                    }
                } else {
                    editableCheckView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);

                    txtContact.setCenterText(editableCheck.getCheckPickContact());
                    txtNumber.setCenterText(editableCheck.getPhoneNumber());
                    areaCodePicker.setRightText(editableCheck.getPhoneNumberAreaCode());
                    txtGoal.setCenterText(editableCheck.getCheckDescription());
                    txtAmount.setCenterText(editableCheck.getCheckSumNumber());
                    checksQuantityPicker.setCenterText(editableCheck.getNumberOfChecksToCreate());
                    // The switch drawable, tag and multi-check layout are rebuilt from the flag so
                    // that they match what was chosen in landscape.
                    isSingleCheck = editableCheck.getIsSingleCheck();
                    if(isSingleCheck)
                    {
                        BitmapUtils.setBackground(mulCheckSwitch, getResources().getDrawable(R.drawable.dc_switch_off));
                        mulCheckSwitch.setTag("off");
                        mulChecksLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        BitmapUtils.setBackground(mulCheckSwitch, getResources().getDrawable(R.drawable.dc_switch_on));
                        mulCheckSwitch.setTag("on");
                        mulChecksLayout.setVisibility(View.VISIBLE);
                    }
                    if(editableCheck.getSignatureBitmap() != null)
                    {
                        checkSignButton.setSignature(editableCheck.getSignatureBitmap());
                    }

                    // The date is restored last, after the switch state has been rebuilt.
                    txtDate.setCenterText(editableCheck.getCheckDate());
                }

                v.invalidate();
            }
        });
	}
	
	/**
	 * Opens a signature dialog from either the sign button or the check drawing and stores the
	 * result in both, so neither view needs syncing afterwards.
	 */
	private void initCheckSignButton()
	{
		OnClickListener checkSignClickListener = new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				SignDialog signDialog = new SignDialog(getActivity(), getString(R.string.digital_check_create_step1_sign_the_check));
				signDialog.setOnSignedListener(new OnSignedListener()
				{
					@Override
					public void onSigned(Bitmap signatureBitmap)
					{
						checkSignButton.setSignature(signatureBitmap);
						editableCheck.setSignatureBitmap(signatureBitmap);
					}
				});
				signDialog.show();
			}
		};
		checkSignButton.setOnClick(checkSignClickListener);
		editableCheck.setCheckSignClickListener(checkSignClickListener);
	}
	
	/**
	 * Toggles the optional description section, swapping the plus and minus icon to match its
	 * visibility.
	 */
	private void initGoalLayout()
	{
		layoutGoal.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if(layoutGoalText.getVisibility() == View.GONE)
				{
					layoutGoalText.setVisibility(View.VISIBLE);
					layoutGoalText.requestFocus();
					imgGoalSign.setBackgroundResource(R.drawable.minus_sign);
                    if (scrollView != null)
                    {
                        // The scroll is posted so that it runs after the revealed description
                        // section has been measured.
                        scrollView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                scrollView.arrowScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
					txtGoal.requestFocus();
				}
				else
				{
					imgGoalSign.setBackgroundResource(R.drawable.plus_sign);
					layoutGoalText.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Fills labels and pickers from server data. Each picker is set up twice, once for the check
	 * drawing and once for the form. Each label is taken from the first message of its list only
	 * when that list is non-empty.
	 */
	public void initFieldsData(DigitalCheckInitiate data)
	{
		// A null balance field means onCreateViewInit has not run yet, so the data is stored for
		// onViewCreated and nothing else happens.
		if(txtBalanceValue == null)
		{
			retrievedData = data;
			return;
		}
		
		txtBalanceValue.setText(data.getCurrentBalanceFormatted());
		txtBalanceWithdrawlValue.setText(data.getWithdrawalBalanceFormatted());
        balanceWithdrawl = data.getWithdrawalBalance();

		if (data.getBeneficiaryNameMessages().size() > 0)
		{
			txtContactLabel.setText(data.getBeneficiaryNameMessages().get(0).getMessageDescription());
		}

		if(data.getRequestChequesQuantityMessages().size() > 0)
		{
			txtMulChecksLabel.setText(data.getRequestChequesQuantityMessages().get(0).getMessageDescription());
		}
		
		if(data.getSubRequestAmountMessages().size() > 0)
		{
			txtAmountLabel.setText(data.getSubRequestAmountMessages().get(0).getMessageDescription());
		}
		
		if(data.getBeneficiaryPhoneNumberMessages().size() > 0)
		{
			txtCellLabel.setText(data.getBeneficiaryPhoneNumberMessages().get(0).getMessageDescription());
		}

		editableCheck.setNumbersAreaPicker(null, data.getPhoneNumberPrefix().getValues());
		setNumbersAreaPicker(null, data.getPhoneNumberPrefix().getValues());

		editableCheck.setDatePicker(data.getMinPayoffDateFormatted(), data.getMaxPayoffDateFormatted(), getString(R.string.digital_check_create_step1_date));
		setDatePicker(data.getMinPayoffDateFormatted(), data.getMaxPayoffDateFormatted(), getString(R.string.digital_check_create_step1_date));

		editableCheck.setNumberOfChecksPicker(null, data.getRequestMaxChequesQuantity());
		setNumberOfChecksPicker(null, data.getRequestMaxChequesQuantity());

	}

	/**
	 * Creates one date dialog bounded by minDate and maxDate and preselected to today. Touching
	 * the inner edit text and clicking the field both show that same dialog.
	 */
	public void setDatePicker(String minDate, String maxDate, String header)
	{
		final DateDialog dateDialog = new DateDialog(getActivity(), minDate, maxDate, DateUtils.getCurrentDate("dd/MM/yyyy"));
        dateDialog.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // The field takes the dialog's chosen date on every dismissal.
                txtDate.setCenterText(((DateDialog) dialog).getFromDate());
            }
        });
		// A null header leaves the dialog untitled.
		if(header != null)
		{
			dateDialog.setTitle(header);
		}

        final FontableEditText centerTextDatePicker = (FontableEditText) txtDate.findViewById(R.id.center_edit_txt);
        centerTextDatePicker.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    centerTextDatePicker.playSoundEffect(SoundEffectConstants.CLICK);
                    dateDialog.show();
                }
                // Returning false lets the edit text keep its normal touch handling after the
                // dialog opens.
                return false;
            }
        });

        txtDate.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dateDialog.show();
            }
        });


	}

	/**
	 * Builds the area code list dialog, writes the picked item's text into the area code field,
	 * and sets the first entry's prefix as the default. areaCodes must therefore hold at least one
	 * Value.
	 */
	public void setNumbersAreaPicker(String header, List<Value> areaCodes)
	{

		final SelectableListDialog mPhoneNumbersAreaPicker = new SelectableListDialog.Builder(getActivity()).withObjects(areaCodes).withHeader(header).setAction(new SelectableListDialog.OnDialogItemPicked() {

			@Override
			public void onItemPicked(Object object) {
				areaCodePicker.setRightText((object.toString()));
			}
		}).build();
		
		areaCodePicker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPhoneNumbersAreaPicker.show();
			}
		});
		
		areaCodePicker.setRightText(areaCodes.get(0).getPhoneNumberPrefix());



	}

	/**
	 * Offers quantities from 2 up to maxNumber inclusive. For example, maxNumber 5 gives "2", "3",
	 * "4", "5". Any maxNumber below 2 gives an empty list.
	 */
	public void setNumberOfChecksPicker(String header, int maxNumber)
	{

		List<String> objects = new ArrayList<String>();
		for(int i = 2; i <= maxNumber; i++)
		{
			objects.add(String.valueOf(i + ""));
		}
		final SelectableListDialog mNumberOfChecksPickerDialog = new SelectableListDialog.Builder(getActivity()).withObjects(objects).withHeader(header).setAction(new SelectableListDialog.OnDialogItemPicked() {

			@Override
			public void onItemPicked(Object object) {
				checksQuantityPicker.setCenterText((object.toString()));
			}
		}).build();

		checksQuantityPicker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNumberOfChecksPickerDialog.show();
			}
		});

	}
	
	/**
	 * Starts a picker for a phone contact entry. Its result comes back to onActivityResult under
	 * PICK_CONTACT, and launch failures are only printed.
	 */
	private void readContact()
	{
		try
		{
			Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
			contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
			startActivityForResult(contactPickerIntent, PICK_CONTACT);
		}
		catch(Exception e)
		{
            e.printStackTrace();
		}

	}
	
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data)
	{
		super.onActivityResult(reqCode, resultCode, data);
	
		try
		{
			switch(reqCode)
			{
				case(PICK_CONTACT):
					{
						if(resultCode == Activity.RESULT_OK)
						{
							Uri contactData = data.getData();
							String number = null;
							// The cursor is closed in the finally block even if reading a column
							// throws. A cancelled pick skips the query entirely.
							Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
							try
							{
							if(c.moveToFirst())
							{
								String name;
								name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
								// fall back to the legacy column name
								try
								{
									number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								}
								catch(Exception e)
								{
									number = c.getString(c.getColumnIndex("number"));
								}
								if(!TextUtils.isEmpty(number))
								{
									// Dashes, parentheses, spaces and asterisks are stripped. For
									// example, "+972 (54) 123-4567" becomes "+972541234567".
									number = number.replace("-", "").replace("(", "").replace(")", "").replace(" ", "").replace("*", "");
									// replace the international prefix with a local leading zero
									if (number.startsWith("+972") || number.startsWith("972"))
									{
										// Everything before the first '5' is dropped and replaced
										// by "0". The example becomes "0541234567", ten
										// characters, so it passes the length check.
										for (int i = 0; i < number.length(); i++)
										{
											if (number.charAt(i) == '5')
											{
												number = "0" + number.substring(i);
												break;
											}
										}
									}
									// Numbers shorter than ten characters show alert 87 and are
									// not applied. An empty number shows alert 86 instead.
									if (number.length() < 10)
									{
										getErrorHandlingManager().openAlertDialog(getActivity(), 87);
									}
									else
									{
										setContact(number, name);
									}
								}
								else
								{
									getErrorHandlingManager().openAlertDialog(getActivity(), 86);
								}
							}
							}
							finally
							{
								c.close();
							}
						}
						break;
					}
			}
		}
		catch(Exception e)
		{
			// prevents a crash when the contact information can't be read
			LogUtils.d("TransferToContactsStep1", e.getMessage());
		}
	}
	
	/**
	 * Splits the number into a three-character area code and the rest. For example, "0541234567"
	 * gives "054" and "1234567", which fits the seven-character limit of txtNumber. Only the view
	 * for the current orientation is updated; the other catches up on the next rotation. A null
	 * number does nothing.
	 */
	public void setContact(String PhoneNumber, String name)
	{
		if(PhoneNumber != null)
		{
			String areacode = PhoneNumber.substring(0, 3);
			String number = PhoneNumber.substring(3);
			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				if(editableCheck != null)
				{
					editableCheck.setCheckPickContact(name);
					editableCheck.setPhoneNumber(areacode, number);
				}
			}
			else
			{
				if(txtNumber != null)
				{
					txtNumber.setCenterText(number);
					// An empty contact name keeps whatever name is already in the field.
					if (!name.isEmpty())
					{
						txtContact.setCenterText(name);
					}
					areaCodePicker.setRightText(areacode);
				}
				
			}
		}
	}
	
	/**
	 * Returns the number without its area code, which getAreaCode gives separately. Like every
	 * getter here, it reads the portrait form, which picks up landscape edits only after rotating
	 * back.
	 */
	public String getTelephone()
	{
		return txtNumber.getCenterText();
	}
	
	public String getContact()
	{
		return txtContact.getCenterText();
	}
	
	public String getAmount()
	{
		return txtAmount.getCenterText();
	}

    /**
     * Returns 0.0 until initFieldsData has run with views present.
     */
    public double getBalanceWithdrawl() {
        return balanceWithdrawl;
    }
	
	public String getAreaCode()
	{
		return areaCodePicker.getRightText();
	}
	
	public String getDate()
	{
		return txtDate.getCenterText();
	}
	
	/**
	 * Returns null until the user has signed, either on the button or on the check drawing.
	 */
	public Bitmap getSignature()
	{
		return checkSignButton.getSignature();
	}

	public String getGoal()
	{
		return txtGoal.getCenterText();
	}
	
	public boolean isSingleCheck()
	{
		return isSingleCheck;
	}
	
	/**
	 * Returns the picker text, "2" by default, whether or not multiple-check mode is on. Callers
	 * should check isSingleCheck first.
	 */
	public String getNumberOfChecks()
	{
		return checksQuantityPicker.getCenterText();
	}
}
