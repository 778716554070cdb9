package com.branotec.bl.features.flows.checksOrder.steps

import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.EmptyView
import com.branotec.bl.features.flows.checksOrder.adapters.NumOfChecksAdapter
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.GeneralOption
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.bl.model.response.checksOrder.ChecksOrderInitResponse
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.hideListOfViews
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.SwitchBtnView
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.config.BottomButtonConfig

/**
 * Initial step of the checks order flow: the zero state, the address and payee display,
 * the checks number selector and its background, and the switching between list and text input.
 */
class ChecksOrderStep1Initial : BaseVMFlowFragment<ChecksOrderPopulate, ChecksOrderStep1VM>() {

    /**
     * Holds the typed count while mOtherInputState is true; it is read whenever the list view is
     * restored.
     */
    private lateinit var mChecksEditText: BaseEditText
    private lateinit var mZeroState: EmptyView
    private lateinit var mChecksNumList: RecyclerView
    private lateinit var mConstraintLayout: ConstraintLayout
    private lateinit var mChecksNumAdapter: NumOfChecksAdapter
    private lateinit var mChecksEditorGroup: Group
    private lateinit var mAddressSwitch: SwitchBtnView
    private lateinit var mAddressText: AppCompatTextView
    private lateinit var mCheckBg: AppCompatImageView
    private lateinit var mMaxChecksText: AppCompatTextView
    private lateinit var mPayeeShimmer1: ShimmerTextView
    private lateinit var mPayeeShimmer2: ShimmerTextView
    private var mMaxForAddress = 0
    private var mMaxForBranch = 0
    private var mDefaultChecksNumSelected = 2
    /**
     * False means the preset list is shown; true means the free-text editor is shown.
     */
    private var mOtherInputState = false
    private var mDefaultAccountAddress = ""
    private var mNoChecksErrorMessage = ""
    /**
     * Read once, when the fragment is created. It controls both the max-checks wording and the
     * validation calls.
     */
    private val isBrunchDetailsEnabled = StaticDataManager.getAndroidKey(
        "isOrderChecksForBranchEnabled",
        true
    )


    private fun handleZeroState() {
        hideListOfViews(
            mPayeeShimmer1,
            mPayeeShimmer2,
            mAddressText
        )
        // Padding is cleared so the zero-state view spans the whole layout.
        mConstraintLayout.setPadding(0, 0, 0, 0)
        mZeroState.visible()
        mZeroState.setButtonConfigEmptyPage(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(1657))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )
        mZeroState.setTextEmptyPage(StaticDataManager.getStaticText(6366))
        mZeroState.setLottieEmptyPage(R.raw.cheques_flying_into_postbox)
        mZeroState.startEnterAnimation(requireActivity().lifecycle)
        mZeroState.setClickListener {
            // Opens the dialer with the banking call center number
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse(
                "tel:" + StaticDataManager.getMutualStaticData()?.phoneNumbers?.bankingCallCenter
            )
            startActivity(intent)
        }
        setStepViewVisibility(4)
    }

    private fun onAddressArrive(bookResponse: ChecksOrderInitResponse) {
        stopLoading()
        // Only chequebook type code 1 supplies the default address. If several books share that
        // code, the last one wins. If none has it, the previous value stays.
        bookResponse.chequebooks.forEach { book ->
            when (book.chequebookTypeCode) {
                1 -> {
                    mDefaultAccountAddress = book.accountAddress ?: ""
                }

                else -> Unit
            }
        }
        // The address is shown only when the view model reports the home case.
        if (mViewModel.checkIfHome()) {
            mAddressText.text = mDefaultAccountAddress
        }
    }

    private fun setChecksSelectorData(
        maxForAddress: Int,
        maxForBranch: Int,
        defaultChecksNumSelected: Int
    ) {
        // Both branches select by maxForBranch. The extra updateChecksNumber call runs only when
        // the current default is not 1.
        if (defaultChecksNumSelected != 1) {
            mViewModel.updateChecksNumber(maxForBranch)
            selectOrderedQuantity(maxForBranch)
        } else {
            selectOrderedQuantity(maxForBranch)
        }
        mChecksNumAdapter.notifyItemRangeChanged(0, mChecksNumAdapter.mItems.size)
    }

    private fun selectOrderedQuantity(number: Int) {
        // Only 1 to 3 map to list items. A larger number leaves the list selection and
        // mDefaultChecksNumSelected unchanged but still sets the background.
        if (number <= 3) {
            mChecksNumAdapter.mItems.forEach { item ->
                item.isSelected = false
                if (item.text == number.toString()) item.isSelected = true
            }
            mDefaultChecksNumSelected = number
        }
        updateChecksBackground(number)
    }

    /**
     * A null or empty message clears the error: it restores the accent colour, rewrites the limit
     * text, marks the count valid and enables Next.
     */
    private fun showMaxChecksError(message: String?) {
        if (message?.isNotEmpty() == true) {
            mMaxChecksText.bounceViewAnim(
                1000,
                100
            ).start()
            mMaxChecksText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimary
                )
            )
            mMaxChecksText.text = message
            mViewModel.validatedChecksNum(false)
            disableNextButton()
        } else {
            mMaxChecksText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorAccent
                )
            )
            setMaxChecksText(mMaxForBranch, mMaxForAddress)
            mViewModel.validatedChecksNum(true)
            enableNextButton()

        }
    }

    /**
     * The parameters shadow the fields of the same name. Callers pass branch first, then address.
     */
    private fun setMaxChecksText(mMaxForBranch: Int, mMaxForAddress: Int) {
        // With no checks available from either source, the no-checks message is shown as an error.
        if (mMaxForBranch == 0 && mMaxForAddress == 0) {
            showMaxChecksError(mNoChecksErrorMessage)
            return
        }
        if (mMaxForAddress == 0) {
            if (isBrunchDetailsEnabled) {
                val maxForBranch = StaticDataManager.getStaticText(1120)
                mMaxChecksText.text = maxForBranch.findAndReplace(mMaxForBranch.toString())
            } else {
                mMaxChecksText.text = StaticDataManager.getStaticText(1149)
                mMaxChecksText.bounceViewAnim(
                    1000,
                    100
                ).start()
                mMaxChecksText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
            }
        } else {
            if (isBrunchDetailsEnabled) {
                val maxForBranch = StaticDataManager.getStaticText(1118)
                // Template 1118 takes two values: the address maximum first, then the branch
                // maximum.
                mMaxChecksText.text = maxForBranch.findAndReplace(
                    mMaxForAddress.toString(),
                    mMaxForBranch.toString()
                )
            } else {
                // With branch details off, the same template is filled with 0 for the branch slot.
                val maxForAddress = StaticDataManager.getStaticText(1118)
                mMaxChecksText.text = maxForAddress.findAndReplace(
                    mMaxForAddress.toString(),
                    0.toString()
                )
            }
        }
    }

    private fun swapToEditText() {
        mOtherInputState = true
        mChecksEditorGroup.visible()
        mChecksNumList.gone()
        // Empty text falls back to the single-check background until a number is typed.
        if (mChecksEditText.text.isNotEmpty()) {
            updateChecksBackground(
                mChecksEditText.text.toInt()
            )
        } else {
            updateChecksBackground(1)
        }
    }

    private fun swapToList() {
        mOtherInputState = false
        mChecksNumList.visible()
        mChecksEditorGroup.gone()
        // The keyboard is hidden before validating. All three validations then run with
        // mOtherInputState false, so the list selection is used rather than the typed text.
        hideKeyboard()
        mViewModel.validateChecksInput(
            mOtherInputState, mChecksEditText.text,
            mDefaultChecksNumSelected, mMaxForAddress,
            mMaxForBranch, isBrunchDetailsEnabled
        )
        mViewModel.validateAddressInput(
            mOtherInputState, mChecksEditText.text,
            mDefaultChecksNumSelected, mMaxForAddress,
            mMaxForBranch, isBrunchDetailsEnabled
        )
        mViewModel.validatePayeeInput()
        updateChecksBackground(mDefaultChecksNumSelected)
    }

    private fun updateChecksBackground(number: Int?) {
        // A null number changes only the image and leaves the view model's count untouched.
        number?.let { value ->
            mViewModel.updateChecksNumber(value)
        }
        when (number) {
            // Examples: 0, 1 and null give the single-check image; 2 and 3 have their own images;
            // 4 or more gives the "more" image.
            0, 1, null -> { mCheckBg.setImageResource(R.drawable.bg_checks_1) }
            2 -> mCheckBg.setImageResource(R.drawable.bg_checks_2)
            3 -> mCheckBg.setImageResource(R.drawable.bg_checks_3)
            else -> mCheckBg.setImageResource(R.drawable.bg_checks_more)
        }
    }

    private fun setPayeeSwitchData(
        maxForBranch: Int,
        maxForAddress: Int,
        addressText: String,
        payeeText: String
    ) {
        // The payee is updated from maxForBranch whichever way the switch is set.
        mViewModel.updatePayee(maxForBranch)
        // The switch's on state shows the address text; the off state shows the payee text.
        if (mAddressSwitch.getCurrentState()) {
            mAddressText.text = addressText
        } else {
            mAddressText.text = payeeText
        }
    }

    private fun getDefaultCheckOptions(): ArrayList<GeneralOption> {
        val thisAddress = StaticDataManager.getStaticText(6368)
        return arrayListOf(
            GeneralOption(thisAddress, false, true),
            GeneralOption(getString(R.string.general_3), false, true),
            GeneralOption(getString(R.string.general_2), false, true),
            GeneralOption(getString(R.string.general_1), false, true)
        )
    }
}
