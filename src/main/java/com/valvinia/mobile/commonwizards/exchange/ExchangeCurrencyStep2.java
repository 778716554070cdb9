/*
 * Drives a wizard step form with a date field, two name fields, a passport field and a selector
 * over the order's mutav list. onCreateViewInit inflates the layout, creates the edit fields and
 * sets their input filters. initFieldsData must come after it, because it writes into those views,
 * builds the date field from the order's start and end dates and then calls initMutavSpinner.
 * spinnerIndex is shared by the spinner listener, getMutavPassport and getMutavListIndex, and the
 * passport found for it decides whether the passport field is prefilled and locked or left open
 * for typing.
 */
package com.valvinia.mobile.commonwizards.exchange;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.EnglishLettersAndDigitsInputFilter;
import com.valvinia.mobile.ui.customfonts.EnglishLettersAndDigitsNoSpacesInputFilter;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.MatachOrderConfirm;
import com.branotec.entities.transaction.MatachOrderMutavData;

import java.util.ArrayList;
import java.util.List;

public class ExchangeCurrencyStep2 extends AbstractWizardStep implements View.OnClickListener {

	private View exc2_includeFlight;
	private View exc2_includeLastName;
	private View exc2_includePrivateName;
	private View exc2_includePassport;
	private FontableTextView exc2_includeFlightValue;
	private AutoResizeEditText exc2_includeLastNameValue;
    private AutoResizeEditText exc2_includePrivateNameValue;
    private AutoResizeEditText exc2_includePassportValue;

    private SpinnerButton exc2_spnMutav;

    private AutoResizeTextView exc2_dutyValue;
    private FontableTextView exc2_txtMutavValue;
    private RelativeLayout exc2_layoutMutavName;
    private RelativeLayout exc2_layoutPassport;

    private MatachOrderConfirm data;

    /**
     * Code of the selected mutav entry, compared numerically with each entry's code in
     * getMutavPassport; starts at 1, the value used when the list has two entries or fewer.
     */
    private int spinnerIndex = 1;

	@Override
	public View onCreateViewInit(final LayoutInflater inflater, final ViewGroup container) {
		View v = null;
		
		// Without a container nothing is inflated and null is returned, leaving every view field
		// null, so a later initFieldsData would fail on its first view access.
		if (container != null) {
			v = inflater.inflate(R.layout.wzd_exchange_currency_step2, container, false);
			
			exc2_includeFlight = v.findViewById(R.id.exc2_includeFlight);

            exc2_layoutMutavName = (RelativeLayout) v.findViewById(R.id.exc2_layoutMutavName);
            
            exc2_spnMutav = (SpinnerButton) v.findViewById(R.id.exc2_spnMutav);
 
            exc2_includePassport = v.findViewById(R.id.exc2_includePassport);
            exc2_includePassportValue = setCustemEditText(exc2_includePassport,
        			getString(R.string.exc2_passport_lable), 
        			InputType.TYPE_CLASS_TEXT, 
        			10);
            
            exc2_txtMutavValue = (FontableTextView) v.findViewById(R.id.exc2_txtMutavValue);
            
            exc2_dutyValue = (AutoResizeTextView) v.findViewById(R.id.exc2_dutyValue);

            exc2_includePrivateName = v.findViewById(R.id.exc2_includePrivateName);
            exc2_includePrivateNameValue = setCustemEditText(exc2_includePrivateName, 
            		getString(R.string.exc2_first_name_lable), 
            		InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, 
            		20,
            		getString(R.string.exc2_english_hint), 
            		-1.0);
            
            exc2_layoutPassport = (RelativeLayout) v.findViewById(R.id.exc2_layoutPassport);
            
            exc2_includeLastName = v.findViewById(R.id.exc2_includeLastName);
           
            exc2_includeLastNameValue = setCustemEditText(exc2_includeLastName, 
            		getString(R.string.exc2_last_name_lable),
            		InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, 
            		20,
            		getString(R.string.exc2_english_hint), 
            		-1.0);
            
            //Accessibility
            View linearLayout = v.findViewById(R.id.acc_4);
            // The spoken description for the acc_4 block comes from the session's static
            // accessibility strings rather than from the layout.
            linearLayout.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getMatachDate());
    		
            // Must run after the three edit fields above are assigned, since it sets filters on
            // each of them.
            initializeInputFilter(); 

		}
		return v;
	}

    /**
     * Initialize InputFilter to allow only english letters and digits
     **/
    private void initializeInputFilter() {
        try {

            // Filters run in array order, so the custom filter sees input first and LengthFilter
            // then caps the passport at 10 characters.
            InputFilter passportInputFilter[] = new InputFilter[] {
                    new EnglishLettersAndDigitsNoSpacesInputFilter(10),
                    new InputFilter.LengthFilter(10)

            };
            exc2_includePassportValue.setFilters(passportInputFilter);

            // One array instance is shared by both name fields, and it holds no length filter, so
            // only the custom filter built with -1 limits them.
            InputFilter nameInputFilter[] = new InputFilter[] {
                    new EnglishLettersAndDigitsInputFilter(-1),

            };

            exc2_includeLastNameValue.setFilters(nameInputFilter);
            exc2_includePrivateNameValue.setFilters(nameInputFilter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Stores the order first because initMutavSpinner and getMutavPassport read the stored data.
	 */
	public void initFieldsData(MatachOrderConfirm data) {
		this.data = data;
		exc2_dutyValue.setText(data.getShuratMelel30());
        // getTkufaCalendar reads the date field, which is still null on the first call, so the
        // label is passed then; on a later call with a non-empty date the field is built again
        // with an empty label.
        if (TextUtils.isEmpty(getTkufaCalendar())) {
            exc2_includeFlightValue = setCustemEditTextDate(exc2_includeFlight,
                    data.getStartDate(), data.getStartDate(), data.getEndDate(), getString(R.string.exc2_flight_date));
        } else {
        	exc2_includeFlightValue = setCustemEditTextDate(exc2_includeFlight, 
        			data.getStartDate(), 
        			data.getStartDate(), 
        			data.getEndDate(), 
        			"");
        }

        initMutavSpinner();
    }
	
	@Override
	public void onClick(View v) {
	}
	
    /**
     * Lists each mutav entry as a (code, value) pair and selects the first one, so an empty mutav
     * list makes get(0) throw.
     */
    private void initMutavSpinner() {
    	List<Pair<String, String>> arraySpinnerCurrency = new ArrayList<Pair<String, String>>();
        for (MatachOrderMutavData code : data.getMutavList()) {

            Pair<String, String> pair = new Pair<String, String>(
                    code.getCode(), code.getValue());
            arraySpinnerCurrency.add(pair);
        }

        exc2_spnMutav.initSpinner(getActivity(), arraySpinnerCurrency,
                exc2_layoutMutavName);
        exc2_spnMutav.setSpinnerItemId(arraySpinnerCurrency.get(0).first);

        // With two entries or fewer the spinner row is hidden, spinnerIndex is forced to 1 and the
        // passport of the entry coded 1 is shown as plain text; e.g. entries coded 1 and 2 with
        // passport AB12 on entry 1 show AB12 and lock the passport field with it.
        if (data.getMutavList().size() <= 2) {
            exc2_layoutMutavName.setVisibility(View.GONE);

            exc2_txtMutavValue.setVisibility(View.VISIBLE);
            spinnerIndex = 1;
            String paasportValue = getMutavPassport();
            exc2_txtMutavValue.setText(paasportValue);

            // Anchors the passport row below the now visible text view by changing the existing
            // layout params object in place.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) exc2_layoutPassport.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, exc2_txtMutavValue.getId());

            // When no entry has code 1, getMutavPassport returns "0", which is not empty, so the
            // field is locked showing 0.
            if (TextUtils.isEmpty(paasportValue)) {
                exc2_includePassportValue.setEnabled(true);
            } else {
                exc2_includePassportValue.setEnabled(false);
                exc2_includePassportValue.setText(paasportValue);
            }

        } else {
            exc2_layoutMutavName.setVisibility(View.VISIBLE);
            exc2_txtMutavValue.setVisibility(View.GONE);
            exc2_spnMutav.setEnabled(true);

            // A non-numeric first code leaves spinnerIndex at its current value and the passport
            // field untouched.
            String firstCode = arraySpinnerCurrency.get(0).first;
            if (TextUtils.isDigitsOnly(firstCode)) {
                spinnerIndex = Integer.valueOf(firstCode);
                String firstPassport = getMutavPassport();
                if (TextUtils.isEmpty(firstPassport)) {
                    exc2_includePassportValue.setEnabled(true);
                } else {
                    exc2_includePassportValue.setEnabled(false);
                    exc2_includePassportValue.setText(firstPassport);
                }
            }

            // Each spinner change re-reads the selected code: a numeric one updates spinnerIndex
            // and then either clears and unlocks or fills and locks the passport field; a
            // non-numeric one only unlocks it, keeping the previous spinnerIndex and text.
            exc2_spnMutav.setOnUpdateEventListener(new SpinnerButton.OnUpdateEventListener() {
                @Override
                public void onUpdateSpinner() {
                    log("CWOS1_spnBtnCountry onEditorAction"); //$NON-NLS-1$

                    if (TextUtils.isDigitsOnly(exc2_spnMutav.getSpinnerItemId())) {
                        spinnerIndex = Integer.valueOf(exc2_spnMutav.getSpinnerItemId());
                        if (TextUtils.isEmpty(getMutavPassport())) {
                            exc2_includePassportValue.setEnabled(true);
                            exc2_includePassportValue.setText("");
                        } else {
                            exc2_includePassportValue.setEnabled(false);
                            exc2_includePassportValue.setText(getMutavPassport());
                        }
                    } else {
                        exc2_includePassportValue.setEnabled(true);
                    }
                }
            });
        }
    }


	/**
	 * Unlike the other getters this one does not check the field for null, so it needs the view to
	 * have been created.
	 */
	public String getPassportNumber() {
		return exc2_includePassportValue.getText() != null ? exc2_includePassportValue.getText().toString() : ""; 
	}
	
	public String getShemMishpacha() {
		return exc2_includeLastNameValue != null && exc2_includeLastNameValue.getText() != null ? exc2_includeLastNameValue.getText().toString() : ""; 
	}

	public String getShemPrati() {
		return exc2_includePrivateNameValue != null && exc2_includePrivateNameValue.getText() != null ? exc2_includePrivateNameValue.getText().toString() : ""; 
	}

	/**
	 * Also used by initFieldsData to pick the date field's label; returns an empty string until
	 * that field exists.
	 */
	public String getTkufaCalendar() {
		return exc2_includeFlightValue != null && exc2_includeFlightValue.getText() != null ? exc2_includeFlightValue.getText().toString() : ""; 
	}
	
	public MatachOrderConfirm getMatachOrderConfirm() {
		return data;
	}

	public String getMutavListIndex() {
        return String.valueOf(spinnerIndex);
    }

	/**
	 * Returns the passport of the first entry whose numeric code equals spinnerIndex, skipping
	 * non-numeric codes; a null passport gives "" and no match gives "0". E.g. spinnerIndex 2 with
	 * codes "1" and "2" and a null passport on entry 2 gives "".
	 */
	public String getMutavPassport()
    {
        String result = "0";
        for (MatachOrderMutavData code : data.getMutavList()) {
            if (TextUtils.isDigitsOnly(code.getCode()))
            if (Integer.valueOf(code.getCode()) == spinnerIndex ) {
                if (code.getPassport()==null)
                {
                    result="";
                }
                else{
                    result = code.getPassport();
                }
                return result;
            }
        }
        return result;
	}
	
	
}
