package com.dravevex

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravevex.base.model.UserDataManager
import com.dravevex.features.greenCredit.CreditLobbyActivity
import com.dravevex.features.greenCredit.GreenCreditFlowActivity
import com.dravevex.features.greenCredit.MomentCreditFlowActivity
import com.dravevex.features.loanRepayment.LoanRepaymentFlowActivity
import com.dravevex.features.loanRequest.LoanRequestFlowActivity
import com.dravevex.features.loanRequest.LoanRequestIntroActivity
import com.dravevex.features.loanStatus.LoanStatusActivity
import com.dravevex.features.paymentPostponed.PaymentPostponedFlowActivity
import com.dravevex.features.paymentPostponed.PaymentPostponedIntroActivity
import com.dravevex.features.pointOfSale.PointOfSaleAccountPickerActivity
import com.dravevex.features.pointOfSale.PointOfSaleFlowActivity
import com.dravevex.features.pointOfSale.PointOfSaleIntroActivity
import com.dravevex.features.pointOfSale.model.PointOfSaleDataManager
import com.dravevex.staticloader.GreenCreditStates
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.staticloader.GreenStaticManager
import com.google.gson.Gson
import com.ralraro.model.LegacyLoanData
import com.ralraro.network.base.NetworkManagerConfig
import com.ralraro.response.loan.RangesAndGoalsResponse
import com.ralraro.response.loan.wso2.CreditProposalSuppliersResponseModelWSO2
import com.melnovan.MockUtils
import com.branotec.networkmanager.SessionManager

/**
 * This class sets the shared network URLs and registers for lifecycle events. It forwards green
 * static load results to listener until the owner is destroyed.
 */
class LoansSDK(
    lifeCycle: Lifecycle,
    context: Context,
    mBaseUrl: String,
    mGphoneUrl: String,
    mStaticUrl: String,
    isMail: Boolean = false,
    private var listener: ((GreenCreditStates) -> Unit)? = null,
) : LifecycleObserver {

    init {
        // These are process-wide settings, and creating a second LoansSDK overwrites the URLs for
        // every caller. They are assigned before GreenStaticManager is created, so anything it
        // starts already sees them.
        NetworkManagerConfig.mBaseUrl = mBaseUrl
        NetworkManagerConfig.mStaticUrl = mStaticUrl
        NetworkManagerConfig.mGphoneUrl = mGphoneUrl

        // This registration is what makes clean() run on ON_DESTROY.
        lifeCycle.addObserver(this)

        // Only Error and Success reach the listener; every other state is dropped.
        GreenStaticManager(lifeCycle, context) { state ->
            when (state) {
                GreenCreditStates.GreenCreditError -> {
                    showError()
                }
                GreenCreditStates.GreenCreditSuccess -> {
                    showSuccess()
                }
                else -> {}
            }
        }
    }

    /**
     * After clean() the listener is null and this call does nothing.
     */
    private fun showSuccess() {
        listener?.invoke(GreenCreditStates.GreenCreditSuccess)
    }

    private fun showError() {
        listener?.invoke(GreenCreditStates.GreenCreditError)
    }

    /**
     * Clearing the listener on ON_DESTROY drops later state callbacks and releases whatever the
     * lambda captures.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clean() {
        listener = null
    }

    companion object {
        /**
         * get Credit lobby activity intent, or the loan request intro intent
         * when loan request is enabled or mocks are on
         * @param context
         * @param isMale - Male user gender
         */
        fun getCreditLobbyIntent(
            context: Context,
            isMale: Boolean,
            userNickName: String?,
            userFirstName: String?,
        ): Intent {
            // With mocks on, the intro is chosen regardless of the key. The key reads false while
            // mKeys is null, so in that case the call falls back to the green credit lobby.
            return if (getLoanRequestEnabledKey() || MockUtils.isMockEnable()) {
                getLoanRequestIntroIntent(context, isMale, userNickName, userFirstName)
            } else {
                getGreenCreditLobbyIntent(context, isMale)
            }
        }

        /**
         * get loan request flow
         * @param context
         * @param isMale - Male user gender
         * @param userNickName - User nickName
         */
        fun getLoanRequestIntent(
            context: Context,
            isMale: Boolean,
            userNickName: String?,
            rangesAndGoals: RangesAndGoalsResponse? = null,
            emptyStateText: String? = null,
            emptyStateButton: Boolean? = false,
            loanApproved: Boolean = false,
            newCustomer: Boolean = false,
            useNdl: Boolean = false,
            legacyLoanData: LegacyLoanData? = null,
            useAdvancedModel: Boolean? = false,
        ): Intent {
            val intent = Intent(context, LoanRequestFlowActivity::class.java)
            // Receiving activities look up these exact key strings. "isMail" is the gender flag
            // key in every builder here and must stay spelled the same on both sides.
            intent.putExtra("isMail", isMale)
            // Gson turns a null rangesAndGoals into the string "null", so this extra is always
            // present and readers must treat that string as no data.
            intent.putExtra("rangesAndGoals", Gson().toJson(rangesAndGoals))
            intent.putExtra("emptyStateText", emptyStateText)
            // A Boolean? goes through the Serializable overload of putExtra. A null is stored as
            // null, so getBooleanExtra then returns its default.
            intent.putExtra("emptyStateShowButton", emptyStateButton)
            intent.putExtra("loan_approved", loanApproved)
            intent.putExtra("new_customer", newCustomer)
            intent.putExtra("use_ndl", useNdl)
            // This compiles only against a Parcelable or Serializable overload, so LegacyLoanData
            // must keep implementing one of them.
            intent.putExtra("legacy_loan_data", legacyLoanData)
            intent.putExtra("useAdvancedModel", useAdvancedModel)
            // The nickname goes into process-wide state rather than into the intent. Building this
            // intent changes it even if the intent is never launched, and the last builder called
            // wins.
            UserDataManager.partyNickName = userNickName
            return intent
        }

        /**
         * get loan request flow intro
         * @param context
         * @param isMale - Male user gender
         * @param userNickName - User nickName
         * @param userFirstName - User firstName
         */
        fun getLoanRequestIntroIntent(
            context: Context,
            isMale: Boolean,
            userNickName: String?,
            userFirstName: String?,
        ): Intent {
            val intent = Intent(context, LoanRequestIntroActivity::class.java)
            intent.putExtra("isMail", isMale)
            // This builder passes the names as extras instead of setting UserDataManager, so the
            // intro activity gets them only from the intent.
            intent.putExtra("nickName", userNickName)
            intent.putExtra("firstName", userFirstName)
            return intent
        }

        /**
        * get Credit lobby activity intent
        * @param context
        * @param isMale - Male user gender
        */
        fun getGreenCreditLobbyIntent(context: Context, isMale: Boolean): Intent {
            val intent = Intent(context, CreditLobbyActivity::class.java)
            intent.putExtra("isMail", isMale)
            return intent
        }
        /**
         * get Green offer activity intent
         * @param context
         * @param isMale - Male user gender
         * @param loanApproved - Loan request approved
         * @param creditId - Credit Id
         * @param loanRemaining - Loan remaining details
         * @param newCustomer - New customer indication
         */
        fun getGreenCreditIntent(
            context: Context,
            isMale: Boolean,
            loanApproved: Boolean,
            creditId: String? = null,
            loanRemaining: String? = null,
            newCustomer: Boolean = false,
            creditGroupCode: String? = null,
            unitedCreditCardType: String? = null,
        ): Intent {
            val intent = Intent(context, GreenCreditFlowActivity::class.java)
            intent.putExtra("isMail", isMale)
            intent.putExtra("loan_approved", loanApproved)
            intent.putExtra("loan_remaining", loanRemaining)
            intent.putExtra("credit_id", creditId)
            intent.putExtra("new_customer", newCustomer)
            intent.putExtra("creditGroupCode", creditGroupCode)
            intent.putExtra("united_credit_card_type", unitedCreditCardType)
            return intent
        }

        /**
         * get Moment credit activity intent
         * @param context
         * @param isMale - Male user gender
         * @param creditProductId - Credit Id
         * @param newCustomer - New customer indication
         */
        fun getMomentCreditIntent(
            context: Context,
            isMale: Boolean,
            creditProductId: String,
            newCustomer: Boolean = false,
            creditGroupCode: String? = null,
            unitedCreditCardType: String? = null,
        ): Intent {
            val intent = Intent(context, MomentCreditFlowActivity::class.java)
            intent.putExtra("isMail", isMale)
            intent.putExtra("credit_id", creditProductId)
            intent.putExtra("creditGroupCode", creditGroupCode)
            intent.putExtra("new_customer", newCustomer)
            intent.putExtra("united_credit_card_type", unitedCreditCardType)
            return intent
        }

        /**
         * get postponed loan flow activity
         * @param context
         * @param isMale - Male user gender
         * @param selectedAccountNumber - Account number
         * @param creditCurrencyCode - Currency code
         * @param creditSerialNumber - Credit serial number
         * @param detailedAccountTypeCode - Detailed account code
         * @param unitedCreditCardType - Credit type
         * @param debitAmount - Debit amount
         * @param creditTypeDescription - Debtor description
         * @param graceQuantity - Grace quantity
         */
        fun getPostponedLoanIntent(
            context: Context,
            isMale: Boolean,
            selectedAccountNumber: String,
            creditCurrencyCode: String?,
            creditSerialNumber: String?,
            detailedAccountTypeCode: String?,
            unitedCreditCardType: String?,
            debitAmount: String?,
            creditTypeDescription: String?,
            graceQuantity: String? = "0",
            userNickName: String?,
            userFirstName: String?,
        ): Intent {
            val intent = Intent(context, PaymentPostponedFlowActivity::class.java)
            // All postponed-loan fields travel nested in one Bundle under "loans_world", not as
            // top-level extras.
            val bundle = Bundle()
            UserDataManager.partyNickName = userNickName
            UserDataManager.partyFirsName = userFirstName
            bundle.putBoolean("isMail", isMale)
            bundle.putString("account_id", selectedAccountNumber)
            bundle.putString("credit_currency_code", creditCurrencyCode)
            bundle.putString("credit_serial_number", creditSerialNumber)
            bundle.putString(
                "detailed_account_type_code",
                detailedAccountTypeCode
            )
            bundle.putString(
                "united_credit_card_type",
                unitedCreditCardType
            )
            bundle.putString("debit_amount", debitAmount)
            bundle.putString("credit_type_description", creditTypeDescription)
            // The "0" default applies only when the argument is omitted; an explicit null is
            // stored as null.
            bundle.putString("grace_quantity", graceQuantity)
            intent.putExtra("loans_world", bundle)
            return intent
        }

        /**
         * get postponed loan intro activity
         * @param context
         * @param isMale - Male user gender
         * @param selectedAccountNumber - Account number
         * @param creditCurrencyCode - Currency code
         * @param creditSerialNumber - Credit serial number
         * @param detailedAccountTypeCode - Detailed account code
         * @param unitedCreditCardType - Credit type
         * @param debitAmount - Debit amount
         * @param creditTypeDescription - Debtor description
         * @param graceQuantity - Grace quantity
         */
        fun getPostponedIntroIntent(
            context: Context,
            isMale: Boolean,
            selectedAccountNumber: String,
            creditCurrencyCode: String?,
            creditSerialNumber: String?,
            detailedAccountTypeCode: String?,
            unitedCreditCardType: String?,
            debitAmount: String?,
            creditTypeDescription: String?,
            graceQuantity: String? = "0",
            userNickName: String?,
            userFirstName: String?,
        ): Intent {
            val intent = Intent(context, PaymentPostponedIntroActivity::class.java)
            val bundle = Bundle()
            UserDataManager.partyNickName = userNickName
            UserDataManager.partyFirsName = userFirstName
            bundle.putBoolean("isMail", isMale)
            bundle.putString("account_id", selectedAccountNumber)
            bundle.putString("credit_currency_code", creditCurrencyCode)
            bundle.putString("credit_serial_number", creditSerialNumber)
            bundle.putString(
                "detailed_account_type_code",
                detailedAccountTypeCode
            )
            bundle.putString("united_credit_card_type", unitedCreditCardType)
            bundle.putString("debit_amount", debitAmount)
            bundle.putString("credit_type_description", creditTypeDescription)
            bundle.putString("grace_quantity", graceQuantity)
            intent.putExtra("loans_world", bundle)
            return intent
        }

        /**
         * get loan repayment flow activity
         * @param context
         * @param isMale - Male user gender
         * @param userNickName - User nickName
         * @param userFirstName - User firstName
         */
        fun getLoanRepaymentIntent(
            context: Context,
            isMale: Boolean,
            userNickName: String?,
            userFirstName: String?,
        ): Intent {
            val intent = Intent(context, LoanRepaymentFlowActivity::class.java)
            UserDataManager.partyNickName = userNickName
            UserDataManager.partyFirsName = userFirstName
            // No extras are added, so gender reaches the repayment flow only through
            // GreenStaticDataManager.isMale.
            GreenStaticDataManager.isMale = isMale
            return intent
        }

        /**
         * get loanStatus activity
         * @param context
         * @param isMale - Male user gender
         * @param userNickName - User nickName
         * @param userFirstName - User firstName
         */
        fun getLoanStatusIntent(
            context: Context,
            isMale: Boolean,
            userNickName: String?,
            userFirstName: String?
        ): Intent {
            val intent = Intent(context, LoanStatusActivity::class.java)
            UserDataManager.partyNickName = userNickName
            UserDataManager.partyFirsName = userFirstName
            intent.putExtra("isMail", isMale)
            return intent
        }

        /**
         * get pointOfSaleAccountPicker activity when there is more than one account,
         * otherwise pointOfSaleIntro activity
         * @param context
         * @param isMale - Male user gender
         * @param userNickName - User nickName
         * @param userFirstName - User firstName
         * @param posParams - Data params for POS flow
         */
        fun getPointOfSaleIntent(
            context: Context,
            isMale: Boolean,
            userNickName: String?,
            userFirstName: String?,
            posParams: ArrayMap<String, String>
        ): Intent {
            val intent =
                if (SessionManager.getInstance().accountsList.size > 1) {
                    Intent(context, PointOfSaleAccountPickerActivity::class.java)
                } else {
                    Intent(context, PointOfSaleIntroActivity::class.java)
                }
            UserDataManager.partyNickName = userNickName
            UserDataManager.partyFirsName = userFirstName
            intent.putExtra("isMail", isMale)
            // The params are merged into a shared map that is not cleared here. Keys from an
            // earlier call survive unless posParams overwrites them, and a duplicate key takes the
            // new value.
            PointOfSaleDataManager.posDeepLinkParams.putAll(posParams)
            return intent
        }

        /**
         * get pointOfSaleIntro activity
         * @param context
         * @param isMale - Male user gender
         * @param userNickName - User nickName
         * @param userFirstName - User firstName
         */
        fun getPointOfSaleIntroIntent(
            context: Context,
            isMale: Boolean,
            userNickName: String?,
            userFirstName: String?
        ): Intent {
            val intent = Intent(context, PointOfSaleIntroActivity::class.java)
            UserDataManager.partyNickName = userNickName
            UserDataManager.partyFirsName = userFirstName
            // Gender is set both globally and as an extra, so readers of either source agree.
            GreenStaticDataManager.isMale = isMale
            intent.putExtra("isMail", isMale)
            return intent
        }

        /**
         * get pointOfSaleFlow activity
         * @param context
         * @param isMale - Male user gender
         * @param wso - CreditProposalSuppliersResponseModelWSO2
         * @param userNickName - User nickName
         * @param userFirstName - User firstName
         */
        fun getPointOfSaleFlowIntent(
            context: Context,
            isMale: Boolean,
            wso: CreditProposalSuppliersResponseModelWSO2?,
            userNickName: String?,
            userFirstName: String?,
            emptyStateText: String? = null,
            emptyStateButton: Boolean? = false,
            emptyStateTextPos: String? = null,
            loanApproved: Boolean? = false,
            legacyLoanData: LegacyLoanData? = null,
        ): Intent {
            val intent = Intent(context, PointOfSaleFlowActivity::class.java)
            intent.putExtra("emptyStateText", emptyStateText)
            intent.putExtra("emptyStateTextPos", emptyStateTextPos)
            intent.putExtra("emptyStateShowButton", emptyStateButton)
            // loanApproved is nullable here, so it also goes through the Serializable overload,
            // unlike the plain Boolean in getLoanRequestIntent.
            intent.putExtra("loan_approved", loanApproved)
            // A null proposal leaves this extra absent, unlike rangesAndGoals in
            // getLoanRequestIntent, so the reader must handle a missing key rather than the string
            // "null".
            wso?.let { intent.putExtra("credit_proposal", Gson().toJson(wso)) }
            UserDataManager.partyNickName = userNickName
            UserDataManager.partyFirsName = userFirstName
            GreenStaticDataManager.isMale = isMale
            intent.putExtra("legacy_loan_data", legacyLoanData)
            return intent
        }

        /**
         * GET CreditLobbyActivity name
         * return credit lobby activity name
         */
        fun getCreditLobbyActivityName(): String {
            // This returns the unqualified class name, so compare it against simple names, not
            // fully qualified ones.
            return CreditLobbyActivity::class.java.simpleName
        }
        /**
         * GET postponed feature key
         * return true / false
         */
        fun getPostponedKey(): Boolean {
            // When mKeys or its android section is null, each getter falls back to its default,
            // which is false here.
            return GreenStaticDataManager.mKeys?.android?.postponeLoanKey ?: false
        }

        /**
         * GET MomentLoan feature key
         * return true / false
         */
        fun getMomentLoanKey(): Boolean {
            return GreenStaticDataManager.mKeys?.android?.momentLoanKey ?: false
        }

        /**
         * GET MultiLoan feature key
         * return true / false
         */
        fun getMultiLoanKey(): Boolean {
            return GreenStaticDataManager.mKeys?.android?.multiChannelLoanKey ?: false
        }

        /**
         * GET LoanRepayment feature key
         * return true / false
         */
        fun getRepaymentLoanKey(): Boolean {
            return GreenStaticDataManager.mKeys?.android?.repaymentLoanKey ?: false
        }

        /**
         * GET uploadFile feature key
         * return true / false
         */
        fun getUploadFileEnabledKey(): Boolean {
            return GreenStaticDataManager.mKeys?.android?.uploadFileKey ?: false
        }

        /**
         * GET LoanRequest feature key
         * return true / false
         */
        fun getLoanRequestEnabledKey(): Boolean {
            return GreenStaticDataManager.mKeys?.android?.loanRequestKey ?: false
        }

        /**
         * GET modernizationFeature feature key
         * return true / false
         */
        fun getModernizationEnabledKey(): Boolean {
            return GreenStaticDataManager.mKeys?.android?.modernizationKey ?: false
        }

        /**
         * GET OTHER_INCOME_EXPENSES feature key
         * return true / false
         */
        fun getOtherIncomeExpensesKey(): Boolean {
            return GreenStaticDataManager.mKeys?.android?.incomeExpensesKey ?: false
        }

        /**
         * GET CAR_LOAN feature key
         * return true / false
         */
        fun getCarLoanKey(): Boolean {
            return GreenStaticDataManager.mKeys?.android?.carLoanKey ?: false
        }

        /**
         * GET POS_LOAN feature key
         * return true / false, true when not set
         */
        fun getPosLoanKey(): Boolean {
            // Unlike every other key getter here, this one defaults to true, so the point-of-sale
            // feature reads as enabled whenever the keys or their android section are null.
            return GreenStaticDataManager.mKeys?.android?.posLoanKey ?: true
        }

        /**
         * GET ADVANCED_MODEL feature key
         * return true / false
         */
        fun getAdvancedModelKey(): Boolean {
            return GreenStaticDataManager.mKeys?.android?.advancedModel ?: false
        }
    }
}


const val ADDITIONAL_REASON = 8
/**
 * These strings are the actual keys. Changing a value breaks any sender or reader still using the
 * old text, and keys match case-sensitively, so mixed-case values like the one below must be kept
 * exactly.
 */
const val RANGES_AND_GOALS = "rangesAndGoals"
const val FIRST_NAME = "firstName"
const val NICK_NAME = "nickName"
const val USE_ADVANCED_MODEL = "useAdvancedModel"
const val CREDIT_GROUP_CODE = "creditGroupCode"
const val POINT_OF_SALE = "point_of_sale"
const val PROPOSAL_AMOUNT = "proposal_amount"
const val CREDIT_PROPOSAL = "credit_proposal"
const val PROVIDER_NUMBER = "provider_number"
const val PROVIDER_DEAL_AMOUNT = "provider_deal_amount"
const val PROVIDER_ORDER_NUMBER = "provider_order_number"
const val PROVIDER_ORDER_DESCRIPTION = "provider_order_description"
const val CREDIT_ID = "credit_id"
const val LEGACY_LOAN_DATA = "legacy_loan_data"
const val EXTRA_UNITED_CREDIT_CARD_TYPE = "united_credit_card_type"
const val EXTRA_CREDIT_SERIAL_NUMBER = "credit_serial_number"
const val EXTRA_CREDIT_TYPE_DESCRIPTION = "credit_type_description"
const val EXTRA_CREDIT_CURRENCY_CODE = "credit_currency_code"
const val EXTRA_GRACE_QUANTITY = "grace_quantity"
const val EXTRA_DEBIT_AMOUNT = "debit_amount"
const val EXTRA_DETAILED_ACCOUNT_TYPE_CODE = "detailed_account_type_code"
const val EXTRA_ACCOUNT_ID = "account_id"
const val LOAN_REMAINING = "loan_remaining"
const val EXTRA_NEW_LOANS_BUNDLE = "loans_bundle"

const val IS_MALE = "isMail"

const val CREDIT_OFFER_BUNDLE_SOURCE = "credit_Offer_Bundle_Source"
const val NEW_CUSTOMER = "new_customer"

const val LOANS_WORLD_OPEN = "loans_world"

const val EMPTY_STATE_TEXT = "emptyStateText"
const val EMPTY_STATE_OTHER_TEXT = "emptyStateTextPos"
const val EMPTY_STATE_SHOW_BUTTON = "emptyStateShowButton"
const val APPROVED = "loan_approved"
const val USE_NDL = "use_ndl"

/**
 * These aliases only name function shapes, so any lambda with a matching signature fits.
 * StringFunction and UnitFunction2 differ only in taking one or two strings.
 */
typealias StringFunction = (String) -> Unit

typealias UnitFunction = () -> Unit

typealias UnitFunction2 = (String,String) -> Unit

typealias BooleanFunction = (Boolean) -> Unit

typealias BalanceFunction = (Long, String, Int) -> Unit
