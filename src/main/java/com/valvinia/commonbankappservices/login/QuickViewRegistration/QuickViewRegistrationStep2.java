/*
 * Shows a registration step where the user picks what the quick view will contain and reads those
 * choices back as code strings. There is a balance switch with "with amount" and "without amount"
 * choices, an expenses switch, a credit switch, an instant-loan switch and one switch per session
 * account. onCreateViewInit inflates and wires the layout and must run first. initFieldsData then
 * sets every switch from a FastBalanceView, fills the figures and calls initAccounts, which builds
 * the account rows and queues a one-time scroll nudge. Choices are kept in the switches'
 * "on"/"off" view tags, in withAmountTurnOn and in the accounts map, and the get/see methods read
 * them back.
 */
package com.valvinia.commonbankappservices.login.QuickViewRegistration;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.OshAccountEntry;
import com.branotec.entities.transaction.movilut.FastBalanceAccountView;
import com.branotec.entities.transaction.movilut.FastBalanceView;

import java.util.HashMap;
import java.util.Map;

/**
 * Wizard step whose click handling is shared. Every fixed switch and the balance-choice buttons
 * route to onClick, while account rows get their own listeners.
 */
public class QuickViewRegistrationStep2 extends AbstractWizardStep implements View.OnClickListener {

    /**
     * Root view returned by onCreateViewInit; every view field below is looked up inside it.
     */
    private View convertView;
    /**
     * True only after handleWithAmountPref(1). handleWithAmountPref(0 or 2) and
     * handleWithoutAmountPref(1) clear it, so getHowToSeeBalance reflects the last choice made.
     */
    private boolean withAmountTurnOn = false;
    private FontableButton btnWithoutAmountTitle;
    private FontableButton btnWithAmountTitle;
    private FontableTextView qvr2_accTitle;
    private AutoResizeTextView qvr2_bpNextChargeValue;

    private AutoResizeTextView qvr2_bpWithAmountBalanceValue;
    private ProgressBar qvr2_bpwithAmountprogressBc;
    private FontableTextView qvr2_bpWithoutAmountTextValue;
    private ProgressBar qvr2_bpwithoutAmountprogressBc;
    private RelativeLayout qvr2_withoutAmountPrefLayout;
    private LinearLayout qvr2_withAmountPrefLayout;
    private AutoResizeTextView qvr2_bpCreditValue;
    private AutoResizeTextView qvr2_expValue;
    private FontableTextView qvr2_bpAccountDetails;
    private FontableTextView qvr2_bpChargeTitle;
    private FontableTextView qvr2_bpAccountCreditDetails;
    private FontableTextView qvr2_expAccountDetails;
    private ImageButton qvr2_bpSwitch;
    private FYIButton qvr2_bpBalacne_i;
    private ScrollView qvr2_ScrollView;
    private ImageButton qvr2_exSwitch;
    /**
     * Appended after a comma to a prefix to form switch content descriptions, e.g.
     * creditCardPrefix + "," + on.
     */
    private String on, off;
    private ImageButton qvr2_bpCreditSwitch;
    private ImageButton qvr2_instantLoanSwitch;

    /**
     * Resource texts loaded in onCreateViewInit; each prefixes one switch's content description.
     */
    private String itratOshPrefix;
    private String creditCardPrefix;
    private String creditCardInstantPrefix;
    private String exTillEndOfMonth;
    private RelativeLayout qvr2_bpCreditTitleRL;
    private FontableTextView qvr2_bpCreditTitle;
    private RelativeLayout qvr2_creditPrefLayout;
    private RelativeLayout qvr2_expensesPrefLayout;
    private RelativeLayout qvr2_instantLoanPrefLayout;
    private RelativeLayout qvr2_expensesPrefDrawerLayout;
    private FYIButton qvr2_bpCreditBalacne_i;
    private FYIButton qvr2_instantLoanPref_i;

    /**
     * Bank number put in front of every entry built by getAccountsToUpdate. It stays "0" unless
     * initFieldsData finds at least one account view.
     */
    private String bank = "0";

    private LinearLayout qvr2_accountPrefLayout;
    /**
     * Account display name mapped to "1" (selected) or "0". The map is never cleared, so a
     * repeated initAccounts call overwrites matching names and keeps the others.
     */
    private HashMap<String, String> accounts = new HashMap<String, String>();
    /**
     * Count of selected accounts, set only as a side effect of getAccountsToUpdate.
     */
    private int accountCounter = 0;

    private FYIButton qvr2_exp_i;

    /**
     * Cleared when the first layout pass after moveScrollView queues the scroll pair, so only one
     * scroll pair is ever queued.
     */
    private boolean firstTime = true;
    private boolean showOneIdentifierSwitch = true;
    /**
     * Set to true in initFieldsData and never reset to false here.
     */
    private boolean isOneIdentifierSelected = false;
    /**
     * Must be set through setHasQuateren before initFieldsData to affect isOneIdentifierSelected.
     */
    private boolean hasQuateren = false;


    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        // With no container the method returns null before inflating, so none of the view fields
        // are assigned.
        if (container == null) {
            return null;
        }
        // attachToRoot is false because the caller attaches the returned view itself.
        convertView = inflater.inflate(R.layout.quick_view_registration_step_2, container, false);

        qvr2_bpSwitch = (ImageButton) convertView.findViewById(R.id.qvr2_bpSwitch);
        qvr2_bpBalacne_i = (FYIButton) convertView.findViewById(R.id.qvr2_bpBalacne_i);
        // Each of the four info buttons gets the same accessibility label from the session's
        // static data.
        qvr2_bpBalacne_i.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
        qvr2_ScrollView = (ScrollView) convertView.findViewById(R.id.qvr2_ScrollView);

        qvr2_withAmountPrefLayout = (LinearLayout) convertView.findViewById(R.id.qvr2_withAmountPrefLayout);
        btnWithAmountTitle = (FontableButton) convertView.findViewById(R.id.btnWithAmountTitle);
        qvr2_bpWithAmountBalanceValue = (AutoResizeTextView) convertView.findViewById(R.id.qvr2_bpWithAmountBalanceValue);
        qvr2_bpwithAmountprogressBc = (ProgressBar) convertView.findViewById(R.id.qvr2_bpwithAmountprogressBc);
        qvr2_bpCreditValue = (AutoResizeTextView) convertView.findViewById(R.id.qvr2_bpCreditValue);


        qvr2_withoutAmountPrefLayout = (RelativeLayout) convertView.findViewById(R.id.qvr2_withoutAmountPrefLayout);
        btnWithoutAmountTitle = (FontableButton) convertView.findViewById(R.id.btnWithoutAmountTitle);
        qvr2_bpWithoutAmountTextValue = (FontableTextView) convertView.findViewById(R.id.qvr2_bpWithoutAmountTextValue);
        qvr2_bpAccountDetails = (FontableTextView) convertView.findViewById(R.id.qvr2_bpAccountDetails);
        qvr2_expAccountDetails = (FontableTextView) convertView.findViewById(R.id.qvr2_expAccountDetails);
        qvr2_bpwithoutAmountprogressBc = (ProgressBar) convertView.findViewById(R.id.qvr2_bpwithoutAmountprogressBc);

        qvr2_exSwitch = (ImageButton) convertView.findViewById(R.id.qvr2_exSwitch);
        qvr2_exp_i = (FYIButton) convertView.findViewById(R.id.qvr2_exp_i);
        qvr2_exp_i.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());

        qvr2_bpCreditTitle = (FontableTextView) convertView.findViewById(R.id.qvr2_bpCreditTitle);
        qvr2_bpCreditTitleRL = (RelativeLayout) convertView.findViewById(R.id.qvr2_bpCreditTitleRL);

        qvr2_expensesPrefDrawerLayout = (RelativeLayout) convertView.findViewById(R.id.qvr2_expensesPrefDrawerLayout);
        qvr2_expValue = (AutoResizeTextView) convertView.findViewById(R.id.qvr2_expValue);


        qvr2_accTitle = (FontableTextView) convertView.findViewById(R.id.qvr2_accTitle);
        qvr2_accountPrefLayout = (LinearLayout) convertView.findViewById(R.id.qvr2_accountPrefLayout);

        qvr2_instantLoanPrefLayout = (RelativeLayout) convertView.findViewById(R.id.qvr2_instantLoanPrefLayout);

        qvr2_expensesPrefLayout = (RelativeLayout) convertView.findViewById(R.id.qvr2_expensesPrefLayout);
        qvr2_bpAccountCreditDetails = (FontableTextView) convertView.findViewById(R.id.qvr2_bpAccountCreditDetails);
        qvr2_bpChargeTitle = (FontableTextView) convertView.findViewById(R.id.qvr2_bpChargeTitle);
        qvr2_bpNextChargeValue = (AutoResizeTextView) convertView.findViewById(R.id.qvr2_bpNextChargeValue);
        qvr2_bpCreditBalacne_i = (FYIButton) convertView.findViewById(R.id.qvr2_bpCreditBalacne_i);
        qvr2_bpCreditBalacne_i.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
        qvr2_bpCreditSwitch = (ImageButton) convertView.findViewById(R.id.qvr2_bpCreditSwitch);
        qvr2_creditPrefLayout = (RelativeLayout) convertView.findViewById(R.id.qvr2_creditPrefLayout);
        qvr2_instantLoanPref_i = (FYIButton) convertView.findViewById(R.id.qvr2_instantLoanPref_i);
        qvr2_instantLoanPref_i.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
        qvr2_instantLoanSwitch = (ImageButton) convertView.findViewById(R.id.qvr2_instantLoanSwitch);


        // Only the switches, the two choice buttons and their layouts, and two of the info buttons
        // are routed to onClick. The other two info buttons get no listener here.
        qvr2_bpSwitch.setOnClickListener(this);
        btnWithAmountTitle.setOnClickListener(this);
        qvr2_withAmountPrefLayout.setOnClickListener(this);
        qvr2_withoutAmountPrefLayout.setOnClickListener(this);
        qvr2_exSwitch.setOnClickListener(this);
        btnWithoutAmountTitle.setOnClickListener(this);
        qvr2_bpCreditBalacne_i.setOnClickListener(this);
        qvr2_bpCreditSwitch.setOnClickListener(this);
        qvr2_instantLoanSwitch.setOnClickListener(this);
        qvr2_instantLoanPref_i.setOnClickListener(this);
        // Info-button bodies and titles come from pre-login texts looked up by key in the session.
        qvr2_bpCreditBalacne_i.setFyiContent(getUserSessionData().getPreLoginText("next-debit-note"));
        qvr2_instantLoanPref_i.setFyiContent(getUserSessionData().getPreLoginText("immediate-credit-note"));
        qvr2_bpBalacne_i.setFyiContent(getUserSessionData().getPreLoginText("fast-balance-view-register-balance-text"));
        qvr2_exp_i.setFyiContent(getUserSessionData().getPreLoginText("fast-balance-view-register-expenses-text"));

        qvr2_bpBalacne_i.hideSubTitle();
        qvr2_exp_i.hideSubTitle();
        qvr2_instantLoanPref_i.hideSubTitle();
        qvr2_bpBalacne_i.setMainTitle(getUserSessionData().getPreLoginText("fast-balance-view-register-balance-title"));
        qvr2_exp_i.setMainTitle(getUserSessionData().getPreLoginText("fast-balance-view-register-expenses-title"));
        qvr2_bpCreditBalacne_i.setMainTitle(getUserSessionData().getPreLoginText("next-debit-title"));
        qvr2_instantLoanPref_i.setMainTitle(getUserSessionData().getPreLoginText("immediate-credit-title"));


        // These strings are read once here. initFieldsData and onClick assume they are already
        // loaded when they build content descriptions.
        on = getString(R.string.acc_on);
        off = getString(R.string.acc_off);
        itratOshPrefix = getString(R.string.quick_view_step2_balance_title);
        creditCardPrefix = getString(R.string.quick_view_step2_credit_title);
        creditCardInstantPrefix = getString(R.string.quick_view_step2_instant_loan);
        exTillEndOfMonth = getString(R.string.quick_view_step2_expences);

        return convertView;
    }

    /**
     * Precondition: onCreateViewInit has run, so the views and the on/off strings exist. Only the
     * first account view is used for the balance and credit figures. Every account view takes part
     * in account matching inside initAccounts.
     */
    public void initFieldsData(FastBalanceView data) {

        // Only the code "2" turns the expenses switch on here. Any other value just hides the
        // account line and leaves the switch tag as the layout set it.
        if ("2".equals(data.getKodOfenTetzugatOtz())) {
            BitmapUtils.setBackground(qvr2_exSwitch, getResources().getDrawable(R.drawable.on_switch));
            qvr2_exSwitch.setTag("on");
            qvr2_expensesPrefDrawerLayout.setVisibility(View.VISIBLE);
            qvr2_expAccountDetails.setVisibility(View.VISIBLE);
            qvr2_exSwitch.setContentDescription(exTillEndOfMonth + "," + on);
        } else {
            qvr2_expAccountDetails.setVisibility(View.GONE);
        }
        // Any value other than "0", including null, turns the balance switch on.
        if (!"0".equals(data.getKodOfenTetzugatYitra())) {
            BitmapUtils.setBackground(qvr2_bpSwitch, getResources().getDrawable(R.drawable.on_switch));
            qvr2_bpSwitch.setTag("on");
            qvr2_bpAccountDetails.setVisibility(View.VISIBLE);
            qvr2_bpSwitch.setContentDescription(itratOshPrefix + "," + on);

            // "3" selects the with-amount presentation. Its handleWithAmountPref(1) runs first,
            // and handleWithoutAmountPref(0) leaves withAmountTurnOn untouched, so the flag stays
            // true. Any other code ends with the flag false, which matches getHowToSeeBalance
            // returning "3" or "1".
            if ("3".equals(data.getKodOfenTetzugatYitra())) {
                handleWithAmountPref(1);
                handleWithoutAmountPref(0);
            } else {
                handleWithoutAmountPref(1);
                handleWithAmountPref(0);
            }

        } else {
            qvr2_bpAccountDetails.setVisibility(View.GONE);

        }
        // Everything in this block, including making the credit and instant-loan rows visible,
        // happens only when at least one account view exists.
        if (data.getFastBalanceAccountViews() != null && data.getFastBalanceAccountViews().size() > 0) {
            // With several views, iteration order decides which one supplies the bank, the
            // branch/account text and the figures.
            FastBalanceAccountView accountView = data.getFastBalanceAccountViews().iterator().next();
            bank = accountView.getMisparBank();

            qvr2_bpAccountDetails.setText(getString(R.string.quick_view_step2_account_sub_title) + " " + accountView.getMisparSnif() + " " + accountView.getMisparCheshbon());
            qvr2_expAccountDetails.setText(getString(R.string.quick_view_step2_account_sub_title) + " " + accountView.getMisparSnif() + " " + accountView.getMisparCheshbon());
            qvr2_bpAccountCreditDetails.setText(getString(R.string.quick_view_step2_account_sub_title) + " " + accountView.getMisparSnif() + " " + accountView.getMisparCheshbon());
            qvr2_bpCreditValue.setText(accountView.getSachMisgarotOshFormatted());
            qvr2_expValue.setText(accountView.getSchumHotzaot());

            // The code "1" shows the positive text in green with no progress bars. The code "2"
            // shows the negative text with bars. Any other value, including null, shows the
            // exception text. Both non-"1" cases use the red colour.
            if ("1".equals(accountView.getKodYcsYitraLeMsgr())) {
                qvr2_bpWithoutAmountTextValue.setText(getString(R.string.quick_view_step2_positive));
                qvr2_bpWithoutAmountTextValue.setTextColor(getResources().getColor(R.color.green));
                qvr2_bpWithAmountBalanceValue.setTextNewColor(getResources().getColor(R.color.green));

                qvr2_bpwithAmountprogressBc.setVisibility(View.GONE);
                qvr2_bpwithoutAmountprogressBc.setVisibility(View.GONE);
            } else {
                qvr2_bpwithAmountprogressBc.setVisibility(View.VISIBLE);
                qvr2_bpwithoutAmountprogressBc.setVisibility(View.VISIBLE);
                if ("2".equals(accountView.getKodYcsYitraLeMsgr())) {
                    qvr2_bpWithoutAmountTextValue.setText(getString(R.string.quick_view_step2_negetiv));
                    // The percentage string becomes a fraction and the limit string becomes the
                    // bar maximum. For example, "45" and "10000" give yitra 0.45, max 10000 and
                    // progress 4500. A null or non-numeric string makes Double.valueOf throw,
                    // which propagates out of this method.
                    double yitra = Double.valueOf(accountView.getAchuzNitzulMsgrOsh()) / 100;
                    int max = Double.valueOf(accountView.getSachMisgarotOsh()).intValue();

                    qvr2_bpwithAmountprogressBc.setMax(max);
                    qvr2_bpwithoutAmountprogressBc.setMax(max);

                    qvr2_bpwithAmountprogressBc.setVisibility(View.VISIBLE);

                    // The product is truncated toward zero, so 0.333 × 100 gives a progress of 33.
                    qvr2_bpwithAmountprogressBc.setProgress(Double.valueOf(max * yitra).intValue());
                    qvr2_bpwithoutAmountprogressBc.setProgress(Double.valueOf(max * yitra).intValue());
                } else {
                    // The exception text is given a fixed 16dip size.
                    qvr2_bpWithoutAmountTextValue.setText(getString(R.string.quick_view_step2_exception));
                    qvr2_bpWithoutAmountTextValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                    qvr2_bpwithAmountprogressBc.setVisibility(View.GONE);
                    qvr2_bpwithoutAmountprogressBc.setVisibility(View.GONE);
                }
                qvr2_bpWithoutAmountTextValue.setTextColor(getResources().getColor(R.color.red_8));
                qvr2_bpWithAmountBalanceValue.setTextNewColor(getResources().getColor(R.color.red_8));
            }


            // The balance text is set in every branch. Only its colour depends on the code above.
            qvr2_bpWithAmountBalanceValue.setText(accountView.getYitraAdkanit());
            qvr2_creditPrefLayout.setVisibility(View.VISIBLE);

            // Only "1" turns the credit switch on. The tag is always written here, so onClick sees
            // "on" or "off" rather than null.
            if ("1".equals(data.getMetegTzgtChvKrovim())) {
                BitmapUtils.setBackground(qvr2_bpCreditSwitch, getResources().getDrawable(R.drawable.on_switch));
                qvr2_bpCreditSwitch.setTag("on");
                qvr2_bpCreditSwitch.setContentDescription(creditCardPrefix + "," + on);
            } else {
                BitmapUtils.setBackground(qvr2_bpCreditSwitch, getResources().getDrawable(R.drawable.off_switch));
                qvr2_bpCreditSwitch.setTag("off");
                qvr2_bpCreditSwitch.setContentDescription(creditCardPrefix + "," + off);
            }
            qvr2_bpNextChargeValue.setText(accountView.getSchumChiuv());
            qvr2_bpChargeTitle.setText(getString(R.string.quick_view_step2_next_charge_date));

            // Same rule as the credit switch: only "1" means on.
            qvr2_instantLoanPrefLayout.setVisibility(View.VISIBLE);
            if ("1".equals(data.getMetegTzgtAshBeRega())) {
                BitmapUtils.setBackground(qvr2_instantLoanSwitch, getResources().getDrawable(R.drawable.on_switch));
                qvr2_instantLoanSwitch.setTag("on");
                qvr2_instantLoanSwitch.setContentDescription(creditCardInstantPrefix + "," + on);
            } else {
                BitmapUtils.setBackground(qvr2_instantLoanSwitch, getResources().getDrawable(R.drawable.off_switch));
                qvr2_instantLoanSwitch.setTag("off");
                qvr2_instantLoanSwitch.setContentDescription(creditCardInstantPrefix + "," + off);
            }
        }

        // One identifier counts as selected only if the preference is true and setHasQuateren(true)
        // was called before this method. A later setHasQuateren call does not recompute it.
        boolean showOneIdetifier = PreferencesUtils.loadPreferencesBoolean(getActivity(), "SHOW_ONE_IDENTIFIER", false);
        if (showOneIdetifier && hasQuateren) {
            isOneIdentifierSelected = true;
        }

        // Redraws the credit title after the texts in this block changed.
        qvr2_bpCreditTitleRL.invalidate();
        // Runs after the balance and expenses switches are set. The handle methods called above
        // ran disableAllAccounts while the map could still be empty, so they could hide the list
        // but not show it.
        initAccounts(data);

    }

    public void setHasQuateren(boolean hasQuateren) {
        this.hasQuateren = hasQuateren;
    }

    /**
     * Fills the accounts map from the session account list and builds one switch row per entry
     * when there is more than one. A null data.getFastBalanceAccountViews() leaves every account
     * "0".
     */
    private void initAccounts(FastBalanceView data) {

        // An account is pre-selected when its branch and account ids match any account view. It is
        // also selected when the session holds exactly one account, provided the view list has at
        // least one element for the inner loop to run.
        for (OshAccountEntry acc : getUserSessionData().getAccountsList()) {

            String val = "0";
            if (data.getFastBalanceAccountViews() != null) {
            for (FastBalanceAccountView accView : data.getFastBalanceAccountViews()) {
                if ((acc.getBranchId().equals(accView.getMisparSnif()) &&
                        acc.getAccountId().equals(accView.getMisparCheshbon())) ||
                        (getUserSessionData().getAccountsList().size() == 1)) {
                    val = "1";
                }
            }
            }
            // Duplicate display names collapse into one entry, and the last account processed
            // decides its value.
            accounts.put(acc.getAccountDisplayName(), val);
        }

        // Rows are built only for more than one entry. With one entry the list stays hidden, but
        // that entry still counts in getAccountsToUpdate.
        if (accounts.size() > 1) {
            qvr2_accountPrefLayout.setVisibility(View.VISIBLE);
            qvr2_accountPrefLayout.removeAllViews();
            qvr2_accTitle.setVisibility(View.VISIBLE);

            int id = 0;
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // HashMap iteration order is not the session list order, so row order and the id given
            // to each row do not follow the account list.
            for (Map.Entry<String, String> accountMap : accounts.entrySet()) {

                final View accountsLayout = inflater.inflate(R.layout.quick_view_registration_account_row, qvr2_accountPrefLayout, false);
                // Rows get sequential ids 0, 1, 2…, which are used below to recognise the first
                // row.
                accountsLayout.setId(id);

                final FontableTextView qvr2_accAccountNumber = (FontableTextView) accountsLayout.findViewById(R.id.qvr2_accAccountNumber);
                final ImageButton qvr2_qvr2_accSwitch = (ImageButton) accountsLayout.findViewById(R.id.qvr2_qvr2_accSwitch);
                final ImageView qvr2_accImgTitleShadow = (ImageView) accountsLayout.findViewById(R.id.qvr2_accImgTitleShadow);

                qvr2_accAccountNumber.setText(accountMap.getKey());

                // Hides the list again when the session holds a single account. That can happen
                // when entries from an earlier call are still in the map. Such a row is tagged on
                // without changing its drawable.
                if (getUserSessionData().getAccountsList().size() == 1) {
                    qvr2_accountPrefLayout.setVisibility(View.GONE);
                    qvr2_accTitle.setVisibility(View.GONE);
                    qvr2_qvr2_accSwitch.setTag("on");
                    qvr2_qvr2_accSwitch.setContentDescription(qvr2_accAccountNumber.getText().toString() + "," + on);
                } else {
                    qvr2_accountPrefLayout.setVisibility(View.VISIBLE);
                    qvr2_accTitle.setVisibility(View.VISIBLE);
                }

                // Only selected rows are styled here. Rows valued "0" keep the tag and look the
                // row layout gives them.
                if (accountMap.getValue().equals("1")) {
                    qvr2_qvr2_accSwitch.setTag("on");
                    BitmapUtils.setBackground(qvr2_qvr2_accSwitch, getResources().getDrawable(R.drawable.on_switch));
                    qvr2_accAccountNumber.setTextColor(getResources().getColor(R.color.black_default));
                    // Re-putting an existing key does not structurally change the map, so this
                    // write during entrySet iteration does not break the loop.
                    accounts.put(qvr2_accAccountNumber.getText().toString(), "1");
                    qvr2_qvr2_accSwitch.setContentDescription(qvr2_accAccountNumber.getText().toString() + "," + on);

                }

                // Each row's listener captures its own text view and switch, and updates the map
                // under the row's displayed text.
                qvr2_qvr2_accSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an "off" tag switches on. Any other tag, including null, switches
                        // off.
                        if ("off".equals(v.getTag())) {
                            BitmapUtils.setBackground(v, getResources().getDrawable(R.drawable.on_switch));
                            qvr2_accAccountNumber.setTextColor(getResources().getColor(R.color.black_default));
                            v.setTag("on");
                            accounts.put(qvr2_accAccountNumber.getText().toString(), "1");
                            qvr2_qvr2_accSwitch.setContentDescription(qvr2_accAccountNumber.getText().toString() + "," + on);
                        } else {
                            BitmapUtils.setBackground(v, getResources().getDrawable(R.drawable.off_switch));
                            qvr2_accAccountNumber.setTextColor(getResources().getColor(R.color.grey_dark12));
                            v.setTag("off");
                            accounts.put(qvr2_accAccountNumber.getText().toString(), "0");
                            qvr2_qvr2_accSwitch.setContentDescription(qvr2_accAccountNumber.getText().toString() + "," + off);
                        }
                    }
                });

                // The first row built has no shadow above it; every later row shows one.
                if (id == 0) {
                    qvr2_accImgTitleShadow.setVisibility(View.GONE);
                } else {
                    qvr2_accImgTitleShadow.setVisibility(View.VISIBLE);
                }
                id++;
                qvr2_accountPrefLayout.addView(accountsLayout);
            }
        } else {
            // With zero or one entries the list and title are hidden.
            qvr2_accountPrefLayout.setVisibility(View.GONE);
            qvr2_accTitle.setVisibility(View.GONE);
        }
        // The scroll nudge is requested each time the accounts are rebuilt, but firstTime limits
        // it to one run.
        moveScrollView();
    }

    /**
     * Once, after layout, scrolls the list down by 1000 pixels and back up one second later. Each
     * global layout listener removes itself on its first layout pass.
     */
    private void moveScrollView() {
        // The outer check stops new listeners once the nudge is queued. Listeners registered
        // before the first layout can still pile up, and the inner check lets only the first of
        // them queue the nudge.
        if (firstTime) {
            qvr2_ScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed before anything else so this listener cannot fire on later layout
                    // passes.
                    qvr2_ScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (firstTime) {
                        firstTime = false;
                        // post defers the scroll until after the current layout pass, when the
                        // content height is known.
                        qvr2_ScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                qvr2_ScrollView.smoothScrollBy(0, 1000);
                                qvr2_ScrollView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        qvr2_ScrollView.smoothScrollBy(0, -1000);
                                        firstTime = false;
                                    }
                                }, 1000);

                            }
                        });
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // Views are told apart by resource id. A click from a view that matches no branch does
        // nothing.
        int id = v.getId();
        if (id == R.id.qvr2_bpSwitch) {
            // A null tag counts as "on" here, so the first tap on an untagged switch turns it off.
            if ("off".equals(v.getTag())) {
                BitmapUtils.setBackground(qvr2_bpSwitch, getResources().getDrawable(R.drawable.on_switch));
                qvr2_bpSwitch.setTag("on");
                // Turning the balance switch on selects with-amount and leaves the without-amount
                // button as it was. After a previous off, that is the disabled look.
                handleWithAmountPref(1);
                qvr2_bpAccountDetails.setVisibility(View.VISIBLE);
                qvr2_bpSwitch.setContentDescription(itratOshPrefix + "," + on);

            } else {
                BitmapUtils.setBackground(qvr2_bpSwitch, getResources().getDrawable(R.drawable.off_switch));
                qvr2_bpSwitch.setTag("off");
                // Both choices take the disabled look and withAmountTurnOn becomes false. The
                // handle methods then hide the accounts list if the expenses switch is also off.
                handleWithAmountPref(0);
                handleWithoutAmountPref(0);
                qvr2_bpAccountDetails.setVisibility(View.GONE);
                qvr2_bpSwitch.setContentDescription(itratOshPrefix + "," + off);

            }

        } else if (id == R.id.btnWithAmountTitle || id == R.id.qvr2_withAmountPrefLayout) {

            // The choice buttons react only while the balance switch is not "off"; a null tag
            // counts as allowed. The order matters. handleWithoutAmountPref(2) leaves
            // withAmountTurnOn alone, so the later handleWithAmountPref(1) makes it true.
            if (!"off".equals(qvr2_bpSwitch.getTag())){
                BitmapUtils.setBackground(qvr2_bpSwitch, getResources().getDrawable(R.drawable.on_switch));
                qvr2_bpSwitch.setTag("on");
                handleWithoutAmountPref(2);
                handleWithAmountPref(1);
                qvr2_bpSwitch.setContentDescription(itratOshPrefix + "," + on);
            }

        } else if (id == R.id.btnWithoutAmountTitle || id == R.id.qvr2_withoutAmountPrefLayout) {
            // In this order, handleWithoutAmountPref(1) clears withAmountTurnOn and
            // handleWithAmountPref(2) keeps it false.
            if (!"off".equals(qvr2_bpSwitch.getTag())){
                BitmapUtils.setBackground(qvr2_bpSwitch, getResources().getDrawable(R.drawable.on_switch));
                qvr2_bpSwitch.setTag("on");
                handleWithoutAmountPref(1);
                handleWithAmountPref(2);
                qvr2_bpSwitch.setContentDescription(itratOshPrefix + "," + on);
            }

        } else if (id == R.id.qvr2_exSwitch) {
            if ("off".equals(v.getTag())) {
                BitmapUtils.setBackground(qvr2_exSwitch, getResources().getDrawable(R.drawable.on_switch));
                qvr2_exSwitch.setTag("on");
                qvr2_expensesPrefDrawerLayout.setVisibility(View.VISIBLE);
                qvr2_expAccountDetails.setVisibility(View.VISIBLE);
                qvr2_exSwitch.setContentDescription(exTillEndOfMonth + "," + on);
            } else {
                BitmapUtils.setBackground(qvr2_exSwitch, getResources().getDrawable(R.drawable.off_switch));
                qvr2_exSwitch.setTag("off");
                qvr2_expensesPrefDrawerLayout.setVisibility(View.GONE);
                qvr2_expAccountDetails.setVisibility(View.GONE);
                qvr2_exSwitch.setContentDescription(exTillEndOfMonth + "," + off);
            }
            // getWhatToSee depends on both switches, so account list visibility is re-checked
            // after every expenses toggle.
            disableAllAccounts();
        } else if (id == R.id.qvr2_bpCreditSwitch) {
            if ("off".equals(v.getTag())) {
                BitmapUtils.setBackground(qvr2_bpCreditSwitch, getResources().getDrawable(R.drawable.on_switch));
                qvr2_bpCreditSwitch.setTag("on");
                // The cast assumes the credit row sits inside a LinearLayout. Any other parent
                // makes it throw ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) qvr2_creditPrefLayout.getLayoutParams();

                // The expanded height, ResolutionUtils.getPixels(220), applies while the switch is
                // on. initFieldsData sets the tag without resizing, so the height changes only
                // here.
                params.height = ResolutionUtils.getPixels(220, getResources());
                qvr2_creditPrefLayout.setLayoutParams(params);
                qvr2_bpCreditSwitch.setContentDescription(creditCardPrefix + "," + on);
            } else {
                BitmapUtils.setBackground(qvr2_bpCreditSwitch, getResources().getDrawable(R.drawable.off_switch));
                qvr2_bpCreditSwitch.setTag("off");
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) qvr2_creditPrefLayout.getLayoutParams();

                // The collapsed height, from ResolutionUtils.getPixels(85).
                params.height = ResolutionUtils.getPixels(85, getResources());
                qvr2_creditPrefLayout.setLayoutParams(params);
                qvr2_bpCreditSwitch.setContentDescription(creditCardPrefix + "," + off);
            }
        } else if (id == R.id.qvr2_instantLoanSwitch) {
            // Only the tag, the drawable and the description change; nothing else in the layout
            // depends on this switch.
            if ("off".equals(v.getTag())) {
                BitmapUtils.setBackground(qvr2_instantLoanSwitch, getResources().getDrawable(R.drawable.on_switch));
                qvr2_instantLoanSwitch.setTag("on");
                qvr2_instantLoanSwitch.setContentDescription(creditCardInstantPrefix + "," + on);
            } else {
                BitmapUtils.setBackground(qvr2_instantLoanSwitch, getResources().getDrawable(R.drawable.off_switch));
                qvr2_instantLoanSwitch.setTag("off");
                qvr2_instantLoanSwitch.setContentDescription(creditCardInstantPrefix + "," + off);
            }
        }
    }

    /**
     * Reflects the check made during initFieldsData, not the current preference.
     */
    public boolean isOneIdentifierSelected() {
        return isOneIdentifierSelected;
    }

    /**
     * Action 0 gives the disabled look, 1 the selected look with the check icon, and 2 the
     * enabled-but-unselected look. The padding is identical in every case. Any other value changes
     * nothing but still runs disableAllAccounts.
     */
    private void handleWithAmountPref(int action) {
        switch (action) {
            case 0:
                BitmapUtils.setBackground(qvr2_withAmountPrefLayout, getResources().getDrawable(R.drawable.quick_view_display_without_frame));
                BitmapUtils.setBackground(btnWithAmountTitle, getResources().getDrawable(R.drawable.quick_view_amount_box_disable));
                btnWithAmountTitle.setTextColor(getResources().getColor(R.color.grey_light17));
                btnWithAmountTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btnWithAmountTitle.setPadding(ResolutionUtils.getPixels(22, getResources()), 0,
                        ResolutionUtils.getPixels(9, getResources()), 0);
                // Only case 1 leaves the flag true.
                withAmountTurnOn = false;

                break;
            case 1:
                BitmapUtils.setBackground(qvr2_withAmountPrefLayout, getResources().getDrawable(R.drawable.quick_view_display_with_frame));
                BitmapUtils.setBackground(btnWithAmountTitle, getResources().getDrawable(R.drawable.quick_view_with_amount_box));
                btnWithAmountTitle.setTextColor(Color.WHITE);
                btnWithAmountTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vi_icon), null);
                btnWithAmountTitle.setPadding(ResolutionUtils.getPixels(22, getResources()), 0,
                        ResolutionUtils.getPixels(9, getResources()), 0);
                withAmountTurnOn = true;
                break;
            case 2:
                BitmapUtils.setBackground(qvr2_withAmountPrefLayout, getResources().getDrawable(R.drawable.quick_view_display_without_frame));
                BitmapUtils.setBackground(btnWithAmountTitle, getResources().getDrawable(R.drawable.quick_view_without_amount_box));
                btnWithAmountTitle.setTextColor(getResources().getColor(R.color.grey_light));
                btnWithAmountTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btnWithAmountTitle.setPadding(ResolutionUtils.getPixels(22, getResources()), 0,
                        ResolutionUtils.getPixels(9, getResources()), 0);
                withAmountTurnOn = false;
                break;
        }
        // Every call re-checks account list visibility, because the balance switch may have
        // changed just before.
        disableAllAccounts();
    }

    /**
     * Same three looks as handleWithAmountPref, applied to the without-amount controls. Only case
     * 1 touches withAmountTurnOn, setting it false; cases 0 and 2 keep its value.
     */
    private void handleWithoutAmountPref(int action) {
        switch (action) {
            case 0:
                BitmapUtils.setBackground(qvr2_withoutAmountPrefLayout, getResources().getDrawable(R.drawable.quick_view_display_without_frame));
                BitmapUtils.setBackground(btnWithoutAmountTitle, getResources().getDrawable(R.drawable.quick_view_amount_box_disable));
                btnWithoutAmountTitle.setTextColor(getResources().getColor(R.color.grey_light17));
                btnWithoutAmountTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btnWithoutAmountTitle.setPadding(ResolutionUtils.getPixels(22, getResources()), 0,
                        ResolutionUtils.getPixels(9, getResources()), 0);
                break;

            case 1:
                BitmapUtils.setBackground(qvr2_withoutAmountPrefLayout, getResources().getDrawable(R.drawable.quick_view_display_with_frame));
                BitmapUtils.setBackground(btnWithoutAmountTitle, getResources().getDrawable(R.drawable.quick_view_with_amount_box));
                btnWithoutAmountTitle.setTextColor(Color.WHITE);
                btnWithoutAmountTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vi_icon), null);
                btnWithoutAmountTitle.setPadding(ResolutionUtils.getPixels(22, getResources()), 0,
                        ResolutionUtils.getPixels(9, getResources()), 0);
                withAmountTurnOn = false;
                break;
            case 2:
                BitmapUtils.setBackground(qvr2_withoutAmountPrefLayout, getResources().getDrawable(R.drawable.quick_view_display_without_frame));
                BitmapUtils.setBackground(btnWithoutAmountTitle, getResources().getDrawable(R.drawable.quick_view_without_amount_box));
                btnWithoutAmountTitle.setTextColor(getResources().getColor(R.color.grey_light));
                btnWithoutAmountTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btnWithoutAmountTitle.setPadding(ResolutionUtils.getPixels(22, getResources()), 0,
                        ResolutionUtils.getPixels(9, getResources()), 0);
                break;
        }
        // Re-checks account list visibility for the same reason as in handleWithAmountPref.
        disableAllAccounts();
    }

    /**
     * Builds a comma-separated list of bank, the name with spaces turned into dashes, and "-add"
     * for each selected entry, and recounts accountCounter. With bank "12" and selected names "123
     * 456" and "789 1", it gives "12-123-456-add,12-789-1-add" in map order. With nothing selected
     * it returns "" and the count is 0.
     */
    public String getAccountsToUpdate() {
        String acc = "";
        accountCounter = 0;
        for (Map.Entry<String, String> a : accounts.entrySet()) {
            if ("1".equals(a.getValue())) {
                acc = acc + bank + "-" + a.getKey().replace(" ", "-") + "-add,";
                accountCounter++;
            }
        }
        // Strips the trailing comma left by the last entry. The empty check avoids calling
        // substring(0, -1) on "".
        if (!TextUtils.isEmpty(acc)) {
            acc = acc.substring(0, acc.length() - 1);
        }
        return acc;
    }

    /**
     * Returns the count from the latest getAccountsToUpdate call, or 0 if it was never called, so
     * call that method first.
     */
    public int getAccountsCounter() {
        LogUtils.d("getAccountsCounter", "getAccountsCounter: " + accountCounter);
        return accountCounter;
    }

    /**
     * Depends only on the last with/without choice, not on whether the balance switch is on. "3"
     * matches the code initFieldsData reads as with-amount.
     */
    public String getHowToSeeBalance() {
        return withAmountTurnOn ? "3" : "1";
    }

    /**
     * Any result other than "1", including "" when both switches are off, gives "2".
     */
    public String getHowToSeeExpenses() {
        return !getWhatToSee().equals("1") ? "2" : "";
    }

    public String getWhatToSee() {

        // Both switches on gives "3", only expenses gives "2", and only balance gives "1". Both
        // off, or any tag that is neither "on" nor "off" such as null, gives "".
        return "on".equals(qvr2_bpSwitch.getTag()) && "on".equals(qvr2_exSwitch.getTag()) ? "3" :
                "off".equals(qvr2_bpSwitch.getTag()) && "on".equals(qvr2_exSwitch.getTag()) ? "2" :
                        "on".equals(qvr2_bpSwitch.getTag()) && "off".equals(qvr2_exSwitch.getTag()) ? "1" : "";
    }

    /**
     * Empty string, not "0", means not selected.
     */
    public String seeInstantCredit() {
        return "on".equals(qvr2_instantLoanSwitch.getTag()) ? "1" : "";
    }

    /**
     * Same encoding as seeInstantCredit, read from the credit switch tag.
     */
    public String seeFutureDebit() {
        return "on".equals(qvr2_bpCreditSwitch.getTag()) ? "1" : "";
    }

    private void disableAllAccounts() {
        // With nothing selected the list is hidden. With more than one entry it is shown.
        // Otherwise the current visibility is left unchanged.
        if (TextUtils.isEmpty(getWhatToSee())) {
            qvr2_accountPrefLayout.setVisibility(View.GONE);
            qvr2_accTitle.setVisibility(View.GONE);
        } else if (accounts.size() > 1) {
            qvr2_accountPrefLayout.setVisibility(View.VISIBLE);
            qvr2_accTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A plain flag with getter and setter; nothing in this class changes it after construction.
     */
    public boolean isShowOneIdentifierSwitch() {
        return showOneIdentifierSwitch;
    }

    public void setShowOneIdentifierSwitch(boolean showOneIdentifierSwitch) {
        this.showOneIdentifierSwitch = showOneIdentifierSwitch;
    }

}
