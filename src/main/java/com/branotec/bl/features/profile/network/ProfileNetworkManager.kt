package com.branotec.bl.features.profile.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.quickGlance.QuickGlanceCancellationBody
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.profile.AccountProfileItem
import com.branotec.bl.model.response.profile.ContactInfo
import com.branotec.bl.model.response.profile.PartyPermissionProfileItem
import com.branotec.bl.model.response.profile.PartyProfileItem
import com.branotec.bl.model.response.profile.ProfileReportsItem
import com.branotec.bl.model.response.profile.ProfileUpdateGender
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

/**
 * Exposes the ProfileApi calls through a singleton that extends BaseNetworkManager, which supplies
 * the api and baseUrl used here. Most methods forward straight to api and return its Single
 * unchanged, so subscribing, threading and error handling are left to callers. Two methods fill in
 * request values themselves, and getServerConfig sets the server options for this manager.
 */
object ProfileNetworkManager : BaseNetworkManager<ProfileApi>(ProfileApi::class.java) {

    fun getAccounts(): Single<AccountProfileItem> {
        return api.getAccounts()
    }

    fun getPartyProfile(): Single<PartyProfileItem> {
        return api.getPartyProfile()
    }

    fun getProfilePermissions(): Single<PartyPermissionProfileItem> {
        return api.getProfilePermissions()
    }

    fun getSelfReports(): Single<ProfileReportsItem> {
        return api.getSelfReports()
    }

    fun getBankIdConfirmationPdf(displayLanguageCode: String): Single<GeneralPdfResponse> {
        return api.getBankIdConfirmationPdf(displayLanguageCode)
    }

    fun getAccountConfirmationPdf(reportType: String, yearReport: String): Single<String> {
        // encodeSwitch is always sent as the string "true", so callers choose only the report type
        // and year.
        return api.getAccountConfirmationPdf("true", reportType, yearReport)
    }

    fun updatePersonalDetails() : Single<ContactInfo> {
        return api.updatePersonalDetails()
    }

    fun updateGender(genderParam: String) : Single<ProfileUpdateGender> {
        // Only body is named, so systemCode takes its default from ProfileApi, and genderParam
        // becomes valueDisplaySwitch.
        return api.updateGender(
                body = GenderBody(genderParam))
    }

    fun unregisterFromQuickGlance(quickGlanceCancellationBody: QuickGlanceCancellationBody): Single<BaseFlowResponse> {
        return api.unregisterFromQuickGlance(quickGlanceCancellationBody)
    }

    /**
     * Builds a ServerConfig from the inherited baseUrl plus "ServerServices/", the
     * CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY option and "1". Each call builds a new instance.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY, baseUrl + "ServerServices/", "1")
                .build()
    }
}
