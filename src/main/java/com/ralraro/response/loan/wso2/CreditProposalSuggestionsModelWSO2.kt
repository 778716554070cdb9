/*
 * Turns a WSO2 credit-proposal payload into one of two REST response shapes: a general suggestions
 * response or a car-loan options response. The data class holds the requested amount, the proposal
 * count, the bundle id and the purpose code next to the list of proposals. Each mapper walks
 * proposalList once and builds one output item per proposal. getRestResponse fills Suggestion
 * objects, substituting defaults for missing values and filtering messages through
 * collectDisplayMessages. getRestResponseForCar fills CarLoanOptionDetails and moves two message
 * codes into the response metadata; neither mapper reads its responseProtocol argument.
 */
package com.ralraro.response.loan.wso2

import com.ralraro.response.loan.CarLoanOptionDetails
import com.ralraro.response.loan.CarLoanSuggestionsResponse
import com.ralraro.response.loan.InterestForPresentation
import com.ralraro.response.loan.MessagesItem
import com.ralraro.response.loan.Metadata
import com.ralraro.response.loan.Period
import com.ralraro.response.loan.PeriodsForPresentation
import com.ralraro.response.loan.ProductInterest
import com.ralraro.response.loan.Suggestion
import com.ralraro.response.loan.SuggestionsList
import com.ralraro.response.loan.SuggestionsResponse
import com.branotec.networkmanager.base.wso2.ResponseProtocol

/**
 * Every field is nullable and defaults to null, so both mappers treat each one as optional and
 * either fall back to a default or skip work when it is absent.
 */
data class CreditProposalSuggestionsModelWSO2 (

    val requestedAmount: Int? = null,

    val bestProposalQuantity: Int? = null,

    val proposalList: List<PutProposalResponceModelWSO2>? = null,

    val bundleId: String? = null,

    val bundlePurposeCode: LoanPurposeCodeResponseModelWSO2? = null

) {
    /**
     * WSO Response to REST response mapper
     *
     * @param responseProtocol WSO2 response protocol
     * @return REST response class
     */
    fun getRestResponse(responseProtocol: ResponseProtocol<*>): SuggestionsResponse {
        //building Suggestions list
        val arrayList: ArrayList<Suggestion>? = ArrayList()
        // A null or empty proposalList skips the loop entirely, and the method still returns a
        // response with an empty suggestions list and the top-level counts.
        if (proposalList != null && proposalList.size > 0) {
            proposalList.forEach { putProposalResponceModelWSO2 ->
                val interestForPresentation = InterestForPresentation()
                // The rates are appended only when both the proposal's displayInterestRate and the
                // object's _double list are non-null; otherwise the object keeps whatever its
                // constructor set.
                putProposalResponceModelWSO2.calculatedProposalDetails?.displayInterestRate?.let { list ->
                    interestForPresentation._double?.addAll(list)
                }
                val periodsForPresentation = PeriodsForPresentation()
                // Each displayPeriod value is converted with toInt into one Period, keeping order;
                // a missing details object or period list yields an empty ArrayList instead of
                // null.
                periodsForPresentation.branotecRuleEngineNativLobiKviatMutzarimPresentation = putProposalResponceModelWSO2.calculatedProposalDetails?.displayPeriod?.map {
                    Period(
                        it.toInt()
                    )
                }?.toCollection(ArrayList()) ?: ArrayList()

                // A null family code also falls to the else branch, so for example 110 or 120
                // gives 1 while 130 or null gives 2.
                var type: Int

                // loan family codes 110 and 120 map to product type 1, everything else to 2
                when (putProposalResponceModelWSO2.theOfferedProposal?.loanFamilyCode) {
                    110 -> {
                        type = 1
                    }
                    120 -> {
                        type = 1
                    }
                    else -> {
                        type = 2
                    }
                }

                // Missing numbers fall back to 0 and missing strings to "". creditProductGroupCode
                // becomes the text "null" when the family code is absent, while loanFamilyCode keeps the null.
                arrayList?.add(
                    Suggestion(
                        creditProductDescription = putProposalResponceModelWSO2.theOfferedProposal?.creditProductUniqueDesc ?: "",
                        creditProductGroupCode = putProposalResponceModelWSO2.theOfferedProposal?.loanFamilyCode.toString(),
                        creditProductId = putProposalResponceModelWSO2.theOfferedProposal?.creditProductUniqueCode?.code ?: 0,
                        creditRequestTypeCode = type,
                        immediateLoanAmount = putProposalResponceModelWSO2.totalDebt ?: 0,
                        immediateLoanRequest = putProposalResponceModelWSO2.calculatedProposalDetails?.approvalMethod?.code ?: 0,
                        loanRemainingCreditLimitAmount = putProposalResponceModelWSO2.utilizationAmount ?: 0.0,
                        maxOfferPeriod = putProposalResponceModelWSO2.calculatedProposalDetails?.periodRangeInMonth?.max ?: 0,
                        minOfferPeriod = putProposalResponceModelWSO2.calculatedProposalDetails?.periodRangeInMonth?.min ?: 0,
                        offerAmount = putProposalResponceModelWSO2.calculatedProposalDetails?.proposalAmount ?: 0,
                        offerIntrest = putProposalResponceModelWSO2.calculatedProposalDetails?.bestInterest ?: 0.0,
                        offerTypeCode = bundlePurposeCode?.code ?: 0,
                        periodsForPresentation = periodsForPresentation,
                        interestForPresentation = interestForPresentation,
                        possibleMinLoanAmount = putProposalResponceModelWSO2.amountRange?.min ?: 0,
                        possibleMaxLoanAmount = putProposalResponceModelWSO2.amountRange?.max ?: 0,
                        secondarySymbolization = putProposalResponceModelWSO2.theOfferedProposal?.loanTypeCode?.subCode
                            ?: 0,
                        sourceTransactionId = bundleId ?: "",
                        unitedCreditTypeCode = putProposalResponceModelWSO2.theOfferedProposal?.loanTypeCode?.code ?: 0,
                        loanFamilyCode = putProposalResponceModelWSO2.theOfferedProposal?.loanFamilyCode,
                        creditProposalId = putProposalResponceModelWSO2.creditProposalId ?: "",
                        minimalPeriod = putProposalResponceModelWSO2.calculatedProposalDetails?.firstPeriod,
                        maximalPeriod = putProposalResponceModelWSO2.calculatedProposalDetails?.lastPeriod?.toInt()?.takeIf { it != -1 },
                        isMarginPositive = putProposalResponceModelWSO2.creditProposalIndications?.isMarginPositive,
                        interestRateMarginForDisplay = putProposalResponceModelWSO2.calculatedProposalDetails?.interestRateMarginForDisplay,
                        primeRate = putProposalResponceModelWSO2.calculatedProposalDetails?.primeRate,
                        displayMessages = collectDisplayMessages(putProposalResponceModelWSO2.messages)
                    )
                )
            }
        }

        // The built suggestions are copied into a new list owned by SuggestionsList, so the output
        // list is a separate instance from the local one.
        val list = SuggestionsList()
        list.branotecRuleEngineNativLobiKviatMutzarimSuggestionsOutput = ArrayList()
        list.branotecRuleEngineNativLobiKviatMutzarimSuggestionsOutput?.addAll(arrayList ?: arrayListOf())
        // recommendationsQuantity comes from the payload's bestProposalQuantity, not from the
        // number of suggestions built, and both counts become 0 when absent.
        return SuggestionsResponse(
            recommendationsQuantity = bestProposalQuantity ?: 0,
            immediateLoanAmount = requestedAmount ?: 0,
            suggestions = list
        )
    }

    /**
     * Keeps only proposal texts whose code is in the fixed list, preserving their order and any
     * duplicates; a null messages object or a null proposalText list gives an empty result.
     */
    private fun collectDisplayMessages(messages: ProposalText?): ArrayList<Pair<Int, String>> {
        val allCodes = listOf(11420370, 11420380, 11420390, 11420391, 11420392, 11401255, 11401250)
        val result = ArrayList<Pair<Int, String>>()

        messages?.proposalText?.forEach { proposal ->
            if (allCodes.contains(proposal.code)) {
                // A text that passed the contains check has a code from the list, so the pair
                // carries that code; a missing text becomes an empty string.
                result.add(Pair(proposal.code ?: 0, proposal.text ?: ""))
            }
        }

        return result
    }


    /**
     * WSO Response to REST response mapper for car loan
     *
     * @param responseProtocol WSO2 response protocol
     * @return REST response class
     */
    fun getRestResponseForCar(responseProtocol: ResponseProtocol<*>): CarLoanSuggestionsResponse {
        // The metadata messages list is created as an ArrayList here so the MutableList casts in
        // the loop can append to it; messages from every proposal collect in this one list.
        val response = CarLoanSuggestionsResponse()
        response.creditRequestExistenceSwitch = 0
        response.immediateLoanAmount = requestedAmount
        response.metadata = Metadata()
        response.metadata?.messages = arrayListOf()


        // With no proposals, loanOptions is never assigned and keeps its default from the
        // CarLoanSuggestionsResponse constructor.
        if (proposalList != null && proposalList.size > 0) {
            val loan = arrayListOf<CarLoanOptionDetails>()

            proposalList.forEach { putProposalResponceModelWSO2 ->
                val carLoanOptionDetails = CarLoanOptionDetails()

                carLoanOptionDetails.creditProductDescription = putProposalResponceModelWSO2.theOfferedProposal?.creditProductUniqueDesc
                    ?: ""

                // Unlike getRestResponse, the group code keeps the raw family code, null included,
                // instead of its string form.
                carLoanOptionDetails.creditProductGroupCode = putProposalResponceModelWSO2.theOfferedProposal?.loanFamilyCode
                carLoanOptionDetails.creditProductId = putProposalResponceModelWSO2.theOfferedProposal?.creditProductUniqueCode?.code
                // Car options get request type 2 in every case, without the family-code mapping
                // used for general suggestions.
                carLoanOptionDetails.creditRequestTypeCode = 2
                // Both the maximum amount and the remaining credit limit take proposalAmount,
                // while the minimum comes from amountRange.
                carLoanOptionDetails.possibleMaxLoanAmount = putProposalResponceModelWSO2.calculatedProposalDetails?.proposalAmount
                carLoanOptionDetails.possibleMinLoanAmount = putProposalResponceModelWSO2.amountRange?.min
                carLoanOptionDetails.loanRemainingCreditLimitAmount = putProposalResponceModelWSO2.calculatedProposalDetails?.proposalAmount
                carLoanOptionDetails.creditProposalId = putProposalResponceModelWSO2.creditProposalId


                val productInterestsBuffer = ProductInterest()
                // Min and max are chosen by position, first and last element, not by comparing
                // values; for example [3.1, 3.5, 4.2] gives min 3.1 and max 4.2. An empty list
                // leaves both unset.
                putProposalResponceModelWSO2.calculatedProposalDetails?.displayInterestRate?.let { it ->
                    if (it.isNotEmpty()) {
                        productInterestsBuffer.interestMinRate = putProposalResponceModelWSO2.calculatedProposalDetails?.displayInterestRate!![0]
                        productInterestsBuffer.maxInterestRate = it.last()
                    }
                }

                // The periods are copied as they are, so here a lastPeriod of -1 passes through,
                // whereas getRestResponse turns it into null.
                productInterestsBuffer.loanMaxPeriod = putProposalResponceModelWSO2.calculatedProposalDetails?.lastPeriod
                productInterestsBuffer.loanMinPeriod = putProposalResponceModelWSO2.calculatedProposalDetails?.firstPeriod
                // Each option carries exactly one ProductInterest entry, built from its own
                // proposal.
                carLoanOptionDetails.productInterests = arrayListOf(productInterestsBuffer)
                loan.add(carLoanOptionDetails)


                // Each matching text adds its own MessagesItem to the shared metadata list, so two
                // proposals with the same code produce two items; other codes are ignored.
                putProposalResponceModelWSO2.messages?.proposalText?.let {
                    it.forEach { proposalTextModel ->
                        when {
                            // Code 11401280 becomes message code 2000101 and code 11401265 becomes
                            // 2000100, each keeping the proposal's text as the description.
                            proposalTextModel.code == 11401280 -> {
                                (response.metadata?.messages as MutableList<MessagesItem>?)?.add(MessagesItem(messageCode = 2000101,messageDescription = proposalTextModel.text))
                            }
                            proposalTextModel.code == 11401265 ->{
                                (response.metadata?.messages as MutableList<MessagesItem>?)?.add(MessagesItem(messageCode = 2000100,messageDescription = proposalTextModel.text))
                            }
                            else -> {

                            }
                        }
                    }
                }

                // Each option also receives its proposal's full, unfiltered proposalText list,
                // including texts whose codes were not moved into the metadata.
                carLoanOptionDetails.messages = putProposalResponceModelWSO2.messages?.proposalText
            }

            // loanOptions is set once, after every proposal has been mapped, so it holds one entry
            // per proposal in input order.
            response.loanOptions = loan
        }

        return  response
    }
}
