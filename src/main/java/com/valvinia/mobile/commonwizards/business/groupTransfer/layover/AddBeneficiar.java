/*
 * Shows a full-screen dialog, closed only by its close control or a successful update, for
 * entering or editing one beneficiary of a group transfer: name, account, branch, bank and amount,
 * plus an international section (IBAN, English name, transfer reason) shown only while the toggle
 * image is on. The constructor wraps the banks; onCreate binds the views and fills the bank field
 * and the reason spinner. show() opens an empty form, while show(data) prefills it and marks the
 * fields the data flags. On update, isMutavValid marks every field, then getMutav builds or
 * refills the beneficiary and the listener receives it with a new-or-edit flag before the dialog
 * closes. The toggle state lives only in the image view's Boolean tag, which handleToggle writes
 * and the click handler, validation and getMutav read.
 */
package com.valvinia.mobile.commonwizards.business.groupTransfer.layover;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.CloseActivityLayout;
import com.valvinia.mobile.ui.custom.designspinner.NewDesignSpinner;
import com.valvinia.mobile.ui.customfonts.DecimalUtils;
import com.valvinia.mobile.ui.customfonts.EnglishDigitsAndSpace;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.HebrewAndEnglishDigitsFilter;
import com.valvinia.mobile.ui.wizard.views.WizardBanksEditText;
import com.valvinia.mobile.ui.wizard.views.WizardEditText;
import com.valvinia.mobile.ui.wizard.views.WizardNumericEditText;
import com.valvinia.mobile.ui.wizard.views.items.WizardBankItem;
import com.branotec.entities.transaction.movilut.Bank;
import com.branotec.entities.transaction.movilut.MutavMikbatz;
import com.branotec.entities.transaction.movilut.PratimHaavaraItem;

import java.util.ArrayList;
import java.util.List;

public class AddBeneficiar extends Dialog {

    /**
     * Receives the finished beneficiary and supplies the default error text; the update button
     * acts only while this is set.
     */
    OnAddBeneficiarListener mListener;

    /**
     * Its tag holds the toggle state as a Boolean, so any code reading the tag relies on
     * handleToggle having run first.
     */
    ImageView mGoldTransfer;

    CloseActivityLayout mClose;
    FontableTextView mErrorText;
    WizardEditText mName, mEnglishName, mIban;
    WizardNumericEditText mAcount, mBranch, mAmount;
    FontableButton mUpdate;
    LinearLayout mIbanContainer;
    WizardBanksEditText mBank;
    /**
     * Filled in the constructor and handed to the bank field in onCreate, after which it is
     * cleared and set to null, so it is usable only before onCreate.
     */
    List<WizardBankItem> mBanksData;
    NewDesignSpinner mMahutHaavara;
    List<PratimHaavaraItem> mMahutHaavaraList;
    /**
     * The beneficiary being edited, or null for a new one; show(data) sets it and resetFields
     * clears it.
     */
    MutavMikbatz mMutav;

    public interface OnAddBeneficiarListener {
        void onAddBeneficiarAddEditMutav(boolean isNewMutav, MutavMikbatz mutav);

        String onAddBeneficiarRequestErrorMsg(int errorCode);
    }

    /**
     * Both lists must be non-null: the banks list is read here and the reason list is iterated in
     * onCreate. Each Bank is wrapped in a WizardBankItem in the same order.
     */
    public AddBeneficiar(Context context, List<Bank> banksList, List<PratimHaavaraItem> mahutHaavara, OnAddBeneficiarListener listener) {
        super(context, R.style.full_screen_dialog);
        mListener = listener;
        mMahutHaavaraList = mahutHaavara;
        mBanksData = new ArrayList<>(0);
        for (int i = 0, total = banksList.size(); i < total; i++) {
            mBanksData.add(new WizardBankItem(banksList.get(i)));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The title feature must be removed before setContentView adds content, or the window
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.add_beneficiar);

        mClose = (CloseActivityLayout) window.findViewById(R.id.beneficiaries_close);
        mClose.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mClose.hideShadow();
        mClose.setTextColor(ContextCompat.getColor(getContext(), R.color.add_beneficiar_title_text_color));

        mErrorText = (FontableTextView) window.findViewById(R.id.addBeneficiarErrorMessage);
        mName = (WizardEditText) window.findViewById(R.id.addBeneficiarName);
        mAcount = (WizardNumericEditText) window.findViewById(R.id.addBeneficiarAccount);
        mAmount = (WizardNumericEditText) window.findViewById(R.id.addBeneficiarAmount);
        mIban = (WizardEditText) window.findViewById(R.id.addBeneficiarIban);
        mEnglishName = (WizardEditText) window.findViewById(R.id.addBeneficiarNameEnglish);
        mUpdate = (FontableButton) window.findViewById(R.id.addBeneficiarUpdate);
        mIbanContainer = (LinearLayout) window.findViewById(R.id.addBeneficiarZahavAccount);
        mBranch = (WizardNumericEditText) window.findViewById(R.id.addBeneficiarBranchValue);
        mBank = (WizardBanksEditText) window.findViewById(R.id.addBeneficiarBankValue);
        mMahutHaavara = (NewDesignSpinner) window.findViewById(R.id.add_beneficiary_transfer_reason);

        mGoldTransfer = (ImageView) window.findViewById(R.id.addBeneficiarZahavTransfer);
        mGoldTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is always a Boolean here because handleToggle(false) runs later in
                // onCreate, before any click can arrive.
                boolean isOn = (Boolean) view.getTag();
                handleToggle(!isOn);
            }
        });

        //Set input filters
        mName.setInputFilter(new HebrewAndEnglishDigitsFilter(35));
        mBranch.setMaxTextLength(3);
        mAcount.setMaxTextLength(9);
        mIban.setInputFilter(new HebrewAndEnglishDigitsFilter(35));
        mEnglishName.setInputFilter(new EnglishDigitsAndSpace(18));

        // The bank field gets its own copy because mBanksData is cleared and dropped right after.
        List<WizardBankItem> items = new ArrayList<>();
        items.addAll(mBanksData);
        mBank.setBanksData(items);
        mBanksData.clear();
        mBanksData = null;

        // The spinner shows the option names in the same order as mMahutHaavaraList, so a spinner
        // index matches a list index.
        List<String> mahutList = new ArrayList<>(0);
        for (PratimHaavaraItem item : mMahutHaavaraList) {
            mahutList.add(item.getOptionName());
        }

        mMahutHaavara.attachDataSource(mahutList);

        // Sets the first tag value, which the click handler, isMutavValid and getMutav all cast to
        // Boolean.
        handleToggle(false);

        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If validation fails, the invalid fields stay marked, the error text shows, and
                // the dialog stays open.
                if (mListener != null && isMutavValid()) {
                    MutavMikbatz mutav = getMutav();
                    // Since getMutav refills mMutav in place when editing, the listener receives
                    // the same object it passed to show(data).
                    boolean isNewMutav = mMutav == null;
                    mListener.onAddBeneficiarAddEditMutav(isNewMutav, mutav);
                    dismiss();
                }
            }
        });
    }

    /**
     * Calling super.show() first makes Dialog run onCreate on the first show, so the views exist
     * before resetFields touches them. resetFields sets the title for a new entry and clears
     * mMutav, which the data branch then replaces.
     */
    public void show(MutavMikbatz data) {
        super.show();
        resetFields();
        if (data != null) {
            mMutav = data;
            mClose.setText(getContext().getString(R.string.add_beneficiar_title_edit));
            mName.setText(data.getMutavName());
            mAcount.setText(data.getAccount());
            mBranch.setText(data.getSnif());
            mBank.setSelectedBank(data.getBank(), data.getBankName());
            mAmount.setText(data.getSum());
            if (!TextUtils.isEmpty(data.getIban())) {
                handleToggle(true);
                mIban.setText(data.getIban());
                mEnglishName.setText(data.getNameMutav());
                mMahutHaavara.setSelection(data.getPratim());
            }

            // Non-empty remarks count as an error, and showHideError displays them instead of the
            // default message.
            boolean isError = false;
            if (!TextUtils.isEmpty(data.getRemarks())) {
                isError = true;
            }

            // Each pair holds whether the data gives a color for a field, which marks it as
            // flagged, and that field's view id.
            List<Pair<Boolean, Integer>> fields = new ArrayList<>(0);
            fields.add(new Pair<Boolean, Integer>(!TextUtils.isEmpty(data.getShemMutavColor()), mName.getId()));
            fields.add(new Pair<Boolean, Integer>(!TextUtils.isEmpty(data.getAccountColor()), mAcount.getId()));
            fields.add(new Pair<Boolean, Integer>(!TextUtils.isEmpty(data.getSumColor()), mAmount.getId()));
            fields.add(new Pair<Boolean, Integer>(!TextUtils.isEmpty(data.getIbanColor()), mIban.getId()));
            fields.add(new Pair<Boolean, Integer>(!TextUtils.isEmpty(data.getSnifColor()), mBranch.getId()));
            fields.add(new Pair<Boolean, Integer>(!TextUtils.isEmpty(data.getBankColor()), mBank.getId()));

            // Each view is found again by id and cast to WizardEditText, so every listed view must
            // be of that type; flagged fields get the error look, the rest the edited look.
            for (int i = fields.size() - 1; i >= 0; i--) {
                Pair<Boolean, Integer> field = fields.get(i);
                WizardEditText item = (WizardEditText) getWindow().findViewById(field.second);
                if (field.first) {
                    isError = true;
                    item.setErrorData();
                } else {
                    item.setEdited();
                }
            }
            fields.clear();
            showHideError(isError, data.getRemarks());
        }
    }

    /**
     * Opens an empty form for a new beneficiary, with super.show() first so the views are bound.
     */
    @Override
    public void show() {
        super.show();
        resetFields();
        mClose.setText(getContext().getString(R.string.add_beneficiar_title_new));
    }

    /**
     * Clears every field and the error text, turns the international section off and puts the
     * reason spinner on its first entry; with mMutav null, the next update creates a new object.
     */
    private void resetFields() {
        mMutav = null;
        showHideError(false, null);

        mClose.setText(getContext().getString(R.string.add_beneficiar_title_new));
        mName.setText("");
        mAcount.setText("");
        mBranch.setText("");
        mAmount.setText("");

        handleToggle(false);
        mIban.setText("");
        mEnglishName.setText("");
        mMahutHaavara.setSelectedIndex(0);
    }

    /**
     * Before onCreate the toggle view is null, so the call does nothing. Hiding the container
     * keeps the IBAN text; getMutav blanks those values when the toggle is off.
     */
    private void handleToggle(boolean isOn) {
        if (mGoldTransfer != null) {
            int visibility;
            if (isOn) {
                mGoldTransfer.setTag(true);
                mGoldTransfer.setImageResource(R.drawable.deals_world_all_account_on_switch);
                visibility = View.VISIBLE;
            } else {
                mGoldTransfer.setTag(false);
                mGoldTransfer.setImageResource(R.drawable.deals_world_all_account_off_switch);
                visibility = View.GONE;
            }
            mIbanContainer.setVisibility(visibility);
        }
    }

    /**
     * When editing, the object from show(data) is overwritten in place rather than copied.
     */
    private MutavMikbatz getMutav() {
        MutavMikbatz mutav = mMutav == null ? new MutavMikbatz() : mMutav;
        mutav.setMutavName(mName.getText());
        mutav.setAccount(mAcount.getText());
        mutav.setSnif(mBranch.getText());
        mutav.setBank(mBank.getBankNumber());
        mutav.setBankName(mBank.getBankName());
        // The sum is stored as the typed number's plain string. For example, "1,500.50" becomes
        // "1500.50", and the display form gets a "₪ " prefix.
        java.math.BigDecimal rawSum = DecimalUtils.getRawNumber(mAmount.getText());
        mutav.setSum(rawSum.toPlainString());
        mutav.setFormattedSum("₪ " + DecimalUtils.getFormattedNumber(rawSum));
        // When the toggle is off, the international values are set to empty strings, so switching
        // it off during an edit removes them from the beneficiary.
        boolean isGoldOn = (Boolean) mGoldTransfer.getTag();
        if (isGoldOn) {
            mutav.setIban(mIban.getText());
            mutav.setNameMutav(mEnglishName.getText());
            mutav.setPratim(mMahutHaavara.getText().toString());
        } else {
            mutav.setIban("");
            mutav.setNameMutav("");
            mutav.setPratim("");
        }
        return mutav;
    }

    /**
     * Every field is checked without stopping at the first failure, so all invalid fields are
     * marked at once.
     */
    private boolean isMutavValid() {
        boolean isValid = true;
        if (TextUtils.isEmpty(mName.getText())) {
            isValid = false;
            mName.setErrorData();
        } else {
            mName.setEdited();
        }

        if (TextUtils.isEmpty(mAcount.getText())) {
            isValid = false;
            mAcount.setErrorData();
        } else {
            mAcount.setEdited();
        }

        if (TextUtils.isEmpty(mBranch.getText())) {
            isValid = false;
            mBranch.setErrorData();
        } else {
            mBranch.setEdited();
        }

        if (TextUtils.isEmpty(mBank.getBankNumber())) {
            isValid = false;
            mBank.setErrorData();
        } else {
            mBank.setEdited();
        }

        if (TextUtils.isEmpty(mAmount.getText())) {
            isValid = false;
            mAmount.setErrorData();
        } else {

            // Removes every '0' to find an amount made only of zeros. For example, "000" leaves
            // nothing and is rejected with the field cleared, while "105" leaves "15" and passes.
            StringBuilder sb = new StringBuilder();
            CharSequence amount = mAmount.getText();
            int len = mAmount.getText().length();
            for (int i = 0; i < len; ++i) {
                if (amount.charAt(i) != '0')
                    sb.append(amount.charAt(i));
            }
            if (TextUtils.isEmpty(sb)) {
                isValid = false;
                mAmount.setErrorData();
                mAmount.setText("");
            } else {
                mAmount.setEdited();
            }
        }

        // IBAN and English name are required only while the toggle is on; the transfer reason is
        // never checked.
        boolean isGoldOn = (Boolean) mGoldTransfer.getTag();
        if (isGoldOn) {
            if (TextUtils.isEmpty(mIban.getText())) {
                isValid = false;
                mIban.setErrorData();
            } else {
                mIban.setEdited();
            }

            if (TextUtils.isEmpty(mEnglishName.getText())) {
                isValid = false;
                mEnglishName.setErrorData();
            } else {
                mEnglishName.setEdited();
            }
        }

        // A failed check shows the listener's message for code 431; a passing one hides the error
        // line.
        showHideError(!isValid, null);

        return isValid;
    }

    /**
     * Without a given text, the message comes from the listener for code 431, so an error shown
     * with no text calls the listener.
     */
    private void showHideError(boolean isError, String errorText) {
        if (isError) {
            if (TextUtils.isEmpty(errorText)) {
                errorText = mListener.onAddBeneficiarRequestErrorMsg(431);
            }
            mErrorText.setText(errorText);
            mErrorText.setVisibility(View.VISIBLE);
        } else {
            mErrorText.setText("");
            mErrorText.setVisibility(View.GONE);
        }
    }
}
