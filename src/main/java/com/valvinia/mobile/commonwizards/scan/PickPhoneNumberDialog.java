/*
 * Shows a full-window dialog listing phone numbers and records the number the user taps, which the
 * caller reads after the dialog closes. The list shown and the list read on a tap are the same
 * one, so a row's position matches its index in the data. Cancel and back both close it without a
 * selection, unless showLoading has locked input. View fields are set only in onCreate, so the
 * public methods that touch views work only after the dialog has been created.
 */
package com.valvinia.mobile.commonwizards.scan;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.List;

/**
 * Phone numbers picker dialog
 */
public class PickPhoneNumberDialog extends Dialog implements  AdapterView.OnItemClickListener {

    //UI vars
    private FontableTextView PAD_pickTitle;
    private ImageView PPND_pickImgCancel;
    private ListView PPND_pickList;
    private ProgressBar PPND_pickLoadingProgress;

    /**
     * This list is used both as the adapter data and as the lookup in onItemClick, which keeps
     * positions aligned.
     */
    private List<String> phoneNumbers;
    /**
     * Stays null until a row is tapped and is never cleared, so a dialog shown again keeps the
     * earlier pick.
     */
    private String selectedPhoneNumbers;
    /**
     * Cleared by showLoading and never set back here, so once loading starts, back presses are
     * ignored.
     */
    private boolean canPressBack = true;

    // /////////////////////////////////////////////////////////////////////////
    // Constructors
    // /////////////////////////////////////////////////////////////////////////

    public PickPhoneNumberDialog(Activity context, int theme, List<String> data) {
        super(context, theme);
        phoneNumbers = data;
    }

    // /////////////////////////////////////////////////////////////////////////
    // Implementation
    // /////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Called after super.onCreate so the window is stretched to fill the screen in both
        // directions before the content is set.
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        setContentView(R.layout.pick_phone_number_dialog);

        //UI init
        PAD_pickTitle = (FontableTextView) findViewById(R.id.PPND_pickAccTitle);
        PPND_pickImgCancel= (ImageView) findViewById(R.id.PPND_pickImgCancel);
        PPND_pickList = (ListView) findViewById(R.id.PPND_pickList);
        PPND_pickLoadingProgress = (ProgressBar) findViewById(R.id.PPND_pickLoadingProgress);


        // The adapter gets the same list reference as phoneNumbers, so a tapped position indexes
        // straight into it.
        PPND_pickList.setAdapter(new PhoneNumberAdapter(getContext(), phoneNumbers));
        PPND_pickList.setOnItemClickListener(this);

        // Cancel dismisses without setting a selection, so the getter still returns null or the
        // earlier pick.
        PPND_pickImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initNumbersList() {


    }

    /**
     * Shows the loading progress and blocks user input
     */
    public void showLoading() {
        // Disables back, cancel and list taps together and shows the spinner; it must run after
        // onCreate, because the views are looked up there.
        canPressBack = false;
        PPND_pickImgCancel.setEnabled(false);
        PPND_pickList.setEnabled(false);
        PPND_pickLoadingProgress.setVisibility(View.VISIBLE);

    }


    /**
     * On phone number selected
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the shared list directly; for example, the third row gives
        // phoneNumbers.get(2).
        selectedPhoneNumbers = phoneNumbers.get(position);
        dismiss();

    }

    /**
     * Returns null if the dialog closed through cancel or back before any number was tapped.
     */
    public String getSelectedPhoneNumbers() {
        return selectedPhoneNumbers;
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog only while loading has not been started.
        if (canPressBack){
            super.onBackPressed();
        }

    }

    /**
     * Sets the title view found in onCreate, so it works only after the dialog has been created.
     */
    public void setPickerTitle(String newTitle) {
        PAD_pickTitle.setText(newTitle);
    }
}
