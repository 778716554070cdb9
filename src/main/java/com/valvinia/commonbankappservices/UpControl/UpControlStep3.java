/*
 * A wizard step that confirms a completed join by showing the session's selected account number
 * and the execution date and time from an UpControlJoin result. onCreateViewInit binds the three
 * text views and sets the image's spoken description from the session's static accessibility
 * strings. initFieldsData then fills the views, and onFinishStep always lets the wizard finish.
 */
package com.valvinia.commonbankappservices.UpControl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.UpControlJoin;

public class UpControlStep3 extends AbstractWizardStep {


    private AutoResizeTextView ucs3_txtAccountValue;
    private AutoResizeTextView ucs3_txtDateValue;
    private AutoResizeTextView ucs3_txtTimeValue;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
    View v;
    if (container == null)
    {
        // Without a container nothing is inflated, and the three fields stay unbound.
        v = null;
    }
    else{
     v = inflater.inflate(R.layout.up_control_step_3,
                container, false);

        ucs3_txtAccountValue = (AutoResizeTextView) v.findViewById(R.id.ucs3_txtAccountValue);
        ucs3_txtDateValue = (AutoResizeTextView) v.findViewById(R.id.ucs3_txtDateValue);
        ucs3_txtTimeValue = (AutoResizeTextView) v.findViewById(R.id.ucs3_txtTimeValue);

        v.findViewById(R.id.ucs3_imgToda).setContentDescription(
                UserSessionData.getInstance().getStaticDataObject()
                        .getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());
    }
        return v;
    }



    /**
     * Must run after onCreateViewInit has inflated the view, because the fields are written
     * without a null check and no copy of the data is stored for later.
     */
    public void initFieldsData( UpControlJoin data) {
        ucs3_txtAccountValue.setText(getUserSessionData().getSelectedAccountNumber());
        ucs3_txtDateValue.setText(data.getTaarich8Bitzua());
        ucs3_txtTimeValue.setText(data.getZmanBitzuaIskaDb2());
    }

    @Override
    public boolean onFinishStep() {
        return true;
    }
}
