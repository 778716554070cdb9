/*
 * The third step of the billing date flow: it shows the details the server returns for a chosen
 * new date and lets the user proceed. observe routes view model states, so a loading state draws
 * empty placeholder rows, success fills the sections and adds message lines, the commission view
 * and the bottom button, and failure shows a business error. The view fields are assigned in
 * initView and used by displayData, so states must arrive after initView. Message views are
 * created at runtime and kept in a list so the next loading state can remove them.
 */
package com.branotec.bl.features.flows.changeBillingDate.steps

import android.graphics.text.LineBreaker
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.changeBillingDate.model.ChangeBillingDatePopulate
import com.branotec.bl.features.flows.changeBillingDate.viewModel.ChangeBillingDateState
import com.branotec.bl.features.flows.changeBillingDate.viewModel.ChangeBillingDateStep3VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.model.base.FullDisclosure
import com.branotec.bl.model.response.changeBillingDate.ChangeBillingDateDetailsResponse
import com.branotec.bl.model.response.changeBillingDate.Messages
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class ChangeBillingDateStep3Details: BaseVMFlowFragment<ChangeBillingDatePopulate, ChangeBillingDateStep3VM>(ChangeBillingDateStep3VM::class.java) {

    override fun getLayout() = R.layout.fragment_change_billing_date_step_3

    private lateinit var mScrollView: ScrollView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mSectionList: SectionsList
    private lateinit var mMainContainer: ConstraintLayout
    private lateinit var mCommissionView: NewCommissionView
    private lateinit var mBottomBtn: BottomBarView
    /**
     * Holds both the dot and the text view of every message line added by addMessagesViews, so the
     * loading branch of displayData can take them out of the container.
     */
    private val mMessagesViews = arrayListOf<View>()

    override fun observe() {
        // The fragment is the lifecycle owner, and states other than these three leave the screen
        // unchanged.
        mViewModel.mLiveData.observe(this){
            when (it) {
                is ChangeBillingDateState.SuccessNewDateSelection -> { displayData(it.details) }
                is ChangeBillingDateState.ShowDetailsLoadingState -> { displayData(null) }
                is ChangeBillingDateState.FailedNewDateSelection -> { showBadDateSelectedError(it.e) }
                else -> {}
            }
        }

    }

    private fun showBadDateSelectedError(exceededMonthlyCreditLimitException: BranotecException) {
        // If the populator, its value or its card list is null, no error is shown.
        getPopulatorLiveData()?.value?.cards?.let {
            // The block index depends on the card count: with 3 cards it is 1, and with 1 card or
            // none it is 0.
            showErrorOnBusinessBlock((exceededMonthlyCreditLimitException).messageText, if (it.size > 1) 1 else 0)
        }
    }

    /**
     * This step neither writes to nor reads from the populate object, so both hooks are empty.
     */
    override fun collectData(populate: ChangeBillingDatePopulate) { }
    override fun populate(populate: ChangeBillingDatePopulate?) { }

    override fun initView(view: View) {
        super.initView(view)
        mScrollView = view.findViewById(R.id.cbd_step_3_scrollview)
        mUpperGreyHeader = view.findViewById(R.id.cbd_step_3_header)
        mSectionList = view.findViewById(R.id.cbd_step_3_details_section)
        mMainContainer = view.findViewById(R.id.cbd_step_3_main_container)
        mCommissionView = view.findViewById(R.id.cbd_step_3_commissionview)
        mBottomBtn = view.findViewById(R.id.cbd_step_3_bottom_btn)

        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(5118))

    }

    /**
     * A non-null response fills the rows, and null means loading.
     */
    private fun displayData(response: ChangeBillingDateDetailsResponse?) {
        if (response != null) {
            val data = arrayListOf<SectionData>()
            val bullets = arrayListOf<BulletData>()

            // Optional fields add a row only when non-null, so a result can have fewer rows than
            // the seven placeholders.
            response.debitDate?.let {
                // Day values are inserted into static text 5103 with findAndReplace, and that
                // template is shared by the current and requested dates.
                bullets.add(BulletData(StaticDataManager.getStaticText(5102),StaticDataManager.getStaticText(5103).findAndReplace(response.debitDate.toString()), 0, 20))
            }
            response.requestedDebitDate?.let {
                bullets.add(BulletData(StaticDataManager.getStaticText(5120),StaticDataManager.getStaticText(5103).findAndReplace(response.requestedDebitDate.toString()), 0, 20))
            }
            response.validityDate?.let {
                // The validity date is taken as yyyyMMdd digits and shown as dd.MM.yy.
                bullets.add(BulletData(StaticDataManager.getStaticText(5121),response.validityDate.toString().dateFormat("yyyyMMdd","dd.MM.yy"), null, 20))
            }
            val detailBullets = arrayListOf<BulletData>()
            response.issuerCompanyDescription?.let {
                detailBullets.add(BulletData(StaticDataManager.getStaticText(5110),response.issuerCompanyDescription, null, 20))
            }
            response.plasticCardTypeDescription?.let {
                detailBullets.add(BulletData(StaticDataManager.getStaticText(5117),response.plasticCardTypeDescription, null, 20))
            }
            response.plasticCardNumberSuffix?.let {
                detailBullets.add(BulletData(
                    StaticDataManager.getStaticText(1497),
                    response.plasticCardNumberSuffix, null, 20))
            }

            // The holder name row is always added, joining first and last name with a space.
            detailBullets.add(BulletData(StaticDataManager.getStaticText(5122),response.partyFirstName + " " + response.partyLastName, null, 20))

            data.add(SectionData(StaticDataManager.getStaticText(5119),bullets))
            data.add(SectionData(StaticDataManager.getStaticText(5116),detailBullets))
            // The second setData argument is false here and true in the placeholder branch.
            mSectionList.setData(data,false,true)

            // Message views from an earlier result are removed only in the loading branch.
            response.messages?.let {
                addMessagesViews(it)
            }
            initCommissionView(response.fullDisclosureData)
            // The button is configured again on every successful result.
            initBtnLogic()
        } else {
            // Loading state: show the rows with empty values and drop earlier message views
            val data = arrayListOf<SectionData>()
            val bullets = arrayListOf<BulletData>()

            bullets.add(BulletData(StaticDataManager.getStaticText(5102), "", 0, 20))
            bullets.add(BulletData(StaticDataManager.getStaticText(5120), "", null, 20))
            bullets.add(BulletData(StaticDataManager.getStaticText(5121), "", null, 20))
            val detailBullets = arrayListOf<BulletData>()
            detailBullets.add(BulletData(StaticDataManager.getStaticText(5110), "", null, 20))
            detailBullets.add(BulletData(StaticDataManager.getStaticText(5117), "", null, 20))
            detailBullets.add(BulletData(StaticDataManager.getStaticText(1497), "", null, 20))
            detailBullets.add(BulletData(StaticDataManager.getStaticText(5122), "", null, 20))

            data.add(SectionData(StaticDataManager.getStaticText(5119),bullets))
            data.add(SectionData(StaticDataManager.getStaticText(5116),detailBullets))
            // Seven placeholder rows are drawn with empty values, matching the labels of the
            // filled branch.
            mSectionList.setData(data, true, true)

            // The view scrolls back to the top so the reload starts from the first section.
            mScrollView.scrollTo(0,0)
            mMessagesViews.forEach { mMainContainer.removeView(it) }
            // The commission view is pinned back under the section list, because addMessagesViews
            // had anchored it to a message view that was just removed.
            val commissionParams = mCommissionView.layoutParams as ConstraintLayout.LayoutParams
            commissionParams.topToBottom = mSectionList.id
            mCommissionView.layoutParams = commissionParams
        }
    }

    private fun initCommissionView(commissionResponse: FullDisclosure?) {
        // Without disclosure data the commission view is hidden.
        if (commissionResponse == null) {
            mCommissionView.gone()
        } else {
            mCommissionView.visible()
            mCommissionView.setCommissionsData(commissionResponse, StaticDataManager.getStaticText(2427), true)
        }
    }

    private fun initBtnLogic() {
        mBottomBtn.visible()
        val config = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(5123))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200).build()

        mBottomBtn.setBottomConfig(BottomConfig(config))
        // A left click calls onProceed only when mClickButtons is set.
        mBottomBtn.mLeftClicked = { mClickButtons?.onProceed() }

        // The bottom bar is registered as an observer of this fragment's lifecycle.
        lifecycle.addObserver(mBottomBtn)
    }

    // Adds a red dot and a text line per message below the sections and moves the commission view under the last one
    private fun addMessagesViews(list: List<Messages>) {
        // If the fragment has no context, no message views are added and the list is left as it
        // was.
        context?.let { innerContext ->
            mMessagesViews.clear()
            // Each message is constrained below the previous one, and the first sits below the
            // section list.
            var prevView: View? = null
            list.forEachIndexed { index, messages ->
                val dotView = AppCompatImageView(innerContext)
                val messageView = AppCompatTextView(innerContext)

                // Generated ids are needed because the constraints below and the commission view
                // refer to these views by id.
                dotView.id = View.generateViewId()
                messageView.id = View.generateViewId()

                val dotViewParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topToBottom = prevView?.id ?: mSectionList.id
                    rightToRight = mMainContainer.id
                    rightMargin = 27.dpToPx()
                    // The dot's top margin is 7dp larger than the text's in both cases (40 against
                    // 33 for the first line, 20 against 13 after it), so the dot sits lower than
                    // the top of its line.
                    if (index == 0) {
                        topMargin = 40.dpToPx()
                    } else {
                        topMargin = 20.dpToPx()
                    }
                }
                dotView.layoutParams = dotViewParams
                dotView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                dotView.setImageResource(R.drawable.red_dot)
                mMainContainer.addView(dotView)

                // A width of 0 means match constraints, so the text stretches from the container's
                // left edge to the dot.
                val messageViewParams = ConstraintLayout.LayoutParams(
                    0,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    rightToLeft = dotView.id
                    topToBottom = prevView?.id ?: mSectionList.id
                    rightMargin = 10.dpToPx()
                    if (index == 0) {
                        topMargin = 33.dpToPx()
                    } else {
                        topMargin = 13.dpToPx()
                    }
                    leftMargin = 33.dpToPx()
                    leftToLeft = mMainContainer.id
                }

                messageView.layoutParams = messageViewParams
                // breakStrategy is only set from API 23 up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    messageView.breakStrategy = LineBreaker.BREAK_STRATEGY_SIMPLE
                }
                messageView.gravity = Gravity.NO_GRAVITY
                messageView.includeFontPadding = false
                messageView.typeface = ResourcesCompat.getFont(innerContext, R.font.font_branotec_light)
                messageView.textSize = 15f
                messageView.setTextColor(ContextCompat.getColor(innerContext, R.color.colorAccent))
                messageView.text = messages.messageDescription

                // The commission view is moved under each new message in turn, so after the loop
                // it sits below the last one.
                val commissionParams = mCommissionView.layoutParams as ConstraintLayout.LayoutParams
                commissionParams.topToBottom = messageView.id
                mCommissionView.layoutParams = commissionParams

                mMainContainer.addView(messageView)

                // Both views are kept so a later loading state can remove them together.
                mMessagesViews.add(messageView)
                mMessagesViews.add(dotView)

                prevView = messageView
            }
        }
    }

    /**
     * No input is collected on this step, so its condition is always met.
     */
    override fun conditionSatisfied() = true
}
