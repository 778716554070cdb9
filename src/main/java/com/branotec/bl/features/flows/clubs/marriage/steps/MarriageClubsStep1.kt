/*
 * Wizard step that lists switchable options and blocks moving forward until at least one is
 * selected. initView finds every view first, then fills texts, then builds the adapter from
 * mViewModel.getOptions(), and then configures the bottom button, whose left click calls
 * onProceed. When the flow checks conditionSatisfied, validation reads the adapter's items and
 * shows an animated error if none is selected. Any adapter callback hides that error again.
 * collectData and populate do nothing, so selections are not copied into MarriageClubsPopulate
 * here.
 */
package com.branotec.bl.features.flows.clubs.marriage.steps

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.clubs.marriage.adapter.SwitchAdapter
import com.branotec.bl.features.flows.clubs.marriage.viewModel.MarriageClubsPopulate
import com.branotec.bl.features.flows.clubs.marriage.viewModel.MarriageClubsStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.GeneralOption
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class MarriageClubsStep1: BaseVMFlowFragment<MarriageClubsPopulate, MarriageClubsStep1VM>(MarriageClubsStep1VM::class.java) {

    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mExpandable: ExpandableLayoutWithTitle
    private lateinit var mExpandableText: AppCompatTextView
    private lateinit var mBottomBarView: BottomBarView
    private lateinit var mErrorTextView: AppCompatTextView
    /**
     * Assigned only in initAdapter; validation reads its mItems, so calling conditionSatisfied
     * before initView throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: SwitchAdapter

    override fun initView(view: View) {
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.marriageClubGreyHeader)
        mRecyclerView = view.findViewById(R.id.marriageClubRecyclerView)
        mExpandable = view.findViewById(R.id.marriageClubExpandable)
        mExpandableText = view.findViewById(R.id.marriageClubExpandableText)
        mBottomBarView = view.findViewById(R.id.marriageClubBottomBarView)
        mErrorTextView = view.findViewById(R.id.marriageClubError)

        // Runs after every findViewById above, since initText and initAdapter touch the lateinit
        // view fields.
        initText()

        initAdapter()

        initButton()
    }

    private fun initAdapter() {
        // Both callback arguments are ignored. Any change the adapter reports hides the error, so
        // the message from validation clears as soon as the user acts.
        mAdapter = SwitchAdapter(requireContext(), lifecycle) { _, _ ->
            mErrorTextView.gone()
        }

        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = mAdapter

        // Options are loaded from the view model each time the view is created, replacing whatever
        // the adapter held.
        mAdapter.setItems(mViewModel.getOptions())
    }

    private fun initButton() {
        mBottomBarView.setBottomConfig(
            BottomConfig(
                BottomButtonConfig.Builder()
                    .setText(StaticDataManager.getStaticText(3))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .build()
            )
        )
        // Registers the bar with the fragment lifecycle, which requires BottomBarView to be a
        // LifecycleObserver.
        lifecycle.addObserver(mBottomBarView)
        // A null mClickButtons makes the click do nothing. Otherwise the host decides whether to
        // proceed, which leads back to conditionSatisfied.
        mBottomBarView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
    }

    private fun initText() {
        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(8896))
        mExpandableText.text = StaticDataManager.getStaticText(8907)
        mErrorTextView.text = StaticDataManager.getStaticText(8903)
        mExpandable.setTitle(StaticDataManager.getStaticText(75))
    }

    override fun toolbarBackListeners() {
        // result code tells the calling screen the flow was left via back
        activity?.setResult(16)
        // The result is set before the wizard is asked to finish.
        mClickButtons?.finishWizrd()
    }

    override fun getLayout(): Int = R.layout.fragment_marriage_club_step1

    override fun collectData(populate: MarriageClubsPopulate) = Unit

    override fun conditionSatisfied(): Boolean {
        return validation()
    }

    private fun validation(): Boolean {
        // Example: three options with one switched on gives a list of size 1, so validation
        // returns true and the error stays as it is.
        val checkedItems = mAdapter.mItems.filter { it.isSelected }

        if (checkedItems.isEmpty()) {
            // The error is made visible, announced to accessibility services, focused and bounced,
            // so it is noticed both visually and by screen readers.
            mErrorTextView.visible()
            mErrorTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            mErrorTextView.requestFocus()
            mErrorTextView.bounceViewAnim(1000, 100).start()
        }

        return checkedItems.isNotEmpty()
    }

    override fun populate(populate: MarriageClubsPopulate?) = Unit

    override fun toolbarCloseListeners() {
        // The base close handling runs first, and the result code is set afterwards.
        super.toolbarCloseListeners()
        // result code tells the calling screen the flow was closed
        activity?.setResult(4)
    }

}
