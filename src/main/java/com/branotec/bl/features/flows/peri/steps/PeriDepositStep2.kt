/*
 * Shows the second, summary step of a deposit flow. It fills two section lists with skeleton
 * placeholders first, then refills them once the view model emits a step-2 response. initView
 * wires the views and draws the skeleton. populate supplies the navigation labels and the
 * nickname. observe routes each PeriState to loading, success, error or blocking-error handling.
 * Errors and block flags are written back into the shared populator object. The Next button starts
 * disabled and is enabled only after a successful response has been parsed.
 */
package com.branotec.bl.features.flows.peri.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.peri.viewmodel.PeriDepositStep2VM
import com.branotec.bl.features.flows.peri.viewmodel.PeriState
import com.branotec.bl.model.pullpullatur.PeriPopulate
import com.branotec.bl.model.response.peri.PeriDepositStep2Response
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Drives the screen from PeriDepositStep2VM states and shares PeriPopulate with the other steps of
 * the flow.
 */
class PeriDepositStep2 : BaseVMFlowFragment<PeriPopulate, PeriDepositStep2VM>(PeriDepositStep2VM::class.java) {

    private lateinit var mNestedScrollView: NestedScrollView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mPeriList: SectionsList
    private lateinit var mCommissionList: SectionsList
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mUpperGrayHeader: UpperGreyHeader
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mCommisionView: NewCommissionView
    private lateinit var mCommisionViewShimmer: ShimmerTextView
    private lateinit var mComment: AppCompatTextView
    private lateinit var mCommentShimmer: ShimmerTextView
    private lateinit var mGapText: AppCompatTextView
    private lateinit var mGapTitle: AppCompatTextView
    private lateinit var mGapView: View
    /**
     * Set in populate and read only by setSection; the nickname section appears only when this is
     * non-empty at the time setSection runs.
     */
    private var mNickname: String? = null


    override fun initView(view: View) {
        super.initView(view)
        mNestedScrollView = view.findViewById(R.id.periDepositStep2NestedScrollView)
        mUpperGrayHeader = view.findViewById(R.id.periDepositStep2GrayTitle)
        mButtonsView = view.findViewById(R.id.periDepositStep2ButtonsView)
        mFlowNavigationView = view.findViewById(R.id.periDepositStep2Floating)
        mCommisionView = view.findViewById(R.id.periDepositStep2Commission)
        mCommisionViewShimmer = view.findViewById(R.id.periDepositStep2CommissionShimmer)
        mComment = view.findViewById(R.id.periDepositStep2Comment)
        mCommentShimmer = view.findViewById(R.id.periDepositStep2CommentShimmer)
        mCommissionList = view.findViewById(R.id.periDepositStep2CommissionList)

        mGapText = view.findViewById(R.id.periDepositStep2interestGapText)
        mGapTitle = view.findViewById(R.id.periDepositStep2interestGapTitle)
        mGapView = view.findViewById(R.id.periDepositStep2interestGapIcon)

        // The bottom bar is registered as a lifecycle observer, as is the navigation view in
        // initNavigation.
        lifecycle.addObserver(mButtonsView)
        mPeriList = view.findViewById(R.id.periDepositStep2List)
        // The button is built in the DISABLED state; parseData enables it, and startShimmer and
        // showError disable it again.
        mButtonConfig = BottomConfig(
                BottomButtonConfig.Builder()
                        .setText(StaticDataManager.getStaticText(2693))
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }

        mUpperGrayHeader.setHeaderTitle(StaticDataManager.getStaticText(17))
        initNavigation()
        // Skeleton pass: with no response, both date values fall back to empty strings and the
        // interest section stays empty.
        setSection(true)
    }

    /**
     * Builds the dates section for mPeriList and the interest and nickname sections for
     * mCommissionList; it runs once as a skeleton and again with real data from parseData.
     */
    private fun setSection(isSkeletonData: Boolean, response: PeriDepositStep2Response? = null) {
        val html = ArrayList<SectionData>()
        val mutableListOf: ArrayList<BulletData> = ArrayList()
        val mutableListOf1: ArrayList<SectionData> = ArrayList()
        val mutableListOf2: ArrayList<BulletData> = ArrayList()
        val mutableListOf3: ArrayList<BulletData> = ArrayList()


        // Dates arrive as yyyyMMdd and are shown as dd.MM.yy; a missing response or a missing date
        // gives an empty value.
        mutableListOf.add(
                BulletData(
                        StaticDataManager.getStaticText(2167),
                        response?.validityDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
                )
        )
        mutableListOf.add(
                BulletData(
                        StaticDataManager.getStaticText(2684),
                        response?.paymentDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
                )
        )
        mutableListOf.add(
                BulletData(
                        StaticDataManager.getStaticText(3692),
                        StaticDataManager.getStaticText(3062)
                )
        )


        html.add(
                SectionData(
                        StaticDataManager.getStaticText(3054),
                        mutableListOf
                )
        )

        mPeriList.setData(html, isSkeletonData)

        // In skeleton mode the comment text is hidden but keeps its space while its shimmer runs;
        // in data mode the shimmer is removed entirely.
        if (isSkeletonData) {
            mCommentShimmer.startShimmering()
            mComment.invisible()
        } else {
            mComment.text = StaticDataManager.getStaticText(3063)
            mCommentShimmer.stopShimmering()
            mCommentShimmer.gone()
            mComment.visible()
        }

       // Only the first entry of depositInterestDataList is used; an empty or missing list leaves
       // every interest bullet out.
       val firstPeriData = response?.depositInterestDataList?.firstOrNull()
        // The stated rate is shown only if it parses to a positive number: "2.5" becomes "2.5%",
        // while "0", a negative value, non-numeric text or null is skipped. The adjusted and base
        // rates below follow the same rule.
        if( (firstPeriData?.statedAnnualInterestRate?.toFloatOrNull()?:0f)> 0f ) {
            mutableListOf2.add(
                BulletData(
                    StaticDataManager.getStaticText(2676),
                    firstPeriData?.statedAnnualInterestRate + "%"
                )
            )
        }
        if( (firstPeriData?.adjustedInterest?.toFloatOrNull()?:0f)> 0f ) {
            mutableListOf2.add(
                BulletData(
                    StaticDataManager.getStaticText(2677),
                    firstPeriData?.adjustedInterest + "%"
                )
            )
        }
        // Unlike the rates, a numeric description is kept even when negative: "-1.2" becomes
        // "-1.2%". A value that parses to zero, such as "0.00", is dropped.
        if(  !firstPeriData?.interestBaseDescription.isNullOrEmpty()) {
           if ( (firstPeriData?.interestBaseDescription?.toFloatOrNull()?:0f)!=0f) {
               mutableListOf2.add(
                   BulletData(
                       StaticDataManager.getStaticText(2696),
                       firstPeriData?.interestBaseDescription + "%"
                   )
               )
           } else if (firstPeriData?.interestBaseDescription?.toFloatOrNull()==null){
               // Non-numeric descriptions are shown as they are, without a percent sign
               mutableListOf2.add(
                   BulletData(
                       StaticDataManager.getStaticText(2696),
                       firstPeriData?.interestBaseDescription
                   )
               )
           }
        }
        if( (firstPeriData?.baseInterestRate?.toFloatOrNull()?:0f)> 0f ) {
        mutableListOf2.add(
            BulletData(
                StaticDataManager.getStaticText(2678),
                firstPeriData?.baseInterestRate + "%"
            )
        )
        }
        // Uses the same three-way rule as interestBaseDescription: a nonzero number gets a percent
        // sign, zero is dropped, and non-numeric text is shown as it is.
        if(  !firstPeriData?.spreadPercent.isNullOrEmpty()) {
            if ( (firstPeriData?.spreadPercent?.toFloatOrNull()?:0f)!=0f) {
                mutableListOf2.add(
                    BulletData(
                        StaticDataManager.getStaticText(2679),
                        firstPeriData?.spreadPercent + "%"
                    )
                )
            } else if (firstPeriData?.spreadPercent?.toFloatOrNull()==null){
                mutableListOf2.add(
                    BulletData(
                        StaticDataManager.getStaticText(2679),
                        firstPeriData?.spreadPercent
                    )
                )
            }
        }
        // The interest section is added only when at least one bullet passed the checks above, so
        // no empty header is shown.
        if( mutableListOf2.size > 0)
        mutableListOf1.add(
            SectionData(
                StaticDataManager.getStaticText(2268),
                mutableListOf2
            )
        )
        // The nickname becomes a single bullet with no value under its own section.
        if(!mNickname.isNullOrEmpty()) {
            mutableListOf3.add(
                BulletData(
                     mNickname?:"",
                    null
                )
            )
            mutableListOf1.add(
                SectionData(
                    StaticDataManager.getStaticText(3051),
                    mutableListOf3
                )
            )
        }
        // mCommissionList receives only the sections that were actually built; in the skeleton
        // pass this is at most the nickname section.
        mCommissionList.setData(mutableListOf1, isSkeletonData)


    }

    override fun getLayout(): Int {
        return R.layout.fragment_peri_deposit_step2
    }


    override fun observe() {
        // States not matched here are ignored.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is PeriState.Error -> {
                    showError(it.error)
                }
                is PeriState.SuccessDepositStep2 -> {
                    initData(it.data)
                }
                is PeriState.ReloadStep2 -> {
                    // A reload disables Next and shows the commission shimmer until initData stops
                    // it.
                    startShimmer()
                }
                is PeriState.BlockBusinessError -> {
                    showErrorPopUp(it.data)
                }

                else -> {}
            }
        }
    }

    private fun startShimmer() {
        mButtonsView.disableLeftButton()
        mCommisionViewShimmer.visible()
        mCommisionViewShimmer.startShimmering()

    }

    private fun stopCommissionShimmer() {
        mCommisionViewShimmer.invisible()
        mCommisionViewShimmer.stopShimmering()
        
    }

    /**
     * The server message is stored in step2AmountError of the shared populator object before the
     * flow steps back.
     */
    private fun showError(error: BranotecException?) {
        getPopulatorLiveData()?.value?.let {
            it.step2AmountError = error?.messageText

        }
        disableLeftButton()
        mClickButtons?.onBack()
    }

    /**
     * The shimmer stops and any earlier step-2 error is cleared even when the data is null; in
     * that case the button stays disabled and the sections keep their skeleton.
     */
    private fun initData(depositStep2Data: PeriDepositStep2Response?) {
        stopCommissionShimmer()
        getPopulatorLiveData()?.value?.let {
            it.step2AmountError = null

        }
        depositStep2Data?.let {
            parseData(it)
        }
    }

    private fun parseData(depositStep2Data: PeriDepositStep2Response) {
          mButtonsView.enableLeftButtonWithAnimation()
        mCommisionView.setCommissionsData(
            depositStep2Data.fullDisclosureData,
            getPopulatorLiveData()?.value?.commissionTitle
        )
        // The scroll is posted so that it runs after the new content has been laid out.
        mNestedScrollView.post { mNestedScrollView.scrollTo(0, 0) }
        setSection(response = depositStep2Data, isSkeletonData = false)

        // Only a switch value of exactly 1 shows the gap block; any other value, including 0,
        // hides all three gap views.
        if(depositStep2Data.interestRateGapSwitch==1)
        {
            showGap(depositStep2Data)
        }
        else{
            mGapView.gone()
            mGapTitle.gone()
            mGapText.gone()
        }
    }

/**
 * Sorts the interest messages into six slots by location key. A later message with the same key
 * overwrites an earlier one, messages with null text are skipped, and unmatched keys are ignored.
 */
private fun showGap(depositStep2Data: PeriDepositStep2Response){
    mGapView.visible()
    mGapTitle.visible()
    mGapText.visible()
    var titleKN = ""
    var titleKZ = ""
    var textL1 = ""
    var textL2 = ""
    var textL3 = ""
    var textL4 = ""

    (depositStep2Data.interestRatesMessages
        ?: listOf()).map {
        val screenCommentText = it.screenCommentText
        if(screenCommentText!=null){
            when (it.messageLocationDetails) {
                "INTERESTDIFFERENCEKN" ->{
                    titleKN = screenCommentText
                }
                "INTERESTDIFFERENCEKZ" ->{
                    titleKZ = screenCommentText
                }
                "INTERESTDIFFERENCEL1" ->{
                    textL1 = screenCommentText
                }
                "INTERESTDIFFERENCEL2" ->{
                    textL2 = screenCommentText
                }
                "INTERESTDIFFERENCEL3" ->{
                    textL3 = screenCommentText
                }
                "INTERESTDIFFERENCEL4" ->{
                    textL4 = screenCommentText
                }
            }
        }
    }
    // The title variant depends on the user's gender
    mGapTitle.text = if (StaticDataManager.isMale) titleKZ
                     else titleKN

    // The four paragraphs are joined by blank lines, and a missing one still adds its separators,
    // so three missing paragraphs leave only newlines around the one that is present.
    mGapText.text = textL1+"\n\n"+textL2+"\n\n"+textL3+"\n\n"+textL4
}

    private fun initNavigation() {
        lifecycle.addObserver(mFlowNavigationView)
        // Index 0 ends the whole wizard, and every other index steps back one page.
        mFlowNavigationView.mClicks = { index ->
            if (index == 0) {
                mClickButtons?.finishWizrd()
            } else {
                mClickButtons?.onBack()
            }
        }
    }

    /**
     * No data from this screen is written to PeriPopulate.
     */
    override fun collectData(data: PeriPopulate) {

    }

    /**
     * Always true, so this step never blocks on its own validation.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * Fixed screen name returned to the base fragment.
     */
    override fun getName(): String {
        return "daily_deposit_almost_done_step2"
    }

    override fun reportToAnalytic() {
    }

    /**
     * Only non-null slot labels are added, so the navigation may receive zero, one or two items;
     * the navigation is not updated when data is null.
     */
    override fun populate(data: PeriPopulate?) {
        mPeriList.requestFocus()
        val steps = arrayListOf<String>()
        if (data != null) {
            data.slot1?.let { steps.add(it) }
            data.slot2?.let { steps.add(it) }
            mFlowNavigationView.setItemsWithSelectiveIndexAnimation(steps, 1, 2)
        }
        // Read even when data is null, which resets the nickname to null.
        mNickname = data?.periNickname

    }

    /**
     * Marks the flow as blocked in the shared state, stores the error code for later steps, and
     * then shows the message text in the business-block UI.
     */
    private fun showErrorPopUp(error: BranotecException) {
        getPopulatorLiveData()?.value?.let {
            it.isCurrentBlock = true
            it.errorString = error.messageCode
        }
        showErrorOnBusinessBlock(error.messageText)
    }

}
