/*
 * A wizard step that confirms a cancellation by showing the session's selected account number and
 * the execution date and time from an UpControlCancel result. onCreateViewInit binds the three
 * text views and gives the image a spoken description taken from the session's static
 * accessibility strings. initFieldsData must run after that, because unlike the first cancel step
 * it keeps no pending copy and writes straight to the views.
 */
package com.valvinia.commonbankappservices.UpControl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.UpControlCancel;

public class UpControlCancelStep2 extends AbstractWizardStep {


    private AutoResizeTextView uccs2_txtAccountValue;
    private AutoResizeTextView uccs2_txtDateValue;
    private AutoResizeTextView uccs2_txtTimeValue;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
    View v;
    if (container == null)
    {
        // Without a container no layout is inflated, so the three text views stay unbound.
        v = null;
    }
    else{
     v = inflater.inflate(R.layout.up_control_cancel_step_2,
                container, false);

        uccs2_txtAccountValue = (AutoResizeTextView) v.findViewById(R.id.uccs2_txtAccountValue);
        uccs2_txtDateValue = (AutoResizeTextView) v.findViewById(R.id.uccs2_txtDateValue);
        uccs2_txtTimeValue = (AutoResizeTextView) v.findViewById(R.id.uccs2_txtTimeValue);

        v.findViewById(R.id.uccs2_imgToda).setContentDescription(
                UserSessionData.getInstance().getStaticDataObject()
                        .getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());
    }
        return v;
    }



    /**
     * Precondition: the view was inflated with a non-null container and data is non-null, since
     * both are used without checks. The account number comes from the session, not from the result
     * object.
     */
    public void initFieldsData(UpControlCancel data) {
        uccs2_txtAccountValue.setText(getUserSessionData().getSelectedAccountNumber());
        uccs2_txtDateValue.setText(data.getTaarich8Bitzua());
        uccs2_txtTimeValue.setText(data.getZmanBitzuaIskaDb2());
    }
}
