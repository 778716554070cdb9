package com.branotec.bl.features.flows.checksOrder.steps

import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideListOfViews
import com.branotec.utils.extenssion.showListOfViews
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import com.branotec.utils.widgets.SwitchBtnView
import com.branotec.utils.widgets.autoComplete.AutoCompletePhoneEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class ChecksOrderStep1Initial : BaseVMFlowFragment<ChecksOrderPopulate, ChecksOrderStep1VM>() {

    private lateinit var mSecondTitle: AppCompatTextView
    private lateinit var mTimeList: RecyclerView
    private lateinit var mAddressText: AppCompatTextView
    private lateinit var mAddressIcon: AppCompatImageView
    private lateinit var mMailingText: AppCompatTextView
    private lateinit var mViewAddressLine: View
    private lateinit var mCheckOrderText: AppCompatTextView
    private lateinit var mMaxChecksText: AppCompatTextView
    private lateinit var mUpdateAddress: AppCompatTextView
    private lateinit var mAddressError: AppCompatTextView
    private lateinit var mAddressError2: AppCompatTextView
    private lateinit var mNextButton: BottomBarView
    private var mDefaultAccountAddress = ""
    private var mDefaultBranchName = ""

    private var mDefaultPhoneSwitch = 0
    private lateinit var mChecksOrder: AppCompatTextView
    private lateinit var mPhoneSwitch: SmallAnimatedSwitchButton
    private lateinit var mTextBelowSwitch: AppCompatTextView
    private lateinit var mPhoneEditText: AutoCompletePhoneEditText
    private lateinit var mViewPhoneNumberLine: View
    private lateinit var mPayeeSwitch: SwitchBtnView
    private lateinit var mAddressSwitch: SwitchBtnView

    override fun collectData(populateModel: ChecksOrderPopulate?) {
        // With a null model every assignment here is skipped and nothing is saved.
        populateModel?.request = mViewModel.mDefaultOrderRequest
        populateModel?.defaultAccountAddress = mDefaultAccountAddress
        populateModel?.defaultBranchName = mDefaultBranchName
        populateModel?.ignoreRest = false

        // The phone is copied into the request only when the switch is on and the text matches.
        // Otherwise the request keeps its current phone values. For example, "0521234567" or
        // "052-1234567" gives prefix "052" and number "1234567". Nine digits, or a dash in another
        // place, leaves them untouched.
        if (mPhoneSwitch.isChecked) {
            // 3-digit prefix, optional dash, 7-digit number
            val pattern = Pattern.compile("^([0-9]{3})-?([0-9]{7})$")
            val matcher = pattern.matcher(mPhoneEditText.getUnformattedText())

            if (matcher.matches()) {
                populateModel?.request?.phoneNumberPrefix = matcher.group(1)
                populateModel?.request?.phoneNumber = matcher.group(2)
            }
        }
    }

    /**
     * Starts true to match initBottomConfig, which enables the button on setup.
     */
    private var mIsNextEnabled = true

    private fun enableNextButton() {
        // Nothing happens unless the view model's conditions pass. The animation plays only on a
        // change from disabled to enabled.
        if (mViewModel.validateConditions()) {
            if (!mIsNextEnabled) {
                mNextButton.enableLeftButtonWithAnimation()
            }
            mIsNextEnabled = true
        }
    }

    private fun disableNextButton() {
        if (mIsNextEnabled) {
            // The disable is applied 100 ms later on the main thread, but the flag below flips at
            // once, so further calls in that window schedule nothing more.
            mBaseCompositeDisposable.add(Single.just("").delay(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { _ ->
                mNextButton.disableLeftButton()
            })
        }
        mIsNextEnabled = false

    }

    private fun initBottomConfig() {
        val buttonConfig =
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setStyle(R.style.FlowProceedButton).build()
        val bottomConfig = BottomConfig(buttonConfig, null)
        mNextButton.setBottomConfig(bottomConfig)
        mNextButton.enableLeftButton()
    }

    /**
     * errorType selects the handler from 0 to 6. Any other value is ignored.
     */
    private fun showError(errorMessage: String?, errorType: Int, @ColorRes colorId: Int) {
        when (errorType) {
            0 -> showMaxChecksError(errorMessage)
            1 -> showAddressError(
                errorMessage,
                colorId
            )
            2 -> showSecondAddressError(
                errorMessage,
                colorId
            )
            3 -> showPhoneError(
                errorMessage
            )
            4 -> showErrorOnCurrentScreen()
            5 -> errorOfPhone()
            6 -> errorOfTimeTable()
        }
    }

    private fun errorOfPhone() {
        mViewModel.validatedPhone(true)
        // Empty prefix and number clear the phone, and the switch returns to its default state.
        setSmsPhoneData("", "", mDefaultPhoneSwitch)
    }

    private fun showPhoneError(errorMessage: String?) {
        // A null message means the phone is valid. setError(null) below then clears the field's
        // error.
        if (errorMessage == null) {
            // The stored default is updated only when the field yields at least a prefix and a
            // number.
            if (mPhoneEditText.getPhoneParts().size > 1) {
                mViewModel.updateDefaultPhoneNumber(
                    mPhoneEditText.getPhoneParts()[0],
                    mPhoneEditText.getPhoneParts()[1]
                )
            }
            enableNextButton()
        } else {
            disableNextButton()
        }
        mPhoneEditText.setError(errorMessage)
    }

    private fun showSecondAddressError(errorMessage: String?, @ColorRes colorId: Int) {
        if (errorMessage != null) {
            mAddressError2.visible()
            hideListOfViews(
                this, mTimeList,
                mMailingText,
                mUpdateAddress,
                mAddressIcon,
                mAddressText,
                mCheckOrderText
            )
            mAddressError2.text = errorMessage
            mAddressError2.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    colorId
                )
            )
            disableNextButton()
            mViewModel.validatedAddress(false)
        } else {
            mAddressError2.gone()
            mAddressError2.text = ""
        }
    }

    private fun showAddressError(errorMessage: String?, @ColorRes colorId: Int) {
        if (errorMessage != null) {
            mCheckOrderText.gone()
            mAddressError.visibility = View.VISIBLE
            hideListOfViews(
                this, mTimeList,
                mMailingText,
                mUpdateAddress,
                mAddressIcon,
                mAddressText,
                mCheckOrderText
            )
            mAddressError.text = errorMessage
            mAddressError.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    colorId
                )
            )
            mViewModel.validatedAddress(false)
            disableNextButton()
        } else {
            // When the home address is known, the mailing and update views are shown. Otherwise
            // the time list is shown instead.
            val isHomeKnown = mViewModel.checkIfHome()
            mAddressError.gone()
            mAddressError.text = ""
            if (isHomeKnown) {
                showListOfViews(
                    this,
                    mSecondTitle,
                    mAddressText,
                    mAddressIcon,
                    mMailingText,
                    mUpdateAddress,
                    mCheckOrderText
                )
            } else {
                showListOfViews(this, mSecondTitle, mAddressText, mAddressIcon, mTimeList)
            }
            // The address must be marked valid before enableNextButton runs, because that method
            // asks the view model's validateConditions and does nothing if it fails.
            mViewModel.validatedAddress(true)
            enableNextButton()
        }
        // This check runs after either branch, so when the flag is on it hides these views even if
        // the branch above has just shown them. It must stay last.
        if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
            hideListOfViews(
                this, mAddressSwitch, mPayeeSwitch, mSecondTitle, mMaxChecksText, mMailingText,
                mUpdateAddress, mViewPhoneNumberLine, mChecksOrder,
                mTextBelowSwitch, mCheckOrderText, mViewAddressLine
            )
        }
    }

}
