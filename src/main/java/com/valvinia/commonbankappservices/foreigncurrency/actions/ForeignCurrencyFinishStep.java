/*
 * A wizard step that shows the final screen of a foreign currency transaction and fills it from a
 * HamaratMatach3 result. onCreateViewInit inflates the layout and keeps each widget in a field,
 * and initFieldsData then writes the result into those fields, so it has to run after a non-null
 * view was returned. The two currency blocks reuse the same child ids, so their values are looked
 * up inside each block rather than from the root. A tap on the FYI image shows or hides the FYI
 * text, and the commission block is set up only when the result carries commission data.
 */
package com.valvinia.commonbankappservices.foreigncurrency.actions;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.HamaratMatach3;

/**
 * The Class ForeignCurrencyFinishStep.
 *         class that holding the view of the final step for the foreign currency transactions -
 *         success text, transaction details, FYI and commission layout
 */
public class ForeignCurrencyFinishStep extends AbstractWizardStep
{
	private FontableTextView				FCS4_txtSucess;
	private AutoResizeTextView				FCS4_txtAccountValue;
	private AutoResizeTextView				FCS4_txtDateValue;
	private AutoResizeTextView				FCS4_txtDealNumberValue;

	/**
	 * Two copies of one included layout, each with its own CECL_ children; the getters at the end
	 * hand them out to callers.
	 */
	private RelativeLayout					CEL_layoutFromCurrency;
	private RelativeLayout					CEL_layoutToCurrency;

	private AutoResizeTextView				FCDL_txtValueDate;
	private AutoResizeTextView				FCDL_txtGateDate;
	private AutoResizeTextView				FCDL_txtDealGate;
	private AutoResizeTextView				FCDL_txtBillingAccount;
	private FontableTextView				FCDL_txtCommentLabel;
	private AutoResizeTextView				FCDL_txtComment;

	private ImageView						FCDL_imgFYI;
	private ImageView						FCDL_FyiBoxArrow;
	private AutoResizeTextView				FCDL_txtFyiContent;

	private View							FCS4_layoutAmala;
	private ScrollView						FCS4_scrollView;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, final ViewGroup container)
	{
		// With no parent nothing is inflated and every field stays null, so initFieldsData must
		// not be called after this branch.
		if (container == null)
		{
			return null;
		}
		// attachToRoot is false: the wizard adds the returned view itself, and attaching it here
		// as well would give it two parents.
		View v = inflater.inflate(R.layout.foreign_currency_finish_step, container, false);

		FCS4_scrollView = (ScrollView) v.findViewById(R.id.FCS4_scrollView);
		FCS4_txtSucess = (FontableTextView) v.findViewById(R.id.FCS4_txtSucess);
		FCS4_txtAccountValue = (AutoResizeTextView) v.findViewById(R.id.FCS4_txtAccountValue);
		FCS4_txtDateValue = (AutoResizeTextView) v.findViewById(R.id.FCS4_txtDateValue);
		FCS4_txtDealNumberValue = (AutoResizeTextView) v.findViewById(R.id.FCS4_txtDealNumberValue);

		CEL_layoutFromCurrency = (RelativeLayout) v.findViewById(R.id.CEL_layoutFromCurrency);
		CEL_layoutToCurrency = (RelativeLayout) v.findViewById(R.id.CEL_layoutToCurrency);

		FCDL_txtValueDate = (AutoResizeTextView) v.findViewById(R.id.FCDL_txtValueDate);
		FCDL_txtGateDate = (AutoResizeTextView) v.findViewById(R.id.FCDL_txtGateDate);
		FCDL_txtDealGate = (AutoResizeTextView) v.findViewById(R.id.FCDL_txtDealGate);
		FCDL_txtBillingAccount = (AutoResizeTextView) v.findViewById(R.id.FCDL_txtBillingAccount);
		FCDL_txtCommentLabel = (FontableTextView) v.findViewById(R.id.FCDL_txtCommentLabel);
		FCDL_txtComment = (AutoResizeTextView) v.findViewById(R.id.FCDL_txtComment);

		FCDL_imgFYI = (ImageView) v.findViewById(R.id.FCDL_imgFYI);
		FCDL_FyiBoxArrow = (ImageView) v.findViewById(R.id.FCDL_FyiBoxArrow);
		FCDL_txtFyiContent = (AutoResizeTextView) v.findViewById(R.id.FCDL_txtFyiContent);
		
		FCS4_layoutAmala = v.findViewById(R.id.FCS4_layoutAmala);
		
		// The image's spoken description comes from the session's accessibility strings rather
		// than from the layout.
		View imgToch = v.findViewById(R.id.FCS4_imgToda);
		String thanksForChoosingString = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing();
		imgToch.setContentDescription(thanksForChoosingString);
		return v;
	}

	@Override
	public boolean onFinishStep()
	{
		// Nothing on the final screen has to be checked, so finishing the step is never blocked.
		return true;
	}

	/**
	 * Inits the fields data - get the transaction details and load the fields
	 * 
	 * @param result
	 *            - the transaction result object with the details
	 */
	public void initFieldsData(HamaratMatach3 result)
	{
		FCS4_txtSucess.setText(result.getTeurKibuaShaar());

		FCS4_txtAccountValue.setText(getUserSessionData().getSelectedAccountNumber());
		FCS4_txtDateValue.setText(result.getMoedBitzua());
		FCS4_txtDealNumberValue.setText(result.getAsmachtaIskot());

		// load the from and to currency layouts
		((DecimalTextView) CEL_layoutFromCurrency.findViewById(R.id.CECL_txtValue)).setText(result.getSchumChovaBeFoalFormatted());
		((FontableTextView) CEL_layoutFromCurrency.findViewById(R.id.CECL_txtCurrency)).setText(result.getMatbeaChiuv());
		((FontableTextView) CEL_layoutFromCurrency.findViewById(R.id.CECL_txtAccountValue)).setText(result.getFromSugTeurCheshbon());
		((FontableTextView) CEL_layoutFromCurrency.findViewById(R.id.CECL_txtNotice)).setText(result.getMelelHodaaMkzrSchum());

		((DecimalTextView) CEL_layoutToCurrency.findViewById(R.id.CECL_txtValue)).setText(result.getSchumZchutBeFoalFormatted());
		((FontableTextView) CEL_layoutToCurrency.findViewById(R.id.CECL_txtCurrency)).setText(result.getMatbeaZikuy());
		((FontableTextView) CEL_layoutToCurrency.findViewById(R.id.CECL_txtAccountValue)).setText(result.getToSugTeurCheshbon());

		
		// The date, date and rate fields are copied from the result as they are, with no
		// formatting applied here.
		FCDL_txtValueDate.setText(result.getTaarich8Erech());
		FCDL_txtGateDate.setText(result.getTaarich8Shaar());
		FCDL_txtDealGate.setText(result.getShaar());
		FCDL_txtBillingAccount.setText(getUserSessionData().getSelectedAccountNumber());
		// TextUtils.isEmpty is true for both null and "", so a missing value hides the label and
		// the text together. Both branches set visibility, so the state from an earlier call
		// doesn't carry over.
		if (TextUtils.isEmpty(result.getMelelSimuchinLakoach()))
		{
			FCDL_txtCommentLabel.setVisibility(View.GONE);
			FCDL_txtComment.setVisibility(View.GONE);
		}
		else
		{
			FCDL_txtCommentLabel.setVisibility(View.VISIBLE);
			FCDL_txtComment.setVisibility(View.VISIBLE);
			FCDL_txtComment.setText(result.getMelelSimuchinLakoach());
		}
		// The FYI text is always filled, but whether it shows is left to the layout and the toggle
		// below.
		FCDL_txtFyiContent.setText(result.getMelelHodaaMkzrShaar());

		FCDL_imgFYI.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// The arrow follows the text's visibility, so the two stay in step: if the text
				// starts GONE, the first tap shows both and the second hides both.
				if (View.GONE == FCDL_txtFyiContent.getVisibility())
				{
					FCDL_txtFyiContent.setVisibility(View.VISIBLE);
					FCDL_FyiBoxArrow.setVisibility(View.VISIBLE);
				}
				else
				{
					FCDL_txtFyiContent.setVisibility(View.GONE);
					FCDL_FyiBoxArrow.setVisibility(View.GONE);
				}
			}

		});
		// init the commission layout
		if (result.getAmlotMatach() != null)
		{
			// Only reached when the result has commission data; otherwise FCS4_layoutAmala stays
			// as it was inflated. The scroll view is passed in along with the layout and the data.
			initCommissionMatach(FCS4_layoutAmala, result.getAmlotMatach() , FCS4_scrollView);
		}

	}

	/** Gets the layout from currency Layout */
	public RelativeLayout getLayoutFromCurrency()
	{
		// Null until onCreateViewInit has run with a non-null container.
		return CEL_layoutFromCurrency;

	}

	/** Gets the layout to currency Layout */
	public RelativeLayout getLayoutToCurrency()
	{
		return CEL_layoutToCurrency;

	}

}
