/*
 * Provides the first wizard step. It inflates the layout and wires the agreement button to the
 * host activity's loadAgreementPdf. Once initFieldsData receives the server setting, it builds the
 * radio group, the title line and the notes. onCreateViewInit must run before initFieldsData,
 * since it sets radioButtonLayoutParent, and the host must implement UpdatePermissionStepListener
 * for the agreement button to act. getSelectedCode and isPermissionInformationOnly let the
 * activity read the user's choice when it sends the update.
 */
package com.valvinia.commonbankappservices.updatepermission;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionSetting;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

import java.util.ArrayList;
import java.util.List;

public class UpdatePermissionStep1 extends AbstractWizardStep {

    private LinearLayout radioButtonLayoutParent;
    private FontableTextView infoTitle;
    UpdatePermissionStepListener updatePermissionStepListener;
    private UpdatePermissionRadioButtonGroup updatePermissionRadioButtonGroup;
    private ScrollView scrollView;
    private FontableButton agremmentButton;
    private View noteFyiLayout;

    public interface UpdatePermissionStepListener {
        void loadAgreementPdf();
    }

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        // Without a container no view is inflated, the fields stay null, and later calls to
        // initFieldsData are ignored.
        if (container == null)
            return null;
        View v = inflater.inflate(R.layout.update_permission_step1, container, false);

        radioButtonLayoutParent = (LinearLayout) v.findViewById(R.id.update_permission_radiobutton_parent);
        scrollView = (ScrollView) v.findViewById(R.id.update_permission_scroll_view);
        agremmentButton = (FontableButton) v.findViewById(R.id.update_permission_agreement_button);
        noteFyiLayout = v.findViewById(R.id.update_permission_note_fyi_layout);
        infoTitle = (FontableTextView) v.findViewById(R.id.update_permission_step1_title_info);



        agremmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updatePermissionStepListener != null) {
                    updatePermissionStepListener.loadAgreementPdf();
                }
            }
        });

        return v;
    }

    public void initFieldsData(UpdatePermissionSetting updatePermissionSetting) {
        // The scroll view becomes visible only after data arrives with a non-null setting and
        // layout.
        if (updatePermissionSetting != null && radioButtonLayoutParent != null) {
            updatePermissionRadioButtonGroup = new UpdatePermissionRadioButtonGroup(getActivity(), radioButtonLayoutParent, updatePermissionSetting);
            // Builds the title from two string resources followed by the user's current permission
            // description, wrapped in bold HTML.
            infoTitle.setText(Html.fromHtml(getResources().getString(R.string.update_permission_p_title) + "  " + "<b>"+ getResources().getString(R.string.update_permission_p_title1_1) + " " + updatePermissionSetting.getUpdatePermissionsAuthorizationCode().getUserUpdatePermissionsAuthorizationCodeValueDescription() + "</b>" ));
            setNotesFyiLayout(updatePermissionSetting.getMessages(), updatePermissionSetting.getPhoneNumberIncludePrefix());
            scrollView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Replaces the "@@" placeholder in each message with the masked phone number. For example,
     * "0501234567" (length 10) gives substring(6) "4567" plus "***-***", which is "4567***-***".
     * If the phone number is null or has four characters or fewer, the placeholder is left as it
     * is.
     */
    private void setNotesFyiLayout(List<BnhpRestRegularMessageEntity> bnhpRestRegularMessageEntities, String phoneNumber) {
        List<String> results = new ArrayList<>();
        String add;
        for (BnhpRestRegularMessageEntity b : bnhpRestRegularMessageEntities) {
            add = b.getMessageDescription();
            if (add.contains("@@") && phoneNumber != null && phoneNumber.length() > 4) {
                // only the last four digits of the phone number are shown
                String maskedPhoneNumber = phoneNumber.substring(phoneNumber.length() - 4) + "***-***";
                add = add.replace("@@", maskedPhoneNumber);
            }
            results.add(add);

        }

        initFyi(noteFyiLayout, null, results, scrollView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof UpdatePermissionStepListener) {
            updatePermissionStepListener = (UpdatePermissionStepListener) activity;
        }
    }


    /**
     * Returns -1 until initFieldsData has built the radio group.
     */
    public int getSelectedCode() {
        return updatePermissionRadioButtonGroup == null ? -1 : updatePermissionRadioButtonGroup.getSelectedCode();
    }
    /**
     * True only when the selected code is 2; when nothing is selected the code is -1, which gives
     * false.
     */
    public boolean isPermissionInformationOnly(){
        return getSelectedCode() == 2;
    }
}
