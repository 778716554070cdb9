/*
 * Converts a questionnaire-construction reply into a CreditInitResponse. getRestResponse first
 * scans questionsData and turns each recognized question's combo options into an ordered
 * ValuesItem list through getData. It then builds one OwnersItem per owner, and every owner shares
 * those same lists. Finally it attaches a code-to-description title map built by mapTitles from
 * questionTexts.
 */
package com.ralraro.response.loan.wso2

import com.ralraro.response.loan.AccommodationTypeCode
import com.ralraro.response.loan.CreditCardOwnerCode
import com.ralraro.response.loan.CreditInitResponse
import com.ralraro.response.loan.FamilyStatusCode
import com.ralraro.response.loan.IncomeSourceCode
import com.ralraro.response.loan.OtherBankAssetsCode
import com.ralraro.response.loan.OtherBankLiabilitiesCode
import com.ralraro.response.loan.OwnersItem
import com.ralraro.response.loan.ValuesItem
import com.ralraro.response.loan.WorkSeniorityCode

data class QuestionnaireConstructionResponseModelWSO2(
        val ownersQuantity: Int,
        val ownersNames: List<OwnersNamesResponse>,
        val questionsData: List<QuestionsDataResponse>,
        val questionTexts: List<QuestionTextsResponse>
) {
    fun getRestResponse(): CreditInitResponse {

        val creditInitResponse = CreditInitResponse()
        var owners: MutableList<OwnersItem> = mutableListOf()

        // Only the five codes in the when below assign these lists, so secondaryRegistration and
        // children remain empty lists in every owner.
        var residence = listOf<ValuesItem>()
        var secondaryRegistration = listOf<ValuesItem>()
        var marriage = listOf<ValuesItem>()
        var children = listOf<ValuesItem>()
        var occupation = listOf<ValuesItem>()
        var lastDateOfEmployment = listOf<ValuesItem>()
        var issuedCards = listOf<ValuesItem>()

        // Unrecognized displayedQuestion values are ignored, and if a code appears twice the later
        // entry replaces the earlier list.
        questionsData.forEach {
            when (it.displayedQuestion) {
                "WORK_SENIORITY_CODE" -> lastDateOfEmployment = getData(it.comboData)
                "FAMILY_STATUS_CODE" -> marriage = getData(it.comboData)
                "INCOME_SOURCE_CODE" -> occupation = getData(it.comboData)
                "CREDIT_CARD_CODE" -> issuedCards = getData(it.comboData)
                "RESIDENCE_CODE" -> residence = getData(it.comboData)
            }
        }

        // ownersNames needs at least ownersQuantity entries, or ownersNames[i] throws
        // IndexOutOfBoundsException; zero owners yields an empty owners list.
        for (i in 0 until ownersQuantity) {

            // Mapping object
            val owner = OwnersItem(
                    AccommodationTypeCode(null, residence),
                    OtherBankLiabilitiesCode(null, secondaryRegistration),
                    WorkSeniorityCode(null, lastDateOfEmployment),
                    CreditCardOwnerCode(null, issuedCards),
                    ownersNames[i].partyName.hebrew,
                    ownersNames[i].firstName.hebrew, IncomeSourceCode(null, occupation),
                    FamilyStatusCode(null, marriage),
                    OtherBankAssetsCode(null, children),
                    ownersNames[i].partySN.toString(),
                    null,
                    ownersNames[i].owner2Ind)

            // Indices are added in ascending order from 0, so inserting at i is the same as
            // appending.
            owners.add(i, owner)
        }

        creditInitResponse.owners = owners
        creditInitResponse.titlesMap = mapTitles()
        return creditInitResponse
    }

    /**
     * Each combo is placed at slot comboOrder - 1, so orders must be 1-based, unique and no larger
     * than the list size. For example, orders 2 and 1 give [second combo, first combo]. An order
     * of 0 or above the size throws ArrayIndexOutOfBoundsException, and a duplicate order leaves a
     * null slot.
     */
    private fun getData(list: List<ComboDataResponse>): List<ValuesItem> {

        val arr = arrayOfNulls<ValuesItem>(list.size)
        list.forEach { combo ->

            val item = ValuesItem(null, null, null,
                    combo.questionRiskValue,
                    combo.questionValueDescription, null)
            arr[combo.comboOrder - 1] = item
        }

        // The cast does not check the elements, so a null left by a duplicate order surfaces only
        // when that item is read.
        @Suppress("UNCHECKED_CAST")
        return arr.toList() as List<ValuesItem>
    }

    /**
     * If a code repeats in questionTexts, the last desc for it is kept.
     */
    private fun mapTitles(): MutableMap<String, String?> {

        val map = mutableMapOf<String, String?>()

        questionTexts.forEach { questionText ->
            map[questionText.code] = questionText.desc
        }

        return map
    }
}
