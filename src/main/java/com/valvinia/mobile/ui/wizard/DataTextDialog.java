/*
 * A full-screen dialog that shows the given text and closes through its close image or the back
 * key. It is set non-cancelable.
 */
package com.valvinia.mobile.ui.wizard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

public class DataTextDialog extends Dialog {
	private ImageView mClose;
	private FontableTextView mText;
	private CharSequence mStringText;

	/**
	 * The text is stored here and applied in onCreate, once the layout has been inflated.
	 */
	public DataTextDialog(Context context, CharSequence text) {
		super(context, R.style.full_screen_dialog);
		this.mStringText = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getWindow().setGravity(Gravity.BOTTOM);
		setCancelable(false);
		setContentView(R.layout.data_text_dialog_layout);

		mClose = (ImageView) findViewById(R.id.close);
		mText = (FontableTextView) findViewById(R.id.text);

		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mText.setText(mStringText);
	}

	/**
	 * The dialog is non-cancelable, so super.onBackPressed does not close it; the explicit dismiss
	 * does.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismiss();
	}
}
