/*
 * Shows the result of the second email-update step. It starts with shimmer placeholders, then
 * reacts to view-model states observed in observe(). A step-2 success either fills a set of
 * message views from codes in the response or, when fewer than two codes are handled, asks the
 * view model for the email list, which then fills a RecyclerView adapter. The result paths end in
 * stopShimmering, which reveals the title and plays the Lottie animation. Clicks on the bottom bar
 * and the marketing button open other activities and end the wizard through mClickButtons.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.updateEmail.steps

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.startFlow
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.mailRegistration.MailRegistrationActivity
import com.branotec.bl.features.flows.updatePersonalInformation.adapters.UpdatePersonalInformationAdapter
import com.branotec.bl.features.flows.updatePersonalInformation.lobby.UpdateInfoIntroActivity
import com.branotec.bl.features.flows.updatePersonalInformation.updateEmail.viewModel.UpdatePersonalInformationEmailStep2VM
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationState
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.bl.model.response.updatePersonalInformation.Message
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationStep2Respone
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

/**
 * Fragment for this step; the base class is given the populate model type and the view model class
 * it creates as mViewModel.
 */
class UpdatePersonalInformationEmailStep2: BaseVMFlowFragment<UpdatePersonalInformationPopulate,UpdatePersonalInformationEmailStep2VM>(UpdatePersonalInformationEmailStep2VM::class.java) {
    private lateinit var mShimmerApprove: ShimmerProfile
    private lateinit var mApproveLottie: LottieAnimationView
    private lateinit var mTittleShimmer: ShimmerTextView
    private lateinit var mTittle: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mSubTittle: AppCompatTextView
    private lateinit var mSubTitleShimmer: ShimmerTextView
    private lateinit var mEmailAdapter: UpdatePersonalInformationAdapter
    private lateinit var mEmailListView: RecyclerView
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mMarketingButton: AppCompatButton
    /**
     * Each numbered message view shows the description of the message whose code carries the same
     * number, as filled by handaleMessage.
     */
    private lateinit var mTextMailMessage10123Step2: AppCompatTextView
    private lateinit var mTextMailMessage10125Step2: AppCompatTextView
    private lateinit var mTextMailMessage10126Step2: AppCompatTextView
    private lateinit var mTextMailMessage10127Step2: AppCompatTextView
    private lateinit var mTextMailMessage10128Step2: AppCompatTextView
    private lateinit var mTextMailMessage10129Step2: AppCompatTextView
    private lateinit var mTextMailMessage10130Step2: AppCompatTextView
    private lateinit var mTextMailMessage10131Step2: AppCompatTextView
    private lateinit var mImageMessage10129Step2: AppCompatImageView
    private lateinit var mImageMessage10130Step2: AppCompatImageView
    /**
     * The split views take one half of a colon-split description for codes 10123 and 10127.
     */
    private lateinit var mText10123Split : AppCompatTextView
    private lateinit var mImageArrow : AppCompatImageView
    private lateinit var mText10127Split : AppCompatTextView

    /**
     * All lateinit views are bound before the init calls below, because each of those calls reads
     * these fields and would throw if a field were still unassigned.
     */
    override fun initView(view: View) {
        mShimmerApprove = view.findViewById(R.id.updateEmailLottieShimmerStep2)
        mApproveLottie = view.findViewById(R.id.updateEmailLottieStep2)
        mTittle = view.findViewById(R.id.updateEmailTitleStep2)
        mTittleShimmer = view.findViewById(R.id.updateEmailTitleShimmerStep2)
        mButtonsView = view.findViewById(R.id.updateEmailBottomBarViewStep2)
        mSubTittle = view.findViewById(R.id.updateEmailSubTittleStep2)
        mSubTitleShimmer = view.findViewById(R.id.updateEmailsubTitleShimmerStep2)
        mEmailListView = view.findViewById(R.id.updateEmailListStep2)
        mMarketingButton = view.findViewById(R.id.updateEmailMerketingButtonStep2)
        mTextMailMessage10123Step2 = view.findViewById(R.id.updateEmailTextMailMessage10123Step2)
        mTextMailMessage10125Step2 = view.findViewById(R.id.updateEmailTextMailMessage10125Step2)
        mTextMailMessage10126Step2 = view.findViewById(R.id.updateEmailTextMailMessage10126Step2)
        mTextMailMessage10127Step2 = view.findViewById(R.id.updateEmailTextMailMessage10127Step2)
        mTextMailMessage10128Step2 = view.findViewById(R.id.updateEmailTextMailMessage10128Step2)
        mTextMailMessage10129Step2 = view.findViewById(R.id.updateEmailTextMailMessage10129Step2)
        mTextMailMessage10130Step2 = view.findViewById(R.id.updateEmailTextMailMessage10130Step2)
        mTextMailMessage10131Step2 = view.findViewById(R.id.updateEmailTextMailMessage10131Step2)
        mImageMessage10129Step2 = view.findViewById(R.id.updateEmailImage10129Step2)
        mImageMessage10130Step2 = view.findViewById(R.id.updateEmailImage10130Step2)

        mText10123Split = view.findViewById(R.id.updateEmailTextMailMessage10123SplitStep2)
        mImageArrow = view.findViewById(R.id.updateEmailArrowStep2)
        mText10127Split = view.findViewById(R.id.updateEmailMessage10127SplitStep2)
        initText()
        initButtonsView()
        startShimmering()
        initRecyclerView()
    }

    /**
     * The adapter starts empty; items arrive only through updateEmails.
     */
    private fun initRecyclerView() {
        mEmailAdapter =  UpdatePersonalInformationAdapter(stepNumber = 2)
        mLinearLayoutManager = LinearLayoutManager(mEmailListView.context)
        mEmailListView.layoutManager = mLinearLayoutManager
        mEmailListView.adapter = mEmailAdapter

    }

    /**
     * The subtitle starts with text 4090 and is later reset by updateEmails, depending on how many
     * emails come back.
     */
    private fun initText() {
        mTittle.text = StaticDataManager.getStaticText(4076)
        mSubTittle.text = StaticDataManager.getStaticText(4090)

    }

    private fun initButtonsView() {
        // Both button configs share style, state and action and differ only in their text; the
        // BottomConfig gets the one built with text 4080 first.
        val mBottomNextButtonConfig =
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(8))
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        val mBottomBackButtonConfig =
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(4080))
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        mButtonConfig= BottomConfig(
            mBottomBackButtonConfig, mBottomNextButtonConfig
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // When the fragment has no activity, nothing happens: neither the intro screen opens nor
        // the wizard finishes.
        mButtonsView.setMLeftClicked {
            activity?.let { currentActivity ->
                currentActivity.startActivityForResult(Intent(currentActivity, UpdateInfoIntroActivity::class.java), -1, null)
                mClickButtons?.finishWizrd()
            }
        }
        // The right button only finishes the wizard and opens nothing.
        mButtonsView.setMRightClicked {
            mClickButtons?.finishWizrd()
        }

        mMarketingButton.text=StaticDataManager.getStaticText(4094)

        // The subscription is kept in mBaseCompositeDisposable. throttleFirst drops taps that come
        // within Constants.BUTTON_DURATION milliseconds of an accepted tap, so a double tap starts
        // the mail-registration flow once.
        mBaseCompositeDisposable.add(
            RxView.clicks(mMarketingButton)
                .throttleFirst(
                    Constants.BUTTON_DURATION.toLong(),
                    TimeUnit.MILLISECONDS
                )
                .subscribe {
                    // requireActivity throws if the fragment is no longer attached when a tap
                    // arrives.
                    requireActivity().startFlow(MailRegistrationActivity::class.java)

                    mClickButtons?.finishWizrd()
                }
        )
    }

    /**
     * The title and animation are set to INVISIBLE, so they keep their layout space, while the
     * message views and split views use gone and collapse until successStep2 reveals them.
     */
    private fun startShimmering() {
        mShimmerApprove.startShimmering()
        mTittleShimmer.startShimmering()
        mSubTitleShimmer.startShimmering()
        mShimmerApprove.visible()
        mTittleShimmer.visible()
        mSubTitleShimmer.visible()
        mTittle.visibility = View.INVISIBLE
        mApproveLottie.visibility = View.INVISIBLE
        mTextMailMessage10123Step2.gone()
        mTextMailMessage10125Step2.gone()
        mTextMailMessage10126Step2.gone()
        mTextMailMessage10127Step2.gone()
        mTextMailMessage10128Step2.gone()
        mTextMailMessage10129Step2.gone()
        mTextMailMessage10130Step2.gone()
        mTextMailMessage10131Step2.gone()
        mText10123Split.gone()
        mImageArrow.gone()
        mText10127Split.gone()

    }

    /**
     * Only the placeholders, title and animation are handled here; callers decide whether the
     * list, subtitle, marketing button or message views are visible.
     */
    private fun stopShimmering() {
        mShimmerApprove.stopShimmering()
        mTittleShimmer.stopShimmering()
        mShimmerApprove.gone()
        mTittleShimmer.gone()
        mSubTitleShimmer.gone()
        mTittle.visible()
        mApproveLottie.visible()
        mApproveLottie.playAnimation()
    }

    /**
     * Cancels the Lottie animation that stopShimmering may have started playing.
     */
    override fun onDestroy() {
        super.onDestroy()
        mApproveLottie.cancelAnimation()
    }

    override fun getLayout(): Int = R.layout.fragment_update_personal_information_email_step2

    /**
     * This step neither reads from nor writes to the populate object.
     */
    override fun populate(populate: UpdatePersonalInformationPopulate?) {
    }

    override fun collectData(populate: UpdatePersonalInformationPopulate) {
    }
    /**
     * Uses the fragment as the lifecycle owner. States not matched by the when branches fall to
     * the empty else branch and change nothing.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this){
            when (it) {
                is UpdatePersonalInformationState.SuccessStep2 -> successStep2(it.data)
                is UpdatePersonalInformationState.Step2MultiBusinessBlock -> multiBusinessBlock(it.error)
                is UpdatePersonalInformationState.Step2GetData -> updateEmails(it.data)
                is UpdatePersonalInformationState.Step2GetDataFail -> step2GetDataFail()
                else -> {}
            }
        }
    }

    /**
     * Failure path: the subtitle and list are hidden and only the marketing button remains, given
     * 15dp side margins and a 40dp top margin. Reassigning layoutParams applies the new margins.
     * If the params are not ConstraintLayout params, the margins stay as they were.
     */
    private fun step2GetDataFail() {
        stopShimmering()
        mSubTittle.gone()
        mEmailListView.gone()
        mMarketingButton.visible()
        (mMarketingButton.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.setMargins(dpToPx(15),dpToPx(40),dpToPx(15),0)
            mMarketingButton.layoutParams = it
        }
    }

    /**
     * With a null response or null emails, the list and marketing button stay hidden, but
     * shimmering still stops. Example: three emails select text 4090; one or zero emails select
     * 4091.
     */
    private fun updateEmails(updatePersonalInformationRespone: UpdatePersonalInformationRespone?) {
        updatePersonalInformationRespone?.emails?.let {
            mEmailListView.visible()
            mMarketingButton.visible()
            if(it.size > 1)
                mSubTittle.text = StaticDataManager.getStaticText(4090)
            else
                mSubTittle.text = StaticDataManager.getStaticText(4091)

            mEmailAdapter.setItems(it)
        }
        stopShimmering()
    }

    /**
     * A dialog appears only when the error carries message text, and its callback steps back. A
     * null error or null text shows nothing and leaves the shimmer running.
     */
    private fun multiBusinessBlock(error: BranotecException?) {
        error?.messageText?.let {
            showErrorOnBusinessBlock(it){
                mClickButtons?.onBack()
            }
        }

    }

    /**
     * Counts handled messages across messages26 and then messages25. A repeated code counts each
     * time and overwrites its view.
     */
    private fun successStep2(updatePersonalInformationStep2Data: UpdatePersonalInformationStep2Respone?) {

        var messageCount = 0
        updatePersonalInformationStep2Data?.messages26?.forEach {
            messageCount+=handaleMessage(it)
        }
        updatePersonalInformationStep2Data?.messages25?.forEach {
            messageCount+= handaleMessage(it)
        }

        // Example: codes 10125 and 10131 give a count of 2, so the message views are shown. A
        // single known code, or only unknown codes, gives a count below 2, and the email list is
        // fetched instead. Text already written to the message views stays hidden in that case.
        if(messageCount<2){
            mViewModel.getEmails()
        } else {
            // The subtitle is hidden because the message views take its place.
            mSubTittle.gone()
            mTextMailMessage10123Step2.visible()
            mTextMailMessage10125Step2.visible()
            mTextMailMessage10126Step2.visible()
            mTextMailMessage10127Step2.visible()
            mTextMailMessage10127Step2.visible()
            mTextMailMessage10128Step2.visible()
            mTextMailMessage10129Step2.visible()
            mTextMailMessage10130Step2.visible()
            mTextMailMessage10131Step2.visible()
            mText10123Split.visible()
            mImageArrow.visible()
            mImageMessage10130Step2.visible()
            mImageMessage10129Step2.visible()
            mText10127Split.visible()
            stopShimmering()
        }
    }

    // Fills the view for a known message code; returns 1 if the code was handled, 0 otherwise
    private fun handaleMessage(message: Message): Int {
        // Every description except the one for 10131 has all '*' characters removed before
        // display.
        when(message.messageCode){
            10125 -> {
                mTextMailMessage10125Step2.text = message.messageDescription?.replace("*","")
                return 1
            }
            10123 -> {
                val text = message.messageDescription?.replace("*","")
                // limit = 2 splits only at the first colon, so any later colons stay in the second
                // half.
                val textSplit = text?.split(":", limit = 2)
                // check if we should split to other text view
                if(textSplit?.size==2 && textSplit.get(1).contains(Regex("[a-zA-Z]"))){
                    mTextMailMessage10123Step2.text = " "+textSplit[0]+" : "
                    mText10123Split.text = textSplit[1]
                } else {
                    if(textSplit?.size==2){
                        mTextMailMessage10123Step2.text = "  "+textSplit[1]+": "
                        mText10123Split.text = textSplit[0]
                    } else {
                        // Without a colon, the whole text goes to the main view, and the split
                        // view keeps whatever text it had before.
                        mTextMailMessage10123Step2.text = text
                    }
                }
                return 1
            }
            10126 -> {
                mTextMailMessage10126Step2.text = message.messageDescription?.replace("*","")
                return 1
            }
            10127 -> {
                val text = message.messageDescription?.replace("*","")
                val textSplit = text?.split(":", limit = 2)

                // check if we should split to other text view
                if(textSplit?.size==2 && textSplit.get(1).contains(Regex("XXX"))){
                    mTextMailMessage10127Step2.text = ":" + textSplit[0]
                    mText10127Split.text = textSplit[1]

                } else {
                    if(textSplit?.size==2){
                        mTextMailMessage10127Step2.text  = ":" + textSplit[1]
                        mText10127Split.text = textSplit[0]
                    } else {
                        // Without a colon, the whole text goes to the main view, and the split
                        // view is left unchanged.
                        mTextMailMessage10127Step2.text = text
                    }
                }


                return 1
            }
            10128 -> {
                mTextMailMessage10128Step2.text = message.messageDescription?.replace("*","")
                return 1
            }
            10129 -> {
                mTextMailMessage10129Step2.text = message.messageDescription?.replace("*","")
                return 1
            }
            10130 -> {
                mTextMailMessage10130Step2.text = message.messageDescription?.replace("*","")
                return 1
            }
            10131 -> {
                // A null description leaves the view unchanged but still counts as handled.
                message.messageDescription?.let { description ->
                    var text = description.replace("**","*")
                    if (text.contains(":")) {
                         // Every colon gets a '*' before it, and one '*' is added at the start.
                         // Example: "Note: text" becomes "*Note*: text", and "a:b:c" becomes
                         // "*a*:b*:c".
                         text = "*" + (text.replace(":","*:"))
                    }
                    mTextMailMessage10131Step2.setTextStyledSpan(text,StyleType.BOLD)
                }
                return 1
            }
            else-> return 0
        }
    }

    /**
     * Returns true unconditionally; this step has no user input to check.
     */
    override fun conditionSatisfied(): Boolean = true
}
