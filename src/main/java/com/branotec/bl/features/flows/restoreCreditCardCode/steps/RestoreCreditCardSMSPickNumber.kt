/*
 * Shows a step in the restore-card-code flow where the user picks which phone number receives the
 * SMS, reading and writing the flow's shared populate object. The list comes from the populate
 * object's lobby data when the view is built, or from the view model after it reloads. Tapping a
 * row stores the phone both in this fragment and in the populate object's chosenPhone. Moving on,
 * by the bottom button or through conditionSatisfied, is blocked with a visible error until a
 * phone is chosen. View-model errors go back to the previous screen's error display.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.restoreCreditCardCode.adapter.RestoreCreditCardCodePickNumberAdapter
import com.branotec.bl.features.flows.restoreCreditCardCode.viewModel.RestoreCreditCardCodeState
import com.branotec.bl.features.flows.restoreCreditCardCode.viewModel.RestoreCreditCardSMSPickNumberVM
import com.branotec.bl.model.pullpullatur.RestoreCreditCardCodePopulate
import com.branotec.bl.model.response.restoreCreditCard.MobileNumbersForSMSOptions
import com.branotec.bl.model.response.restoreCreditCard.UpdateRestoreCardResponse
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class RestoreCreditCardSMSPickNumber :
    BaseVMFlowFragment<RestoreCreditCardCodePopulate, RestoreCreditCardSMSPickNumberVM>(RestoreCreditCardSMSPickNumberVM::class.java) {

    /**
     * The view fields below are assigned in initView and must not be touched before it runs.
     */
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mHeaderView: UpperGreyHeader
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mError: AppCompatTextView
    private lateinit var mPhoneList: RecyclerView
    private lateinit var mNestedScrollView: NestedScrollView
    /**
     * Stays null until a row is tapped, and that null is what blocks proceeding.
     */
    private var mCurrentPhone: MobileNumbersForSMSOptions? = null
    private lateinit var mAdapter: RestoreCreditCardCodePickNumberAdapter
    private lateinit var mButtonConfig: BottomConfig

    override fun getLayout(): Int {
        return R.layout.fragment_restore_credit_card_code_sms_pick_number
    }

    override fun initView(view: View) {
        super.initView(view)

        mHeaderView = view.findViewById(R.id.restore_card_code_sms_pick_number_grey_header)
        mTitle = view.findViewById(R.id.restore_card_code_sms_pick_number_title)
        mSubTitle = view.findViewById(R.id.restore_card_code_sms_pick_number_sub_title)
        mPhoneList = view.findViewById(R.id.restore_card_code_sms_pick_number_list)
        mError = view.findViewById(R.id.restore_card_code_sms_pick_number_error)
        mNestedScrollView = view.findViewById(R.id.restore_card_code_sms_pick_number)

        // The header title is set only when a card suffix exists, so without one the header keeps
        // its layout text.
        getPopulatorLiveData()?.value?.smsFlowData?.plasticCardNumberSuffix?.let {
            mHeaderView.setHeaderTitle(
                StaticDataManager.getStaticText(4710).findAndReplace(it)
            )
        }

        mTitle.text = StaticDataManager.getStaticText(4711)
        mSubTitle.text = StaticDataManager.getStaticText(4712)
        mError.text = StaticDataManager.getStaticText(4713)
        mButtonsView =
            view.findViewById(R.id.restore_card_code_sms_pick_number_bottom_view)
        // Lets the bottom bar react to this fragment's lifecycle events.
        lifecycle.addObserver(mButtonsView)

        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // Repeats the check in conditionSatisfied, so the bottom button and the flow's own check
        // both show the same error.
        mButtonsView.setMLeftClicked {
            if (mCurrentPhone == null) {
                showError()
            } else {
                mClickButtons?.onProceed()
            }
        }

        // The callback hides the error and records the selection; pos is nullable, so the row is
        // redrawn only when a position comes back.
        mAdapter = RestoreCreditCardCodePickNumberAdapter(lifecycle) { data, pos ->
            gone(mError)
            mCurrentPhone = data
            // Writing the choice here is why collectData can stay empty.
            getPopulatorLiveData()?.value?.chosenPhone = mCurrentPhone
            if (pos != null) {
                mAdapter.notifyItemChanged(pos)
            }
        }

        mPhoneList.layoutManager = LinearLayoutManager(activity)
        mPhoneList.adapter = mAdapter
        // Nested scrolling is off so the list scrolls with the enclosing NestedScrollView rather
        // than on its own.
        mPhoneList.isNestedScrollingEnabled = false

        // Fills the list straight away from lobby data already held by the flow, before any
        // view-model state arrives.
        getPopulatorLiveData()?.value?.lobbyData?.let {
            mAdapter.setItems(it.mobileNumbersForSMSOptions)
        }
    }

    override fun conditionSatisfied(): Boolean {
        return if (mCurrentPhone == null) {
            showError()
            false
        } else {
            true
        }
    }

    /**
     * Nothing to collect, since the tap handler already wrote the selection into the populate
     * object.
     */
    override fun collectData(populate: RestoreCreditCardCodePopulate) {}

    override fun populate(populate: RestoreCreditCardCodePopulate?) {
        // Each toolbar listener sets its own result code (8 or 200) and then finishes the hosting
        // activity.
        updateToolbarListeners({
            activity?.setResult(8)
            activity?.finish()
        }, {
            activity?.setResult(200)
            activity?.finish()
        })
    }

    override fun observe() {
        // States other than the three handled here are ignored.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is RestoreCreditCardCodeState.Reload -> {
                    reload()
                }
                is RestoreCreditCardCodeState.SuccessUpdateCard -> {
                    loadData(it.data)
                }
                is RestoreCreditCardCodeState.Error -> {
                    onError(it.error)
                }
                else -> {}
            }
        }
    }

    fun reload() {
        // While loading, two empty placeholder items are shown with shimmer on.
        mAdapter.setShimmer(true)
        val tempList: ArrayList<MobileNumbersForSMSOptions> = arrayListOf()
        tempList.add(MobileNumbersForSMSOptions())
        tempList.add(MobileNumbersForSMSOptions())
        mAdapter.setItems(tempList)
    }

    private fun loadData(response: UpdateRestoreCardResponse?) {
        // A null response falls through to onError with no exception, so no message text is passed
        // on.
        response?.apply {
            mAdapter.setShimmer(false)
            getPopulatorLiveData()?.value?.lobbyData = response
            // Preselects the first number whose defaultTraitSwitch is "1"; indexOfFirst gives -1
            // when none matches, and that -1 is passed to the adapter as is.
            getPopulatorLiveData()?.value?.lobbyData?.mobileNumbersForSMSOptions?.let { listItems ->
                mAdapter.setCheckedPosition(
                    listItems.indexOfFirst { it.defaultTraitSwitch == "1" }
                )
            }
            mAdapter.setItems(response.mobileNumbersForSMSOptions)
        } ?: onError()
    }

    private fun onError(e: BranotecException? = null) {
        showErrorOnPreviousScreen(e?.messageText)
    }

    private fun showError() {
        visible(mError)
        // The scroll is queued with post so it runs after the error view's visibility change is
        // laid out, bringing the error into view at the top.
        mNestedScrollView.post {
            mNestedScrollView.scrollTo(0, 0)
        }
        mError.bounceViewAnim(1000, 100).start()
    }
}
