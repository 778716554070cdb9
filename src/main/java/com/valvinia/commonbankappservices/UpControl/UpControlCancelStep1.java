/*
 * A wizard step that shows one line of text in a label, where the text may arrive before or after
 * the view exists. initFieldsData writes the label directly, or stores the text in retrievedData
 * when the label is not bound yet. onViewCreated then replays the stored text once
 * onCreateViewInit has inflated the layout and bound the label.
 */
package com.valvinia.commonbankappservices.UpControl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.LogUtils;

public class UpControlCancelStep1 extends AbstractWizardStep {


    private FontableTextView uccs1_txtLabel;
    /**
     * Text handed to initFieldsData before the label was bound. It stays null otherwise, so
     * onViewCreated skips the replay when nothing was stored.
     */
    private String retrievedData = null;


    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
    View v;
    if (container == null)
    {
        // With no container nothing is inflated and the label stays null, so later initFieldsData
        // calls only store the text.
        v = null;
    }
    else{
     v = inflater.inflate(R.layout.up_control_cancel_step_1,
                container, false);

        uccs1_txtLabel = (FontableTextView) v.findViewById(R.id.uccs1_txtLabel);
    }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            if (retrievedData != null)
                initFieldsData(retrievedData);
        }catch (OutOfMemoryError e){
            // If memory runs out, the session is marked logged out with the general-exception flag
            // set and the application is closed, instead of letting the error propagate.
            LogUtils.e(this.getClass().getCanonicalName(),"OutOfMemoryError",e);
            ((BranotecActivity) getActivity()).getUserSessionData().setLoggedIn(false);
            ((BranotecActivity) getActivity()).getUserSessionData().setAfterLogin(true);
            ((BranotecActivity) getActivity()).getUserSessionData().setShowGeneralException(true);
            ((BranotecActivity) getActivity()).getNavigator().closeApplication(getActivity(), true, true);
        }
    }

    public void initFieldsData( String data)
    {
        // A null label means the view is not bound yet, so the text is kept for onViewCreated.
        if(uccs1_txtLabel == null)
            retrievedData = data;
        else
            uccs1_txtLabel.setText(data);
    }

}
