/*
 * Runs the fourth step of a direct-debit flow, where the user confirms a linkage method and may
 * add a comment before proceeding. initView binds the views and sets up the text fields, the
 * bottom button and the navigator, so it has to run before populate, which reads those lateinit
 * views. populate takes the flow's DirectDebitPopulate, loads the linkage methods and builds the
 * navigator's summary items. Tapping the linkage field opens a dialog whose result replaces the
 * shared method list. collectData then copies the selected method and the comment back into the
 * populate object, and conditionSatisfied gates proceeding on the comment check.
 */
package com.branotec.bl.features.flows.directDebit.steps

import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.directDebit.dialog.SelectLinkageMethodDialog
import com.branotec.bl.features.flows.directDebit.lobby.DirectDebitLobbyActivity
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitStep4VM
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.bl.model.response.directDebit.LinkageMethod
import com.branotec.bl.model.response.directDebit.LinkageMethodsObj
import com.branotec.networkmanager.Constants
import com.branotec.utils.ValidationUtils
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

class DirectDebitStep4 : BaseVMFlowFragment<DirectDebitPopulate, DirectDebitStep4VM>(DirectDebitStep4VM::class.java) {
    private lateinit var mHeaderTitle: UpperGreyHeader
    private lateinit var mLinkageMethodEd: BaseEditText
    private lateinit var mLinkageMethodCover: LinearLayout
    private lateinit var mCommentEd: BaseEditText
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mScroll: ScrollView

    private lateinit var mFlowNavigationView: FlowNavigationView
    /**
     * The list is shared by populate, the dialog callback and collectData, and each of them finds
     * the chosen entry by its selected flag rather than by a stored index.
     */
    private var mLinkageMethodsDataList: List<LinkageMethod>? = null

    private lateinit var mButtonConfig: BottomConfig

    override fun getLayout(): Int {
        return R.layout.fragment_direct_debit_step_4
    }

    override fun initView(view: View) {
        super.initView(view)
        mHeaderTitle = view.findViewById(R.id.direct_debit_step_4_header)
        mButtonsView = view.findViewById(R.id.direct_debit_step_4_buttons_view)
        mScroll = view.findViewById(R.id.direct_debit_step_4_scroll)
        mFlowNavigationView = view.findViewById(R.id.direct_debit_step_4_navigator)
        mLinkageMethodEd = view.findViewById(R.id.direct_debit_step_4_linkage_method_ed)
        mLinkageMethodCover = view.findViewById(R.id.direct_debit_step_4_linkage_method_cover)
        mCommentEd = view.findViewById(R.id.direct_debit_step_4_comment)

        initTextFields()
        initProceedBtnLogic()
        initNavigation()
    }

    /**
     * The loop never breaks, so if several methods are flagged, the last one's label is shown; for
     * example, with A and B both selected the field shows B, which matches what collectData later
     * picks.
     */
    private fun initLinkageMethod(linkageMethodsObj: LinkageMethodsObj) {
        mLinkageMethodsDataList = linkageMethodsObj.linkageMethods
        var hasSelectedMeth = false
        mLinkageMethodsDataList?.forEach {
            if (it.selected) {
                mLinkageMethodEd.mEditText.setText(it.linkageMethodLabel)
                mLinkageMethodCover.contentDescription = it.linkageMethodLabel +
                        StaticDataManager.getStaticText(4028)
                hasSelectedMeth = true
            }
        }
        // No method marked as selected: fall back to the first one
        if (!hasSelectedMeth) {
            // The ?. guards a null list, and firstOrNull guards an empty one.
            mLinkageMethodsDataList?.firstOrNull()?.selected = true
            mLinkageMethodEd.mEditText.setText(mLinkageMethodsDataList?.firstOrNull()?.linkageMethodLabel)
            mLinkageMethodCover.contentDescription = mLinkageMethodsDataList?.firstOrNull()?.linkageMethodLabel +
                    StaticDataManager.getStaticText(4028)
        }

        // throttleFirst passes the first click and drops any further clicks for BUTTON_DURATION
        // milliseconds, so a quick double tap opens only one dialog.
        mBaseCompositeDisposable.add(RxView.clicks(mLinkageMethodCover)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    showSelectLinkageDialog()
                })
    }

    private fun initNavigation() {
        lifecycle.addObserver(mFlowNavigationView)
        mFlowNavigationView.mClicks = { step ->
            mClickButtons?.goToStep(step)
        }
    }

    /**
     * The callback replaces the whole list with the one the dialog returns and then redraws the
     * field, so the selection lives entirely in the list's flags.
     */
    private fun showSelectLinkageDialog() {
        SelectLinkageMethodDialog(StaticDataManager.getStaticText(4026),
                requireContext(), lifecycle) {
            mLinkageMethodsDataList = it
            drawNewSelectedMethod()
        }.apply {
            mLinkageMethodsDataList?.let { setLinkageMethodsList(it) }
            show()
        }
    }

    /**
     * If the returned list has no selected entry, the field keeps its previous label and
     * accessibility text.
     */
    private fun drawNewSelectedMethod() {
        mLinkageMethodsDataList?.forEach {
            if (it.selected) {
                mLinkageMethodEd.mEditText.setText(it.linkageMethodLabel)
                mLinkageMethodCover.contentDescription = it.linkageMethodLabel + StaticDataManager.getStaticText(4028)
            }
        }
    }

    private fun initTextFields() {
        mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(4027))
        mLinkageMethodEd.setHint(StaticDataManager.getStaticText(4028))
        mCommentEd.setHint(StaticDataManager.getStaticText(4029))
        mCommentEd.setBottomText(StaticDataManager.getStaticText(3999))

        // The field is disabled and its clear button hidden, so the label can change only through
        // the dialog opened from the cover view.
        mLinkageMethodEd.mEditText.isEnabled = false

        mLinkageMethodEd.showClearBtn(false)

        mLinkageMethodEd.registerEditTextToKeyboardFixScroller(mScroll)
        mCommentEd.registerEditTextToKeyboardFixScroller(mScroll)
    }

    private fun initProceedBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)
        // Proceeding is delegated to the flow host; when mClickButtons is null the tap does
        // nothing.
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) {

        }
    }

    /**
     * For example, branch 12, account 3456, an amount and a frequency label give three items,
     * "12-3456", the formatted amount and the filled frequency template, and index 2 marks the
     * last one. Any field that is missing simply leaves out its item.
     */
    override fun populate(populate: DirectDebitPopulate?) {
        populate?.linkageMethodsList?.let { initLinkageMethod(it) }
        val list = mutableListOf<String>()
        populate?.selectedAddressee?.let {
            it.deliveryBranchNumber?.let { deliveryBranchNumber ->
                list.add("$deliveryBranchNumber-${populate.selectedAddressee?.deliveryAccountNumber}")
            }
        }
        populate?.amount?.let { list.add(it.formatCurrency()) }
        populate?.selectedExecutingFrequency?.productLabel?.let {
            list.add(findAndReplace(StaticDataManager.getStaticText(4048), it))
        }
        mFlowNavigationView.setItemsWithSelectiveIndexAnimation(list, list.size - 1)

        // Runs 80 ms later on the Handler's looper and moves focus from the comment field to the
        // header.
        Handler().postDelayed({
            mCommentEd.mEditText.clearFocus()
            mHeaderTitle.requestFocus()
        }, 80)
    }

    override fun collectData(populate: DirectDebitPopulate) {
        // If no method is flagged, selectedLinkageMethod keeps its earlier value, while
        // userComments is always overwritten, even with an empty string.
        populate?.apply {
            mLinkageMethodsDataList?.forEach {
                if (it.selected) {
                    selectedLinkageMethod = it
                }
            }
            userComments = mCommentEd.mEditText.text.toString()
        }
        hideKeyboard()
    }

    override fun conditionSatisfied(): Boolean {
        return validateComment()
    }

    /**
     * An empty comment is accepted. A non-empty one must pass validateTextCharacters with the
     * argument 25; otherwise the field shows text 55 with the comment hint substituted into it,
     * and the step is blocked.
     */
    private fun validateComment(): Boolean {
        return if (mCommentEd.mEditText.text?.isEmpty()!! ||
                ValidationUtils.validateTextCharacters(mCommentEd.text, 25)) {
            true
        } else {
            mCommentEd.setError(findAndReplace(StaticDataManager.getStaticText(55),
                    StaticDataManager.getStaticText(4029)))
            false
        }
    }

    override fun cleanStepOnBack(populate: DirectDebitPopulate?) {

    }

    override fun toolbarCloseListeners() {
        super.toolbarCloseListeners()
        // Closing the toolbar opens the direct-debit lobby with the argument 0, using the slide-in
        // and slide-out animations.
        startActivity(context?.let { DirectDebitLobbyActivity.openDirectDebitLobbyFrom(it, 0) })
        activity?.overridePendingTransition(R.anim.credit_fragment_slide_in_from_right,
                R.anim.credit_fragment_slide_out_to_left)
    }

    override fun stepConfiguration() {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the scroll view can keep
        // the focused field visible.
        activity?.let { it.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) }
    }
}
