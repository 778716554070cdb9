/*
 * Second step of a capital-market registration wizard: it lists the user's session accounts as
 * radio-button rows and records which one the user picks. onCreateViewInit inflates the layout and
 * keeps the list container and context. initList builds one row per account, with a separator
 * between rows. If initList is called before the container exists, it only sets a flag, and
 * onViewCreated runs it again once the view is there. Row and radio clicks both go through
 * handleRowClick, which unchecks the previous choice before checking the new one, and
 * getSelectedAccountNumber exposes the chosen label.
 */
package com.renletix.hapoalim.capitalmarketwidget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.LogUtils;
import com.renletix.hapoalim.R;

public class CapitalMarketRegisterStep2 extends AbstractWizardStep {

    /**
     * Set by initList when it is called before the container view exists, so onViewCreated knows
     * it must build the list later.
     */
    private boolean notInitialized = false;
    private Context mContext;
    /**
     * Currently checked button; its tag holds its row's label so handleRowClick can reset that
     * label's weight on the next selection.
     */
    private RadioButton selectedRB;
    /**
     * Label text of the chosen row; it stays empty until the user selects a row.
     */
    private String selectedAccount = "";
    private LinearLayout cmr2_accountList;
    private FontableTextView cmr2_txtDescription;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup parent) {

        // Without a parent no view is built, and the caller gets null.
        if (parent == null) {
            return null;
        }

        View rootView = inflater.inflate(
                R.layout.capital_market_register_step_2, parent, false);

        cmr2_accountList = (LinearLayout) rootView.findViewById(R.id.cmr2_accountList);
        cmr2_txtDescription = (FontableTextView) rootView.findViewById(R.id.cmr2_txtDescription);
        cmr2_txtDescription.setText(getUserSessionData().getPreLoginText("shuk-hoon-widget-choose-account"));
        // Kept for initList and addSeperator, which inflate rows and create separators outside
        // this callback.
        mContext = inflater.getContext();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            // Replays an initList call that arrived before the container was inflated.
            if (notInitialized) {
                initList();
            }
        }catch (OutOfMemoryError e){
            LogUtils.e(this.getClass().getCanonicalName(),"OutOfMemoryError", e);
            UserSessionData.getInstance().setLoggedIn(false);
            UserSessionData.getInstance().setAfterLogin(true);
            UserSessionData.getInstance().setShowGeneralException(true);
            if(getActivity()!=null) {
                ((BranotecActivity)getActivity()).getNavigator().closeApplication(getActivity(), true, true);
            }
        }
    }

    public void initList() {
        if (cmr2_accountList == null) {
            notInitialized = true;
        } else {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row;
            FontableTextView textView;
            RadioButton radionButton;
            // The accounts list is read from the session on every pass, so its size decides both
            // the row count and whether a separator follows each row.
            for (int i = 0; i < getUserSessionData().getAccountsList().size(); i++) {
                final String account = getUserSessionData().getAccountsList().get(i).getAccountDisplayName();
                row = inflater.inflate(R.layout.custom_radio_button_row, null);
                textView = (FontableTextView) row.findViewById(R.id.customRadioText);
                radionButton = (RadioButton) row.findViewById(R.id.customRadioButton);

                textView.setText(account, null);
                // Clicking anywhere on the row selects its radio button and announces the account
                // name plus the accessibility "chosen" string.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RadioButton rb=(RadioButton)v.findViewById(R.id.customRadioButton);
                        handleRowClick(rb);
                        BankAccessabilityManager.getInstance()
                                .sendAnnouncement(
                                        CapitalMarketRegisterStep2.this
                                                .getContext(),
                                        account + " "
                                                + UserSessionData.getInstance()
                                                .getStaticDataObject()
                                                .getAccessibilityData()
                                                .getAccessibilityStrings()
                                                .getChosen());

                    }
                });
                // A direct tap on the button selects it without the announcement that the row
                // listener makes.
                radionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleRowClick((RadioButton)v);
                    }
                });


                cmr2_accountList.addView(row);
                // Separators go only between rows: three accounts give rows 0, 1 and 2 with
                // separators after 0 and 1, and none after the last.
                if (i+1 < getUserSessionData().getAccountsList().size())
                    addSeperator();
            }
        }
    }

    private void handleRowClick(RadioButton rb)
    {
        //first radioButton nullptr
        if(selectedRB!=null){
            // Unchecks the previous button and restores its label to normal weight, using the
            // label stored in its tag when it was selected.
            selectedRB.setChecked(false);
            FontableTextView tv=(FontableTextView)selectedRB.getTag();
            tv.setTypeface(null, Typeface.NORMAL);
        }
        rb.setChecked(true);

        // The label is found through the button's parent, so the text and the button must share
        // the same row container.
        View parent = (View) rb.getParent();
        FontableTextView textView = (FontableTextView) parent
                .findViewById(R.id.customRadioText);
        textView.setTypeface(null, Typeface.BOLD);

        selectedRB = rb;
        // Stores the label on the button so the next selection can find it and reset its typeface.
        selectedRB.setTag(textView);
        selectedAccount = textView.getText().toString();
    }

    private void addSeperator() {
        ImageView seperator=new ImageView(mContext);

        // From Lollipop on, the theme-aware getDrawable overload is used; older versions have only
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            seperator.setImageDrawable(getResources().getDrawable(R.drawable.cm_register_box_sep,mContext.getTheme()));
        } else {
            seperator.setImageDrawable(getResources().getDrawable(R.drawable.cm_register_box_sep));
        }

        cmr2_accountList.addView(seperator);
    }

    /**
     * Returns the display text of the selected row rather than a separate account number, or an
     * empty string if nothing was picked.
     */
    public String getSelectedAccountNumber() {
        return selectedAccount;
    }
}
