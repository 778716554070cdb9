/*
 * Runs the second step of a credit-card cancellation wizard: a fragment that shows a summary of
 * the card, the delivery target and the cancellation reason, plus commission and attention panels.
 * initView shows shimmer placeholders and a skeleton section list, then the view model's live data
 * drives onSuccess, onError, onBusinessBlock or reload. populate copies the card and party from
 * the shared populate object and builds the floating navigation items; fillSectionList reads those
 * copies, so their rows only appear if populate has run before the success state arrives. Results
 * and flags such as attentionText, disclosureData, errorOnStep2 and businessBlock are written back
 * onto the shared populate object.
 */
package com.branotec.bl.features.flows.cancelCreditCard.steps

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.cancelCreditCard.viewModel.CancelCreditCardState
import com.branotec.bl.features.flows.cancelCreditCard.viewModel.CancelCreditCardStep2VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.model.pullpullatur.CancelCreditCardPopulate
import com.branotec.bl.model.response.cancelCreditCard.Party
import com.branotec.bl.model.response.cancelCreditCard.PlasticCard
import com.branotec.bl.model.response.checksOrder.ChecksOrderApproveResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.dialog.GenericLottieDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.isVisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class CancelCreditCardStep2 :
    BaseVMFlowFragment<CancelCreditCardPopulate, CancelCreditCardStep2VM>(CancelCreditCardStep2VM::class.java) {

    private lateinit var mButtonsView: BottomBarView
    private lateinit var mUpperGreyHeaderView: UpperGreyHeader
    /**
     * Nullable, so every use goes through a safe call and is skipped if the view is absent.
     */
    private var mSectionList: SectionsList? = null
    /**
     * Set in addFloatingButtons from the populate object and read by fillSectionList for the debit
     * date and card suffix rows.
     */
    private var mCard: PlasticCard? = null
    private lateinit var mExpandableCommission: NewCommissionView
    private lateinit var mExpandableAttention: ExpandableLayoutWithTitle
    private lateinit var mTopInfo: TextView
    private lateinit var mTopInfoIcon: AppCompatImageView
    private lateinit var mShimmerTopInfo: ShimmerTextView
    private lateinit var mShimmerTopInfo2: ShimmerTextView
    private lateinit var mShimmerTopInfo3: ShimmerTextView
    private lateinit var mButtonConfig: BottomConfig
    /**
     * Rebuilt on every showAbandonDialog call; the field lets its click listeners reach the shown
     * dialog to dismiss it.
     */
    private var mLeavingAlertDialog: GenericLottieDialog? = null
    /**
     * Set true by reload; addFloatingButtons then sets the menu without the index animation.
     */
    private var reloadStep2 = false
    private lateinit var mFloatingButtons: FlowNavigationView
    private var mBranchNumber = ""
    /**
     * Set in addFloatingButtons; when non-null, fillSectionList adds the account-holder row.
     */
    private var mParty: Party? = null

    override fun initView(v: View) {
        super.initView(v)
        mFloatingButtons = v.findViewById(R.id.cancel_card_step2_floating_buttons)
        mUpperGreyHeaderView = v.findViewById(R.id.cancel_card_step2_title)
        mUpperGreyHeaderView.setHeaderTitle(StaticDataManager.getStaticText(17))
        mExpandableCommission = v.findViewById(R.id.cancel_card_step2_expand_commissions)
        mExpandableAttention = v.findViewById(R.id.cancel_card_step2_expand_attention)
        mTopInfo = v.findViewById(R.id.cancel_card_step2_top_info)
        mSectionList = v.findViewById(R.id.cancel_card_step2_top_info_section_list)
        mShimmerTopInfo = v.findViewById(R.id.cancel_card_step2_top_info_shimmer)
        mShimmerTopInfo2 = v.findViewById(R.id.cancel_card_step2_top_info_shimmer2)
        mShimmerTopInfo3 = v.findViewById(R.id.cancel_card_step2_top_info_shimmer3)
        mTopInfoIcon = v.findViewById(R.id.cancel_card_step2_top_info_asterix)
        mButtonsView = v.findViewById(R.id.cancel_card_step2_bottom_view)
        // Registering the bottom bar as a lifecycle observer lets it follow this fragment's
        // lifecycle.
        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(1505))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // The safe call means the button does nothing while mClickButtons is null.
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
        // The argument is the index of the tapped floating item, and the meaning of each index
        // depends on the isNewCancelCardNewEnabled key.
        mFloatingButtons.mClicks = {
            when (it) {
                0 -> {
                    // With the key on, index 0 ends the activity with result 3; with it off, it
                    // ends the wizard through mClickButtons.
                    if (StaticDataManager.getAndroidKey("isNewCancelCardNewEnabled")) {
                        activity?.setResult(3)
                        activity?.finish()
                    } else {
                        mClickButtons?.finishWizrd()
                    }
                }

                1 -> {
                    // With the key on, index 1 ends the wizard; with it off, it steps back, the
                    // same as index 2.
                    if (StaticDataManager.getAndroidKey("isNewCancelCardNewEnabled")) {
                        mClickButtons?.finishWizrd()
                    } else {
                        mClickButtons?.onBack()
                    }
                }

                2 -> {
                    mClickButtons?.onBack()
                }
            }
        }

        // The placeholder state is shown until the view model delivers one of the summary states.
        fillShimmering()
    }

    override fun observe() {
        // Only the four summary-related states are handled; every other state is ignored.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is CancelCreditCardState.SummaryStepSuccess -> onSuccess(it.success)
                is CancelCreditCardState.SummaryStepError -> onError(it.error)
                is CancelCreditCardState.Reloading -> reload()
                is CancelCreditCardState.SummaryStepBusinessBlock -> onBusinessBlock(it.error)
                else -> {}
            }
        }
    }

    /**
     * Shows a loading skeleton: the real top info is hidden (not removed), the three shimmer views
     * animate, both expandable panels are gone, and the section list gets the same three section
     * titles and row labels that fillSectionList uses, with empty values.
     */
    private fun fillShimmering() {
        val addressCode = getPopulatorLiveData()?.value?.deliveryAddressTypeCode
        mTopInfo.invisible()
        mTopInfoIcon.invisible()
        mShimmerTopInfo.visible()
        mShimmerTopInfo2.visible()
        mShimmerTopInfo3.visible()
        mShimmerTopInfo.startShimmering()
        mShimmerTopInfo2.startShimmering()
        mShimmerTopInfo3.startShimmering()
        mExpandableCommission.gone()
        mExpandableAttention.gone()

        val list = ArrayList<SectionData>()
        // Address type code "3" picks text 4311 and any other value, including null, picks 4310,
        // the same rule fillSectionList applies.
        val titleListBulet1 = StaticDataManager.getStaticText(
            if (addressCode == "3") {
                4311
            } else {
                4310
            }
        )
        val sectionBullet1 = ArrayList<BulletData>()
        // One empty bullet per placeholder section gives the skeleton its shape before real values
        // exist.
        sectionBullet1.add(BulletData("", null))

        val titleListBulet2 = StaticDataManager.getStaticText(4312)
        val sectionBullet2 = ArrayList<BulletData>()
        // The four labels are added in the same order as the rows fillSectionList builds, so the
        // layout keeps its place when real data replaces them.
        sectionBullet2.add(
            BulletData(
                StaticDataManager.getStaticText(1489),
                ""
            )
        )
        sectionBullet2.add(
            BulletData(
                StaticDataManager.getStaticText(1507),
                ""
            )
        )
        sectionBullet2.add(
            BulletData(
                StaticDataManager.getStaticText(1497),
                ""
            )
        )
        sectionBullet2.add(
            BulletData(
                StaticDataManager.getStaticText(1496),
                ""
            )
        )

        val titleListBulet3 = StaticDataManager.getStaticText(4315)
        val sectionBullet3 = ArrayList<BulletData>()
        sectionBullet3.add(BulletData("", null))

        list.add(SectionData(titleListBulet1, sectionBullet1))
        list.add(SectionData(titleListBulet2, sectionBullet2))
        list.add(SectionData(titleListBulet3, sectionBullet3))

        // The second argument is true here and false in fillSectionList, which separates the
        // skeleton from the real list.
        mSectionList?.setData(list, true)
        mSectionList?.visible()
    }

    /**
     * With showErrorText true, the info views and panels become INVISIBLE and keep their space;
     * with false they become VISIBLE. In both cases the shimmers stop and are set to gone, which
     * is what conditionSatisfied checks.
     */
    private fun removeShimmering(showErrorText: Boolean) {
        val visible = if (showErrorText) View.INVISIBLE else View.VISIBLE

        mTopInfo.visibility = visible
        mTopInfoIcon.visibility = visible
        mShimmerTopInfo.stopShimmering()
        mShimmerTopInfo2.stopShimmering()
        mShimmerTopInfo3.stopShimmering()
        mShimmerTopInfo.gone()
        mShimmerTopInfo2.gone()
        mShimmerTopInfo3.gone()
        mExpandableCommission.visibility = visible
        mExpandableAttention.visibility =
            if (showErrorText) View.INVISIBLE else View.VISIBLE
    }

    /**
     * A null response takes the same path as a request error.
     */
    private fun onSuccess(it: ChecksOrderApproveResponse?) {
        if (it != null) {
            mSectionList?.visible()

            val stringBuilder = StringBuilder()
            // Codes are checked in the fixed order 820, 821, 823, 824, taking only the first
            // message of each code. The first three get a trailing period, 824 does not, and each
            // ends with a blank line. For example, 821 "A" and 824 "B" give "A.\n\nB\n\n". With
            // null messages the text is empty.
            it.messages?.let { list ->
                list.firstOrNull { it.messageCode == "820" }?.let {
                    stringBuilder.append(it.screenCommentText + ".").append("\n\n")
                }
                list.firstOrNull { it.messageCode == "821" }?.let {
                    stringBuilder.append(it.screenCommentText + ".").append("\n\n")
                }
                list.firstOrNull { it.messageCode == "823" }?.let {
                    stringBuilder.append(it.screenCommentText + ".").append("\n\n")
                }
                list.firstOrNull { it.messageCode == "824" }?.let {
                    stringBuilder.append(it.screenCommentText).append("\n\n")
                }
            }
            val text = stringBuilder.toString()

            // The assembled text is kept on the populate object as well as shown in the attention
            // panel.
            getPopulatorLiveData()?.value?.attentionText = text
            val textValueExpandable =
                LayoutInflater.from(context)
                    .inflate(R.layout.item_text_layout, null) as TextView
            textValueExpandable.text = text
            textValueExpandable.textSize = 13F
            // Clearing first stops a reload from stacking a second text view under the previous
            // one.
            mExpandableAttention.clearContent()
            mExpandableAttention.addView(textValueExpandable)

            mExpandableCommission.setCommissionsData(
                it.fullDisclosureData,
                StaticDataManager.getStaticText(1499)
            )
            getPopulatorLiveData()?.value?.disclosureData = it.fullDisclosureData

            getPopulatorLiveData()?.value?.checksOrderApproveResponse = it
            // The top info text is only replaced when partyComments is non-null; otherwise it
            // keeps its earlier content.
            it.partyComments?.let { it1 ->
                mTopInfo.text = it1
                getPopulatorLiveData()?.value?.partyComment = it1
            }
            // The sections are filled before the shimmers are removed, so the real rows are in
            // place when the top info becomes visible.
            fillSectionList(it)

            // Removing the shimmers here makes conditionSatisfied return true.
            removeShimmering(false)
            // Both flags are cleared so that an earlier error or block on this step no longer
            // applies after a successful reload.
            getPopulatorLiveData()?.value?.businessBlock = false
            getPopulatorLiveData()?.value?.errorOnStep2 = false
        } else {
            onError(null)
        }
    }

    /**
     * Builds the three real sections. Each row is only added when its value is non-null, so a
     * section can end up with no bullets while keeping its title.
     */
    private fun fillSectionList(it: ChecksOrderApproveResponse?) {
        if (it != null) {
            val list = ArrayList<SectionData>()
            val isGoodByMail =
                getPopulatorLiveData()?.value?.deliveryAddressTypeCode == "3"

            val titleListBulet1 =
                StaticDataManager.getStaticText(if (isGoodByMail) 4311 else 4310)
            val sectionBullet1 = ArrayList<BulletData>()
            if (isGoodByMail) {
                it.partyFullAddress?.let { address ->
                    val addressFormatted = "$address${it.zipCode?.let { ", $it" } ?: ""}"
                    sectionBullet1.add(BulletData(addressFormatted, ""))
                }
            } else {
                // For any non-"3" code the first section uses branchInfo from the populate object
                // instead of the response.
                getPopulatorLiveData()?.value?.branchInfo?.let {
                    sectionBullet1.add(BulletData(it, ""))
                }
            }

            val sectionBullet2 = ArrayList<BulletData>()
            it.plasticCardTypeDescription?.let {
                sectionBullet2.add(
                    BulletData(
                        StaticDataManager.getStaticText(1489),
                        it
                    )
                )
            }
            // The debit date is substituted into text 4313 through findAndReplace, and the row is
            // added only if mCard and its debitDate are set.
            mCard?.debitDate?.let {
                sectionBullet2.add(
                    BulletData(
                        StaticDataManager.getStaticText(1507),
                        StaticDataManager.getStaticText(4313).findAndReplace(it),
                        4
                    )
                )
            }
            mCard?.plasticCardNumberSuffix?.let {
                sectionBullet2.add(
                    BulletData(
                        StaticDataManager.getStaticText(1497),
                        it
                    )
                )
            }
            // The holder name comes from a string resource with first name, last name and short
            // id, and any null part is replaced by an empty string.
            mParty?.let {
                sectionBullet2.add(
                    BulletData(
                        StaticDataManager.getStaticText(1496),
                        requireContext().getString(
                            R.string.cancel_card_intro_account_title,
                            it.partyFirstName ?: "",
                            it.partyLastName ?: "",
                            it.partyShortId ?: ""
                        ) ?: ""
                    )
                )
            }

            val sectionBullet3 = ArrayList<BulletData>()
            it.cancellationReasonDescription?.let {
                sectionBullet3.add(BulletData(it, ""))
            }

            list.add(SectionData(titleListBulet1, sectionBullet1))
            list.add(
                SectionData(
                    StaticDataManager.getStaticText(4312),
                    sectionBullet2
                )
            )
            list.add(
                SectionData(
                    StaticDataManager.getStaticText(4315),
                    sectionBullet3
                )
            )

            mSectionList?.setData(list, false)
        }
    }

    private fun onError(it: BranotecException?) {
        // errorOnStep2 is set and businessBlock is cleared before the error screen shows.
        getPopulatorLiveData()?.value?.errorOnStep2 = true
        getPopulatorLiveData()?.value?.businessBlock = false
        removeShimmering(true)
        // The error display comes from the base flow fragment; removeShimmering(true) runs first,
        // so the shimmers are gone beneath it.
        showErrorOnCurrentScreen()
    }

    /**
     * Called on the Reloading state; it brings back the skeleton and marks the next
     * floating-button build as a reload.
     */
    fun reload() {
        fillShimmering()
        reloadStep2 = true
    }

    /**
     * The step counts as ready once the first shimmer is hidden, which happens after success,
     * error or business block.
     */
    override fun conditionSatisfied() = !mShimmerTopInfo.isVisible()

    /**
     * Runs addFloatingButtons first so that mCard and mParty are set; the first toolbar action
     * hides the keyboard and asks before leaving, and the second goes back a step.
     */
    override fun populate(populate: CancelCreditCardPopulate?) {
        addFloatingButtons()
        updateToolbarListeners({
            activity?.let {
                it.hideKeyboard()
                showAbandonDialog()
            }
        }, { mClickButtons?.onBack() })
    }

    override fun getLayout() = R.layout.fragment_cancel_credit_card_step2

    override fun collectData(populate: CancelCreditCardPopulate) {}

    /**
     * Sets both flags, unlike onError, and the block message is shown only when the exception
     * carries a messageText.
     */
    private fun onBusinessBlock(it: BranotecException?) {
        getPopulatorLiveData()?.value?.errorOnStep2 = true
        getPopulatorLiveData()?.value?.businessBlock = true
        removeShimmering(true)
        it?.messageText?.let { text -> showErrorOnBusinessBlock(text) }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it; the animation depends on
     * StaticDataManager.isMale, confirming ends the activity with result 4, and the negative and
     * close buttons only dismiss it.
     */
    private fun showAbandonDialog() {
        mLeavingAlertDialog = GenericLottieDialog(requireContext(), object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        })
        mLeavingAlertDialog?.cancelable = false
        if (StaticDataManager.isMale) {
            mLeavingAlertDialog?.setLottie(R.raw.abandonments_animation, true)
        } else {
            mLeavingAlertDialog?.setLottie(R.raw.abandonments_animation_woman, true)
        }
        mLeavingAlertDialog?.setMessageText(StaticDataManager.getStaticText(184))
        mLeavingAlertDialog?.setPositiveBtnText(
            StaticDataManager.getStaticText(185))
        mLeavingAlertDialog?.setNegativeBtnText(
            StaticDataManager.getStaticText(186))
        mLeavingAlertDialog?.negativeClickListener {
            mLeavingAlertDialog?.mDialog?.dismiss()
        }
        mLeavingAlertDialog?.positiveClickListener {
            activity?.setResult(4)
            activity?.finish()
        }
        mLeavingAlertDialog?.closeClickListener { mLeavingAlertDialog?.mDialog?.dismiss() }

        mLeavingAlertDialog?.create()?.show()
    }

    /**
     * Runs only when the populate value exists. It copies the card and party into fields, then
     * takes either a new list holding the card title or the stored floatingButton list.
     */
    private fun addFloatingButtons() {
        getPopulatorLiveData()?.value?.let {
            it.plasticCard?.let {
                mCard = it
            }
            it.party?.let {
                mParty = it
            }
            // For example, with no stored list and card suffix "1234", the first item is the
            // step-1 card title formatted with "1234".
            val menu = if (getPopulatorLiveData()?.value?.floatingButton == null) {
                val menu1 = ArrayList<String>()
                mCard?.let {
                    val plasticSuffix = it.plasticCardNumberSuffix
                    menu1.add(
                        requireContext().getString(
                            R.string.cancel_card_step1_card_title,
                            plasticSuffix
                        )
                    )
                }
                menu1
            } else {
                getPopulatorLiveData()?.value?.floatingButton
            }
            // The branch or mail item is appended only when branchNumber is non-null. Code "3"
            // adds text 4309, and any other code adds text 4308 with the branch number
            // substituted.
            it.branchNumber?.let {
                mBranchNumber = it

                if (getPopulatorLiveData()?.value?.deliveryAddressTypeCode == "3") {
                    menu?.add(StaticDataManager.getStaticText(4309))
                } else {
                    menu?.add(
                        StaticDataManager.getStaticText(4308).findAndReplace(it)
                    )
                }
            }
            menu?.let {
                // On a first build the last item, the one for this step, is selected with an
                // animation; after a reload the same items are set without animation.
                if (reloadStep2.not()) {
                    mFloatingButtons.setItemsWithSelectiveIndexAnimation(
                        menu,
                        menu.size - 1
                    )
                } else {
                    mFloatingButtons.setItemsWithoutAnimations(menu)
                }
            }
        }
    }
}
