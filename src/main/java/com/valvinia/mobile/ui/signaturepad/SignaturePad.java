package com.valvinia.mobile.ui.signaturepad;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The signature pad of SignDialog: the signature-pad library's view under the name the layer
 * imports (its OnSignedListener, clear and getTransparentSignatureBitmap come with it).
 */
public class SignaturePad extends com.github.gcacace.signaturepad.views.SignaturePad {

	public SignaturePad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
