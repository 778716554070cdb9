/*
 * Keeps process-wide static configuration in one singleton: a text dictionary with male and female
 * variants, menu, version and blacklist payloads, and a set of remote feature keys. Text comes in
 * through setTextDictionary, which indexes entries by integer id. It goes out through
 * getStaticText, which picks a variant by isMale and falls back to Android string-array resources.
 * Feature values are read through three getAndroidKey overloads (Boolean, String, Int); each
 * checks the "static_offline" preference and then answers from UserDataManager.localKeys or from
 * mAndroidKeys. The fields are plain vars with no synchronization, and clearAll nulls the loaded
 * data so later reads fall back to defaults.
 */
package com.branotec.bl.data

import android.content.Context
import android.util.Log
import android.util.SparseArray
import com.branotec.bl.BankApp
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.model.staticdata.android.AndroidStaticData
import com.branotec.bl.model.staticdata.android.AndroidVersion
import com.branotec.bl.model.staticdata.android.BlackListPhones
import com.branotec.bl.model.staticdata.android.Keys
import com.branotec.bl.model.staticdata.genders.ErrorPropertyMutual
import com.branotec.bl.model.staticdata.genders.GenderMutualError
import com.branotec.bl.model.staticdata.mutual.MultiActionData
import com.branotec.bl.model.staticdata.mutual.MutualStaticData
import com.branotec.bl.model.staticdata.mutual.NewMenuData
import com.branotec.bl.model.staticdata.mutual.SideMenuData

/**
 * As a Kotlin object there is one instance per process, created on first access. Its state lives
 * until clearAll resets it or the process ends.
 */
object StaticDataManager {
    /**
     * Maps an integer text id to its entry. Only setTextDictionary (full replace) and clearAll can
     * change it from outside. Null means nothing has been loaded or it was cleared, and
     * getStaticText then goes straight to the resource fallback.
     */
    var mTextDictionary: SparseArray<ErrorPropertyMutual>? = null
        private set

    /**
     * Picks the variant getStaticText returns, both for dictionary entries (male or female) and
     * for resource arrays (index 0 or 1). It starts as true, and clearAll does not touch it.
     */
    var isMale: Boolean = true

    /**
     * These payloads are set by callers, and nothing in this object reads them. clearAll resets
     * mSideMenuData, mAndroidVersion and mBlackListPhones.
     */
    var mSideMenuData: SideMenuData? = null
    var mMultiActionData: MultiActionData? = null
    var mNewMenuData: NewMenuData? = null
    var mAndroidVersion: AndroidVersion? = null
    /**
     * Source of every online getAndroidKey result. While it or its keys is null, every online
     * lookup returns the caller's default.
     */
    var mAndroidKeys: AndroidStaticData? = null
    var mBlackListPhones: BlackListPhones? = null

    /**
     * Returns the raw Keys object, or null when nothing is loaded. Unlike getAndroidKey it ignores
     * the static_offline preference, so in offline mode it still returns whatever remote keys were
     * last set.
     */
    fun getAndroidKeys(): Keys? = mAndroidKeys?.keys

    /**
     * Lookup order: a null id gives "", then the dictionary, then a resource array, then "".
     * Example: id 7 with a dictionary entry returns its male or female text. If id 7 is missing
     * but a two-item array "resource_7" holds ["a","b"] and isMale is false, the result is "b".
     */
    fun getStaticText(integer: Int?): String {
        if (integer == null) {
            return ""
        }
        // SparseArray.get returns null for an absent id. When mTextDictionary itself is null, the
        // safe call also gives null. Either way control goes to the resource fallback.
        val mutualArray = mTextDictionary?.get(integer)
        if (mutualArray != null) {
            return if (isMale) {
                mutualArray.male
            } else {
                mutualArray.female
            }
        } else {
            // Fall back to a gendered string-array resource named "resource_<id>"
            val identifier = BankApp.applicationContext().resources.getIdentifier(
                "resource_$integer",
                "array",
                BankApp.applicationContext().packageName
            )
            // getIdentifier returns 0 when no resource with that name and type exists in the app
            // package, so a missing array skips straight to the final "".
            if (identifier != 0) {
                // Any exception thrown while reading the array is swallowed, and the method then
                // returns "".
                try {
                    val stringArray =
                        BankApp.applicationContext().resources.getStringArray(identifier)
                    // The array must hold exactly two items. One or three items fall through to
                    // "", so a resource array used here must keep male at index 0 and female at
                    // index 1.
                    if (stringArray.size == 2) {
                        return if (isMale) {
                            stringArray[0]
                        } else {
                            stringArray[1]
                        }
                    }
                } catch (e: Exception) {
                }
            }
            // Reached when no resource exists, when the array does not have two items, or when
            // reading it threw.
            return ""
        }
    }

    /**
     * Fills a new SparseArray and only then assigns it, so the old dictionary is replaced, not
     * merged. Ids missing from the new list stop resolving. If the list's dictionary is null, an
     * empty but non-null array is stored, and checkMutualDictionaryExist then reports true.
     */
    fun setTextDictionary(list: GenderMutualError) {
        val sparseArray = SparseArray<ErrorPropertyMutual>()
        list.sparseArray(sparseArray)
        mTextDictionary = sparseArray
    }

    // Entries whose key is not an integer are skipped
    private fun GenderMutualError.sparseArray(array: SparseArray<ErrorPropertyMutual>): SparseArray<ErrorPropertyMutual> {
        // Entries are put in iteration order, so a repeated id keeps the last one. Example: keys
        // "5" and "05" both parse to 5, and the later entry wins.
        dictionary?.forEach { mutual ->
            try {
                array.put(Integer.parseInt(mutual.key), mutual)
            } catch (e: NumberFormatException) {
                // The parse failure is logged under the tag "NumberFormatException", and the loop
                // goes on with the next entry.
                Log.e("NumberFormatException", "FAGS MADE KEYS NOT INTEGERS")
            }
        }
        // Returns the same array it was given, now filled. setTextDictionary ignores this value
        // and keeps its own reference.
        return array
    }

    /**
     * Only tells whether a dictionary object is present. It is true after any setTextDictionary
     * call, even one with no usable entries, and false at start and after clearAll.
     */
    fun checkMutualDictionaryExist() = mTextDictionary != null

    /**
     * Resolves a Boolean flag by name. The static_offline preference decides whether local keys or
     * the loaded remote keys answer.
     */
    fun getAndroidKey(keyName: String, defaultValue: Boolean = false): Boolean {
        // The preference is read through DelegatePrefs under "static_offline" with default false.
        // The delegate is built anew on every call and read once, at the if below.
        val staticOffLine: Boolean by DelegatePrefs.preference(
            BankApp.applicationContext(),
            "static_offline",
            false
        )
        if (staticOffLine) {
            // Offline, a null localKeys map returns defaultValue. A missing key or a null
            // isEnabled returns false, not defaultValue. Example: defaultValue true with a map
            // that lacks "oneClickEnabled" gives false.
            val localKeys = UserDataManager.localKeys ?: return defaultValue
            return localKeys[keyName]?.isEnabled ?: false
        }

        // Each branch maps a name to the Keys field of the same name. A null mAndroidKeys, a null
        // keys or a null field gives defaultValue. Names are matched exactly and case-sensitively,
        // so spellings such as "isCaBypassEnabeld" must match the caller's string. Any name with
        // no branch falls to else, so a new flag needs both a Keys field and a branch here.
        return when (keyName) {
            "isIntroScreenWithdrawMoneyEnabled" -> mAndroidKeys?.keys?.isIntroScreenWithdrawMoneyEnabled
                ?: defaultValue
            "isChecksTransactionsEnabled" -> mAndroidKeys?.keys?.isChecksTransactionsEnabled
                ?: defaultValue
            "isRtgTransferViaWrittenCommunicationEnabled" -> mAndroidKeys?.keys?.isRtgTransferViaWrittenCommunicationEnabled
                ?: defaultValue
            "transferOtpEnable" -> mAndroidKeys?.keys?.transferOtpEnable
                ?: defaultValue
            "isIndirectMessagesEnabled" -> mAndroidKeys?.keys?.isIndirectMessagesEnabled
                ?: defaultValue
            "phishingTransferToOthers" -> mAndroidKeys?.keys?.phishingTransferToOthers
                ?: defaultValue
            "isIncreaseCardBudgetEnabled" -> mAndroidKeys?.keys?.isIncreaseCardBudgetEnabled
                ?: defaultValue
            "isAtmNearYouEnabled" -> mAndroidKeys?.keys?.isAtmNearYouEnabled
                ?: defaultValue
            "isOrderChecksForBranchEnabled" -> mAndroidKeys?.keys?.isOrderChecksForBranchEnabled
                ?: defaultValue
            "isNewCognitiveEnabled" -> mAndroidKeys?.keys?.isNewCognitiveEnabled
                ?: defaultValue
            "isBranchDetailsEnabled" -> mAndroidKeys?.keys?.isBranchDetailsEnabled
                ?: defaultValue
            "isThirdPartyLibraryEnabled" -> mAndroidKeys?.keys?.isThirdPartyLibraryEnabled
                ?: defaultValue
            "isFileProducForReturn" -> mAndroidKeys?.keys?.isFileProducForReturn
                ?: defaultValue
            "isCreditOfferBundleSourceEnabled" -> mAndroidKeys?.keys?.isCreditOfferBundleSourceEnabled
                ?: defaultValue
            "isNewTransactionFromHomePageEnabled" -> mAndroidKeys?.keys?.isNewTransactionFromHomePageEnabled
                ?: defaultValue
            "isBudgetToolNewEnabled" -> mAndroidKeys?.keys?.isBudgetToolNewEnabled
                ?: defaultValue
            "isWonderAppEnabled" -> mAndroidKeys?.keys?.isWonderAppEnabled
                ?: defaultValue
            "isNewSurveyEnabled" -> mAndroidKeys?.keys?.isNewSurveyEnabled
                ?: defaultValue
            "isNewSsoMailRegistrationEnabled" -> mAndroidKeys?.keys?.isNewSsoMailRegistrationEnabled
                ?: defaultValue
            "isCustodyChecksEnabled" -> mAndroidKeys?.keys?.isCustodyChecksEnabled
                ?: defaultValue
            "isNewCancelCardNewEnabled" -> mAndroidKeys?.keys?.isNewCancelCardNewEnabled
                ?: defaultValue
            "isChequeDepositEnabled" -> mAndroidKeys?.keys?.isChequeDepositEnabled
                ?: defaultValue
            "isCaBypassNewServiceEnabled" -> mAndroidKeys?.keys?.isCaBypassNewServiceEnabled
                ?: defaultValue
            "isCaRolesServiceEnabled" -> mAndroidKeys?.keys?.isCaRolesServiceEnabled
                ?: defaultValue
            "isGlassboxReportEnabled" -> mAndroidKeys?.keys?.isGlassboxReportEnabled
                ?: defaultValue
            "isCreditCardClearanceEnabled" -> mAndroidKeys?.keys?.isCreditCardClearanceEnabled
                ?: defaultValue
            "isNewAcousticIdentityUnifyingEnabeld" -> mAndroidKeys?.keys?.isNewAcousticIdentityUnifyingEnabeld
                ?: defaultValue
            "isCapitalMarketWorldNewEnabled" -> mAndroidKeys?.keys?.isCapitalMarketWorldNewEnabled
                ?: defaultValue
            "isDirectTransactionsEnabled" -> mAndroidKeys?.keys?.isDirectTransactionsEnabled
                ?: defaultValue
            "isGeneratePhoneCodeEnabled" -> mAndroidKeys?.keys?.isGeneratePhoneCodeEnabled
                ?: defaultValue
            "isFinanceHomePageEnabled" -> mAndroidKeys?.keys?.isFinanceHomePageEnabled
                ?: defaultValue
            "isCreditCardCodeRestorationEnabled" -> mAndroidKeys?.keys?.isCreditCardCodeRestorationEnabled
                ?: defaultValue
            "isImmediateCreditEnabled" -> mAndroidKeys?.keys?.isImmediateCreditEnabled
                ?: defaultValue
            "isNewOpenBankingShareInfoEnabled" -> mAndroidKeys?.keys?.isNewOpenBankingShareInfoEnabled
                ?: defaultValue
            "isOperationNotificationEnabled" -> mAndroidKeys?.keys?.isOperationNotificationEnabled
                ?: defaultValue
            "isLoanStatusWso2ServiceEnabled" -> mAndroidKeys?.keys?.isLoanStatusWso2ServiceEnabled
                ?: defaultValue
            "isForeignMultiActionEnabled" -> mAndroidKeys?.keys?.isForeignMultiActionEnabled
                ?: defaultValue
            "isQuickGlanceEnabled" -> mAndroidKeys?.keys?.isQuickGlanceEnabled
                ?: defaultValue
            "isNewChatForPermitedCustomerEnabled" -> mAndroidKeys?.keys?.isNewChatForPermitedCustomerEnabled
                ?: defaultValue
            "isClubsJoinEnabled" -> mAndroidKeys?.keys?.isClubsJoinEnabled
                ?: defaultValue
            "nonBankCardsEnable" -> mAndroidKeys?.keys?.nonBankCardsEnable
                ?: defaultValue
            "isNewStrongerValidationEnabled" -> mAndroidKeys?.keys?.isNewStrongerValidationEnabled
                ?: defaultValue
            "isLoanCreateFrameEnabled" -> mAndroidKeys?.keys?.isLoanCreateFrameEnabled
                ?: defaultValue
            "isCheckDepositQuestionsEnabled" -> mAndroidKeys?.keys?.isCheckDepositQuestionsEnabled
                ?: defaultValue
            "isDepositSavingsNDLServiceEnabled" -> mAndroidKeys?.keys?.isDepositSavingsNDLServiceEnabled
                ?: defaultValue
            "isDepositMultiActionEnabled" -> mAndroidKeys?.keys?.isDepositMultiActionEnabled
                ?: defaultValue
            "isTalviraNewLobbyNewEnabled" -> mAndroidKeys?.keys?.isTalviraNewLobbyNewEnabled
                ?: defaultValue
            "isCreditCardStatusWorldEnabled" -> mAndroidKeys?.keys?.isCreditCardStatusWorldEnabled
                ?: defaultValue
            "isSignDocumentsEnabled" -> mAndroidKeys?.keys?.isSignDocumentsEnabled
                ?: defaultValue
            "isAllBalancesWorldNewEnabled" -> mAndroidKeys?.keys?.isAllBalancesWorldNewEnabled
                ?: defaultValue
            "isOneIdentifierRegistrationEnabled" -> mAndroidKeys?.keys?.isOneIdentifierRegistrationEnabled
                ?: defaultValue
            "isNativeAppRatingEnabled" -> mAndroidKeys?.keys?.isNativeAppRatingEnabled
                ?: defaultValue
            "isIntroScreenTerminalEnabled" -> mAndroidKeys?.keys?.isIntroScreenTerminalEnabled
                ?: defaultValue
            "isCredentialRestorationLobbyEnabled" -> mAndroidKeys?.keys?.isCredentialRestorationLobbyEnabled
                ?: defaultValue
            "isLinkCreditCardToCurrencyAccountEnabled" -> mAndroidKeys?.keys?.isLinkCreditCardToCurrencyAccountEnabled
                ?: defaultValue
            "isFinancialTipsEnabled" -> mAndroidKeys?.keys?.isFinancialTipsEnabled
                ?: defaultValue
            "isNonBankCardAdditionalInformationEnabled" -> mAndroidKeys?.keys?.isNonBankCardAdditionalInformationEnabled
                ?: defaultValue
            "isOshTemporaryFixEnabled" -> mAndroidKeys?.keys?.isOshTemporaryFixEnabled
                ?: defaultValue
            "previousPlasticCardsExtraInformationEnable" -> mAndroidKeys?.keys?.previousPlasticCardsExtraInformationEnable
                ?: defaultValue
            "isInvestmentAdviceEnabled" -> mAndroidKeys?.keys?.isInvestmentAdviceEnabled
                ?: defaultValue
            "isCreditOfferBundleSourceCarEnabled" -> mAndroidKeys?.keys?.isCreditOfferBundleSourceCarEnabled
                ?: defaultValue
            "shakeToLogoutEnabled" -> mAndroidKeys?.keys?.shakeToLogoutEnabled
                ?: defaultValue
            "isFacebookAnalyticsReportEnabled" -> mAndroidKeys?.keys?.isFacebookAnalyticsReportEnabled
                ?: defaultValue
            "isDepositAccountBalanceNDLServiceEnabled" -> mAndroidKeys?.keys?.isDepositAccountBalanceNDLServiceEnabled
                ?: defaultValue
            "shareBankIdEnabled" -> mAndroidKeys?.keys?.shareBankIdEnabled
                ?: defaultValue
            "isUserNameRestorationEnabled" -> mAndroidKeys?.keys?.isUserNameRestorationEnabled
                ?: defaultValue
            "isFutureTransactionsWso2ServiceEnabled" -> mAndroidKeys?.keys?.isFutureTransactionsWso2ServiceEnabled
                ?: defaultValue
            "isMailUpdateEnabled" -> mAndroidKeys?.keys?.isMailUpdateEnabled
                ?: defaultValue
            "isAddressUpdateEnabled" -> mAndroidKeys?.keys?.isAddressUpdateEnabled
                ?: defaultValue
            "isConfiscationMessagesEnabled" -> mAndroidKeys?.keys?.isConfiscationMessagesEnabled
                ?: defaultValue
            "isForeignTransferEnabled" -> mAndroidKeys?.keys?.isForeignTransferEnabled
                ?: defaultValue
            "isWrittenComBuiltInFormEnabled" -> mAndroidKeys?.keys?.isWrittenComBuiltInFormEnabled
                ?: defaultValue
            "isForeignAccountCreditFramesPopUpEnabled" -> mAndroidKeys?.keys?.isForeignAccountCreditFramesPopUpEnabled
                ?: defaultValue
            "isCreditCardStatusMenuEnabled" -> mAndroidKeys?.keys?.isCreditCardStatusMenuEnabled
                ?: defaultValue
            "isAccountDebitPermissionLobbyEnabled" -> mAndroidKeys?.keys?.isAccountDebitPermissionLobbyEnabled
                ?: defaultValue
            "isMarriageClubEnabled" -> mAndroidKeys?.keys?.isMarriageClubEnabled
                ?: defaultValue
            "isPersonalDetailsEnabled" -> mAndroidKeys?.keys?.isPersonalDetailsEnabled
                ?: defaultValue
            "isDefaultAccountSelectionEnabled" -> mAndroidKeys?.keys?.isDefaultAccountSelectionEnabled
                ?: defaultValue
            "isCopyPasteProfileAccountEnabled" -> mAndroidKeys?.keys?.isCopyPasteProfileAccountEnabled
                ?: defaultValue
            "isFinancialTeensVideoEnabled" -> mAndroidKeys?.keys?.isFinancialTeensVideoEnabled
                ?: defaultValue
            "oneClickEnabled" -> mAndroidKeys?.keys?.oneClickEnabled
                ?: defaultValue
            "isCreateDirectDebitEnabled" -> mAndroidKeys?.keys?.isCreateDirectDebitEnabled
                ?: defaultValue
            "isAllBalancesWso2ServiceEnabled" -> mAndroidKeys?.keys?.isAllBalancesWso2ServiceEnabled
                ?: defaultValue
            "isForeignCurrencyDepositsWorldEnabled" -> mAndroidKeys?.keys?.isForeignCurrencyDepositsWorldEnabled
                ?: defaultValue
            "isWrittenCommunicationSso" -> mAndroidKeys?.keys?.isWrittenCommunicationSso
                ?: defaultValue
            "isLoanStatusEnables" -> mAndroidKeys?.keys?.isLoanStatusEnables
                ?: defaultValue
            "isCanceledCheckEnabled" -> mAndroidKeys?.keys?.isCanceledCheckEnabled
                ?: defaultValue
            "isWrittenCommunicationEnabled" -> mAndroidKeys?.keys?.isWrittenCommunicationEnabled
                ?: defaultValue
            "isDeferralLoansNewEnabled" -> mAndroidKeys?.keys?.isDeferralLoansNewEnabled
                ?: defaultValue
            "isDigitalWalletEnabled" -> mAndroidKeys?.keys?.isDigitalWalletEnabled
                ?: defaultValue
            "isPhoneNumberUpdateEnabled" -> mAndroidKeys?.keys?.isPhoneNumberUpdateEnabled
                ?: defaultValue
            "isDepositStatusNewEnabled" -> mAndroidKeys?.keys?.isDepositStatusNewEnabled
                ?: defaultValue
            "isProLogoEnabled" -> mAndroidKeys?.keys?.isProLogoEnabled
                ?: defaultValue
            "isNewAcousticInAppEnabled" -> mAndroidKeys?.keys?.isNewAcousticInAppEnabled
                ?: defaultValue
            "isAppNotificationsEnabled" -> mAndroidKeys?.keys?.isAppNotificationsEnabled
                ?: defaultValue
            "isCreditCardMultiActionEnabled" -> mAndroidKeys?.keys?.isCreditCardMultiActionEnabled
                ?: defaultValue
            "isCreditCouponsEnabled" -> mAndroidKeys?.keys?.isCreditCouponsEnabled
                ?: defaultValue
            "isGooglePayIntroScreenEnabled" -> mAndroidKeys?.keys?.isGooglePayIntroScreenEnabled
                ?: defaultValue
            "isOpenBankingSharedInformationEnabled" -> mAndroidKeys?.keys?.isOpenBankingSharedInformationEnabled
                ?: defaultValue
            "isExternalAppFpEnabled" -> mAndroidKeys?.keys?.isExternalAppFpEnabled
                ?: defaultValue
            "isUserNameRestorationAfterLoginEnabled" -> mAndroidKeys?.keys?.isUserNameRestorationAfterLoginEnabled
                ?: defaultValue
            "isCreateAccountDebitPermissionEnabled" -> mAndroidKeys?.keys?.isCreateAccountDebitPermissionEnabled
                ?: defaultValue
            "isMailBankerEnabled" -> mAndroidKeys?.keys?.isMailBankerEnabled
                ?: defaultValue
            "isChequeReservationStatusEnabled" -> mAndroidKeys?.keys?.isChequeReservationStatusEnabled
                ?: defaultValue
            "isLoansWso2ServiceEnabled" -> mAndroidKeys?.keys?.isLoansWso2ServiceEnabled
                ?: defaultValue
            "isDirectDebitSectionNewEnabled" -> mAndroidKeys?.keys?.isDirectDebitSectionNewEnabled
                ?: defaultValue
            "currentPlasticCardsExtraInformationEnable" -> mAndroidKeys?.keys?.currentPlasticCardsExtraInformationEnable
                ?: defaultValue
            "isNewAcousticReportEnabled" -> mAndroidKeys?.keys?.isNewAcousticReportEnabled
                ?: defaultValue
            "caDuplicateNotification" -> mAndroidKeys?.keys?.caDuplicateNotification
                ?: defaultValue
            "isAppRatingEnabled" -> mAndroidKeys?.keys?.isAppRatingEnabled
                ?: defaultValue
            "isWithdrawMoneyQuestionsEnabled" -> mAndroidKeys?.keys?.isWithdrawMoneyQuestionsEnabled
                ?: defaultValue
            "isTerminalExchangeQuestionsEnabled" -> mAndroidKeys?.keys?.isTerminalExchangeQuestionsEnabled
                ?: defaultValue
            "isNewMenuEnabled" -> mAndroidKeys?.keys?.isNewMenuEnabled
                ?: defaultValue
            "isNewMarketingMailEnabled" -> mAndroidKeys?.keys?.isNewMarketingMailEnabled
                ?: defaultValue
            "isTalviraEnable" -> mAndroidKeys?.keys?.isTalviraEnable
                ?: defaultValue
            "isMagneticStripeValidationDisabled" -> mAndroidKeys?.keys?.isMagneticStripeValidationDisabled
                ?: defaultValue
            "isAppUpdateEnabled" -> mAndroidKeys?.keys?.isAppUpdateEnabled
                ?: defaultValue
            "isCreditCardFramesEnabled" -> mAndroidKeys?.keys?.isCreditCardFramesEnabled
                ?: defaultValue
            "callTechnicalSupportEnabled" -> mAndroidKeys?.keys?.callTechnicalSupportEnabled
                ?: defaultValue
            "isDirectDebitLobbyEnabled" -> mAndroidKeys?.keys?.isDirectDebitLobbyEnabled
                ?: defaultValue
            "isOpenApplicationEnabled" -> mAndroidKeys?.keys?.isOpenApplicationEnabled
                ?: defaultValue
            "isMortgageWorldEnabled" -> mAndroidKeys?.keys?.isMortgageWorldEnabled
                ?: defaultValue
            "isNewAcousticNotificationEnabled" -> mAndroidKeys?.keys?.isNewAcousticNotificationEnabled
                ?: defaultValue
            "isCAPhoneUpdateEnable" -> mAndroidKeys?.keys?.isCAPhoneUpdateEnable
                ?: defaultValue
            "isNewUserHasCognitiveEnabled" -> mAndroidKeys?.keys?.isNewUserHasCognitiveEnabled
                ?: defaultValue
            "isDepositStatusIndicationEnabled" -> mAndroidKeys?.keys?.isDepositStatusIndicationEnabled
                ?: defaultValue
            "isCancelCreditCardActionsFlowEnabled" -> mAndroidKeys?.keys?.isCancelCreditCardActionsFlowEnabled
                ?: defaultValue
            "isCaBypassEnabeld" -> mAndroidKeys?.keys?.isCaBypassEnabeld
                ?: defaultValue
            "isChangeBillingDateFlowEnabled" -> mAndroidKeys?.keys?.isChangeBillingDateFlowEnabled
                ?: defaultValue
            "isConnectJoinEnabled" -> mAndroidKeys?.keys?.isConnectJoinEnabled
                ?: defaultValue
            "reMarketingEnable" -> mAndroidKeys?.keys?.reMarketingEnable
                ?: defaultValue
            "isChequeReservationAddressEnabled" -> mAndroidKeys?.keys?.isChequeReservationAddressEnabled
                ?: defaultValue
            "isAnalyticsReportEnabled" -> mAndroidKeys?.keys?.isAnalyticsReportEnabled
                ?: defaultValue
            "isAddToExistDepositEnabled" -> mAndroidKeys?.keys?.isAddToExistDepositEnabled
                ?: defaultValue
            "isAccountCheckingMultiActionEnabled" -> mAndroidKeys?.keys?.isAccountCheckingMultiActionEnabled
                ?: defaultValue
            "isUpdateInfoPopupEnabled" -> mAndroidKeys?.keys?.isUpdateInfoPopupEnabled
                ?: defaultValue
            "isDepositAndDailySavingNicknameEnabled" -> mAndroidKeys?.keys?.isDepositAndDailySavingNicknameEnabled
                ?: defaultValue
            "isChatForNonConnectEnabled" -> mAndroidKeys?.keys?.isChatForNonConnectEnabled
                ?: defaultValue
            "isNewOpenBankingTransferEnabled" -> mAndroidKeys?.keys?.isNewOpenBankingTransferEnabled
                ?: defaultValue
            "isStudentClubEnabled" -> mAndroidKeys?.keys?.isStudentClubEnabled
                ?: defaultValue
            "isNisAccountCreditFramesPopUpEnabled" -> mAndroidKeys?.keys?.isNisAccountCreditFramesPopUpEnabled
                ?: defaultValue
            "isRedepositChequeEnable" -> mAndroidKeys?.keys?.isRedepositChequeEnable
                ?: defaultValue
            "isOperationalNotificationsEnabled" -> mAndroidKeys?.keys?.isOperationalNotificationsEnabled
                ?: defaultValue
            "isRepaymentLoanNewEnabled" -> mAndroidKeys?.keys?.isRepaymentLoanNewEnabled
                ?: defaultValue
            else -> defaultValue
        }
    }

    /**
     * String overload. Offline it reads keyString from the local keys; online it answers for a
     * single name only.
     */
    fun getAndroidKey(keyName: String, defaultValue: String): String {
        val staticOffLine: Boolean by DelegatePrefs.preference(
            BankApp.applicationContext(),
            "static_offline",
            false
        )
        if (staticOffLine) {
            // Checks containsKey, then gets the entry. A present key whose keyString is null still
            // yields defaultValue. Unlike the Boolean overload, an absent key here also gives
            // defaultValue.
            return if (UserDataManager.localKeys
                    ?.containsKey(keyName) == true
            ) UserDataManager.localKeys?.get(
                keyName
            )
                ?.let { it.keyString } ?: defaultValue else defaultValue
        }
        // Online, every name other than "writtenCommAppVersion" returns defaultValue, whatever
        // Keys holds.
        return if (keyName == "writtenCommAppVersion") mAndroidKeys?.keys
            ?.writtenCommAppVersion ?: defaultValue else defaultValue
    }

    /**
     * Int overload. Offline it reads keyEnum from the local keys; online it serves eight named
     * fields.
     */
    fun getAndroidKey(keyName: String, defaultValue: Int): Int {
        val staticOffLine: Boolean by DelegatePrefs.preference(
            BankApp.applicationContext(),
            "static_offline",
            false
        )
        if (staticOffLine) {
            // Same shape as the String overload: a missing key or a null keyEnum gives
            // defaultValue.
            return if (UserDataManager.localKeys
                    ?.containsKey(keyName) == true
            ) UserDataManager.localKeys?.get(
                keyName
            )
                ?.let { it.keyEnum } ?: defaultValue else defaultValue
        }
        // Only these eight names are served online. Any other name, including a Boolean flag's
        // name, returns defaultValue.
        return when (keyName) {
            "numberOfPolicyCheque" -> mAndroidKeys?.keys?.numberOfPolicyCheque
                ?: defaultValue
            "digitalDocsPermissions" -> mAndroidKeys?.keys?.digitalDocsPermissions
                ?: defaultValue
            "isCrmHubOperationalMessagePercent" -> mAndroidKeys?.keys?.isCrmHubOperationalMessagePercent
                ?: defaultValue
            "newWrittenCommunicationStates" -> mAndroidKeys?.keys?.newWrittenCommunicationStates
                ?: defaultValue
            "writtenCommunicationResolution" -> mAndroidKeys?.keys?.writtenCommunicationResolution
                ?: defaultValue
            "checksTransactionLobbyNumberOfDays" -> mAndroidKeys?.keys?.checksTransactionLobbyNumberOfDays
                ?: defaultValue
            "updateInfoNumberDaysDiff" -> mAndroidKeys?.keys?.updateInfoNumberDaysDiff
                ?: defaultValue
            "isCrmHubUserActivityContextsPercent" -> mAndroidKeys?.keys?.isCrmHubUserActivityContextsPercent
                ?: defaultValue
            else -> defaultValue
        }
    }

    /**
     * Compares a per-device percentage stored in shared preferences with a percentage threshold
     * from the keys. It is enabled when the stored value is at or below the threshold.
     */
    fun isPercentEnabled(context: Context, keyName: String, sharedPrefKeyString: String): Boolean {
        // When sharedPrefKeyString has never been stored, the value is 101. The result is then
        // true only if the threshold is at least 101.
        val keyPercent: Int by DelegatePrefs.preference(
            context,
            sharedPrefKeyString,
            101
        )
        // Uses the Int overload with default 0, so offline mode reads keyEnum from local keys. A
        // missing key lets only stored values of 0 or less pass.
        val staticDataPercent = getAndroidKey(keyName, 0)
        // Example: stored 30 with threshold 50 gives true. Stored 60 with threshold 50 gives
        // false. Unstored (101) with threshold 100 gives false.
        return keyPercent <= staticDataPercent
    }

    /**
     * After this runs, online getAndroidKey calls return the caller's defaults, getAndroidKeys
     * returns null, getStaticText uses only resources, and checkMutualDictionaryExist is false.
     */
    fun clearAll() {
        mAndroidKeys = null
        mutualStaticData = null
        mTextDictionary = null
        mSideMenuData = null
        mAndroidVersion = null
        mBlackListPhones = null
    }

    /**
     * Declared after clearAll but still initialised with the object. Callers set it, clearAll
     * nulls it, and no method here reads it.
     */
    var mutualStaticData: MutualStaticData? = null
}
