/*
 * Wizard step that inflates a scroll view of marketing texts and fills them from the session's
 * pre-login texts. The scroll view becomes visible once setShowStep(true) has been called, whether
 * before or after the view exists; otherwise it keeps the layout's visibility. Re-entering the
 * step only logs, and finishing it always succeeds.
 */
package com.valvinia.commonbankappservices.saveAndGo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class SaveAndGoStep1 extends AbstractWizardStep {
	private FontableTextView sag1_subTitle, sag1_txtMessage1, sag1_txtMessage2, sag1_txtMessage3, sag1_txtAsterisk;
	private ScrollView sag1_ScrollView;
	private View v;
	private boolean showStep = false;
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		// With no container, no view is created, the fields stay null, and setShowStep only stores
		// its flag.
		if (null == container)
			return null;
			
		v = inflater.inflate(R.layout.save_and_go_step_1, container, false);
		
		sag1_ScrollView= (ScrollView)v.findViewById(R.id.sag1_ScrollView);
		sag1_subTitle = (FontableTextView)v.findViewById(R.id.sag1_subTitle);
		sag1_txtMessage1 = (FontableTextView)v.findViewById(R.id.sag1_txtMessage1);
		sag1_txtMessage2 = (FontableTextView)v.findViewById(R.id.sag1_txtMessage2);
		sag1_txtMessage3 = (FontableTextView)v.findViewById(R.id.sag1_txtMessage3);
		sag1_txtAsterisk = (FontableTextView) v.findViewById(R.id.sag1_txtAsterisk);

		// Each view looked up above must exist in the layout, since initTexts calls setText on
		// every one of them.
		initTexts();

		// Can only show the view: a false flag leaves the layout's default visibility, whereas
		// setShowStep also hides it.
		if (showStep) {
			sag1_ScrollView.setVisibility(View.VISIBLE);
		}
		return v;
	}

	

	@Override
	public void onReenterStep() {
		log("onReenterStep");
	}

	

	@Override
	public boolean onFinishStep() { log("onFinishStep");
		return true;
	}

	

	public void initFieldsData() {
	}
	
	/**
	 * Each text comes from a fixed key passed to getPreLoginText on the session data.
	 */
	private void initTexts() {
		
		sag1_subTitle.setText(getUserSessionData().getPreLoginText("save-and-go-marketing-header"));
		sag1_txtMessage1.setText(getUserSessionData().getPreLoginText("save-and-go-marketing-content-1"));
		sag1_txtMessage2.setText(getUserSessionData().getPreLoginText("save-and-go-marketing-content-2"));
		sag1_txtMessage3.setText(getUserSessionData().getPreLoginText("save-and-go-marketing-content-3"));
		sag1_txtAsterisk.setText(getUserSessionData().getPreLoginText("save-and-go-marketing-footer"));

	}
	
	/**
	 * Stores the flag for a later onCreateViewInit. If the view already exists, it is shown or hidden
	 * at once.
	 */
	public void setShowStep(boolean showStep) {
		this.showStep = showStep;
		if (null != sag1_ScrollView)
			sag1_ScrollView.setVisibility(showStep ? View.VISIBLE : View.GONE);
	}
	
}
