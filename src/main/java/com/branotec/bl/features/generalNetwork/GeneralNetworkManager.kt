/*
 * A singleton that wraps GeneralApi. Each method calls the Retrofit proxy from BaseNetworkManager
 * and fills in constants or session data, so callers pass only what varies. It also supplies a
 * ServerConfig that uses CONFIG_ADD_NOTHING under baseUrl plus ServerServices/. Every call uses
 * api!!, so it throws if the proxy is not yet built.
 */
package com.branotec.bl.features.generalNetwork

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.DwhObject
import com.branotec.bl.model.MobilePhone
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.request.general.GeneralTouchIdRequest
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.bl.model.response.checksOrder.InterestResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.general.GeneralPhoneResponse
import com.branotec.bl.model.response.login.DefaultAccountResponse
import com.branotec.bl.model.response.writtencom.CountriesResponse
import com.branotec.bl.model.response.writtencom.USStateResponse
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.base.BaseResponse
import com.branotec.networkmanager.model.AllAccounts
import io.reactivex.Single

object GeneralNetworkManager :
    BaseNetworkManager<GeneralApi>(GeneralApi::class.java) {

    /**
     * The caller passes only cid, and data and isHtml are always sent as the strings true and
     * false.
     */
    fun getPdf(cid: String): Single<GeneralPdfResponse> {
        return api!!.getPdf(cid, "true", "false")
    }

    fun getAllAccounts(): Single<List<AllAccounts>> {
        return api!!.getAllAccounts()
    }

    /**
     * patch=true and view=main are added here, which matches the fixed query of getDefaultAccount.
     */
    fun changeDefaultAccount(accountId: String): Single<Any> {
        return api!!.changeDefaultAccount(accountId, "true", "main")
    }

    fun getDefaultAccount(): Single<DefaultAccountResponse> {
        return api!!.getDefaultAccount()
    }

    fun getPhoneNumbersIncludeForeign(): Single<GeneralPhoneResponse> {
        return api!!.getPhoneNumbersIncludeForeign()
    }

    fun disconnectFromTouchId(body: GeneralTouchIdRequest): Single<BaseResponse> {
        // realInitiatorCode is always sent as "0".
        return api!!.disconnectFromTouchId("0", body)
    }

    fun getBranchInfo(contraBankNumber: String): Single<BranchDataResponse> {
        return api!!.getBranchInfo(contraBankNumber)
    }

    fun getInterestInfo(): Single<InterestResponse> {
        // The account id is read from SessionManager each time the method is called, not stored,
        // so a later change of selected account affects the next request.
        return api!!.getInterestInfo(SessionManager.getInstance().selectedAccountNumber)
    }

    fun getBanksList(): Single<BanksResponse> {
        return api!!.getBanksList()
    }

    fun getBranchesList(bankNumber: String): Single<BranchesList> {
        return api!!.getBranchesList(bankNumber)
    }

    fun getCountries(): Single<CountriesResponse> {
        return api!!.getCountries()
    }

    fun getUsState(): Single<USStateResponse> {
        return api!!.getUsState()
    }

    fun checkIsraeliNumber(): Single<MobilePhone> {
        // The three codes are fixed here, and the caller supplies none of them.
        return api!!.checkIsraeliNumber(60, 2, 7)
    }

    fun postToDWH(accountId: String, dwh: DwhObject): Single<Unit> {
        return api!!.postToDWH(accountId, dwh)
    }

    override fun getServerConfig(): ServerConfig {
        // CONFIG_ADD_NOTHING is used here, unlike GeneralAccountsNetworkManager, which builds with
        // CONFIG_ADD_TOKEN_ACCOUNT under the same base path.
        return ServerConfig.Builder(
            ServerConfig.CONFIG_ADD_NOTHING,
            baseUrl + "ServerServices/",
            "1"
        )
            .build()
    }
}
