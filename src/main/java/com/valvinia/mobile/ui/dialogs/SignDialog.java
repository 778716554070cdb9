/*
 * A full-screen dialog that captures a handwritten signature on a SignaturePad and hands it to an
 * OnSignedListener as a bitmap. The pad's signed event enables the Clear and Save buttons, and its
 * clear event disables them. Save takes the bitmap, notifies the listener if one is set, and
 * dismisses. The header is optional and hidden when null.
 */
package com.valvinia.mobile.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.signaturepad.SignaturePad;
import com.valvinia.mobile.utils.LogUtils;

public class SignDialog extends Dialog {

	private final String TAG = "SignDialog";

	private Context mContext;
	private String mHeaderText;
	private FontableTextView mHeader;
	private ImageView mCloseButton;
	private SignaturePad mSignaturePad;
	private FontableButton mClearButton;
	private FontableButton mSaveButton;

	private OnSignedListener mOnSignedListener;

	public interface OnSignedListener {
		void onSigned(Bitmap bitmap);
	}

	public SignDialog(Context context) {
		// A header of null hides the title.
		this(context, null);
	}

	public SignDialog(Context context, String header) {
		super(context, R.style.full_screen_dialog_with_animation);

		this.mContext = context;
		this.mHeaderText = header;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.sign_dialog);

		// init data containers
		mCloseButton = (ImageView) findViewById(R.id.wmImgClose);
		// Reads the close label through a chain of session getters, each of which must return
		// non-null here.
		mCloseButton.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
				.getAccessibilityStrings().getClose());
		mHeader = (FontableTextView) findViewById(R.id.wmFoldersTitle);
		mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
		// The listener uses the button fields assigned below, so no pad event may fire before
		// those lines run.
		mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
			@Override
			public void onStartSigning() {
				// Event triggered when the pad is touched
			}

			@Override
			public void onSigned() {
				mSaveButton.setEnabled(true);
				mClearButton.setEnabled(true);
			}

			@Override
			public void onClear() {
				mSaveButton.setEnabled(false);
				mClearButton.setEnabled(false);
			}
		});

		mClearButton = (FontableButton) findViewById(R.id.clear_button);
		mSaveButton = (FontableButton) findViewById(R.id.save_button);

		mClearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The buttons are not changed here. Only the onClear callback above disables them.
				mSignaturePad.clear();
			}
		});

		mSaveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The bitmap is taken before dismissal, and the dialog closes whether or not a
				// listener is set.
				Bitmap signatureBitmap = mSignaturePad.getTransparentSignatureBitmap(true);
				if (mOnSignedListener != null) {
					mOnSignedListener.onSigned(signatureBitmap);
				}
				SignDialog.this.dismiss();
			}
		});

		if (mHeaderText != null) {
			mHeader.setText(mHeaderText);
		} else {
			mHeader.setVisibility(View.INVISIBLE);
		}

		// set listener
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SignDialog.this.dismiss();
			}
		});
	}

	/**
	 * Can be set before or after show(), because the save handler reads the field at click time.
	 */
	public void setOnSignedListener(OnSignedListener onSignedListener) {
		this.mOnSignedListener = onSignedListener;
	}

	@Override
	public void onBackPressed() {
		// mContext must be an Activity, or this cast throws after the dialog is cancelled.
		super.onBackPressed();
		((Activity) mContext).overridePendingTransition(R.anim.nothing, R.anim.nothing);
	}
}
