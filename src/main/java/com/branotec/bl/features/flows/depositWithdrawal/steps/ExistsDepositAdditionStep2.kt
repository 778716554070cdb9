/*
 * Shows the second step of adding money to an existing deposit: a summary list of deposit details,
 * a commission disclosure, an optional interest-rate gap notice and a bottom button that proceeds.
 * The view model pushes DepositAdditionState values through mLiveData, and observe routes each
 * one: Loading fills the list with labels only, success goes through initData to parseData, and
 * errors or business blocks open dialogs. Flow-wide state lives in the DepositPopulate object from
 * getPopulatorLiveData, and this step writes its isCurrentBlock, block203 and step2AmountError
 * flags. populate can run before initView, so it checks that the views are initialized before
 * touching them.
 */
package com.branotec.bl.features.flows.depositWithdrawal.steps

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.elverio.base.extensions.createGenericDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.DepositAdditionState
import com.branotec.bl.features.flows.depositWithdrawal.viewModel.ExistsDepositAdditionStep2VM
import com.branotec.bl.model.pullpullatur.DepositPopulate
import com.branotec.bl.model.response.peri.DepositAdditionStep2Response
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Hosts the step inside the shared flow, with DepositPopulate as the data passed between steps and
 * ExistsDepositAdditionStep2VM supplying the server results.
 */
class ExistsDepositAdditionStep2 : BaseVMFlowFragment<DepositPopulate, ExistsDepositAdditionStep2VM>(ExistsDepositAdditionStep2VM::class.java) {

    private var mNickname: String ?= null
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mNestedScrollView: NestedScrollView
    private lateinit var mUpperGrayHeader: UpperGreyHeader
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mCommissionView: NewCommissionView
    private lateinit var mGapTitle: AppCompatTextView
    private lateinit var mGapText: AppCompatTextView
    private lateinit var mGapView: View
    private lateinit var mDepositList: SectionsList
    private lateinit var mTextMarks: AppCompatTextView

    override fun reportToAnalytic() {}

    override fun getName(): String = "add_deposit_sum_step2"

    override fun getLayout() = R.layout.fragment_deposit_addition_step2

    override fun initView(view: View) {
        super.initView(view)
        mNestedScrollView = view.findViewById(R.id.depositAdditionStep2NestedScrollView)
        mUpperGrayHeader = view.findViewById(R.id.depositAdditionStep2GrayTitle)
        mButtonsView = view.findViewById(R.id.depositAdditionStep2ButtonsView)
        mFlowNavigationView = view.findViewById(R.id.depositAdditionStep2Floating)
        mCommissionView = view.findViewById(R.id.depositAdditionStep2Commission)
        mGapText = view.findViewById(R.id.depositAdditionStep2interestGapText)
        mGapTitle = view.findViewById(R.id.depositAdditionStep2interestGapTitle)
        mGapView = view.findViewById(R.id.depositAdditionStep2interestGapIcon)
        mGapView = view.findViewById(R.id.depositAdditionStep2interestGapIcon)
        mDepositList = view.findViewById(R.id.depositAdditionStep2List)
        mTextMarks = view.findViewById(R.id.depositAdditionStep2AttentionText)

        // The button bar and, in initNavigation, the navigation view are registered as lifecycle
        // observers so they follow the fragment's lifecycle.
        lifecycle.addObserver(mButtonsView)
        // A single big NEXT button, built as ENABLED; parseData later enables it with an animation
        // once data has arrived.
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(2345)).setBehaviourStates(
                BottomButtonConfig.BottomBehaviourStates.ENABLED).setButtonSize(BottomButtonConfig.ButtonSize.BIG_200).setBottomAction(BottomButtonConfig.BottomAction.NEXT).build())
        mButtonsView.setBottomConfig(mButtonConfig)

        // The safe call leaves the click with no effect while mClickButtons is null.
        mButtonsView.setMLeftClicked { mClickButtons?.onProceed() }

        mUpperGrayHeader.setHeaderTitle(StaticDataManager.getStaticText(17))

        initNavigation()
        // With no argument the list gets only its section title and no rows, so it exists before
        // any response arrives.
        setSection()
    }

    override fun observe() {
        // The fragment is the lifecycle owner, and any state not matched below is ignored.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is DepositAdditionState.Error -> showError(it.error)
                is DepositAdditionState.SuccessDepositAdditionStep2 -> initData(it.data)
                is DepositAdditionState.Loading -> startShimmer()
                is DepositAdditionState.OnBusinessBlock -> onBusinessBlock(it.e.messageText, it.behaviour)
                else -> {}
            }
        }
    }

    /**
     * Builds the same rows, in the same order, as setSection but with empty values, and passes
     * true to setData where setSection passes false. Keeping both row orders equal means the
     * filled list lines up with this one.
     */
    private fun startShimmer() {
        val sectionData = arrayListOf<SectionData>()
        val bullets = arrayListOf<BulletData>()
        bullets.add(BulletData(StaticDataManager.getStaticText(3685), ""))
        bullets.add(BulletData(StaticDataManager.getStaticText(3650), ""))
        bullets.add(BulletData(StaticDataManager.getStaticText(2314), ""))
        bullets.add(BulletData(StaticDataManager.getStaticText(6907), ""))
        bullets.add(BulletData(StaticDataManager.getStaticText(6909), ""))
        bullets.add(BulletData(StaticDataManager.getStaticText(3691), ""))
        bullets.add(BulletData(StaticDataManager.getStaticText(6904), ""))

        // Step 2 data is not known yet, so the optional free-text row is decided from the step 1
        // response instead.
        val populate = getPopulatorLiveData()?.value
        populate?.step1Response?.apply {
            if (!this.productFreeText.isNullOrEmpty())
                bullets.add(BulletData(StaticDataManager.getStaticText(7061), ""))
        }
        sectionData.add(SectionData(StaticDataManager.getStaticText(3684), bullets))
        mDepositList.setData(sectionData, true)
    }

    private fun setSection(data: DepositAdditionStep2Response? = null) {
        val sectionData = arrayListOf<SectionData>()
        val bullets = arrayListOf<BulletData>()
        // Each missing field becomes an empty value rather than a dropped row, so the row count
        // stays fixed apart from the free-text row.
        if (data != null) {
            bullets.add(BulletData(StaticDataManager.getStaticText(3685), data.shortProductName
                    ?: ""))
            bullets.add(BulletData(StaticDataManager.getStaticText(3650), data.depositingAmount?.formatCurrency()
                    ?: ""))
            bullets.add(BulletData(StaticDataManager.getStaticText(2314), data.depositSerialId
                    ?: ""))
            bullets.add(BulletData(StaticDataManager.getStaticText(6907), data.principalAmount?.formatCurrency()
                    ?: ""))
            bullets.add(BulletData(StaticDataManager.getStaticText(6909), data.revaluedTotalAmount?.formatCurrency()
                    ?: ""))
            // Dates arrive as yyyyMMdd and are shown as dd.MM.yy.
            bullets.add(BulletData(StaticDataManager.getStaticText(3691), data.paymentDate?.dateFormat("yyyyMMdd", "dd.MM.yy")
                    ?: ""))
            bullets.add(BulletData(StaticDataManager.getStaticText(6904), data.endExitDate?.dateFormat("yyyyMMdd", "dd.MM.yy")
                    ?: ""))
            if (!data.productFreeText.isNullOrEmpty())
                bullets.add(BulletData(StaticDataManager.getStaticText(7061), data.productFreeText))
        }
        sectionData.add(SectionData(StaticDataManager.getStaticText(3684), bullets))
        mDepositList.setData(sectionData, false)
    }

    /**
     * A null exception does nothing. Error code 23 passes 0 to showErrorOnBusinessBlock and every
     * other code passes -9999999, and in both cases the shared populate object is then marked as
     * blocked.
     */
    private fun showError(e : BranotecException?) {
        e?.let {
            if (e.errorCode == 23) {
                showErrorOnBusinessBlock(e.messageText, 0)
            } else {
                showErrorOnBusinessBlock(
                        e.messageText,
                        -9999999
                )
            }
            getPopulatorLiveData()?.value?.isCurrentBlock = true
        }
    }

    private fun initData(data: DepositAdditionStep2Response?) {
        // The amount error is cleared even when data is null, because reaching this state means
        // the step 2 request succeeded.
        getPopulatorLiveData()?.value?.step2AmountError = null
        data?.let {
            parseData(it)
        }
    }

    private fun parseData(data: DepositAdditionStep2Response) {
        // Runs only with non-null data and fills, in turn, the button, the commission panel, the
        // attention text, the scroll position, the list and the gap panel.
        mButtonsView.enableLeftButtonWithAnimation()
        mCommissionView.setCommissionsData(data.fullDisclosureData, getPopulatorLiveData()?.value?.commissionTitle)
        mTextMarks.text = data.getFullMessage()
        // Posted so the scroll runs after the new content has been laid out, which brings the user
        // back to the top.
        mNestedScrollView.post { mNestedScrollView.scrollTo(0, 0) }
        setSection(data)
        mGapView.let {
            // Only a switch value of 1 shows the gap panel, and any other value, null included,
            // hides its icon, title and text.
            if (data.interestRateGapSwitch == 1)
                showGap(data)
            else {
                mGapView.gone()
                mGapTitle.gone()
                mGapText.gone()
            }
        }
    }

    /**
     * Each message is stored under its messageLocationDetails key. A later message with the same
     * key overwrites an earlier one, messages with a null text or an unknown key are skipped, and
     * any key that never appears stays an empty string.
     */
    private fun showGap(data: DepositAdditionStep2Response) {
        mGapView.visible()
        mGapTitle.visible()
        mGapText.visible()
        var interestDifferenceKN = ""
        var interestDifferenceKZ = ""
        var interestDifferenceL1 = ""
        var interestDifferenceL2 = ""
        var interestDifferenceL3 = ""
        var interestDifferenceL4 = ""
        data.interestRatesMessages?.forEach {
            val screenComment = it.screenCommentText
            val key = it.messageLocationDetails
            screenComment?.let {
                when (key) {
                    "INTERESTDIFFERENCEKN" -> interestDifferenceKN = screenComment
                    "INTERESTDIFFERENCEKZ" -> interestDifferenceKZ = screenComment
                    "INTERESTDIFFERENCEL1" -> interestDifferenceL1 = screenComment
                    "INTERESTDIFFERENCEL2" -> interestDifferenceL2 = screenComment
                    "INTERESTDIFFERENCEL3" -> interestDifferenceL3 = screenComment
                    "INTERESTDIFFERENCEL4" -> interestDifferenceL4 = screenComment
                }
            }
        }
        // The title comes from the KZ text when StaticDataManager.isMale is true and from the KN
        // text otherwise.
        val titleKey = if (StaticDataManager.isMale) interestDifferenceKZ else interestDifferenceKN
        mGapTitle.text = titleKey

        // The four paragraphs are always joined with blank lines, so missing ones leave extra
        // empty lines: if only L1 and L2 arrive, the text is L1, a blank line, L2 and then four
        // trailing newlines.
        val textsKey = "$interestDifferenceL1\n\n$interestDifferenceL2\n\n$interestDifferenceL3\n\n$interestDifferenceL4"
        mGapText.text = textsKey
    }

    private fun initNavigation() {
        lifecycle.addObserver(mFlowNavigationView)
        // Index 0 of the navigation view finishes the wizard, and any other index goes back one
        // step.
        mFlowNavigationView.mClicks = {
            if (it == 0)
                mClickButtons?.finishWizrd()
            else
                mClickButtons?.onBack()
        }
    }

    private fun onBusinessBlock(message: String, behaviour: Int) {
        // The dialog cannot be cancelled and closes neither the fragment nor the activity by
        // itself, so only its buttons dismiss it.
        createGenericDialog(this) {
            isCloseActivityAfterError = false
            isCloseFragmentAfterError = false
            cancelable = false
            isBgTransparent = false
            setLottieResource(R.raw.bird_exclamation_mark)
            setIconSize()
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(message)
            setPositiveBtnText(StaticDataManager.getStaticText(8))
            // Both the positive button and the close button dismiss the dialog and then hand the
            // server's behaviour value to closePopup.
            positiveClickListener { mDialog?.dismiss(); closePopup(behaviour) }
            closeClickListener { mDialog?.dismiss(); closePopup(behaviour) }
        }.create()?.show()
    }

    override fun populate(populate: DepositPopulate?) {
        // Each time populate runs it resets block203, which closePopup sets just before going
        // back.
        getPopulatorLiveData()?.value?.block203 = false
        if (::mDepositList.isInitialized) {
            mDepositList.requestFocus()
            val slots = mutableListOf<String>()
            // Only the non-null slots are passed, so the navigation list may hold zero, one or two
            // items.
            populate?.apply {
                slot1?.let { slot1 -> slots.add(slot1) }
                slot2?.let { slot2 -> slots.add(slot2) }
                mFlowNavigationView.setItemsWithSelectiveIndexAnimation(slots, 1, 2)
            }
            mNickname = populate?.depositNickname
        }

    }

    // Behaviour 2 returns to the previous step; anything else closes the flow
    fun closePopup(flowState: Int) {
        if (flowState == 2) {
            // The flag is set before onBack so the shared state already records the block when the
            // previous step is shown.
            getPopulatorLiveData()?.value?.block203 = true
            mClickButtons?.onBack()
        } else
            activity?.let{
                // Any other behaviour ends the whole activity with RESULT_OK.
                it.setResult(Activity.RESULT_OK)
                it.finish()
            }
    }

    override fun collectData(populate: DepositPopulate) {
    }

    /**
     * Always true, so this step never blocks moving forward in the flow.
     */
    override fun conditionSatisfied() = true
}
