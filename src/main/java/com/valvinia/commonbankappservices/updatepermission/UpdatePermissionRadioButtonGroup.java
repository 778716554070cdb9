/*
 * Builds one RadioButtonPermission view for each authorization code value in a setting and keeps
 * the buttons in a list, so the selection can be cleared and the chosen code read back. Each
 * button is given this group as its ClearSelectedRadioButtons callback, which deselects every
 * button in the list. The button whose code equals the setting's current code starts selected.
 */
package com.valvinia.commonbankappservices.updatepermission;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.ViewGroup;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionSetting;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionsAuthorizationCodeValue;
import com.valvinia.mobile.ui.custom.RadioButtonPermission;

import java.util.ArrayList;
import java.util.List;

public class UpdatePermissionRadioButtonGroup implements RadioButtonPermission.ClearSelectedRadioButtons {
    private ViewGroup rootView;
    private List<RadioButtonPermission> radioButtonPermissionList= new ArrayList<>();
    private Context context;

    public UpdatePermissionRadioButtonGroup(Context context, ViewGroup rootView, UpdatePermissionSetting updatePermissionSetting) {
        this.context = context;
        this.rootView = rootView;
        setUpdatePermissionRadioButtonGroup(updatePermissionSetting);
    }

    /**
     * Removes all views and clears the list before adding buttons, so a second call replaces the
     * buttons instead of appending to them; with a null root or context, nothing is built.
     */
    public void setUpdatePermissionRadioButtonGroup(UpdatePermissionSetting updatePermissionSettingList) {


        if (rootView != null && context != null) {
            rootView.removeAllViews();
            radioButtonPermissionList.clear();
            for (UpdatePermissionsAuthorizationCodeValue updatePermissionSetting : updatePermissionSettingList.getUpdatePermissionsAuthorizationCode().getUpdatePermissionsAuthorizationCodeValueList()) {
                boolean isCurrentSelected = false;
                // Codes are ints compared by value, so at most the buttons whose code equals the
                // current code start selected.
                if (updatePermissionSettingList.getUpdatePermissionsAuthorizationCode().getCode() == updatePermissionSetting.getCode()) {
                    isCurrentSelected = true;
                }

                RadioButtonPermission radioButtonPermission = new RadioButtonPermission(context, updatePermissionSetting.getCode(), RadioButtonPermission.getImageResourceIdByCode(updatePermissionSetting.getCode()),
                        updatePermissionSetting.getServiceAuthorizationDesc(), getPermissionDes(updatePermissionSetting.getCode() ), this, isCurrentSelected);
                rootView.addView(radioButtonPermission.getRadioButtonPermissionView());
                radioButtonPermissionList.add(radioButtonPermission);
            }
        }
    }

    @Override
    public void clearSelectedRadioButtons() {
        for (RadioButtonPermission radioButtonPermission : radioButtonPermissionList) {
            radioButtonPermission.setSelected(false);
        }
    }

    /**
     * Looks up the description for a code in the session's permission info and parses it as HTML
     * for display on the button.
     */
    public Spanned getPermissionDes(int permissionCode) {
        String returnDes = UserSessionData.getInstance().getMutualData().getMyPermissionInfo().getPermissionAbilitieByCode(permissionCode);
        return Html.fromHtml(returnDes);
    }

    /**
     * Returns the code of the first selected button, or -1 when none is selected or the list is
     * empty.
     */
    public int getSelectedCode(){
        int permissionCode = -1;
        for (RadioButtonPermission radioButtonPermission : radioButtonPermissionList) {
            if (radioButtonPermission.isSelected()) {
                permissionCode = radioButtonPermission.getPermissionCode();
                break;
            }
        }
        return permissionCode;
    }
}
