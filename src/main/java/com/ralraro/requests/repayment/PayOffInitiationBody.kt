/*
 * Holds four mutable, nullable strings: account type, credit type, currency code and serial
 * number, each settable independently.
 */
package com.ralraro.requests.repayment

class PayOffInitiationBody (var detailedAccountTypeCode: String?, var unitedCreditTypeCode: String?,
                            var creditCurrencyCode: String?, var creditSerialNumber: String?) {
}
