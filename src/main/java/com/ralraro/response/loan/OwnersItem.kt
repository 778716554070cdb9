/*
 * Groups one owner's name and id strings with nested code objects; every field defaults to null
 * except isPartner, which defaults to false.
 */
package com.ralraro.response.loan

data class OwnersItem(
    val accommodationTypeCode: AccommodationTypeCode? = null,
    val otherBankLiabilitiesCode: OtherBankLiabilitiesCode? = null,
    val workSeniorityCode: WorkSeniorityCode? = null,
    val creditCardOwnerCode: CreditCardOwnerCode? = null,
    val partyFullName: String? = null,
    val partyFirstName: String? = null,
    val incomeSourceCode: IncomeSourceCode? = null,
    var familyStatusCode: FamilyStatusCode? = null,
    val otherBankAssetsCode: OtherBankAssetsCode? = null,
    val partyId: String? = null,
    val exsitingBankAccountCode: Any? = null,
    var isPartner: Boolean? = false
)
