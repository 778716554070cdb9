/*
 * Holds 37 string key names as compile-time constants in a companion object, so code refers to
 * them as Keys.NAME without an instance. Each value must match the exact spelling of the entry it
 * names. Changing a value changes which entry is looked up, while renaming a constant does not.
 */
package com.dravevex.staticloader

/**
 * The class has no members of its own; only the companion constants are meant to be used.
 */
class Keys {
	companion object {
		const val BRANCH_DETAILS: String = "isBranchDetailsEnabled"
		const val GENERATE_PHONE_CODE: String = "isGeneratePhoneCodeEnabled"
		const val CAPITAL_MARKET_NEW_WORLD: String = "isCapitalMarketWorldNewEnabled"
		const val ALL_BALANCES_NEW_WORLD: String = "isAllBalancesWorldNewEnabled"
		const val GLASSBOX: String = "isGlassboxEnabled"
		const val ANALYTICS_REPORT: String = "isAnalyticsReportEnabled"
		const val CHAT_BANKER: String = "isChatBankerEnabled"
		const val MAIL_BANKER: String = "isMailBankerEnabled"
		const val OPERATIONAL_NOTIFICATIONS: String = "isOperationalNotificationsEnabled"
		/**
		 * Unlike most values here, this one names a disabled state rather than an enabled one.
		 */
		const val CHEQUE_MAGNETIC_STRIPE_VALIDATION_DISABLED: String = "isMagneticStripeValidationDisabled"
		const val REPAYMENT_LOAN: String = "isRepaymentLoanEnabled"
		const val INDIRECT_MESSAGES: String = "isIndirectMessagesEnabled"
		const val APP_NOTIFICATIONS: String = "isAppNotificationsEnabled"
		const val CREATE_DEBIT_AUTHORIZATIONS: String = "isCreateDebitAuthorizationsEnabled"
		const val RETRIEVE_DEBIT_AUTHORIZATIONS: String = "isRetrieveDebitAuthorizationsEnabled"
		/**
		 * Distinct from OPERATIONAL_NOTIFICATIONS: the two values differ, so the constants cannot
		 * be merged.
		 */
		const val OPERATION_NOTIFICATION: String = "isOperationNotificationEnabled"
		const val DEFERRAL_LOANS_NEW: String = "isDeferralLoansNewEnabled"
		const val PROFILE_COPY_PASTE: String = "isCopyPasteProfileAccountEnabled"
		const val CONFISCATION_MESSAGES: String = "isConfiscationMessagesEnabled"
		const val DIRECT_MONEY_TRANSFERS_NEW: String = "isDirectMoneyTransferNewEnabled"
		const val DIRECT_DEBIT_ACCOUNT_NEW: String = "isDirectDebitAccountNewEnabled"
		const val USERNAME_RESTORATION: String = "isUserNameRestorationEnabled"
		const val IMMEDIATE_CREDIT: String = "isImmediateCreditEnabled"
		const val ATM_NEAR_YOU: String = "isAtmNearYouEnabled"
		const val ORDER_CHECKS_FOR_BRANCH: String = "isOrderChecksForBranchEnabled"
		/**
		 * From here on, values do not follow the isXEnabled pattern: some drop the "is", some end
		 * in "Enable", and some carry no suffix at all. They must be copied exactly rather than
		 * derived from the constant name.
		 */
		const val SHAKE_TO_LOGOUT: String = "shakeToLogoutEnabled"
		const val PHISHING_TRANSFER_TO_OTHERS: String = "phishingTransferToOthers"
		const val PREVIOUS_CARD_EXTRA_INFO: String = "previousPlasticCardsExtraInformationEnable"
		const val CURRENT_CARD_EXTRA_INFO: String = "currentPlasticCardsExtraInformationEnable"
		const val TRANSFER_OTP: String = "transferOtpEnable"
		const val ONE_CLICK: String = "oneClickEnabled"
		const val RE_MARKETING: String = "reMarketingEnable"
		const val NONE_BANK_CARDS: String = "nonBankCardsEnable"
		const val CA_DUPLICATE_NOTIFICATION: String = "caDuplicateNotification"
		const val TALVIRA: String = "isTalviraEnable"
		const val NEW_CA_BYPASS: String = "newCABypassEnabled"
		const val CALL_TECHNICAL_SUPPORT: String = "callTechnicalSupportEnabled"
	}
}
