package com.dravevex.features.pointOfSale.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowCalculatorVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.POSFourCirclesView
import com.ralraro.response.loan.SocialSecurityIncomeResponse
import com.ralraro.response.loan.wso2.CalculatedLoanDetailsObject
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader

class PointOfSaleFlowCalculatorFragment : BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowCalculatorVM>() {

    private lateinit var mButtonsView: BottomBarView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mFilterPaymentDayList: POSFourCirclesView
    private lateinit var mFilterList: CreditFiveCirclesView
    private lateinit var mPosCalcResultsBalloon: AppCompatTextView

    private lateinit var mNominalInterestWrapper: ConstraintLayout
    private lateinit var mMonthlyRepaymentWrapper: ConstraintLayout

    private lateinit var mMonthlyRepaymentText: AppCompatTextView
    private lateinit var mNominalInterestText: AppCompatTextView
    private lateinit var mMonthlyPaymentTitle: AppCompatTextView
    private lateinit var mNominalInterestTitle: AppCompatTextView

    private lateinit var mPosCalcPaymentPostponedBtn: AppCompatTextView

    private lateinit var mMonthlyRepaymentSubTitle: AppCompatTextView
    private lateinit var mNominalInterestSubTitle: AppCompatTextView
    private lateinit var mDarkBackground: View

    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null

    /**
     * Clears all four texts first so values from an earlier calculation never show if this one has
     * no matching message. Shimmering stops only after every field is filled.
     */
    private fun setCalcResult(calculatedDetails: CalculatedLoanDetailsObject) {
        mMonthlyRepaymentText.text = ""
        mMonthlyRepaymentSubTitle.text = ""
        mNominalInterestText.text = ""
        mNominalInterestSubTitle.text = ""
        val monthlyRepayment = mMonthlyRepaymentText.context.getString(R.string.nis_symbol)
        // Two decimals with grouping in the default locale, e.g. 1234.5 becomes "1,234.50" before
        // the NIS symbol is prefixed.
        formatPreFixSymbol(mMonthlyRepaymentText, monthlyRepayment, String.format("%1\$,.2f", calculatedDetails.periodicPayment), 0.6f)
        if (populatorLiveData?.value?.mBalloonRouteSelected == true) {
            mPosCalcResultsBalloon.visibility = View.VISIBLE
            val mCalcResponseModelWSO2 = populatorLiveData?.value?.mCalcResponseModelWSO2
            // Server FYI messages carry the balloon texts, picked by message id
            mCalcResponseModelWSO2?.messages?.global?.getAsJsonArray("FYI")?.let { asJsonArray ->
                for (i in 0 until asJsonArray.size()) {
                    // Entries are matched by id; if an id repeats, the later message wins. An
                    // entry without "id" or "message" throws here.
                    if (asJsonArray.get(i).asJsonObject["id"].asInt == 11400150) {
                        mMonthlyRepaymentSubTitle.text = asJsonArray.get(i).asJsonObject["message"].asString
                    }
                    if (asJsonArray.get(i).asJsonObject["id"].asInt == 11400151) {
                        mPosCalcResultsBalloon.text = asJsonArray.get(i).asJsonObject["message"].asString
                    }
                }
            }
        } else {
            // Outside the balloon route the subtitle is static text and the server messages are
            // ignored.
            mMonthlyRepaymentSubTitle.text = GreenStaticDataManager.getStaticText(916)
        }
        // Built after the texts are set, so screen readers hear title, amount and subtitle joined
        // with no separator.
        mMonthlyRepaymentWrapper.contentDescription = StringBuilder().apply {
            append(mMonthlyPaymentTitle.text)
            append(mMonthlyRepaymentText.text)
            append(mMonthlyRepaymentSubTitle.text)
        }.toString()

        // If loanInterest is null the template renders "null%".
        mNominalInterestText.text = "${calculatedDetails.loanInterest?.annualInterestRate}" + "%"
        mNominalInterestSubTitle.text = GreenStaticDataManager.getStaticText(915)
            .findAndReplace("${calculatedDetails.loanInterest?.interestRateMarginForDisplay}" + "%")
        mButtonsView.enableLeftButton()
        mNominalInterestWrapper.contentDescription = StringBuilder().apply {
            append(mNominalInterestTitle.text)
            append(mNominalInterestText.text)
            append(mNominalInterestSubTitle.text)
        }.toString()
        stopShimmering()
    }

    /**
     * Codes 1 and 2 hold the calculation until the user answers the dialog for message 1067. Any
     * other code, or a null response, calculates at once.
     */
    private fun checkSocialSecurityData(minimumCustomersRespond: SocialSecurityIncomeResponse?) {
        if (minimumCustomersRespond?.allowanceExistenceCode == 1 || minimumCustomersRespond?.allowanceExistenceCode == 2) {
            minimumCustomersRespond.metadata?.messages?.forEach { message ->
                message?.apply {
                    if (messageCode == 1067) {
                        openSocialSecurityDialog(messageDescription.toString())
                    }
                }
            }
        }else{
            mViewModel.checkCalculate(populatorLiveData)
        }
    }

    private fun openSocialSecurityDialog(message: String) {

        // Each call replaces the previously stored dialog.
        mLottieDialog = DialogWithLottieHeaderTitleAndContent(requireContext(), object : LifecycleObserver {})
        mLottieDialog?.apply {
            cancelable = true
            setLottie(R.raw.bird_exclamation_mark)
            setTitleText(GreenStaticDataManager.getStaticText(320))
            setContentText(message)
            buttonConfig(GreenStaticDataManager.getStaticText(137))
            // Continuing runs the same calculation the no-allowance path runs directly.
            leftButtonClickListener {
                mViewModel.checkCalculate(populatorLiveData)
                mLottieDialog?.close()

            }
            // Closing cancels the calculation, so the loading state must be undone here.
            closeClickListener{
                stopLoader()
                mLottieDialog?.close()
            }
            create()?.show()
        }
    }


    /**
     * Reverts the loading state: the filters and postpone button become clickable again and the
     * dark overlay is hidden.
     */
    private fun stopLoader() {
        mButtonsView.stopLoadingAnimation()
        mFilterPaymentDayList.setButtonClickable(true)
        mFilterList.setButtonClickable(true)
        mPosCalcPaymentPostponedBtn.isClickable = true
        mDarkBackground.visibility = View.GONE
    }
    override fun requestViewForAccessibility(): View = mUpperGreyHeader
}
