/*
 * Builds the check-deposit wizard for WizardBaseActivity by giving it a header string and four
 * page fragments, each made through its own newInstance factory. The pages bind their views and
 * fill them from the object passed to populateViewData. None of the pages reads this activity's
 * fields in the code here.
 */
package com.valvinia.mobile.commonwizards.newWizardBaseSamples.digitalCheckSample;

import android.os.Bundle;

import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositBodyObject;
import com.valvinia.mobile.bl.entities.generalData.BanksList;
import com.valvinia.mobile.bl.entities.generalData.BranchesList;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.newwizard.WizardBaseActivity;
import com.valvinia.mobile.ui.newwizard.WizardBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DigitalCheckDepositActivity extends WizardBaseActivity {
    private String mCurrentBank;
    private CheckDepositBodyObject mBody;
    private String mSubRequestSerialNumber;
    private String mRequestSerialId;
    /**
     * Both lookup maps start empty rather than null, so code that fills them needs no null check.
     */
    private Map<String, List<BranchesList.Branch>> mBanksToBranchesMap = new HashMap<String, List<BranchesList.Branch>>();
    private Map<String, BanksList.Bank> mBanksMap = new HashMap<String, BanksList.Bank>();

        @Override
    protected void onWizardCreate(Bundle savedInstanceState) {

    }

        @Override
    protected String getWizardHeader() {
        return getString(R.string.digital_check_deposit_title);
    }

        @Override
    protected List<WizardBaseFragment> initWizradFragments() {
        // Pages are added in step order, Step1 through Step4, so this list's order is the order
        // the base class receives them in. A new step must go in at its matching index.
        List<WizardBaseFragment> fragments = new ArrayList<WizardBaseFragment>();
        fragments.add(DigitalCheckDepositStep1.newInstance());
        fragments.add(DigitalCheckDepositStep2.newInstance());
        fragments.add(DigitalCheckDepositStep3.newInstance());
        fragments.add(DigitalCheckDepositStep4.newInstance());

        return fragments;
    }

        @Override
    protected void onWizardFinish() {

    }
}
