/*
 * Shows the first wizard page. It binds its views from the step-one layout, then fills them from a
 * CheckDepositInitObject. The phone-number prefixes in that object become the choices of the
 * area-code spinner, and the identification message text goes into the description view.
 * populateViewData uses fields that initFragmentViews assigns, so the views must be bound before
 * data is populated.
 */
package com.valvinia.mobile.commonwizards.newWizardBaseSamples.digitalCheckSample;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositInitObject;
import com.valvinia.mobile.bl.entities.digitalCheck.Value;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.newwizard.WizardBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DigitalCheckDepositStep1 extends WizardBaseFragment {

    private RelativeLayout mLayoutNumber;

    private SpinnerButton mSpnBtnAreaCode;
    private RelativeLayout mLayoutAreaCode;
    private RelativeLayout mLayoutSenderNumber;
    private SpinnerButton mSpnBtnSenderAreaCode;
    private RelativeLayout mLayoutSenderAreaCode;

    private AutoResizeEditText mTxtCodeValue;

    private ImageView mInfoButton;
    private AutoResizeEditText mIncludeNumber;
    private AutoResizeEditText mIncludeSenderNumber;

    private FontableTextView mDescriptionText;
    private FontableTextView mDescriptionText2;


    public static DigitalCheckDepositStep1 newInstance() {
        return new DigitalCheckDepositStep1();
    }


    @Override
    protected int getViewResource() {
        return R.layout.digital_check_deposit_step1;
    }

    @Override
    protected void initFragmentViews(View v) {
        mLayoutNumber = (RelativeLayout) v.findViewById(R.id.DCDS1_layoutNumber);

        mSpnBtnAreaCode = (SpinnerButton) v.findViewById(R.id.DCDS1_spnBtnAreaCode);
        mLayoutAreaCode = (RelativeLayout) v.findViewById(R.id.DCDS1_layoutAreaCode);

        mLayoutSenderNumber = (RelativeLayout) v.findViewById(R.id.DCDS1_layoutSenderNumber);
        mSpnBtnSenderAreaCode = (SpinnerButton) v.findViewById(R.id.DCDS1_spnBtnSenderAreaCode);
        mLayoutSenderAreaCode = (RelativeLayout) v.findViewById(R.id.DCDS1_layoutSenderAreaCode);

        mDescriptionText = (FontableTextView) v.findViewById(R.id.DCDS1_textDescription);
        RelativeLayout infoContainer = (RelativeLayout) v.findViewById(R.id.infoContainer);
        // These two views are searched only inside infoContainer's subtree, not the whole page, so
        // they must be children of that container in the layout.
        mDescriptionText2 = (FontableTextView) infoContainer.findViewById(R.id.DCDS1_textDescription2);
        mInfoButton = (ImageView) infoContainer.findViewById(R.id.info);
    }

    @Override
    protected void populateViewData(Object data) {
        // The wizard must pass a CheckDepositInitObject here; any other type fails at this cast
        // with a ClassCastException.
        CheckDepositInitObject checkDepositInitObject = (CheckDepositInitObject)data;

        List<String> areaCodes = new ArrayList<String>();
        // A null prefix holder, a null value list or an empty list all skip the spinner setup. The
        // description text below is still set in each of those cases.
        if (checkDepositInitObject.getPhoneNumberPrefix() != null && checkDepositInitObject.getPhoneNumberPrefix().getValues() != null &&
                checkDepositInitObject.getPhoneNumberPrefix().getValues().size() > 0) {

            for (Value phoneNumber : checkDepositInitObject.getPhoneNumberPrefix().getValues()) {
                // Only the prefix string is kept from each Value; the rest of the object is
                // dropped.
                areaCodes.add(phoneNumber.getPhoneNumberPrefix());
            }

            initAreaCodesSpinner(areaCodes);
        }
        mDescriptionText.setText(checkDepositInitObject.getIdentificationMessage().getMessageDescription());
    }

    @Override
    protected boolean onBeforeNext() {

        return false;
    }


    @Override
    protected String getWizardHeader() {
        return getString(R.string.wzd_details);
    }

    /**
     * Each code serves as both the spinner item id and its label. For ["02","03"] this builds
     * ("02","02") and ("03","03") and preselects "02".
     */
    private void initAreaCodesSpinner(List<String> aCodesList) {

        List<Pair<String, String>> arraySpinnerAreaCodes = new ArrayList<Pair<String, String>>();
        for(String aCode : aCodesList) {
            Pair<String, String> i = new Pair<String, String>(aCode, aCode);
            arraySpinnerAreaCodes.add(i);
        }

        mSpnBtnAreaCode.initSpinner(getActivity(), arraySpinnerAreaCodes, mLayoutAreaCode);
        // Preselects the first code. This is reached only with a non-empty list, because the size
        // check in populateViewData comes before the only call.
        mSpnBtnAreaCode.setSpinnerItemId(arraySpinnerAreaCodes.get(0).first);
    }
}
