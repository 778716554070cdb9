/*
 * Shows the legal agreement step of the new-deposit wizard. populate receives the shared
 * NewDepositPopulate and renders the agreement HTML from the interest response as plain text. It
 * also lists the response messages in the expandable attention section and swaps the loading
 * shimmer for the text. Navigation buttons either finish the wizard or return to step 0 after
 * setting a scroll flag on the shared populate object. Accepting the step sets the hosting
 * activity's result to OK.
 */
package com.branotec.bl.features.flows.newDeposit.steps

import android.app.Activity
import android.os.Build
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
import com.branotec.bl.features.flows.newDeposit.viewModel.NewDepositStep3VM
import com.branotec.bl.model.pullpullatur.NewDepositPopulate
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.view.UpperGreyHeader

class NewDepositStep3 : BaseVMFlowFragment<NewDepositPopulate, NewDepositStep3VM>(NewDepositStep3VM::class.java), ExpandableLayoutWithTitle.OnStateChangeListener {

    private lateinit var mFloatingButtons: FlowNavigationView
    private lateinit var mAgreementText: AppCompatTextView
    private lateinit var mAgreementPdfShimmer: ShimmerLayout
    private lateinit var mExpandableAttention: ExpandableLayoutWithTitle
    private lateinit var mScrollView: ScrollView
    private lateinit var mBorderLine: View
    private lateinit var mHeaderTitle: UpperGreyHeader

    override fun observe() {

    }

    override fun reportToAnalytic() {
    }

    override fun getLayout(): Int = R.layout.fragment_new_deposit_step3

    override fun getName(): String {
        return "new_deposit_legal_agreement_step4"
    }

    override fun initView(view: View) {
        super.initView(view)
        mFloatingButtons = view.findViewById(R.id.new_deposit_step3_floating_buttons)
        mAgreementPdfShimmer = view.findViewById(R.id.new_deposit_step3_pdf_shimmer)
        mAgreementText = view.findViewById(R.id.new_deposit_step_3_agreement_text)
        mExpandableAttention = view.findViewById(R.id.new_deposit_step3_attention)
        mScrollView = view.findViewById(R.id.new_deposit_step3_scroll)
        mHeaderTitle = view.findViewById(R.id.new_deposit_step3_title)
        mBorderLine = view.findViewById(R.id.new_deposit_step3_border)

        mExpandableAttention.setOnStateChangeListener(this)
        mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(2344))

        // Index 0 finishes the wizard. Indexes 1 and 2 both return to step 0, but first set a flag
        // on the shared populate value so that step can scroll to the amount or period field. Any
        // other index does nothing. If the live data or its value is null, only the navigation
        // happens.
        mFloatingButtons.mClicks = {
            when (it) {
                0 -> mClickButtons?.finishWizrd()
                1 -> {
                    getPopulatorLiveData()?.value?.scrollToAmount = true
                    mClickButtons?.goToStep(0)

                }
                2 -> {
                    getPopulatorLiveData()?.value?.scrollToPeriod = true
                    mClickButtons?.goToStep(0)

                }
                else -> {
                }
            }
        }
    }

    override fun populate(populate: NewDepositPopulate?) {
        populate?.floatingButtons?.also {
            mFloatingButtons.setItemsWithoutAnimations(it)
        }

        // Everything below runs only once an interest response is present, so the shimmer stays
        // visible until then.
        populate?.interestResponse?.also {
            val htmlContent : String?

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                htmlContent = Html.fromHtml("<html dir=\"rtl\" lang=\"\"><body>${it.metadata?.attributes?.pdfRestUrlMetadata?.content ?: ""}</body></html>", Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                htmlContent = Html.fromHtml("<html dir=\"rtl\" lang=\"\"><body>${it.metadata?.attributes?.pdfRestUrlMetadata?.content ?: ""}</body></html>").toString()
            }

            mAgreementText.text = htmlContent
            val stringBuilder = StringBuilder()

            // Each description is followed by a newline, so the last line also ends with one; a
            // null list leaves the attention text empty.
            it.messages?.forEach { messages ->
                stringBuilder.append(messages.messageDescription + "\n")
            }

            val attentionStringText = LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as TextView
            attentionStringText.text = stringBuilder.toString()
            attentionStringText.textSize = 13f
            // Clearing first keeps repeated populate calls from stacking several copies of the
            // text view.
            mExpandableAttention.removeAllViews()
            mExpandableAttention.addView(attentionStringText)
            enableLeftButton()
            stopShimmering()

        }
    }

    private fun stopShimmering() {
        mAgreementPdfShimmer.stopShimmering()
        mAgreementPdfShimmer.visibility = View.GONE
        mAgreementText.visibility = View.VISIBLE
        // Posting the scroll defers it until the new text has been laid out, so the reset to the
        // top applies to the final content.
        mAgreementText.post {
            mScrollView.scrollTo(0, 0)
        }
    }

    /**
     * Going back only resets the scroll position; no populate data is changed.
     */
    override fun cleanStepOnBack(populate: NewDepositPopulate?) {
        mAgreementText.post {
            mScrollView.scrollTo(0, 0)
        }
    }

    /**
     * Always lets the flow continue, and marks the host activity's result as OK if the fragment is
     * still attached.
     */
    override fun conditionSatisfied(): Boolean {
        activity?.setResult(Activity.RESULT_OK)
        return true
    }

    override fun collectData(populate: NewDepositPopulate) {

    }

    override fun onStateChange(layout: ExpandableLayoutWithTitle?, state: ExpandableLayoutWithTitle.State?) {
    }

    override fun onExpand(layout: ExpandableLayoutWithTitle?) {

    }

    override fun onCollapse(layout: ExpandableLayoutWithTitle?) {

    }

}
