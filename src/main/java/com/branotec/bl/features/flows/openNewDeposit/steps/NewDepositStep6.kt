/*
 * A wizard step fragment that shows an agreement text, which its view model delivers as HTML,
 * behind a shimmer placeholder until it arrives. Under the text sit an expandable block of step-2
 * messages and a navigation strip summarising earlier choices. initView binds the views, sets the
 * header, builds a disabled proceed button and starts the loading state. observe then either
 * renders the text or shows an error, and both paths end the shimmer and enable the button.
 * populate builds the navigation items from the shared populator data, and moves between steps go
 * through mClickButtons.
 */
package com.branotec.bl.features.flows.openNewDeposit.steps

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.openNewDeposit.viewModal.NewDepositStep6VM
import com.branotec.bl.features.flows.openNewDeposit.viewModal.OpenNewDepositState
import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The view fields are lateinit and assigned only in initView, so every helper that touches them
 * depends on initView having run first.
 */
class NewDepositStep6 : BaseVMFlowFragment<NewDepositFlowPopulate, NewDepositStep6VM>(NewDepositStep6VM::class.java) {

    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mAgreementPdfShimmer: ShimmerLayout
    private lateinit var mAgreementText: AppCompatTextView
    private lateinit var mExpandableAttention: ExpandableLayoutWithTitle
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mBottomBarView: BottomBarView
    private lateinit var mScrollView: ScrollView

    override fun getLayout() = R.layout.fragment_new_deposit_flow_card_step6

    override fun toolbarCloseListeners() {
        // Only sets the activity result; when the fragment has no activity, the safe call makes
        // this do nothing.
        activity?.setResult(Activity.RESULT_CANCELED)
    }

    override fun observe() {
        // States other than the two handled below are ignored, so the shimmer keeps running and
        // the button stays disabled until one of those two arrives.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is OpenNewDepositState.GetPdfHtmlSuccess -> {
                    setTestPdf(it.data)
                }
                is OpenNewDepositState.PdfError -> {
                    showError()
                }
                else -> {}
            }
        }
    }

    private fun setTestPdf(data: String) {
        // The data is wrapped in an rtl html body before parsing, and toString drops all spans, so
        // only plain text reaches the TextView; API 24 and later use the legacy mode flag, while
        // older versions use the one-argument overload.
        val htmlAsSpanned = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Html.fromHtml("<html dir=\"rtl\" lang=\"\">"+"<body>$data</body></html>", Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            Html.fromHtml("<html dir=\"rtl\" lang=\"\">"+"<body>$data</body></html>").toString()
        }
        mAgreementText.text = htmlAsSpanned
        // The messages block is rebuilt only once the agreement arrives, so it is shown together
        // with the text by stopShimmering.
        confExpandableAttention()
        stopShimmering()
    }

    private fun showError() {
        stopShimmering()
        showErrorOnCurrentScreen()
    }

    override fun initView(view: View) {
        super.initView(view)

        mFlowNavigationView =  view.findViewById(R.id.new_deposit_step6_flow_nav)
        mUpperGreyHeader =  view.findViewById(R.id.new_deposit_step6_grey_header)
        mAgreementPdfShimmer =  view.findViewById(R.id.new_deposit_step6_pdf_shimmer)
        mAgreementText =  view.findViewById(R.id.new_deposit_step_6_agreement_text)
        mExpandableAttention =  view.findViewById(R.id.new_deposit_step6_expandable_attention)
        mBottomBarView =  view.findViewById(R.id.new_deposit_step5_bottom_bar)
        mScrollView =  view.findViewById(R.id.new_deposit_step6_scroll)

        initStaticTexts()
        initBottomBar()
        // Order matters here: the bottom button is created disabled before loading starts, and
        // only stopShimmering enables it.
        startLoading()
    }

    private fun initFlowNavigationView() {

        lifecycle.addObserver(mFlowNavigationView)

        val arrayList = ArrayList<String>()
        // When there is no populator value, no items are set and only the click handler below is
        // installed.
        getPopulatorLiveData()?.value?.let {
            arrayList.add(it.productName)
            it.step2requestBody?.depositingAmount?.let { depositAmount ->
                arrayList.add(
                    depositAmount.formatCurrencyWithDoubleZero()
                )
            }
            it.step1Response?.metadata?.attributes?.let { attributes ->
                attributes.periodUntilNextEvent?.let { periodUntilEvent ->
                    if (periodUntilEvent.hidden != true && periodUntilEvent.disabled != true) {
                        // For example, a period of 12.7 with a description of "months" gives the
                        // item "12 months", because toInt truncates.
                        it.step2requestBody?.periodUntilNextEvent?.let { periodUntilNextEvent ->
                            arrayList.add("${periodUntilNextEvent.toInt()} ${it.step1Response?.periodRangeDescription}")
                        }
                        // Index 2 is used when the period field is neither hidden nor disabled,
                        // and 1 otherwise, also when step 1 has no period attribute.
                        mFlowNavigationView.setItemsWithSelectiveIndexAnimation(arrayList, 2)
                    } else {
                        mFlowNavigationView.setItemsWithSelectiveIndexAnimation(arrayList, 1)
                    }
                }
            }
            // This covers both a missing attributes object and a missing period attribute; the
            // hidden or disabled case has already set index 1 above.
            if (it.step1Response?.metadata?.attributes?.periodUntilNextEvent == null) {
                mFlowNavigationView.setItemsWithSelectiveIndexAnimation(arrayList, 1)
            }
        }

        // Bubble index: 0 closes the wizard, 1 and 2 go back to earlier steps
        mFlowNavigationView.mClicks = {
            when(it) {
                0 -> {
                    mClickButtons?.finishWizrd()
                }
                1 -> {
                    val populateData = getPopulatorLiveData()?.value
                    // The flag is set on the shared populator object itself, not on a copy, before
                    // jumping back to step 0.
                    populateData?.backByBubble = true
                    mClickButtons?.goToStep(0)
                }
                2 -> {
                    mClickButtons?.goToStep(1)
                }
            }
        }
    }

    private fun initStaticTexts() {
        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(2344))
    }

    private fun initBottomBar() {
        mBottomBarView.cancelEnterAnimation()
        val topBottomConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(2345))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        // Only the left slot is configured, so it is the only button that setMLeftClicked and the
        // enable and disable calls act on.
        val config = BottomConfig(
            mLeftConfig = topBottomConfig
        )
        mBottomBarView.setBottomConfig(config)
        mBottomBarView.setMLeftClicked {
            mClickButtons?.onProceed()
        }

        // The button stays disabled during loading, so the user cannot proceed before the
        // agreement or an error is shown.
        mBottomBarView.disableLeftButton()
    }

    private fun initData () {
        initFlowNavigationView()
    }

    /**
     * The argument is ignored; initData reads getPopulatorLiveData instead.
     */
    override fun populate(populator: NewDepositFlowPopulate?) {
        initData()
    }

    /**
     * The step writes nothing back into the populator.
     */
    override fun collectData(populate: NewDepositFlowPopulate) {
    }

    private fun confExpandableAttention() {
        // Clearing first keeps a repeated success state from stacking a second text view.
        mExpandableAttention.removeAllViews()
        val sb = StringBuilder()
        getPopulatorLiveData()?.value?.step2Response?.messages?.forEach {
            // Each message is followed by a blank line, so "A" and "B" give "A\n\nB\n\n"; with no
            // messages an empty text view is still added.
            sb.append("${it.messageDescription}\n\n")
        }
        mExpandableAttention.addView((LayoutInflater.from(context)
            .inflate(R.layout.item_text_layout, null) as TextView).apply {
            text = sb
        })
    }

    override fun conditionSatisfied(): Boolean {
        // Always true, so this step never blocks proceeding itself; the disabled button is what
        // holds the user back while loading.
        return true
    }


    private fun startLoading() {
        mAgreementPdfShimmer.visible()
        mAgreementPdfShimmer.startShimmering()
        mExpandableAttention.visibility = View.GONE
        // INVISIBLE keeps the text's space in the layout, while GONE collapses the attention
        // block.
        mAgreementText.visibility = View.INVISIBLE
    }

    private fun stopShimmering() {
        mAgreementPdfShimmer.stopShimmering()
        mAgreementPdfShimmer.visibility = View.GONE
        mAgreementText.visibility = View.VISIBLE
        mExpandableAttention.visibility = View.VISIBLE
        // The scroll is posted so that it runs after the new text has been laid out, not against
        // the old content height.
        mAgreementText.post {
            mScrollView.scrollTo(0, 0)
        }
        mBottomBarView.enableLeftButton()
    }

    override fun cleanStepOnBack(populator: NewDepositFlowPopulate?) {
        // Returning to this step resets the scroll to the top, posted for the same layout reason
        // as in stopShimmering.
        mAgreementText.post {
            mScrollView.scrollTo(0, 0)
        }
    }
}
