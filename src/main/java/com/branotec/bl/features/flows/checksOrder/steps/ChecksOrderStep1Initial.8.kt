package com.branotec.bl.features.flows.checksOrder.steps

import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.hideListOfViews
import com.branotec.utils.extenssion.showListOfViews
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import com.branotec.utils.widgets.SwitchBtnView
import com.branotec.utils.widgets.autoComplete.AutoCompletePhoneEditText
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import android.widget.LinearLayout

/**
 * First step of the checks order flow. It loads ChecksOrderPopulate through ChecksOrderStep1VM and
 * shows shimmer placeholders until stopLoading runs.
 */
class ChecksOrderStep1Initial : BaseVMFlowFragment<ChecksOrderPopulate, ChecksOrderStep1VM>() {

    private lateinit var mChecksNumList: RecyclerView
    private lateinit var mCheckShimmer1: ShimmerProfile
    private lateinit var mCheckShimmer2: ShimmerProfile
    private lateinit var mCheckShimmer3: ShimmerProfile
    private lateinit var mCheckShimmer4: ShimmerProfile
    private lateinit var mBelowCheckShimmer: ShimmerTextView
    private lateinit var mPayeeShimmer1: ShimmerTextView
    private lateinit var mPayeeShimmer2: ShimmerTextView
    private lateinit var mListShimmer: LinearLayout
    private lateinit var mAddressShimmer1: ShimmerTextView
    private lateinit var mAddressShimmer2: ShimmerTextView
    private lateinit var mPhoneShimmer: ShimmerTextView
    private lateinit var mCheckBg: AppCompatImageView
    private lateinit var mAddressIcon: AppCompatImageView
    private lateinit var mAddressSwitch: SwitchBtnView
    private lateinit var mAddressComment1: AppCompatTextView
    private lateinit var mAddressComment1Astrix: AppCompatImageView
    private lateinit var mAddressComment2: AppCompatTextView
    private lateinit var mAddressComment2Astrix: AppCompatImageView
    private lateinit var mUpdateAddress: AppCompatTextView
    private lateinit var mViewAddressLine: View
    private lateinit var mPayeeIcon: AppCompatImageView
    private lateinit var mPayeeSwitch: SwitchBtnView
    private lateinit var mSmsText: AppCompatTextView
    private lateinit var mPhoneSwitch: SmallAnimatedSwitchButton
    private lateinit var mNextButton: BottomBarView
    private lateinit var mPhoneEditText: AutoCompletePhoneEditText
    private lateinit var mPhoneNumberTitle: AppCompatTextView
    private lateinit var mTextBelowSwitch: AppCompatTextView
    private lateinit var mAstrixTopComment: AppCompatTextView
    private lateinit var mAstrixTopCommentImage: AppCompatImageView
    private lateinit var mMailingText: AppCompatTextView
    private lateinit var mCheckOrderText: AppCompatTextView
    private lateinit var mSecondTitle: AppCompatTextView
    private lateinit var mChecksOrder: AppCompatTextView
    private lateinit var mMaxChecksText: AppCompatTextView
    private lateinit var mNumberOfChecksTitle: AppCompatTextView
    private lateinit var mAddressOrderTitle: AppCompatTextView
    private lateinit var mHeaderView: UpperGreyHeader
    private lateinit var mViewPhoneNumberLine: View

    /**
     * Ends the loading state by stopping the shimmers, hiding the placeholders and showing the
     * checks list. It then picks the field set from a remote flag that defaults to false.
     */
    private fun stopLoading() {
        mCheckShimmer1.stopShimmering()
        mCheckShimmer2.stopShimmering()
        mCheckShimmer3.stopShimmering()
        mCheckShimmer4.stopShimmering()
        mBelowCheckShimmer.stopShimmering()
        mPayeeShimmer1.stopShimmering()
        mPayeeShimmer2.stopShimmering()
        mPhoneShimmer.stopShimmering()
        hideListOfViews(
            mBelowCheckShimmer,
            mPayeeShimmer1,
            mPayeeShimmer2,
            mListShimmer,
            mAddressShimmer1,
            mAddressShimmer2,
            mPhoneShimmer
        )
        showListOfViews(mChecksNumList)
        // Remote flag switches the screen to the address reservation layout
        if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
            hideListOfViews(
                mAddressSwitch,
                mPayeeSwitch,
                mSecondTitle,
                mMaxChecksText,
                mMailingText,
                mUpdateAddress,
                mViewPhoneNumberLine,
                mChecksOrder,
                mTextBelowSwitch,
                mCheckOrderText,
                mViewAddressLine
            )
            showListOfViews(
                mNumberOfChecksTitle,
                mAddressComment1,
                mAddressComment1Astrix,
                mPhoneNumberTitle,
                mAddressComment2,
                mAddressComment2Astrix,
                mAddressOrderTitle
            )
            showListOfViews(
                mHeaderView,
                mAstrixTopComment,
                mAstrixTopCommentImage,
                mChecksNumList,
                mCheckBg,
                mAddressIcon,
                mPhoneNumberTitle,
                mPhoneSwitch,
                mSmsText,
                mPhoneEditText,
                mNextButton,
                mPayeeIcon
            )
        } else {
            mTextBelowSwitch.visible()
            // An unlimited result from the view model hides mChecksOrder. Otherwise it is shown.
            // This applies only when the address reservation flag is off.
            if (mViewModel.checkIfMotavUnlimited()) {
                mChecksOrder.gone()
            } else {
                mChecksOrder.visible()
            }
        }
        // This runs in both layouts. The phone field is editable only while the phone switch is
        // checked, and it is set only here, when loading ends.
        mPhoneEditText.mEditText.isEnabled = mPhoneSwitch.isChecked
    }

    override fun stepConfiguration() {
        // The window resizes when the keyboard opens. If the fragment has no activity, nothing is
        // set.
        activity?.let { it.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) }
    }

    /**
     * When validation fails, the phone is validated separately from its digits without formatting.
     * Its result never changes the return value, which stays false.
     */
    override fun conditionSatisfied(): Boolean {
        if (mViewModel.validateConditions()) {
            return true
        }
        mViewModel.validatePhone(mPhoneEditText.unformattedText)
        return false
    }

    override fun getLayout(): Int {
        return R.layout.fragment_check_order_step1
    }

    override fun getName(): String {
        return "order_check_step1"
    }

    private fun errorOfTimeTable() {
    }

    private fun showErrorPopUp(e: BranotecException) {
        showErrorOnBusinessBlock(e.messageText, -9999999)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so the address is fetched again after request 250
        // returns, even if it was cancelled.
        if (requestCode == 250) {
            mViewModel.getAddress()
        }
    }

    /**
     * The keyboard is closed after the fragment is destroyed so it does not stay open once this
     * step is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
    }
}
