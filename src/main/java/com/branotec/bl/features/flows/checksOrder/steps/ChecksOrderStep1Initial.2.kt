package com.branotec.bl.features.flows.checksOrder.steps

import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.checksOrder.adapters.NumOfChecksAdapter
import com.branotec.bl.features.flows.checksOrder.adapters.TimelineAdapter
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import com.branotec.utils.widgets.SwitchBtnView
import com.branotec.utils.widgets.autoComplete.AutoCompletePhoneEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.util.concurrent.TimeUnit

class ChecksOrderStep1Initial : BaseVMFlowFragment<ChecksOrderPopulate, ChecksOrderStep1VM>() {

    private lateinit var mHeaderView: UpperGreyHeader
    private lateinit var mNumberOfChecksTitle: AppCompatTextView
    private lateinit var mChecksNumList: RecyclerView
    private lateinit var mTimeList: RecyclerView

    /**
     * Starts at 2 and changes only when a preset option is picked, never on manual entry, so the
     * back action and the validators fall back to the last preset.
     */
    private var mDefaultChecksNumSelected: Int = 2

    private lateinit var mChecksNumAdapter: NumOfChecksAdapter
    private lateinit var mTimeAdapter: TimelineAdapter
    private lateinit var mChecksNumBack: AppCompatTextView
    private lateinit var mChecksEditText: BaseEditText
    private lateinit var mScrollView: NestedScrollView

    private lateinit var mAddressOrderTitle: AppCompatTextView
    private lateinit var mAddressComment2: AppCompatTextView
    private lateinit var mUpdateAddress: AppCompatTextView
    private lateinit var mAddressSwitch: SwitchBtnView
    private lateinit var mPayeeSwitch: SwitchBtnView

    private lateinit var mPhoneNumberTitle: AppCompatTextView
    private lateinit var mPhoneEditText: AutoCompletePhoneEditText
    private lateinit var mPhoneSwitch: SmallAnimatedSwitchButton
    private lateinit var mSmsText: AppCompatTextView

    private lateinit var mNextButton: BottomBarView

    private var mMaxForAddress: Int = 0
    private var mMaxForBranch: Int = 0

    private var mOtherInputState: Boolean = false
    private var mNoChecksErrorMessage: String = ""

    /**
     * Read once when the fragment is created. If the key is absent, it defaults to true.
     */
    private val isBrunchDetailsEnabled: Boolean = StaticDataManager.getAndroidKey("isOrderChecksForBranchEnabled", true)

    private fun initComponents() {
        mPhoneEditText.showClearBtn(true)
        mChecksEditText.mEditText.id = R.id.order_checks_step_1_how_much
        mChecksEditText.showClearBtn(false)
        mChecksEditText.setErrorGravity(Gravity.RIGHT)
        mChecksEditText.setEditTextGravity(Gravity.RIGHT)
        mChecksEditText.setOnlyNumbers(2)
        mChecksEditText.mEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        mAddressSwitch.setMChopchickEnabled(true)

        mChecksEditText.registerEditTextToKeyboardFixScroller(mScrollView)
        mPhoneEditText.registerEditTextToKeyboardFixScroller(mScrollView)

        with(StaticDataManager) {
            mNoChecksErrorMessage = getStaticText(1149)
            mHeaderView.setHeaderTitle(getStaticText(6353))
            mNumberOfChecksTitle.text = getStaticText(1286)
            mAddressOrderTitle.text = getStaticText(6355)
            mAddressComment2.text = getStaticText(6356)
            mPhoneNumberTitle.text = getStaticText(6371)
            mPhoneEditText.hint = getStaticText(6365)
            mSmsText.text = getStaticText(1119)
        }
    }

    private fun initAdapters() {
        mChecksNumAdapter = NumOfChecksAdapter(mBaseCompositeDisposable) {
            // The first option switches to manual entry of the number of checks
            if (it == 0 && mChecksNumAdapter.mItems.size > 2) {
                // Index 0 means manual entry only when the list has more than two items. Otherwise
                // it is an ordinary numeric option and is handled below.
                swapToEditText()
                // An empty field would make toInt() below throw, so manual entry is prefilled with
                // "4".
                if (mChecksEditText.text.isEmpty()) {
                    mChecksEditText.setText("4")
                }
                updateChecksBackground(mChecksEditText.text.toInt())
            } else {
                // The option text must parse as an integer, or toInt() throws.
                mDefaultChecksNumSelected = mChecksNumAdapter.mItems[it].text.toInt()
                updateChecksBackground(mChecksNumAdapter.mItems[it].text.toInt())
            }

            // The three validators run only while this key is false, or absent. When it is true,
            // neither picking an option nor typing triggers validation here.
            if (!StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
                // Checks, address and payee are validated in this order. The text-change handler
                // below repeats the same calls and arguments, so the two must be kept in sync.
                mViewModel.validateChecksInput(
                    mOtherInputState,
                    mChecksEditText.text,
                    mDefaultChecksNumSelected,
                    mMaxForAddress,
                    mMaxForBranch,
                    isBrunchDetailsEnabled
                )
                mViewModel.validateAddressInput(
                    mOtherInputState,
                    mChecksEditText.text,
                    mDefaultChecksNumSelected,
                    mMaxForAddress,
                    mMaxForBranch,
                    isBrunchDetailsEnabled
                )
                mViewModel.validatePayeeInput()
            }
        }

        mTimeAdapter = TimelineAdapter(mBaseCompositeDisposable)
        mChecksNumList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        mTimeList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        mChecksNumList.adapter = mChecksNumAdapter
        mTimeList.adapter = mTimeAdapter

        // Items are set after both lists have their layout managers and adapters.
        mChecksNumAdapter.setItems(getDefaultCheckOptions())
    }

    private fun initListeners() {
        // The handler receives the negation of the value the switch reports.
        mPayeeSwitch.setMOnSwitchClicked { onPayeeChanged(it.not()) }
        mAddressSwitch.setMOnSwitchClicked { onDeliverySpotChanged(it.not()) }
        // Bound to the lifecycle, so unlike the Rx streams it is not added to the composite below.
        mPhoneSwitch.setOnCheckedChangeListener(lifecycle) { _: CompoundButton, value: Boolean -> onPhoneToggleChanged(value) }
        mNextButton.setMLeftClicked { mClickButtons?.onProceed() }

        // throttleFirst ignores further clicks for BUTTON_DURATION ms after the first.
        val goToAddressUpdate = RxView.clicks(mUpdateAddress)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
            }

        val swapToButton = RxView.clicks(mChecksNumBack)
            .subscribe {
                swapToEditText()
                // Restores the highlight of the last preset. Clearing the text means the next
                // manual entry is prefilled with "4" again.
                updateChecksBackground(mDefaultChecksNumSelected)
                mChecksEditText.text = ""
            }

        val validateNumberOfChecks = mChecksEditText
            .onTextChangedEvent
            .subscribe {

                if (!StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
                    // Uses the emitted text rather than reading the field again.
                    mViewModel.validateChecksInput(
                        mOtherInputState,
                        it,
                        mDefaultChecksNumSelected,
                        mMaxForAddress,
                        mMaxForBranch,
                        isBrunchDetailsEnabled
                    )
                    mViewModel.validateAddressInput(
                        mOtherInputState,
                        it,
                        mDefaultChecksNumSelected,
                        mMaxForAddress,
                        mMaxForBranch,
                        isBrunchDetailsEnabled
                    )
                    mViewModel.validatePayeeInput()
                }
            }

        val keyboardActions = mChecksEditText
            .onEnterKeyEvent
            .subscribe {
                // Validates only when the event emits true.
                if (it) {
                    mViewModel.validateChecksNumber(
                        mChecksEditText.text,
                        mDefaultChecksNumSelected,
                        mMaxForAddress,
                        mMaxForBranch,
                        isBrunchDetailsEnabled
                    )
                }
            }

        val validatePhoneNumber = mPhoneEditText
            .itemClicks()
            .subscribe { typedData ->
                mViewModel.validatePhone(typedData.first, typedData.second)
            }

        val validatePhoneOnKeyboard = mPhoneEditText
            .onEnterKeyEvent
            .subscribe {
                // Passes the unformatted text, so formatting characters do not affect validation.
                mViewModel.validatePhoneFromKeyBoard(mPhoneEditText.getUnformattedText())
            }

        mPhoneEditText.setRegexListener({
            mViewModel.validatePhoneFromKeyBoardWithoutNextStep(mPhoneEditText.getUnformattedText())
        }, {
            // Any change marks the phone as edited and unvalidated and disables the proceed button
            // until it is validated again.
            mViewModel.mPhoneBeenChange = true
            mViewModel.validatedPhone(false)
            disableLeftButton()
        })


        // All Rx subscriptions share one composite, so they are disposed together with the
        // adapters' subscriptions.
        mBaseCompositeDisposable.addAll(
            goToAddressUpdate,
            swapToButton,
            keyboardActions,
            validateNumberOfChecks,
            validatePhoneNumber,
            validatePhoneOnKeyboard
        )
    }
}
