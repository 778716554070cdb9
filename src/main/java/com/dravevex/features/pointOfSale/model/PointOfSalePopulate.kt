/*
 * Holds the mutable state of a point-of-sale loan flow in one object: ResponseProtocol-wrapped
 * results of the car start, calculation, check-or-approve and submit steps, plus proposal,
 * consent, PDF and repayment choices. Every property has a default, so an instance can start empty
 * and be filled in as each step returns.
 */
package com.dravevex.features.pointOfSale.model

import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.wso2.CreditProposalSuppliersResponseModelWSO2
import com.ralraro.response.loan.wso2.POSCalcResponseModelWSO2
import com.ralraro.response.loan.wso2.POSCarStartResponseModelWSO2
import com.ralraro.response.loan.wso2.POSCheckOrApproveResponseModelWSO2
import com.ralraro.response.loan.wso2.POSOnSubmitResponseWSO2
import com.ralraro.response.loan.wso2.ProposalObject
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.utils.base.BasePopulate

/**
 * Among the nullable properties, only mConsentData starts non-null, as a fresh ConsentData;
 * mClickedApprove and mFromStatus default to false. Generated equals, hashCode and copy cover only
 * these constructor properties, not state inherited from BasePopulate, and copy is shallow.
 */
data class PointOfSalePopulate(
        var isPosOfCarFlow: Boolean? = null,
        var mPOSCarStartResponse: ResponseProtocol<POSCarStartResponseModelWSO2>? = null,
        var pdfUrl: String? = null,
        var proposalSuppliersResponse: CreditProposalSuppliersResponseModelWSO2? = null,
        var mProposalObject: ProposalObject? = null,
        var mConsentData: ConsentData? = ConsentData(),
        var mCreditAgreementInitResponse: CreditAgreementInitResponse? = null,
        var pdfData: String? = null,
        var mRequestedLoanRepaymentDay: String? = null,
        var mRequestedLoanPeriod: String? = null,
        var mAllowanceExistenceCode: Int? = null,
        var selectedPaymentDate: String? = null,
        var mCalcResponseModelWSO2: ResponseProtocol<POSCalcResponseModelWSO2>? = null,
        var goToBranch: Boolean? = null,
        var mClickedApprove: Boolean = false,
        var mCheckOrApproveResponseModelWSO2: ResponseProtocol<POSCheckOrApproveResponseModelWSO2>? = null,
        var mSubmitResponseModelWSO2: ResponseProtocol<POSOnSubmitResponseWSO2>? = null,
        var mFromStatus: Boolean = false,
        var mBalloonRouteSelected: Boolean? = null,
        var mLastPaymentAmount: String? = null,
        var mIsFlexible50: Boolean? = null,
) : BasePopulate()
