/*
 * Callback that receives the one-click beneficiary item a user selected.
 */
package com.valvinia.mobile.commonwizards.oneclick.oneclickbeneficiaries;

import com.valvinia.mobile.bl.entities.onelick.OneClickBeneficiaryItem;

public interface OnBeneficiaryItemSelected {
    void onItemSelected(OneClickBeneficiaryItem beneficiaryItem);
}
