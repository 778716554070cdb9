/*
 * Runs a terms step of the save-and-go wizard: it inflates a layout whose scroll view marks the
 * terms as read once scrolled to the bottom. initFieldsData later fills it from a
 * ClickSavingPlanSummary, joining the service conditions into one text and adding one row for each
 * "important to know" item. It must follow onCreateViewInit, since before that sag3_List is null
 * and it does nothing.
 */
package com.valvinia.commonbankappservices.saveAndGo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.creditcardloan.CreditCustomScrollView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.ClickSavingPlanSummary;

public class SaveAndGoStep3 extends AbstractWizardStep {

	private View v;
	private LinearLayout sag3_List;
	private LayoutInflater layoutInflater;
	private FontableTextView sag3_pressBtnTxt;
	private FontableTextView sag3FixContent;
	private RelativeLayout sag3_allLayout;
    private CreditCustomScrollView sag3RlMiddleContect;
    /**
     * Becomes true at the first scroll to the bottom and is not cleared again by onReenterStep or
     * initFieldsData.
     */
    private boolean isReadTerms = false;
    
    public boolean isReadTerms() {
		return isReadTerms;
	}

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		if ((container == null)) {
			return null;
		}
		
		v = inflater.inflate(R.layout.save_and_go_step_3, container, false);
		
		sag3_List = (LinearLayout) v.findViewById(R.id.sag3_List);
		sag3_pressBtnTxt = (FontableTextView) v.findViewById(R.id.sag3_pressBtnTxt);
		sag3_pressBtnTxt.setText(getUserSessionData().getPreLoginText("save-and-go-important-to-know-approve"));
		sag3FixContent = (FontableTextView) v.findViewById(R.id.sag3FixContent);
		sag3RlMiddleContect = (CreditCustomScrollView) v.findViewById(R.id.sag3RlMiddleContect);
		sag3_allLayout = (RelativeLayout) v.findViewById(R.id.sag3_allLayout);
		
		//terms count as read once the scroll view reaches the bottom
		sag3RlMiddleContect.setOnScrollReachedBottom(new CreditCustomScrollView.OnScrollReachedBottom() {
			
			@Override
			public void onScrollRichedBottom() {
				isReadTerms = true;
			}
		});
		return v;
	}
	
	@Override
	public void onReenterStep() {
		log("onReenterStep");
	}

	@Override
	public boolean onFinishStep() {
		log("onFinishStep");
		
		// Returns true whatever isReadTerms holds; the flag is read separately through
		// isReadTerms.
		return true;
	}
	
	public void initFieldsData(ClickSavingPlanSummary result) {

		// sag3_List is null until onCreateViewInit has inflated the view, so an earlier call is
		// ignored.
		if (sag3_List != null) {
			sag3_allLayout.setVisibility(View.VISIBLE);
			layoutInflater = LayoutInflater.from(getActivity());
			String serviceCondition = "";
			for (int i = 0; i < result.getServiceConditions().size(); i++) {
				// Each condition is followed by a newline, so ["A", "B"] becomes "A\nB\n".
				serviceCondition += result.getServiceConditions().get(i) + "\n";
			}
			sag3FixContent.setText(serviceCondition);
			// Clears earlier rows so a repeated call replaces the list instead of appending to it.
			sag3_List.removeAllViews();
			for (int i = 0; i < result.getImportantToKnow().size(); i++) {
				RelativeLayout itemLayout = (RelativeLayout) layoutInflater.inflate(R.layout.important_to_know_row, sag3_List, false);
				// Rows get ids 1 to n in list order.
				itemLayout.setId(i + 1);
				TextView text = (TextView) itemLayout.findViewById(R.id.IMPK_dotText1);
				// Each item is cast to CharSequence, so a list entry of another type throws
				// ClassCastException.
				text.setText((CharSequence) result.getImportantToKnow().get(i));
				sag3_List.addView(itemLayout);
			}

		}
	}

}
