/*
 * Shows one foreign-currency wizard step: the debit account and balance, an amount field, a
 * currency choice (dollar box, euro box or a spinner of other currencies), one or two gate boxes,
 * a fee spinner and an optional comment. Data from a HamaratMatach1 result fills the screen
 * through initFieldsData, which waits in retrievedData if the views are not yet inflated and is
 * replayed by onViewCreated. The click and spinner listeners write the user's choices into the
 * selected* fields, which the owning flow reads through the getters. The trade-dates link decodes
 * the result's Base64 content into a PDF on external storage, asks for the storage permission
 * first if needed, and opens it in a viewer.
 */
package com.valvinia.commonbankappservices.foreigncurrency.actions;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableRelativeLayout;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontUtils;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.movilut.Dpt484SugMatbeaItem;
import com.branotec.entities.transaction.movilut.Dpt5522OfenGviyatAmlaItem;
import com.branotec.entities.transaction.movilut.Dpt5523SugKibuaShaarItem;
import com.branotec.entities.transaction.movilut.HamaratMatach1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wizard step whose state lives partly in views and partly in string fields; onFinishStep always
 * lets the wizard move on, so any check of the entered values must be done by the caller through
 * the getters.
 */
public class ForeignCurrencyDetailsStep extends AbstractWizardStep {


	private ScrollView FCS2_scrollView;
	private FontableTextView FCS2_txtTradeDates;
	private FontableTextView FCS2_txtBillingAccountLabel;
	private FontableTextView FCS2_txtCurrentBalanceLabel;
	private AutoResizeTextView FCS2_txtBillingAccountValue;
	private AutoResizeTextView FCS2_txtCurrentBalanceValue;
	private RelativeLayout FCS2_layoutAmount;
	private FontableTextView FCS2_txtAmount;
	private View FCS2_includeAmount;
	private FontableTextView FCS2_txtCurrency;
	private RelativeLayout FCS2_layoutCurrencyPicker;
	private SpinnerButton FCP_spnCurrency;
	private RelativeLayout FCP_spnCurrencyLayout;
	private RelativeLayout FCP_dollarLayout;
	private FontableTextView FCP_txtDollar;
	private RelativeLayout FCP_euroLayout;
	private FontableTextView FCP_txtEuro;
	private AutoResizeEditText FCS2_txtAmountForExchange;
	private SpinnerButton FCS2_spnAmala;
	private ClickableRelativeLayout FCS2_spnAmalaLayout;
	private LinearLayout FCS2_gatesLayout;
	private View FCS2_includeFirstGate;
	private View FCS2_includeSecondGate;
	private FontableTextView FCS2_txtGate;
	private View FCS2_layoutComment;
	private View FCS2_layoutCommentText;
	private AutoResizeEditText CETSL_txtCommentValue;
	private FontableTextView FCS2_txtCommentSign;
	/**
	 * Taken from the inflater in onCreateViewInit and used later for spinners, fonts and the
	 * fallback dialog, so those calls need the view to have been created first.
	 */
	private Context mContext;
    /**
     * Path relative to the external storage root; its folder matches the "bankApp" directory that
     * convertPDF creates before writing.
     */
    public static final String FILE_NAME = "/bankApp/tradeDates.pdf";

	/**
	 * Defaults that initFieldsData replaces only when the result carries a non-empty code; the
	 * dollar and euro click handlers read these fields at click time, so the replaced values are
	 * the ones stored in selectedCurrency.
	 */
	private String euroCode = "100";
	private String dollarCode ="19";
	private boolean isImmediate = false;
	/**
	 * Holds a result that arrived before the views existed, so onViewCreated can apply it once
	 * they are inflated.
	 */
	private HamaratMatach1 retrievedData = null;
	/**
	 * An empty string means nothing was chosen; clearFields resets all three selections to this
	 * state.
	 */
	private String selectedCurrency = "";
	private String selectedGate = "";
	private String selectedAmala = "";
    /**
     * Keeps the Base64 PDF while the storage permission request is pending, so
     * onStorageGrantPermission can run convertPDF again with the same content.
     */
    private String mContentData = null;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

		View view = null;

		// Without a container no view is built and null is returned, so every view field stays
		// null; initFieldsData and clearFields check for that null state.
		if(container == null) {
			return view;
		}
		// mContext is set before any spinner or font code runs.
		mContext = inflater.getContext();
		view = inflater.inflate(R.layout.foreign_currency_details_step, container,false);

		// initialize all the views
		FCS2_scrollView = (ScrollView) view.findViewById(R.id.FCS2_scrollView);
		FCS2_txtTradeDates = (FontableTextView) view.findViewById(R.id.FCS2_txtTradeDates);
		FCS2_txtBillingAccountLabel = (FontableTextView) view.findViewById(R.id.FCS2_txtBillingAccountLabel);
		FCS2_txtCurrentBalanceLabel = (FontableTextView) view.findViewById(R.id.FCS2_txtCurrentBalanceLabel);
		FCS2_txtBillingAccountValue = (AutoResizeTextView) view.findViewById(R.id.FCS2_txtBillingAccountValue);
		FCS2_txtCurrentBalanceValue = (AutoResizeTextView) view.findViewById(R.id.FCS2_txtCurrentBalanceValue);
		FCS2_layoutAmount = (RelativeLayout) view.findViewById(R.id.FCS2_layoutAmount);
		FCS2_txtAmount = (FontableTextView) view.findViewById(R.id.FCS2_txtAmount);
		FCS2_includeAmount = view.findViewById(R.id.FCS2_includeAmount);
		// Must come after FCS2_includeAmount is found, because setAmountLabel builds the amount
		// field inside that included layout and stores it in FCS2_txtAmountForExchange.
		setAmountLabel(getResources().getString(R.string.fc_exchange_amount));
		FCS2_txtCurrency = (FontableTextView) view.findViewById(R.id.FCS2_txtCurrency);
		FCS2_layoutCurrencyPicker = (RelativeLayout) view.findViewById(R.id.FCS2_layoutCurrencyPicker);
		FCP_spnCurrency = (SpinnerButton) view.findViewById(R.id.FCP_spnCurrency);
		FCP_spnCurrencyLayout = (RelativeLayout) view.findViewById(R.id.FCP_spnCurrencyLayout);

        // The description comes from session static data, so the session must already hold its
        // accessibility strings when this step is inflated.
        FCP_spnCurrencyLayout.setContentDescription(
                UserSessionData.getInstance()
                .getStaticDataObject().getAccessibilityData()
                .getAccessibilityStrings().getChooseCurrency());
        Log.d("acc_wow", "chose: " + UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChooseCurrency());
		FCP_dollarLayout = (RelativeLayout) view.findViewById(R.id.FCP_dollarLayout);
		FCP_txtDollar = (FontableTextView) view.findViewById(R.id.FCP_txtDollar);
		FCP_euroLayout = (RelativeLayout) view.findViewById(R.id.FCP_euroLayout);
		FCP_txtEuro = (FontableTextView) view.findViewById(R.id.FCP_txtEuro);
		// Choosing the dollar box highlights it, dims the euro box and resets the spinner text to
		// the "other" label, so only one of the three currency controls looks chosen.
		FCP_dollarLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedCurrency = dollarCode;
				FCP_dollarLayout.setBackgroundResource(R.drawable.fc_currency_box_selected);
				FCP_txtDollar.setTextColor(getResources().getColor(R.color.black8));
				FCP_euroLayout.setBackgroundResource(R.drawable.fc_currency_box);
				FCP_txtEuro.setTextColor(getResources().getColor(R.color.black7));
				// The spinner's text goes back to the generic label, but its own selected item is
				// not touched; selectedCurrency alone records that the dollar was chosen.
				FCP_spnCurrency.setText(getResources().getString(R.string.fc_other));

                BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), getResources().getString(R.string.acc_dollar_selected));

                // The selected flags mirror the background change so accessibility services report
                // the same single choice.
                FCP_dollarLayout.setSelected(true);
                FCP_euroLayout.setSelected(false);
                FCP_spnCurrencyLayout.setSelected(false);
			}
		});
		FCP_euroLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedCurrency = euroCode;
				FCP_euroLayout.setBackgroundResource(R.drawable.fc_currency_box_selected);
				FCP_txtEuro.setTextColor(getResources().getColor(R.color.black8));
				FCP_dollarLayout.setBackgroundResource(R.drawable.fc_currency_box);
				FCP_txtDollar.setTextColor(getResources().getColor(R.color.black7));
				FCP_spnCurrency.setText(getResources().getString(R.string.fc_other));

                // Announces the change to screen-reader users, because the visible highlight alone
                // gives them no feedback.
                BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), getResources().getString(R.string.acc_euro_selected));

                FCP_euroLayout.setSelected(true);
                FCP_dollarLayout.setSelected(false);
                FCP_spnCurrencyLayout.setSelected(false);
			}
		});
		FCS2_spnAmala = (SpinnerButton) view.findViewById(R.id.FCS2_spnAmala);
		FCS2_spnAmalaLayout = (ClickableRelativeLayout) view.findViewById(R.id.FCS2_spnAmalaLayout);
		FCS2_gatesLayout = (LinearLayout) view.findViewById(R.id.FCS2_gatesLayout);
		FCS2_includeFirstGate = view.findViewById(R.id.FCS2_includeFirstGate);
		FCS2_includeSecondGate = view.findViewById(R.id.FCS2_includeSecondGate);
		FCS2_txtGate = (FontableTextView) view.findViewById(R.id.FCS2_txtGate);
		FCS2_layoutCommentText = view.findViewById(R.id.FCS2_layoutCommentText);
		CETSL_txtCommentValue = (AutoResizeEditText) view.findViewById(R.id.CETSL_txtCommentValue);
		CETSL_txtCommentValue.setHint(R.string.fc_comment_hint);
		CETSL_txtCommentValue.setInputType(InputType.TYPE_CLASS_TEXT);

		// Handle Accessibility Behavior
		CETSL_txtCommentValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The spoken description is the "add comment" prompt, followed by the typed text
				// when there is any, so an empty field reads only the prompt.
				String currentCommentText = s.toString();
				if(currentCommentText.length() > 0) {
					CETSL_txtCommentValue.setContentDescription(getString(R.string.fc_add_comment) + " . " + currentCommentText);
				}
				else {
					CETSL_txtCommentValue.setContentDescription(getString(R.string.fc_add_comment));
				}
			}
		});

		// Limit the comment to 14 characters
		InputFilter[] fArray = new InputFilter[1];
		// The length filter cuts both typed and pasted text at 14 characters, and it replaces any
		// filters the field had before.
		fArray[0] = new InputFilter.LengthFilter(14);
		CETSL_txtCommentValue.setFilters(fArray);
		FCS2_layoutComment = view.findViewById(R.id.FCS2_layoutComment);
		FCS2_txtCommentSign = (FontableTextView) view.findViewById(R.id.FCS2_txtCommentSign);
		FCS2_layoutComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap on the comment header flips the comment area: when hidden it is shown
				// and the sign becomes minus, otherwise it is hidden and the sign becomes plus.
				if(FCS2_layoutCommentText.getVisibility() == View.GONE) {
					FCS2_txtCommentSign.setText(getResources().getString(R.string.fc_minus));
					FCS2_layoutCommentText.setVisibility(View.VISIBLE);
					if(FCS2_scrollView != null) {
						// The scroll is posted so it runs after the layout pass that measures the
						// newly visible comment area, so the scroll reaches the true bottom.
						FCS2_scrollView.post(new Runnable() {

					        @Override
					        public void run() {
					            FCS2_scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					        }
					    });
					}
				} else {
					FCS2_txtCommentSign.setText(getResources().getString(R.string.fc_plus));
					FCS2_layoutCommentText.setVisibility(View.GONE);
				}

			}
		});



		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try{
			super.onViewCreated(view, savedInstanceState);
			// Replays data that initFieldsData stored because it was called before the views were
			// inflated.
			if(retrievedData != null) {
				initFieldsData(retrievedData);
			}

		}catch(OutOfMemoryError error){

            // On running out of memory while building the step, the session is marked logged out
            // with a general error pending, and the application is closed through the activity's
            // navigator; this needs the host activity to be a BranotecActivity.
            LogUtils.e(this.getClass().getCanonicalName(),"OutOfMemoryError" ,error);
            UserSessionData.getInstance().setLoggedIn(false);
            UserSessionData.getInstance().setAfterLogin(true);
            UserSessionData.getInstance().setShowGeneralException(true);
            ((BranotecActivity) getActivity()).getNavigator().closeApplication(getActivity(),true,true);
		}
	}

	/**
	 * Two phases: if the views are not built yet it only stores the result; otherwise it fills the
	 * balance, currency codes, gate boxes, both spinners and the PDF link from it.
	 */
	public void initFieldsData(final HamaratMatach1 result) {
		if (FCP_spnCurrency == null) {

			retrievedData = result;

		} else {  // Initialize data objects

			// The balance text is taken as already formatted by the result.
			FCS2_txtCurrentBalanceValue.setText(result.getYitraLeMeshichaFormatted());
			// Server codes override the default dollar and euro codes only when they are
			// non-empty.
			if(!TextUtils.isEmpty(result.getKodMatbeaDollar())) {
				dollarCode = result.getKodMatbeaDollar();
			}
			if(!TextUtils.isEmpty(result.getKodMatbeaEuro())) {
				euroCode = result.getKodMatbeaEuro();
			}

			// Initialize gate type data
			List<Dpt5523SugKibuaShaarItem> gateTypes = result.getDpt5523SugKibuaShaarItems();
			// The gate list must hold at least one item, because the first entry is read without a
			// size check.
			createGateLayout(FCS2_includeFirstGate, gateTypes.get(0));
			// With two or more gates the first two get boxes and the user must pick one; any
			// further entries are not shown.
			if (gateTypes.size() > 1) {
				createGateLayout(FCS2_includeSecondGate, gateTypes.get(1));
				FCS2_txtGate.setText(R.string.fc_what_gate);
			} else {
				FCS2_txtGate.setText(R.string.fc_what_single_gate);
				// With a single gate there is no choice to make, so it is selected and highlighted
				// at once; otherwise selectedGate stays empty until a box is tapped.
				selectedGate = gateTypes.get(0).getKodKibuaShaar();
				FCS2_includeFirstGate.setBackgroundResource(R.drawable.fc_gate_box_selected);
			}
		    // Initialize currency type spinner
		    List<Dpt484SugMatbeaItem> matbeaItems = result.getDpt484SugMatbeaItems();
		    initCurrencySpinner(matbeaItems);
			// Initialize amala type data
			List<Dpt5522OfenGviyatAmlaItem> amalaTypes = result.getDpt5522OfenGviyatAmlaItems();
			initAmalaSpinner(amalaTypes);




            //Open PDF
            FCS2_txtTradeDates.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click handler captures this result, so a later call to initFieldsData
                    // sets a new handler that reads the newer content.
                    if(result.getContentData()!=null) {
                        convertPDF(result.getContentData());
                    }

                }
            });

		}

	}

	/**
	 * View resets run only when the amount field exists, but the three selections are cleared in
	 * every case, so this is safe to call before inflation.
	 */
	public void clearFields() {
		if (FCS2_txtAmountForExchange != null) {
			FCS2_txtAmountForExchange.setText("");
			CETSL_txtCommentValue.setText("");
			FCS2_includeFirstGate.setBackgroundResource(R.drawable.fc_gate_box);
			FCS2_includeSecondGate.setBackgroundResource(R.drawable.fc_gate_box);
			FCP_dollarLayout.setBackgroundResource(R.drawable.fc_currency_box);
			FCP_txtDollar.setTextColor(getResources().getColor(R.color.black7));
			FCP_euroLayout.setBackgroundResource(R.drawable.fc_currency_box);
			FCP_txtEuro.setTextColor(getResources().getColor(R.color.black7));
			FCP_dollarLayout.setSelected(false);
			FCP_euroLayout.setSelected(false);
		}
		selectedCurrency = "";
		selectedGate = "";
		selectedAmala = "";
	}

	@Override
	public boolean onFinishStep() {
		// No validation happens here.
		return true;
	}

	private void initCurrencySpinner(List<Dpt484SugMatbeaItem> currencyTypes) {
		List<Pair<String,String>> arraySpinnerCurrencyTypes = new ArrayList<Pair<String,String>>();

		// Null entries are skipped; each remaining currency becomes a pair whose key is its code
		// and whose label joins the trimmed SWIFT and Hebrew names, for example "USD" and a name
		// "X" give "USD - X".
		for (Dpt484SugMatbeaItem currCurrency : currencyTypes) {
			if (currCurrency != null) {
				Pair<String, String> pair = new Pair<String, String>(currCurrency.getKodMatbea(), String.format(
						"%s - %s", currCurrency.getShemSwift().trim(), currCurrency.getShemIvri().trim()));
				arraySpinnerCurrencyTypes.add(pair);
			}
		}

		//Create SpinnerButton and initialize it with the predefined pairs array
		FCP_spnCurrency.initSpinnerWithoutParamsChange(mContext, arraySpinnerCurrencyTypes, FCP_spnCurrencyLayout);
		FCP_spnCurrency.setTextSize(28);
		Typeface tfAreaCodeNotSelected = Typeface.createFromAsset(mContext.getAssets(), "fonts/BranotecL.TTF");
		FCP_spnCurrency.setTypeface(tfAreaCodeNotSelected);
		// The spinner shows the generic "other" label unless a currency is already held in
		// selectedCurrency.
		if(TextUtils.isEmpty(selectedCurrency)) {
			FCP_spnCurrency.setText(getResources().getString(R.string.fc_other));
		}


		//Define what will happen after user selects item
		FCP_spnCurrency.setOnUpdateEventListener(new SpinnerButton.OnUpdateEventListener() {

			@Override
			public void onUpdateSpinner() {
				// The chosen pair's key becomes selectedCurrency, so a spinner choice overrides a
				// dollar or euro box choice made before.
				selectedCurrency = FCP_spnCurrency.getSpinnerItemId();
				// Both fixed boxes lose their highlight and get the plain font so the spinner is
				// the only control that looks chosen.
				FCP_dollarLayout.setBackgroundResource(R.drawable.fc_currency_box);
				FontUtils.setCustomFont(FCP_txtDollar, mContext, "ARIAL.TTF");
				FCP_euroLayout.setBackgroundResource(R.drawable.fc_currency_box);
				FontUtils.setCustomFont(FCP_txtEuro, mContext, "ARIAL.TTF");

				String choseTextMsg = UserSessionData.getInstance()
						.getStaticDataObject()
						.getAccessibilityData().getAccessibilityStrings().getChosen();

				BankAccessabilityManager.getInstance().sendAnnouncement(
						getContext(), FCP_spnCurrency.getSpinnerItemValue() + " . " + choseTextMsg);
				// The description is rebuilt as the choose-currency prompt plus the chosen label,
				// so screen readers speak the current choice when the control gets focus.
				FCP_spnCurrencyLayout.setContentDescription(
						UserSessionData.getInstance()
							.getStaticDataObject().getAccessibilityData()
							.getAccessibilityStrings().getChooseCurrency()
						+ " . " + FCP_spnCurrency.getSpinnerItemValue());

                // The selected state moves to the spinner and off both boxes, matching the click
                // handlers of the boxes.
                FCP_spnCurrencyLayout.setSelected(true);
                FCP_dollarLayout.setSelected(false);
                FCP_euroLayout.setSelected(false);
			}
		});
	}

	private void initAmalaSpinner(List<Dpt5522OfenGviyatAmlaItem> amalaTypes) {

		List<Pair<String,String>> arraySpinnerAmalaTypes = new ArrayList<Pair<String,String>>();

		for (Dpt5522OfenGviyatAmlaItem currAmala : amalaTypes) {
			// Each fee option becomes a pair of its code and its description; the code is what
			// selectedAmala later holds.
			Pair<String, String> pair = new Pair<String, String>(currAmala.getKodGviyatAmla(), currAmala.getTeurGviyatAmla());
			arraySpinnerAmalaTypes.add(pair);
		}

		//Create SpinnerButton and initialize it with the predefined pairs array
		FCS2_spnAmala.initSpinner(mContext, arraySpinnerAmalaTypes, FCS2_spnAmalaLayout);
		// The prompt text stays until the user picks an option, since selectedAmala is empty until
		// then.
		if(TextUtils.isEmpty(selectedAmala)) {
			FCS2_spnAmala.setText(getResources().getString(R.string.fc_choose_amala));
		}


		//Define what will happen after user selects item
		FCS2_spnAmala.setOnUpdateEventListener(new SpinnerButton.OnUpdateEventListener() {

			@Override
			public void onUpdateSpinner() {
				// Only the chosen key is stored; the label is used for the spoken description.
				selectedAmala = FCS2_spnAmala.getSpinnerItemId();
				FCS2_spnAmala.setContentDescription(FCS2_spnAmala.getSpinnerItemValue() + " . " + getString(R.string.fc_choose_amala));

			}
		});
	}

	private void createGateLayout(final View gateView, final Dpt5523SugKibuaShaarItem gateItem) {

		// A null item leaves the gate view as it was, with no text and no click handler.
		if (gateItem != null) {
			gateView.setVisibility(View.VISIBLE);

			FontableTextView txtGate = (FontableTextView) gateView.findViewById(R.id.FCGL_txtGate);
			FontableTextView txtGateDesc = (FontableTextView) gateView.findViewById(R.id.FCGL_txtGateDesc);
			txtGate.setText(gateItem.getTeurKibuaShaar().trim());
			txtGateDesc.setText(gateItem.getTeurIskiKibuaShaar1().trim());
			gateView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each box keeps its own item, so a tap stores that gate's code in
					// selectedGate.
					selectedGate = gateItem.getKodKibuaShaar();

					String chosenTextValue = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChosen();

                    BankAccessabilityManager.getInstance().sendAnnouncement(
                            getContext(),
                            gateItem.getTeurKibuaShaar() + " . " + chosenTextValue);

                    // Selected flags are set by comparing with the two known gate views, so only
                    // the tapped box reports as selected.
                    if(gateView == FCS2_includeFirstGate) {
                        FCS2_includeFirstGate.setSelected(true);
                        FCS2_includeSecondGate.setSelected(false);
                    } else if(gateView == FCS2_includeSecondGate) {
                        FCS2_includeSecondGate.setSelected(true);
                        FCS2_includeFirstGate.setSelected(false);
                    }


                    Log.d("acc_wow", gateItem.getTeurKibuaShaar() + " . " + chosenTextValue);

					// Every child of the gates layout gets the plain background first, so exactly
					// one box ends up highlighted after the next line.
					for (int i = 0; i < FCS2_gatesLayout.getChildCount(); i++) {

						View child = FCS2_gatesLayout.getChildAt(i);
						child.setBackgroundResource(R.drawable.fc_gate_box);

					}
					// v is the tapped gate view itself, so the highlight lands on the box that was
					// tapped.
					v.setBackgroundResource(R.drawable.fc_gate_box_selected);



				}
			});
		}
	}

	/**
	 * Reads the field stored by the last call to setAmountLabel; before onCreateViewInit has run
	 * it is null and this call fails.
	 */
	public String getAmount() {
		return FCS2_txtAmountForExchange.getText().toString();
	}

	public String getComment() {
		return CETSL_txtCommentValue.getText().toString();
	}

	public String getSelectedCurrency() {
		return selectedCurrency;
	}

	public String getSelectedGate() {
		return selectedGate;
	}

	/**
	 * isImmediate is only ever false in this code, so this returns false.
	 */
	public boolean isImmediateGate() {
		return isImmediate;
	}

	public String getSelectedAmala() {
		return selectedAmala;
	}

	/**
	 * Hides both the picker and its heading, for flows with no currency choice.
	 */
	public void hideCurrencyPicker() {
		FCS2_layoutCurrencyPicker.setVisibility(View.GONE);
		FCS2_txtCurrency.setVisibility(View.GONE);
	}

	public RelativeLayout getDollarLayout() {
		return FCP_dollarLayout;
	}

	public RelativeLayout getEuroLayout() {
		return FCP_euroLayout;
	}

	public FontableTextView getAmountText() {
		return FCS2_txtAmount;
	}

	public RelativeLayout getAmalaLayout() {
		return FCS2_spnAmalaLayout;
	}


	public void setAmountLabel(String label) {
		// Rebuilds the amount field in the included layout with a decimal input flag, and stores
		// the returned field, so getAmount reads the field built by the latest call.
		FCS2_txtAmountForExchange = setCustemEditText(FCS2_includeAmount, label, InputType.TYPE_NUMBER_FLAG_DECIMAL, 9);

	}

	public void setCurrencyLabel(String label) {
		FCS2_txtCurrency.setText(label);
	}

	public void setCurrencySpinnerText(String text) {
		FCP_spnCurrency.setText(text);
	}

	public void setCurrencySpinnerTextSize(float size) {
		FCP_spnCurrency.setTextSize(size);
	}

	public void setCurrentBalanceLabel(String label) {
		FCS2_txtCurrentBalanceLabel.setText(label);
	}

	public void setBillingAccountLabel(String label) {
		FCS2_txtBillingAccountLabel.setText(label);
	}

	public void setBillingAccountValue(String account) {
		FCS2_txtBillingAccountValue.setText(account);
	}

	public void switchAmountAndCurrencyViews() {
		// Moves the amount block within its own parent so it lands at child index 2; the parent
		// must hold at least two other children or addView throws.
		ViewGroup parent = (ViewGroup) FCS2_layoutAmount.getParent();
		parent.removeView(FCS2_layoutAmount);
		parent.addView(FCS2_layoutAmount, 2);
	}

    public void convertPDF(String contentData) {

        // Without the write permission the content is stored in mContentData and the permission is
        // requested; the PDF is written and opened only on the branch where the permission is
        // already held.
        if (!PermissionsUtils.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            String[] permissions= {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            mContentData = contentData;
            getActivity().requestPermissions(permissions, PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        }
        else
        {
            //Create directory if not created
             java.io.File file1 = new java.io.File(Environment.getExternalStorageDirectory(), "bankApp");
                // Creates the folder named in FILE_NAME so the output stream can open the file
                // inside it.
                if(!file1.exists())
                file1.mkdir();

            // Built from the same path as FILE_NAME, so the viewer below opens the file written
            // here.
            File dwldsPath = new File(Environment.getExternalStorageDirectory() +FILE_NAME);
            // The server content is Base64 text; decoding with the default flags gives the raw PDF
            // bytes.
            byte[] pdfAsBytes = Base64.decode(contentData.getBytes(), Base64.DEFAULT);
            FileOutputStream os = null;
            try {
                // Append is false, so each tap overwrites the PDF written before.
                os = new FileOutputStream(dwldsPath, false);
                os.write(pdfAsBytes);
                os.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A failed open or write returns early, so no viewer is started for a file that
                // may be partial or missing.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } finally {
                // The stream is closed even after a failed write; an error on close is only
                // printed.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        // Points at the file just written, as a file URI the viewer can load.
        File file = new File(Environment.getExternalStorageDirectory() +FILE_NAME);
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(file),"application/pdf");
        // The viewer is kept out of the back stack, so leaving it returns straight to this step.
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            // ActivityNotFoundException means no installed app handles PDFs, and it is the case
            // handled by the dialog below.
            startActivity(target);
        } catch (ActivityNotFoundException e) {
            // Asks whether to search the app store for a PDF viewer; yes starts that search with
            // ACTION_VIEW and no just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            builder.setMessage(getResources().getString(R.string.download_pdf_string))
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.yes_bank), new DialogInterface.OnClickListener() {
                        public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                            // Starting this view intent needs an app able to open the store search
                            // link.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://play.google.com/store/search?q=Acrobat Reader&c=apps"));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.no_bank), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                            dialog.cancel();
                        }
                    });

            final AlertDialog alert = builder.create();

            alert.show();
        }
    }
}
        /**
         * Runs convertPDF again with the content kept when permission was requested, which is
         * expected to happen after the storage permission is granted.
         */
        public void onStorageGrantPermission(){

            convertPDF(mContentData);
        }

    }
