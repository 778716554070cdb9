/*
 * Shows the final confirmation screen of a cash withdrawal wizard. onCreateViewInit inflates the
 * layout and caches its views in fields. initFieldsData later fills those views from a
 * MeshihaLeloKartisEnding, so it must run after the view exists. A tap on the how-to area opens
 * HowToWithdrawalDialog, built with the Context taken from the inflater. The step has no checks of
 * its own: finishing always succeeds, and re-entering or dismissing only logs.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.MeshihaLeloKartisEnding;

public class CashWithdrawalOtherStep5 extends AbstractWizardStep implements
		DialogInterface.OnDismissListener {

	private FontableTextView CWOS5_txtDetalis;
	private FontableTextView CWOS5_txtDateValue;
	private View CWOS5_layoutAmala;
	private RelativeLayout CWOS5_LayoutHowTo;
	private ScrollView CWOS5_ScrollView;
	private RelativeLayout CWOS5_layoutInerrComment;
	private AutoResizeTextView CWOS5_txtCommentValue;
	private Context context;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

		log("onCreateView");

		// With no container nothing is inflated and null is returned. Every view field then stays
		// null, and initFieldsData would fail if called afterwards.
		if (container == null) {
			return null;
		}

		View mainView = inflater.inflate(
				R.layout.cash_withdrawal_other_step_5, container, false);

		CWOS5_txtDetalis = (FontableTextView) mainView
				.findViewById(R.id.CWOS5_txtDetalis);
		CWOS5_txtDateValue = (FontableTextView) mainView
				.findViewById(R.id.CWOS5_txtDateValue);

		CWOS5_layoutAmala = mainView.findViewById(R.id.CWOS5_layoutAmala);

		CWOS5_ScrollView = (ScrollView) mainView
				.findViewById(R.id.CWOS5_ScrollView);

		CWOS5_LayoutHowTo = (RelativeLayout) mainView
				.findViewById(R.id.CWOS5_LayoutHowTo);
		CWOS5_layoutInerrComment = (RelativeLayout) mainView
				.findViewById(R.id.CWOS5_layoutComment);
		CWOS5_txtCommentValue = (AutoResizeTextView) mainView
				.findViewById(R.id.CWOS5_txtCommentValue);

		// The inflater's Context is kept because the click handler builds the dialog later,
		// outside this method.
		context = inflater.getContext();

		CWOS5_LayoutHowTo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				openHowToWithdrawalDialog();

			}

		});

		// The image's spoken description comes from the session's accessibility strings, not from
		// the layout.
		View img = mainView.findViewById(R.id.CWOS5_imgToda);
		img.setContentDescription(UserSessionData.getInstance()
				.getStaticDataObject().getAccessibilityData()
				.getAccessibilityStrings().getThanksForChoosing());

		return mainView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		log("onDismiss");

	}

	@Override
	public void onReenterStep() {

		log("onReenterStep");

	}

	@Override
	public boolean onFinishStep() {

		log("onFinishStep");

		// Always true, so the wizard can leave this step without any checks.
		return true;

	}

	public void initFieldsData(MeshihaLeloKartisEnding data) {

		log("initFieldsData");

		// Builds one sentence by alternating four string resources with the amount, receiver name,
		// receiver phone number and completion date, joining each part with a single space.
		CWOS5_txtDetalis.setText(getResources().getString(R.string.message_5)
				+ " " + data.getAmount() + " "
				+ getResources().getString(R.string.message_6) + " "
				+ data.getRecieverName() + " "
				+ getResources().getString(R.string.message_7) + " "
				+ data.getRecieverCelularNumber() + " "
				+ getResources().getString(R.string.message_8) + " "
				+ data.getActionCompletedDisplayDate());

		CWOS5_txtDateValue.setText(data.getBirthDate());

		// Commission display is handed to the inherited initCommission, which gets the scroll view
		// along with the commission layout and values.
		initCommission(CWOS5_layoutAmala, data.getAmala(),
				data.getAmalaAmount(), data.getAmalaDetails(),
				CWOS5_ScrollView);

		CWOS5_txtCommentValue.setText(data.getComment());
		// An empty comment hides the comment block with GONE, so it takes no space; any non-empty
		// text shows it.
		if (data.getComment().length() > 0) {
			CWOS5_layoutInerrComment.setVisibility(View.VISIBLE);
		} else {
			CWOS5_layoutInerrComment.setVisibility(View.GONE);
		}
	}

	private void openHowToWithdrawalDialog() {

		log("openPickPrevWithdrawalDialog");

		// A new dialog is created on every tap, using a full-screen animated style.
		Dialog dialog = new HowToWithdrawalDialog(context,
				R.style.full_screen_dialog_with_animation);
		dialog.show();
	}

}
