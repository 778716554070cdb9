package com.dravevex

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
