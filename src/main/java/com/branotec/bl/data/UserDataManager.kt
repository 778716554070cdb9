/*
 * A process-wide singleton that holds user and session state in memory, set and read directly by
 * other code. It also keeps a per-account history of operation ids in preferences. The preference
 * key is built from the last four characters of the selected account number and the first three of
 * the account number, hashed with sha256. A teen-account flag is cached and cleared only by
 * updateBirthDate, so todayDate and the birth date should be set before isTeenAccount is first
 * called. A fingerprint check compares the device model against a blacklist held by
 * StaticDataManager.
 */
package com.branotec.bl.data

import android.content.Context
import android.os.Build
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.auth.postlogin.postlogindata.CapitalMarketPortfolioData
import com.branotec.bl.features.minions.KeyItem
import com.branotec.bl.model.LobbyPersonalinsightResponse
import com.branotec.bl.model.response.contactAfterLogin.ContactAfterLoginResponse
import com.branotec.bl.model.response.general.CrmHubResponse
import com.branotec.bl.model.response.loansWorld.GetLoansResponseData
import com.branotec.bl.model.response.personalAssistance.FinancialPartnerResponse
import com.branotec.bl.model.response.postLogin.ForeignCurrencyDeposits
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.getUserAge
import com.branotec.utils.extenssion.sha256

object UserDataManager {

    var todayDate: String? = null
    private var birthDate: String? = null
    var aboutToExpiredDate = ""
    private var isPassport = false
    var partyNickName : String? = null
    var partyPhoneNumber: String? = null
    var partyFirstName: String? = null

    /**
     * Scratch list that each setUserOperationsCount call replaces with the stored history before
     * appending to it.
     */
    private var operationsMutable = mutableListOf<Int>()

    var mMfpBase64 : String = ""
    private var mIsTeenAccountToReturn : Boolean? = null
    private var mLoansData: GetLoansResponseData? = null
    private var defaultAccount = ""
    /**
     * Copies partyNickName only once, at object initialization, while it is still null; later
     * assignments to partyNickName do not change this field.
     */
    var mNickNameWithAccount = partyNickName
    var personatics: LobbyPersonalinsightResponse? = null
    var foreignCurrencyDeposit: ForeignCurrencyDeposits? = null
    var financialPartnerResponse: FinancialPartnerResponse? = null
    var budgetManagementSubscriptionIndication: Int? = null
    var mGotoBudgetFromDeepLink: Boolean = false
    var mGotoBudgetCategoryDeepLinkId:Int = -1
    var isLanding: Boolean = false
    var infoUpdate: AppUpdateInfo? = null
    private var mRevaluatedDepositBalanceAmount: String? = null
    lateinit var appUpdateManager: AppUpdateManager
    var checkIfNeedToRegisterToShowInstallDialog: Boolean = false

    var mSurveyUrl: String? = null
    var mIsSurveyShow: Boolean = false

    var mContactAfterLoginResponse: ContactAfterLoginResponse? = null

    var mIsRootedDevice: Boolean = false
    var isFromSideMenu: Boolean = false
    var isFinancialPartnerClicked: Boolean = false
    var mGoToRecommendationPage: Boolean = false
    var crmDate: CrmHubResponse? = null
    private var capitalMarketDeepLink: Int = 0
    var shouldOpenCognitive = false
    var showCreditCardFrameSolution = false
    var mCapitalMarketPortfolioData: CapitalMarketPortfolioData? = null
    var localKeys: HashMap<String, KeyItem>? = null

    fun setPassport(isPassport: Boolean) {
        this.isPassport = isPassport
    }

    fun setCapitalMarketDeepLink(capitalMarketDeepLink: Int) {
        this.capitalMarketDeepLink = capitalMarketDeepLink
    }

    fun setMRevaluatedDepositBalanceAmount(mRevaluatedDepositBalanceAmount: String?) {
        this.mRevaluatedDepositBalanceAmount = mRevaluatedDepositBalanceAmount
    }

    fun updateLoansData(pLoansData : GetLoansResponseData?){
        mLoansData = pLoansData
    }

    fun getUpdateLoansData(): GetLoansResponseData? {
        return  mLoansData
    }

    fun setUserOperationsCount(context: Context, operationId: Int){
        val nationalNumber = SessionManager.getInstance().selectedAccountNumber
        val currentBank = SessionManager.getInstance().accountNumber
        // Nothing is recorded unless both account numbers are present.
        if (nationalNumber != null) {
            if (currentBank != null) {
                // substring throws if nationalNumber has fewer than four characters or currentBank
                // fewer than three; for example "12345678" and "0123" give the key input
                // "5678012".
                val suffix = nationalNumber.substring(nationalNumber.length - 4, nationalNumber.length)
                val prefix = currentBank.substring(0, 3)
                // Click history is stored per account under a hashed key
                var clickCount : List<Int> by DelegatePrefs.preference(context, "worlds_click_count${(suffix + prefix).sha256()}", emptyList())
                // Reads the stored list, appends one id and assigns the whole list back through
                // the delegate, so every call adds exactly one entry.
                operationsMutable = clickCount.toMutableList()
                operationsMutable.add(operationId)
                clickCount = operationsMutable.toList()
            }
        }

    }

    fun getUserOperationsCount(context: Context): List<Int> {
        val nationalNumber = SessionManager.getInstance().selectedAccountNumber
        val currentBank = SessionManager.getInstance().accountNumber
        if (nationalNumber != null) {
            if (currentBank != null) {
                val suffix = nationalNumber.substring(nationalNumber.length - 4, nationalNumber.length)
                val prefix = currentBank.substring(0, 3)
                // Reads the same key that setUserOperationsCount writes; for example, stored
                // [5,2,5,7,2,5] counts 5:3, 2:2, 7:1 and yields [5,2,7]. Because ids are sorted
                // ascending first and the later sort is stable, equal counts list the smaller id
                // first.
                val clickCount : List<Int> by DelegatePrefs.preference(context, "worlds_click_count${(suffix + prefix).sha256()}", emptyList())
                // The three most frequently used operations, most used first
                return clickCount.sortedBy { it }.groupingBy { it }.eachCount().toList().sortedByDescending { it.second }.map { it.first }.take(3)
            }
        }

        // Returned when either account number is null.
        return emptyList()
    }

    /**
     * Returns false only when Build.MODEL exactly equals a blacklist entry; a null or empty
     * blacklist returns true.
     */
    fun isFingerPrintEnabled(): Boolean {
        val blackList = StaticDataManager.mBlackListPhones?.blackList
        if (blackList != null) {
            var i = 0
            val size = blackList.size
            if (size > 0) {
                do {
                    val j = i
                    i++
                    if (getDeviceName() == blackList[j])
                        return false
                } while (i < size)
            }
        }

        return true
    }

    fun getDeviceName(): String {
        return Build.MODEL
    }

    fun isTeenAccount(): Boolean {
        // A cached result is returned without looking at todayDate again.
        return if (mIsTeenAccountToReturn != null) {
            mIsTeenAccountToReturn ?: false
        } else {
            // Computed once and cached until the birth date changes
            mIsTeenAccountToReturn = (getUserAge(todayDate, birthDate) <= 18)
            mIsTeenAccountToReturn ?: false
        }
    }

    fun updateBirthDate(pBirthData: String?) {
        birthDate = pBirthData
        // Clearing the cache makes the next isTeenAccount call recompute the flag from the new
        // birth date.
        mIsTeenAccountToReturn = null
    }

    fun getBirthDate(): String? {
        return birthDate
    }

}
