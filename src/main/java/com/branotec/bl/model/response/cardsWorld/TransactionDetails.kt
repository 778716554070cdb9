package com.branotec.bl.model.response.cardsWorld

/**
 * Every field has a default, so the class can be built from any subset of values. The no-argument
 * form gives all nulls, with cardPresentedInd false. Amounts, dates and indexes stay as unparsed
 * strings.
 */
data class TransactionDetails(
    val eventDate: String? = null,//            תאריך עסקה	תאריך העסקה
    val debitDate: String? = null,//             תאריך חיוב	תאריך חיוב העסקה
    val merchantDetails: MerchantDetails? = null,//                 פירוט עסקה
    val currencyAmount: CurrencyAmount? = null,//                סכומים
    val originalAmount: String? = null,//                סכום מקורי	סכום מקורי של ההפרשה
    val paymentNumber: Int? = null,//                מספר תשלום עמוד תשלום
    val paymentsNumber: Int? = null, //                תשלומים	סה"כ תשלומים
    val creditTransactionType: String? = null, //           פעולות אשראי	סוג פעולת האשראי המבוצעת
    val creditTypeCode: Int? = null,
    val linkageTypeCode: Int? = null, //                סוג הצמדה קוד חיווי האם נכון להציג את המדד
    val basicIndex: String? = null,//  מדד בסיסי	המדד בו בוצעה העסקה
    val actualRateIndex: String? = null, //                המרת מט"ח	תאריך המרת המט"ח של העסקה
    val cardPresentedInd: Boolean = false,
    val eventCurrencyDescription: String? = null,//                  מטבע עסקה	שם מטבע של העסקה.
    val foreignCurrencyTransactionData: ForeignCurrencyTransactionData? = null,
    val transactionRreferance: String? = null,//                          התייחסות	מזהה ייחודי של פרטי עסקה
    val eventCurrencyCode: String? = null//                 מטבע עסקה	קוד מטבע של העסקה
)
