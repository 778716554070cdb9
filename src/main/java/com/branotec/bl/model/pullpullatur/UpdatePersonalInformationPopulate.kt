/*
 * Carries personal-information update data as nullable lists of accounts, addresses, phone
 * numbers, emails and systems, plus single extra data, an OTP phone number, integer indicators and
 * boolean flags, all on a BasePopulate subclass.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationAccount
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationData
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationSystems
import com.branotec.utils.base.BasePopulate

/**
 * Every property is a mutable var with a default, so callers can construct this with no arguments
 * and fill it later; all default to null except isFromCaOtp and isNeedToRunUpdate, which default
 * to false.
 */
class UpdatePersonalInformationPopulate(
        var accounts: List<UpdatePersonalInformationAccount>? = null,
        var addresses: List<UpdatePersonalInformationData>? = null,
        var phoneNumbers: List<UpdatePersonalInformationData>? = null,
        var emails: List<UpdatePersonalInformationData>? = null,
        var systems: List<UpdatePersonalInformationSystems>? = null,
        var vitrualBranchIndication: Int? = null,
        var allAccountButtonSelectedSwitch: Int? = null,
        var extraData: UpdatePersonalInformationData? = null,
        var otpPhoneNumber: String? = null,
        var onlyBack: Boolean? = null,
        var isFromCaOtp: Boolean = false,
        var isNeedToRunUpdate: Boolean = false
) : BasePopulate()
