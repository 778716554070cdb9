/*
 * Holds shared int constants in a JVM class named by JvmName: two view-type ids that the shimmer
 * adapter compares in getItemViewType, getLayoutId and getViewHolder, and purpose codes that both
 * adapters' setIcon match to drawables.
 */
@file:JvmName("CreditReasonListAdapterShimmerKt")

package com.dravevex.features.greenCredit.adapter

const val SHIMMER_TYPE = 1000

const val DATA_TYPE = 1001

const val CAR_USED_CODE = 1

const val CAR_NEW_CODE = 2

const val SCHOOL_CODE = 4

const val VACATION_CODE = 8

const val LOAN_CODE = 10

const val PRODUCT_CODE = 31

const val BUSINESS_CODE = 32

const val BRIDGE_CODE = 33

const val CREDIT_CARD_CODE = 34

const val MEDICAL_CODE = 37

const val NADLAN_CODE = 43

const val EHZER_CODE = 47

const val IMPORT_CODE = 48

const val INVEST_CODE = 49

const val STOCKS_CODE = 45

const val INVOICE_CODE = 42

const val NEW_BUSINESS_CODE = 41

const val RETURN_LOAN_CODE = 44

const val ONE_TIME_EXPENSE = 36
