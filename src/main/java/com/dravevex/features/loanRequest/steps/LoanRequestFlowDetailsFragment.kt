/*
 * Shows a loan request's details screen: initView binds the header, subtitle, table, legal texts
 * and bottom bar, then sets up the button. observe() listens to the view model's publisher:
 * SuccessApprovalInit re-runs populate with the live data's value, and BrunchApprovalSuccess sets
 * mDidService200 and asks the view model to save the request. populate fills the table and both
 * legal texts from mImplementLoanResponse; when mFromStatus and mDidService200 are both true, it
 * first updates the DWH screen fields and reports them. stopLoading swaps the shimmer placeholders
 * for real content and sets enableNextButton, which gates the bottom button's proceed action.
 */
package com.dravevex.features.loanRequest.steps

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowDetailsVM
import com.dravevex.features.loanRequest.viewModels.LoanRequestOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.ralraro.response.loan.MessagesItem
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.model.TableItem
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.TableView
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.util.ArrayList

class LoanRequestFlowDetailsFragment :
    BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowDetailsVM>(
        LoanRequestFlowDetailsVM::class.java
    ) {
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mParentView: LinearLayout
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mTableView: TableView
    private lateinit var mLegalTxt1: AppCompatTextView
    private lateinit var mLegalTxt2: AppCompatTextView
    private lateinit var mSecondLegalTextShimmering: ShimmerTextView
    private lateinit var mSecondLegalDotImg: AppCompatImageView
    private lateinit var mButtonConfig: BottomConfig
    /**
     * Set to true only on BrunchApprovalSuccess in observe; populate needs it and mFromStatus both
     * true before it reports to DWH.
     */
    var mDidService200 = false
    private var mExistingLoansListShimmer: ShadowLayout? = null
    private var mLoansAmountTitleShimmer: ShimmerTextView? = null

    override fun getLayout(): Int = R.layout.fragment_loan_request_details

    /**
     * Starts false and becomes true only in stopLoading, so taps on the bottom button are ignored
     * until loading has ended.
     */
    private var enableNextButton: Boolean = false

    override fun initView(view: View) {
        super.initView(view)

        mUpperGreyHeader = view.findViewById(R.id.loan_request_details_header)
        mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(33))

        mSubTitle = view.findViewById(R.id.sub_title)
        mSubTitle.text = GreenStaticDataManager.getStaticText(427)

        mTableView = view.findViewById(R.id.list)
        mTableView.setNumOfShimmers(8)

        mLegalTxt1 = view.findViewById(R.id.legal_text)
        mLegalTxt2 = view.findViewById(R.id.second_legal_text)

        mButtonsView = view.findViewById(R.id.loan_request_details_buttons_view)
        mButtonsView.enableLeftButton()

        mSecondLegalTextShimmering = view.findViewById(R.id.second_legal_TextShimmering)
        mSecondLegalDotImg = view.findViewById(R.id.dot2_img)

        mParentView = view.findViewById(R.id.parent_view)

        // The double-bang throws if the live data, its value or mFromStatus is null. When
        // mFromStatus is false, loading ends here; otherwise it waits for populate. This must come
        // after the legal text, dot and shimmer views are bound, because stopLoading touches those
        // lateinit fields.
        if (populatorLiveData?.value?.mFromStatus!!.not()) {
            stopLoading()
        }

        // Must run after mButtonsView is assigned above, since it registers that view as a
        // lifecycle observer and configures it.
        initBtnLogic()
    }

    private fun initBtnLogic() {
        // Lets the bottom bar follow the fragment view's lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(mButtonsView)

        // One large enabled button with the NEXT action, supplied as the left config of the bar.
        val buttonConfig = BottomButtonConfig.Builder()
            .setText(getString(R.string.green_credit_approval_btn))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        mButtonConfig = BottomConfig(mLeftConfig = buttonConfig)
        mButtonsView.setBottomConfig(mButtonConfig)
        // Forwards to onProceed only once enableNextButton is true; if mClickButtons is null the
        // tap does nothing.
        mButtonsView.mLeftClicked = {
            if (enableNextButton) {
                mClickButtons?.onProceed()
            }
        }
    }

    override fun observe() {
        // The subscription is held in mBaseCompositeDisposable; any other order state is ignored.
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe { orderStateBase: LoanRequestOrderState ->
            when (orderStateBase) {
                is LoanRequestOrderState.SuccessApprovalInit -> this.populate(populatorLiveData?.value)
                is LoanRequestOrderState.BrunchApprovalSuccess -> {
                    mDidService200 = true
                    brunchSuccess()
                }
                else -> {}
            }
        })
    }

    private fun brunchSuccess() {
        // Passes the live data holder itself, not its current value.
        mViewModel.saveRequest(populatorLiveData)
    }

    /**
     * Accessibility focus goes to the grey header.
     */
    override fun requestViewForAccessibility(): View {
        return mUpperGreyHeader
    }

    override fun collectData(populate: LoanRequestPopulate) {}

    override fun populate(populate: LoanRequestPopulate?) {
        if (populatorLiveData?.value?.mFromStatus!! && mDidService200) {
            // Record the screen transition and report it to DWH
            populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
            // Order matters: the path below appends mDwhCurrentScreen after it is set here, so a
            // path of "100" becomes "100,120".
            populatorLiveData?.value?.mDwhCurrentScreen = 120
            populatorLiveData?.value?.mDwhCurrentScreenPath =
                "${populatorLiveData?.value?.mDwhCurrentScreenPath},${populatorLiveData?.value?.mDwhCurrentScreen}"
            populatorLiveData?.value?.mDwhFlow = 107
            // The message argument joins the screen path, the integrity header, the credit type
            // code and the secondary symbolization, separated by " @@ ".
            mViewModel.reportDwh(
                populatorLiveData?.value?.mDwhCurrentScreen,
                300,
                populatorLiveData?.value?.mDwhPrevScreen,
                populatorLiveData?.value?.mDwhFlow,
                SessionManager.getInstance().integrityHeader,
                10454,
                "${populatorLiveData?.value?.mDwhCurrentScreenPath} @@ ${SessionManager.getInstance().integrityHeader} @@ " +
                        "${populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode} @@ " +
                        "${populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization}",
                10396,
                0,
                "",
                0,
                0,
                ""
            )
            stopLoading()
        }
        // Runs on every populate call, whether or not the DWH branch ran.
        stopLoading()
        // The table is rebuilt only when a loan response is present; the legal texts below are set
        // either way.
        if (populate?.mImplementLoanResponse != null) {
            val list = ArrayList<TableItem>()
            val loanAmount =
                populate.mImplementLoanResponse?.loanDataForPB?.loanAmount?.toString()?.formatCurrency()

            // Loan amount, payment amount and current payment amount rows are added only when the
            // value is non-null; the other rows are always added.
            loanAmount?.let {
                list.add(
                    TableItem(
                        title = GreenStaticDataManager.getStaticText(36),
                        subTitle = it
                    )
                )
            }

            val paymentAmount =
                populate.mImplementLoanResponse?.loanDataForPB?.paymentAmount?.toString()
                    ?.formatCurrency()

            paymentAmount?.let {
                list.add(
                    TableItem(
                        title = GreenStaticDataManager.getStaticText(39),
                        subTitle = it
                    )
                )
            }

            // A rate of 3.456 shows as "3.46%". String.format uses the default locale, and a null
            // rate formats as "null".
            list.add(
                TableItem(
                    title = GreenStaticDataManager.getStaticText(41),
                    subTitle = "${String.format("%.2f",populate.mImplementLoanResponse?.nominalInterestRate)}%"
                )
            )
            // toString on a null description yields the text "null".
            list.add(
                TableItem(
                    title = GreenStaticDataManager.getStaticText(35),
                    subTitle = populate.mImplementLoanResponse?.loanRequestedPurposeDescription.toString()
                )
            )

            list.add(
                TableItem(
                    title = GreenStaticDataManager.getStaticText(37),
                    subTitle = getString(
                        R.string.loans_world_status_loan_loan_period,
                        populate.mImplementLoanResponse?.periodInMonths.toString()
                    )
                )
            )
            // Converts the ISO-style UTC timestamp into day.month.two-digit-year form.
            list.add(
                TableItem(
                    title = GreenStaticDataManager.getStaticText(38),
                    subTitle = CreditTimeUtils().convertDateFormat(
                        stringDate = populate.mImplementLoanResponse?.formattedRequestedPaymentDate.toString(),
                        originalFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        targetFormat = "dd.MM.yy"
                    )
                )
            )

            val currentPaymentAmount =
                populate.mImplementLoanResponse?.currentPaymentAmount?.toString()
                    ?.formatCurrency()

            currentPaymentAmount?.let {
                list.add(
                    TableItem(
                        title = GreenStaticDataManager.getStaticText(40),
                        subTitle = it
                    )
                )
            }

            // The text size is applied after the items are set.
            mTableView.setTableItem(list)
            mTableView.setTextSize(15f)
        }

        // Reads the expiration date from populatorLiveData's value, not from the populate
        // parameter, and puts the formatted date into static text 104 with findAndReplace.
        mLegalTxt1.text = GreenStaticDataManager.getStaticText(104).findAndReplace(
            String.format(
                CreditTimeUtils().convertDateFormat(
                    stringDate = populatorLiveData?.value?.mImplementLoanResponse?.formattedCalculatedExpirationDate.toString(),
                    originalFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    targetFormat = "dd.MM.yy"
                )
            )
        )
        // Built from the response's metadata messages; an empty string if there are none.
        mLegalTxt2.text =
            getTextList(populate?.mImplementLoanResponse?.metadata?.messages)
    }

    /**
     * Swaps the second legal text's shimmer for the real text and its dot, then allows the next
     * button. The two nullable shimmers are skipped when null.
     */
    private fun stopLoading() {
        mExistingLoansListShimmer?.gone()
        mLoansAmountTitleShimmer?.gone()

        mSecondLegalDotImg.visibility = View.VISIBLE
        mSecondLegalTextShimmering.visibility = View.GONE
        mLegalTxt2.visibility = View.VISIBLE
        enableNextButton = true
    }

    /**
     * Always true, so the flow never blocks on this step's condition.
     */
    override fun conditionSatisfied(): Boolean = true

    /**
     * Concatenates, in list order and with no separator, the descriptions of messages whose code
     * is 2000010 or 2000011. A null list or null items add nothing. Example: codes 2000010 "A",
     * 999 "B", 2000011 "C" give "AC".
     */
    private fun getTextList(list: List<MessagesItem?>?): CharSequence {
        val output = StringBuilder()
        list?.indices?.forEach {
            if (list[it]?.messageCode == 2000010) {
                output.append(list[it]?.messageDescription)
            } else if (list[it]?.messageCode == 2000011) {
                output.append(list[it]?.messageDescription)
            }
        }
        return output.toString()
    }

    override fun getScreenName(): String? = null
}
