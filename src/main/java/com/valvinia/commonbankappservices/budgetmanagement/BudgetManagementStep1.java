/*
 * The first wizard page of the budget-management flow. It shows a one-image gallery and an
 * expandable FYI box built from two joined string resources. The view is inflated and its fields
 * set up in onCreateViewInit; the gallery is then placed on its first child once the activity
 * exists. A custom click handler toggles the FYI box, scrolls the page to the bottom when the box
 * opens, and records that the rules were read. The page always lets the wizard finish the step.
 */
package com.valvinia.commonbankappservices.budgetmanagement;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class BudgetManagementStep1 extends AbstractWizardStep 
	implements EcoGalleryCallbackListener {

	private View bdgtMngmngtFyiLayout;
	private Context context;
	@SuppressWarnings("unused")
	private ImageView budgMng_arrowAnim;
	private EcoGallery budgMngHScroll;
	private ImageView imgDots1;
	private FontableTextView budgMng_HscrollView_Text;
	private FontableTextView budgMng_HscrollView_Text_2;
	private ScrollView budgMng_ScrollView;
	private ImageView FYI_imgI;
	private AutoResizeTextView fyi_title;
	private boolean isReenterStep;
	private boolean isFirstTime;
	
	/**
	 * Becomes true on the first click of the FYI layout, whether that click opens or closes it,
	 * and is never reset here.
	 */
	public boolean isReadRules() {
		return isReadRules;
	}

	private boolean isReadRules = false;
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		  log("onCreateView");
        View v;
        // With no container, nothing is inflated and every view field stays null.
        if (container == null) {
            return null;
        }
        
		v = inflater.inflate(R.layout.budget_management_step_1, 
							 container, false);
		budgMng_HscrollView_Text = (FontableTextView) v.findViewById(R.id.budgMng_HscrollView_Text);
		budgMng_HscrollView_Text_2 = (FontableTextView) v.findViewById(R.id.budgMng_HscrollView_Text_2);
		budgMng_ScrollView = (ScrollView) v.findViewById(R.id.budgMng_ScrollView);
		imgDots1 = (ImageView) v.findViewById(R.id.budgMng_imgDots1);
		budgMngHScroll = (EcoGallery) v.findViewById(R.id.budgMng_HScroll);
		// The gallery gets 10 px spacing, this page as its page-change listener, and an adapter
		// with a single image.
		budgMngHScroll.setSpacing(10);
		budgMngHScroll.setEcoGalleryListener(this);
		budgMngHScroll.setAdapter(new ImageAdapter(getActivity()));
		bdgtMngmngtFyiLayout = v.findViewById(R.id.budgMng_FyiLayout);
		FYI_imgI = (ImageView) bdgtMngmngtFyiLayout.findViewById(R.id.FYI_imgI);	
		fyi_title = (AutoResizeTextView) bdgtMngmngtFyiLayout.findViewById(R.id.fyi_title);
		context = inflater.getContext();
		isReenterStep = false;
		isFirstTime = true;
		// Must run after the FYI image and title views above are looked up, because it writes to
		// them.
		initFieldsData();
		return v;
	}
 
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateViewInit, so the gallery field is already set.
		budgMngHScroll.initAtChild(0);
	}


	@Override
	public void onReenterStep() { 
		isReenterStep = true;	
	}
	
	@Override
	public boolean onFinishStep() {		
		return true;
	}
	
	public void initFieldsData() {
		log("initFieldsata"); 
		FYI_imgI.setBackgroundResource(R.drawable.blue_i);
		fyi_title.setText(getString(R.string.bdgt_mngmnt_approve_data_usage_title));
		String part1; 
		String part2;
		String fullString; 
		
		part1 = getString(R.string.bdgt_mngmnt_fyi_part1);
		part2 = getString(R.string.bdgt_mngmnt_fyi_part2);
		// The two parts are joined by a newline, giving for example "part1\npart2".
		fullString = part1+"\n"+part2;
		
		initFyi(bdgtMngmngtFyiLayout,
				fullString,
				budgMng_ScrollView);
		// Called after initFyi, so this listener replaces any click listener already set on the
		// FYI layout.
		overrideFYILayoutClick();
	}
	
	private void overrideFYILayoutClick() {
		bdgtMngmngtFyiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					isReadRules = true;
					if (isFYILayoutOpen()) {
						getFYI_expandingInsideBox().setVisibility(View.GONE);
						setFYILayoutOpen(false);
					} else { 
						getFYI_expandingInsideBox().setVisibility(View.VISIBLE);
						if (budgMng_ScrollView != null) {
							// Posted so the scroll runs after the layout pass that sizes the
							// now-visible box, letting fullScroll reach its real bottom.
							budgMng_ScrollView.post(new Runnable() { 
								public void run() {
									budgMng_ScrollView.fullScroll(ScrollView.FOCUS_DOWN);
								}
							});
						}
						setFYILayoutOpen(true);
					}
				}
		});
	}
	
	
	/**
	 * A single-item adapter whose only view is one fixed screenshot drawable.
	 */
	private class ImageAdapter extends BaseAdapter {
		
		private Context context;
		
		ImageAdapter(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built on each call and convertView is not reused; with one item,
			// this creates at most a few views.
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.bdgt_mngmnt_screen1);
			return imageView;
		}

	}

	/**
	 * The page ignores page changes in the gallery.
	 */
	@Override
	public void onPageChanged(int position) {
	}
	
	

}
