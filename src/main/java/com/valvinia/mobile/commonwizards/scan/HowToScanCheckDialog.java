/*
 * Shows a full-screen dialog of how-to-scan steps built from a string array. The last element is
 * used as footer text below the list rather than as a numbered step. onCreate splits the array,
 * gives the remaining strings to HowToScanCheckAdapter, and wires the cancel image to dismiss the
 * dialog.
 */
package com.valvinia.mobile.commonwizards.scan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HowToScanCheckDialog extends Dialog {
	private String[] strings;
	private final String TAG = "HowToWithdrawalDialog";
	private ListView HTSC_listview;
	private ImageView HTWD_ImgCancel;

	/**
	 * The array must hold at least one element, because onCreate reads its last entry as the
	 * footer.
	 */
	public HowToScanCheckDialog(Context context, int theme, String[] strings) {
		super(context, theme);
		this.strings = strings;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate");

		super.onCreate(savedInstanceState);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(R.layout.how_to_scan_check);
		
		HTWD_ImgCancel=(ImageView)findViewById(R.id.HTSC_ImgCancel);
		HTWD_ImgCancel.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
				.getAccessibilityData().getAccessibilityStrings().getClose());
		
		HTSC_listview = (ListView) findViewById(R.id.HTSC_listview);
		
		
		////////////////////// footer holder
		
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.how_to_scan_check_footer, null, false);
		
		// The footer is added before setAdapter is called, which older ListView versions require
		// for addFooterView.
		HTSC_listview.addFooterView(view);
		
		FontableTextView HTSCF_text = (FontableTextView) view.findViewById(R.id.HTSCF_text);
		
		// take last string (footer) and put it in the right place 
		String fotterText = strings[strings.length-1];
		// With {"Step 1","Step 2","Note"}, the footer shows "Note" and the list shows two numbered
		// rows.
		HTSCF_text.setText(fotterText);
		
		
		List<String> arrayList = new ArrayList<String>();
		Collections.addAll(arrayList, strings);
		// remove(int) drops the last element by position. With {"A","B","A"} the footer is "A" and
		// the list becomes {"A","B"}.
		arrayList.remove(arrayList.size() - 1);
		
		String[] newStrings = arrayList.toArray(new String[arrayList.size()]);
		// The field is replaced, so after onCreate strings no longer holds the footer entry.
		strings = newStrings;
		
		//////////////////////
		
		HTSC_listview.setAdapter(new HowToScanCheckAdapter(getContext(),strings));
		
		HTWD_ImgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				dismiss();
			}
		});
	}
    		
}
