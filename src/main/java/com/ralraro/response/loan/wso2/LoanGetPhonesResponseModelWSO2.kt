/*
 * Fills the phone numbers of a PutLoanRequest from a phone lookup, replacing whatever list the
 * request held. Only the first local entry's number is used. It is paired first with that entry's
 * own prefix, then with each code in phonePrefix, in order.
 */
package com.ralraro.response.loan.wso2

import com.ralraro.response.loan.PhoneNumbersItem
import com.ralraro.response.loan.PutLoanRequest

data class LoanGetPhonesResponseModelWSO2(
        val localPhoneInfo: List<LocalPhoneInfo>? = null,
        val phonePrefix: List<PhonePrefixWSO2>? = null
) {
    fun getRestResponse(existingResponse: PutLoanRequest): PutLoanRequest {

        // The reset comes before the emptiness check, so a null or empty localPhoneInfo leaves an
        // empty list, not the old numbers.
        existingResponse.phoneNumbers = mutableListOf()

        if (localPhoneInfo != null && localPhoneInfo.isNotEmpty()) {
            val phoneNumber = localPhoneInfo[0].phoneNumber
            // the list was just replaced by a mutable one, so it can be filled in place
            val phoneNumbers = existingResponse.phoneNumbers as MutableList<PhoneNumbersItem?>
            // A missing prefix or number becomes empty text in the joined form: a null prefix with
            // number 123 gives "123", while phoneNumberPrefix stays null.
            phoneNumbers.add(PhoneNumbersItem(phoneNumberIncludePrefix = localPhoneInfo[0].phonePrefix?.code.orEmpty() + phoneNumber.orEmpty(),
                    phoneNumber = phoneNumber, phoneNumberPrefix = localPhoneInfo[0].phonePrefix?.code))

            if (phonePrefix != null && phonePrefix.isNotEmpty()) {
                for (i in 0 until phonePrefix.size) {
                    // Codes are not deduplicated, so a code equal to the local prefix adds a
                    // second identical item.
                    phoneNumbers.add(PhoneNumbersItem(phoneNumberIncludePrefix = phonePrefix[i].code.orEmpty() + phoneNumber.orEmpty(),
                            phoneNumber = phoneNumber, phoneNumberPrefix = phonePrefix[i].code))
                }
            }
        }
        // The request that was passed in is returned, now changed in place.
        return existingResponse
    }

    data class LocalPhoneInfo(val phonePrefix: PhonePrefixWSO2? = null,
                              val phoneNumber: String? = null)

    data class PhonePrefixWSO2(val code: String? = null)
}
