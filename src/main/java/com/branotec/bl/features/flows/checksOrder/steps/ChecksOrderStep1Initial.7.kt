package com.branotec.bl.features.flows.checksOrder.steps

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideListOfViews
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.showListOfViews
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import com.branotec.utils.widgets.SwitchBtnView
import com.branotec.utils.widgets.autoComplete.AutoCompletePhoneEditText
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader

// Initial step of the checks order flow. While loading, it shows or hides
// groups of views and starts the shimmer effects, depending on whether the
// address feature is enabled.
class ChecksOrderStep1Initial : BaseVMFlowFragment<ChecksOrderPopulate, ChecksOrderStep1VM>() {

    companion object {
        /**
         * This is the key passed to StaticDataManager.getAndroidKey. Changing the string changes
         * which setting is read.
         */
        private const val IS_CHECK_RESERVATION_ADDRESS_ENABLED = "isChequeReservationAddressEnabled"
    }

    private lateinit var mAddressComment1: AppCompatTextView
    private lateinit var mAddressComment1Astrix: AppCompatImageView
    private lateinit var mAddressComment2: AppCompatTextView
    private lateinit var mAddressComment2Astrix: AppCompatImageView
    private lateinit var mAddressIcon: AppCompatImageView
    private lateinit var mAddressOrderTitle: AppCompatTextView
    private lateinit var mAddressShimmer1: ShimmerTextView
    private lateinit var mAddressShimmer2: ShimmerTextView
    private lateinit var mAddressSwitch: SwitchBtnView
    private lateinit var mAstrixTopComment: AppCompatTextView
    private lateinit var mAstrixTopCommentImage: AppCompatImageView
    private lateinit var mBelowCheckShimmer: ShimmerTextView
    private lateinit var mCheckBg: AppCompatImageView
    private lateinit var mCheckOrderText: AppCompatTextView
    private lateinit var mCheckShimmer1: ShimmerProfile
    private lateinit var mCheckShimmer2: ShimmerProfile
    private lateinit var mCheckShimmer3: ShimmerProfile
    private lateinit var mCheckShimmer4: ShimmerProfile
    private lateinit var mChecksEditorGroup: Group
    private lateinit var mChecksNumList: RecyclerView
    private lateinit var mChecksOrder: AppCompatTextView
    private lateinit var mHeaderView: UpperGreyHeader
    private lateinit var mListShimmer: LinearLayout
    private lateinit var mMailingText: AppCompatTextView
    private lateinit var mMaxChecksText: AppCompatTextView
    private lateinit var mNextButton: BottomBarView
    private lateinit var mNumberOfChecksTitle: AppCompatTextView
    private lateinit var mPayeeIcon: AppCompatImageView
    private lateinit var mPayeeShimmer1: ShimmerTextView
    private lateinit var mPayeeShimmer2: ShimmerTextView
    private lateinit var mPayeeSwitch: SwitchBtnView
    private lateinit var mPhoneEditText: AutoCompletePhoneEditText
    private lateinit var mPhoneNumberTitle: AppCompatTextView
    private lateinit var mPhoneShimmer: ShimmerTextView
    private lateinit var mPhoneSwitch: SmallAnimatedSwitchButton
    private lateinit var mSecondTitle: AppCompatTextView
    private lateinit var mSmsText: AppCompatTextView
    private lateinit var mTextBelowSwitch: AppCompatTextView
    private lateinit var mUpdateAddress: AppCompatTextView
    private lateinit var mViewAddressLine: View
    private lateinit var mViewPhoneNumberLine: View

    private fun startLoading() {
        // The address flag picks between two loading layouts. The enabled branch hides almost
        // everything and shimmers only the two payee lines. The other branch shimmers the whole
        // screen.
        if (StaticDataManager.getAndroidKey(IS_CHECK_RESERVATION_ADDRESS_ENABLED, false)) {
            hideListOfViews(this, mHeaderView,
                mListShimmer,
                mAstrixTopComment,
                mAstrixTopCommentImage,
                mNumberOfChecksTitle,
                mChecksNumList,
                mChecksEditorGroup,
                mCheckBg,
                mAddressOrderTitle,
                mAddressIcon,
                mAddressComment1,
                mAddressComment1Astrix,
                mAddressComment2,
                mAddressComment2Astrix,
                mPhoneNumberTitle,
                mPhoneSwitch,
                mSmsText,
                mPhoneEditText,
                mNextButton,
                mPayeeIcon)

            hideListOfViews(this, mListShimmer,
                mBelowCheckShimmer,
                mPayeeShimmer1,
                mPayeeShimmer2,
                mAddressShimmer1,
                mAddressShimmer2,
                mPhoneShimmer)

            hideListOfViews(this,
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
                mViewAddressLine)

            hideListOfViews(this,
                mNumberOfChecksTitle,
                mAddressComment1,
                mAddressComment1Astrix,
                mPhoneNumberTitle,
                mAddressComment2,
                mAddressComment2Astrix,
                mAddressOrderTitle)

            // These two shimmers were hidden by the list at 103, so they must be shown after it.
            // Moving this call above that list would leave the payee placeholders hidden.
            showListOfViews(this, mPayeeShimmer1, mPayeeShimmer2)
            (mPayeeShimmer1.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                setMargins(dpToPx(30), dpToPx(40), dpToPx(30), 0)
                width = dpToPx(230)
                // Reassigning layoutParams makes the view lay itself out again. Editing the params
                // object alone would not apply the new margins and width.
                mPayeeShimmer1.layoutParams = this
            }
            (mPayeeShimmer2.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                setMargins(dpToPx(30), dpToPx(15), dpToPx(30), 0)
                // The second line is narrower than the first (160 dp against 230 dp) and sits 15
                // dp below it, rather than 40.
                width = dpToPx(160)
                mPayeeShimmer2.layoutParams = this
            }

            mPayeeShimmer1.startShimmering()
            mPayeeShimmer2.startShimmering()
        } else {
            // gone removes this text from the layout entirely. The list and the text below the
            // switch are only made invisible further down, so they keep their space while loading.
            gone(mChecksOrder)
            showListOfViews(this,
                mListShimmer,
                mBelowCheckShimmer,
                mPayeeShimmer1,
                mPayeeShimmer2,
                mAddressShimmer1,
                mAddressShimmer2,
                mPhoneShimmer)
            mCheckShimmer1.startShimmering()
            mCheckShimmer2.startShimmering()
            mCheckShimmer3.startShimmering()
            mCheckShimmer4.startShimmering()
            mBelowCheckShimmer.startShimmering()
            mPayeeShimmer1.startShimmering()
            mPayeeShimmer2.startShimmering()
            mPhoneShimmer.startShimmering()
            // The phone field is disabled so it cannot be edited while the screen is still a
            // placeholder.
            mPhoneEditText.mEditText.isEnabled = false
            // invisible keeps the list's size in the layout, so the screen does not shift when it
            // appears.
            invisible(mChecksNumList)
            invisible(mTextBelowSwitch)
        }
    }

}
