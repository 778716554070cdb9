/*
 * A full-screen, non-cancelable loading dialog whose back handling can be switched off. When back
 * is enabled, pressing it closes the dialog and records the press for callers checking
 * isBackPressed. A constructor flag requests a background that depends on the application id.
 */
package com.valvinia.mobile.ui.wizard;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.ui.R;

public class LoadingDialog extends Dialog
{
    private boolean isBackPressed = false;
    private boolean isFullScreenSky = false;
    private boolean isBackPressEnabled = true;

    public LoadingDialog(Activity context, int theme)
    {
	super(context, theme);
	this.setCancelable(false);
    }

    public LoadingDialog(Activity context, int theme, boolean isFullScreenSky)
    {
	this(context, theme);
	this.isFullScreenSky = isFullScreenSky;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	getWindow().setGravity(Gravity.BOTTOM);
	setContentView(R.layout.loading_dialog_layout);

	if (isFullScreenSky)
	{
	    View layoutMain = findViewById(R.id.layoutMain);
	    // The background is replaced for every application id except com.valvinia.beonline, which
	    // keeps the layout's own background.
	    if (!"com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
	    {
		layoutMain.setBackgroundResource(R.drawable.blue_bg_small);
	    }
	}
    }

    /**
     * Empty override, so a focus change triggers nothing in this dialog.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
	// Do Nothing
    }

    /**
     * When enabled, super does nothing because the dialog is non-cancelable, so dismiss is what
     * closes it. When disabled, the key is ignored and isBackPressed keeps its previous value.
     */
    @Override
    public void onBackPressed()
    {
	if (isBackPressEnabled)
	{
	    super.onBackPressed();
	    this.isBackPressed = true;
	    this.dismiss();
	}
    }

    public boolean isBackPressed()
    {
	return isBackPressed;
    }

    /**
     * Can be changed while the dialog is showing; the next back press uses the new value.
     */
    public void setBackPressEnabled(boolean isBackPressEnabled)
    {
	this.isBackPressEnabled = isBackPressEnabled;
    }
}
