/*
 * Shows a read-only approval screen for a written-communication form and lets the user confirm it
 * to move the flow forward. initView binds the views and sets up the bottom button. populate then
 * calls setText, which fills each section from the WrittenComPopulate data: form labels, step 1
 * answers, step 2 parameters and the phone number. The account section comes from
 * StaticDataManager texts and the SessionManager singleton instead. Pressing the button starts a
 * loading animation, and two seconds later the flow's onProceed runs; collectData writes nothing
 * and conditionSatisfied always returns true.
 */
package com.branotec.bl.features.writtencommunication.steps.catalogForm

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComPopulate
import com.branotec.bl.features.writtencommunication.viewmodel.catalogForm.Step2FormApproveVM
import com.branotec.bl.model.response.writtencom.ParametersList
import com.branotec.bl.model.response.writtencom.ThirdLevelListItem
import com.branotec.bl.model.response.writtencom.WrittenComFormResponse
import com.branotec.bl.model.response.writtencom.WrittenComFormStep1Data
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * The base fragment is typed with WrittenComPopulate as the data handed to populate and
 * collectData, and receives Step2FormApproveVM's class for its view model.
 */
class Step2FormApprove : BaseVMFlowFragment<WrittenComPopulate, Step2FormApproveVM>(Step2FormApproveVM::class.java) {

    private lateinit var mHeader: UpperGreyHeader
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mBeneficiarySection: SectionsList
    private lateinit var mAccountSection: SectionsList
    private lateinit var mCommentSection: SectionsList
    private lateinit var mPhone: AppCompatTextView
    private lateinit var mTimeDetails: ExpandableLayoutWithTitle
    private lateinit var mCommission: SectionsList
    private lateinit var mCommissionBankButton: AppCompatButton
    private lateinit var mAttention: ExpandableLayoutWithTitle
    private lateinit var mButton: BottomBarView
    internal lateinit var mBirdLottie: LottieAnimationView


    /**
     * Every lateinit view must be bound before initBtnLogic runs, because that method reads
     * mButton and the click handler later reads mBirdLottie; touching either earlier would throw.
     */
    override fun initView(view: View) {
        super.initView(view)
        mHeader = view.findViewById(R.id.written_com_step2_form_approve_header)
        mTitle = view.findViewById(R.id.written_com_step2_form_approve_title)
        mBeneficiarySection = view.findViewById(R.id.written_com_step2_form_approve_first_section)
        mAccountSection = view.findViewById(R.id.written_com_step2_form_approve_third_section)
        mCommentSection = view.findViewById(R.id.written_com_step2_form_approve_comment_section)
        mPhone = view.findViewById(R.id.written_com_step2_form_approve_phone)
        mTimeDetails = view.findViewById(R.id.written_com_step2_form_approve_expandable_time_attention)
        mCommission = view.findViewById(R.id.written_com_step2_form_approve_commission_section)
        mCommissionBankButton = view.findViewById(R.id.written_com_step2_form_bank_commissions_button)
        mAttention = view.findViewById(R.id.written_com_step2_form_approve_expandable_attention)

        mButton = view.findViewById(R.id.written_com_step2_form_approve_button)

        mBirdLottie = view.findViewById(R.id.written_com_step2_form_approve_bird_lottie)
        initBtnLogic()
    }


    private fun initBtnLogic() {
        // Registers the bottom bar as an observer of this fragment's lifecycle, so it receives the
        // same lifecycle events.
        lifecycle.addObserver(mButton)

        // The button starts ENABLED because this screen validates nothing and conditionSatisfied
        // is always true.
        val bottomButtonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(87))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        val bottomConfig = BottomConfig(bottomButtonConfig)

        mButton.setBottomConfig(bottomConfig)


        // Single.just emits its one value to each new subscriber, so every click starts its own
        // delayed emission from this shared source.
        val single: Single<String>
        single = Single.just("")
        // The loading animation runs first, and its callback starts the bird animation.
        mButton.setMLeftClicked {
            mButton.startLoadingAnimation {
                mBirdLottie.playAnimation()
            }
            // proceed once the loading animation has had time to play
            mBaseCompositeDisposable.add(single.delay(2000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    mClickButtons?.onProceed()
                })
        }
    }

    /**
     * Runs on every populate call and rewrites every section. A missing form response gives an
     * empty header title instead of failing.
     */
    private fun setText(populate: WrittenComPopulate?) {
        mHeader.setHeaderTitle(populate?.writtenComFormResponse?.formLabel.orEmpty())
        mTitle.text = StaticDataManager.getStaticText(4434)

        setTransferData(populate?.writtenComFormResponse, populate?.step1FormData)
        setUserAccountData()
        // left-to-right mark keeps the phone number's direction inside the text
        mPhone.text = StaticDataManager.getStaticText(4433).findAndReplace("\u200e${populate?.phones?.fullPhoneNumber}")
        setTimeDetails(populate?.step2Data)
        setCommission(populate?.step2Data)
        setCommissionCost(populate?.step2Data?.parametersList)
        setAttention(populate?.step2Data)
    }

    /**
     * Taps are throttled for Constants.BUTTON_DURATION milliseconds, so only the first tap in each
     * window opens the rate page. A null parameter list opens an empty URL.
     */
    private fun setCommissionCost(list: ParametersList?) {
        mCommissionBankButton.setText(list?.rateLinkText)
        mBaseCompositeDisposable.add(RxView.clicks(mCommissionBankButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            requireContext().openWebUrl(list?.rateLink.orEmpty(), StaticDataManager.getStaticText(4380))
        })
    }

    /**
     * The old children are removed first so that calling populate again does not stack a second
     * text view under the title.
     */
    private fun setAttention(item: ThirdLevelListItem?) {
        mAttention.removeAllViews()
        mAttention.setTitle(item?.parametersList?.termsGuidance)
        val text = buildString {
            append(item?.parametersList?.termsGuidanceText)
        }
        // The layout is inflated with a null parent and then added by hand to the expandable
        // layout.
        val textView = LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as TextView
        textView.text = text
        mAttention.addView(textView)
    }

    /**
     * Builds a single section whose title is the rate, with one bullet holding rateText and no
     * value.
     */
    private fun setCommission(item: ThirdLevelListItem?) {
        val sectionsList = ArrayList<SectionData>()
        val list1 = ArrayList<BulletData>()
        list1.add(BulletData(item?.parametersList?.rateText.orEmpty(), null))
        sectionsList.add(SectionData(item?.parametersList?.rate, list1))
        mCommission.setData(sectionsList, false)
    }

    private fun setTimeDetails(item: ThirdLevelListItem?) {
        mTimeDetails.removeAllViews()
        // Only an exactly empty handleRequest hides the block. If handleRequest or anything before
        // it is null, the comparison is false and the block is still shown.
        if (item?.parametersList?.handleRequest?.length == 0) {
            mTimeDetails.gone()
        } else {
            mTimeDetails.setTitle(item?.parametersList?.handleRequest)
            val text = buildString {
                append(item?.parametersList?.handleRequestText)
            }
            val textView = LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as TextView
            textView.text = text
            mTimeDetails.addView(textView)
            // The block is made visible again explicitly, because an earlier populate may have
            // hidden it.
            mTimeDetails.visible()
        }
    }

    /**
     * Takes branch and account numbers from the session rather than from populate, so this section
     * shows the logged-in account whatever the form data holds.
     */
    private fun setUserAccountData() {
        val sectionsList = ArrayList<SectionData>()
        val list1 = ArrayList<BulletData>()
        list1.add(BulletData(StaticDataManager.getStaticText(35), StaticDataManager.getStaticText(160)))
        list1.add(BulletData(StaticDataManager.getStaticText(21), SessionManager.getInstance().branchNumber))
        list1.add(BulletData(StaticDataManager.getStaticText(79), SessionManager.getInstance().accountNumber))
        sectionsList.add(SectionData(StaticDataManager.getStaticText(4431), list1))
        mAccountSection.setData(sectionsList, false)
    }

    /**
     * The step 1 list is read by one running index across all fields of all sections. For example,
     * with section A holding [name, comment] and section B holding [phone], the indices are 0, 1
     * and 2. Index 1 goes to the comment section, A's bullets contain only name, and B's contain
     * phone from index 2.
     */
    private fun setTransferData(data: WrittenComFormResponse?, map: ArrayList<WrittenComFormStep1Data>?) {
        val sectionsList = ArrayList<SectionData>()
        // step 1 data is indexed by field position counted across all sections
        var fieldIndex = 0
        data?.sections?.forEach { section ->
            val list1 = ArrayList<BulletData>()
            section.fields?.forEach { field ->
                if (field.name == "comment") {
                    if (field.name == "comment") {
                        // The comment section is shown only when its answer is non-empty. Each
                        // comment field rewrites mCommentSection, so with several of them the last
                        // one decides.
                        if (map?.get(fieldIndex)?.stringData?.isNotEmpty() == true) {
                            val sectionsList = ArrayList<SectionData>()
                            val list = ArrayList<BulletData>()
                            list.add(BulletData(map[fieldIndex].stringData.orEmpty(), null))
                            sectionsList.add(SectionData(field.label.orEmpty(), list))
                            mCommentSection.setData(sectionsList, false)
                            mCommentSection.visible()
                        } else
                            mCommentSection.gone()
                    }
                } else
                    list1.add(BulletData(field.label.orEmpty(), map?.get(fieldIndex)?.stringData))
                // The index also advances for comment fields, which keeps later fields aligned
                // with their step 1 entries.
                fieldIndex++
            }
            // Every section is added even when its bullet list is empty, for example a section
            // whose only field is the comment.
            sectionsList.add(SectionData(section.label.orEmpty(), list1))
        }
        mBeneficiarySection.setData(sectionsList, false)
    }

    override fun getLayout(): Int = R.layout.fragment_written_com_step2_form_approve

    /**
     * The first toolbar callback closes the whole activity with result code 260. The second one
     * steps back within the flow.
     */
    override fun populate(populate: WrittenComPopulate?) {
        setText(populate)
        updateToolbarListeners({
            activity?.setResult(260)
            activity?.finish()
        }, {
            mClickButtons?.onBack()
        })
    }

    /**
     * Nothing is copied back into populate from this screen.
     */
    override fun collectData(populate: WrittenComPopulate) {

    }

    /**
     * Always true, so the flow never holds the user on this step.
     */
    override fun conditionSatisfied() =
        true

}
