/*
 * Shows a dialog listing the full name of each system in an UpdateMinhaliRetrieve as a bulleted
 * row, plus a close button that dismisses it. The data is kept from the constructor and rendered
 * once from onCreate through initRelevantServices, so it must be set and hold a systems list
 * before the dialog is shown.
 */
package com.valvinia.commonbankappservices.updateMinhali;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliRetrieve;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliSystem;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

public class UpdateMinhaliServicesDialog extends Dialog{
	
	
	private UpdateMinhaliRetrieve mData;
	private Context mContext;
	private View includeBulletRow;
	private LinearLayout um_service_list;
	private RelativeLayout um_dialog_content;
	private ImageButton um_imgClose;
	private FontableTextView umTitle, umbuttomText;

	/**
	 * theme goes straight to Dialog, and context is kept for string lookups and for the row
	 * inflater.
	 */
	public UpdateMinhaliServicesDialog(Context context, int theme, UpdateMinhaliRetrieve sysData) {
		super(context, theme);
		this.mContext = context;
		mData = sysData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_minhali_services_dialog);
		
		um_service_list = (LinearLayout) findViewById(R.id.um_service_list);
		
		um_imgClose = (ImageButton) findViewById(R.id.um_imgClose);
		// The close button's accessibility description comes from the session's static
		// accessibility strings.
		um_imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		umTitle = (FontableTextView) findViewById(R.id.umTitle);
		
		includeBulletRow = findViewById(R.id.includeBulletRow);
		
		umbuttomText = (FontableTextView) findViewById(R.id.umbuttomText);
		umbuttomText.setText(mContext.getString(R.string.um_services_additional_text));
		
		initRelevantServices();
		
		um_imgClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UpdateMinhaliServicesDialog.this.dismiss();
			}
		});
	
	}
	  
	  	/**
	  	 * Each system gets a newly inflated row appended to um_service_list. An empty list adds no
	  	 * rows, and the list is not cleared first, so every call appends another full set.
	  	 */
	  	public void initRelevantServices() {
	  		
	  		FontableTextView rowText;
	  		View bulletRow;
	  		int numOfServices = mData.getSystems().size();
	  		
	  		LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  		
	  		for(int i=0 ; i<numOfServices ; i++) {
	  			// Inflating with a null parent leaves layout params to addView's defaults.
	  			bulletRow = inflater.inflate(R.layout.um_custom_bullet_text_row, null);
				rowText = (FontableTextView) bulletRow.findViewById(R.id.um_bullet_text);
				rowText.setText(mData.getSystems().get(i).getFullSystemName().toString(), null);
				um_service_list.addView(bulletRow);
	  		}
	  		
	  	}

}
