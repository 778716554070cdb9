/*
 * Picks the banker contact phone from the post-login contact response, falling back to static
 * phone numbers or to static text 66.
 */
package com.branotec.bl.helpers

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager

object GeneralUtils {

    fun getCallBankerPhone(): String {
        return UserDataManager.mContactAfterLoginResponse?.run {
            // The first matching case wins, and a missing number becomes "". A null branchOpenNow
            // fails both banker cases and reaches the != "0" case, which yields static text 66.
            // The call-center case is reached only when bankerPhoneIndication is exactly "0".
            when {
                contactMethodIndication?.customerTypeCode == "3" -> StaticDataManager.mutualStaticData?.phoneNumbers?.connectBranch?: ""

                contactMethodIndication?.bankerPhoneIndication == "1" && branchData?.branchOpenNow == true -> {
                    branchData?.branchPhoneNumber ?: ""
                }

                contactMethodIndication?.bankerPhoneIndication == "1" && branchData?.branchOpenNow == false ->
                    StaticDataManager.mutualStaticData?.phoneNumbers?.bankingCallCenter
                        ?: ""

                contactMethodIndication?.bankerPhoneIndication != "0" -> StaticDataManager.getStaticText(
                    66
                )

                contactMethodIndication?.callCenterIndication == "1" ->
                    StaticDataManager.mutualStaticData?.phoneNumbers?.bankingCallCenter
                        ?: ""
                else -> StaticDataManager.getStaticText(66)
            }
        } ?: run {
            StaticDataManager.getStaticText(66)
        }
    }
}
