/*
 * A fragment step in the up-control flow that asks for a mobile phone number, fills it in from the
 * view model and checks it before the flow moves on. initView binds the views and sets up the
 * phone widget. Both the Done key and onConditionNotSatisfied send the formatted and unformatted
 * text to the view model's checkValidations. observe turns the view model's states into the
 * loading shimmer, the prefilled number or error text. collectData writes the typed number into
 * the populate object as a prefix and a postfix, and onDestroyView removes the listener and
 * lifecycle observer that initView added.
 */
package com.branotec.bl.features.flows.upControl.steps

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatTextView
import com.soltefen.mobile.Glassbox
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.upControl.viewModel.UpControlState
import com.branotec.bl.features.flows.upControl.viewModel.UpControlStep1VM
import com.branotec.bl.model.MobilePhone
import com.branotec.bl.model.pullpullatur.UpControlPopulate
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.ValidationUtils
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.PhoneEditText
import com.branotec.utils.widgets.shimmer.ShimmerTextView

class UpControlStep1Phone : BaseVMFlowFragment<UpControlPopulate, UpControlStep1VM>(UpControlStep1VM::class.java) {

    private lateinit var mHeaderText: AppCompatTextView
    private lateinit var mNoteText: AppCompatTextView
    private lateinit var mPhoneDescription: AppCompatTextView
    private lateinit var mPhoneShimmering: ShimmerTextView
    private lateinit var mAutoCompletePhoneEditFrame: PhoneEditText
    private lateinit var mTextBelow: AppCompatTextView

    override fun getLayout(): Int = R.layout.fragment_up_control_phone_validation

    override fun initView(view: View) {
        super.initView(view)

        // mPhoneDescription and mTextBelow use the same view id, so the description set in
        // populate is the text that the error handlers hide and show.
        mPhoneDescription = view.findViewById(R.id.up_control_phone_text_below)
        mPhoneShimmering = view.findViewById(R.id.up_control_shimmer_phone)
        mAutoCompletePhoneEditFrame = view.findViewById(R.id.up_control_phone)
        mTextBelow = view.findViewById(R.id.up_control_phone_text_below)
        mNoteText = view.findViewById(R.id.up_control_phone_footer)
        mHeaderText = view.findViewById(R.id.up_control_phone_title)

        mHeaderText.text = StaticDataManager.getStaticText(1811)

        with(mAutoCompletePhoneEditFrame) {
            mEditText.imeOptions = EditorInfo.IME_ACTION_DONE

            setErrorGravity(Gravity.CENTER_HORIZONTAL)

            setTextFilter(StaticDataManager.getStaticText(373))

            // The subscription is kept in mBaseCompositeDisposable so it can be disposed with the
            // fragment's other subscriptions.
            val onEnterObserver = onEnterKeyEvent.subscribe {
                mViewModel.checkValidations(formattedText, unformattedText)
            }

            // The first callback enables the left button with an animation; the second shows the
            // text below the field and disables the left button.
            setRegexListener({
                enableLeftButtonWitAnimation()
            }, {
                mTextBelow.visible()
                disableLeftButton()
            })

            // The widget is added as an observer of this fragment's lifecycle and is removed again
            // in onDestroyView.
            this@UpControlStep1Phone.lifecycle.addObserver(this)
            mBaseCompositeDisposable.add(onEnterObserver)

        }

        mNoteText.text = StaticDataManager.getStaticText(1808)
        Glassbox.disableViewSensitivity(mAutoCompletePhoneEditFrame.mEditText)
    }

    override fun populate(populateData: UpControlPopulate?) {
        with(populateData) {
            mPhoneDescription.text = this?.description
        }
        // The first toolbar action just finishes the activity; the second sets result code 3
        // before finishing, so the caller gets that code.
        updateToolbarListeners({
            activity?.finish()
        }, {
            activity?.let {
                it.setResult(3)
                it.finish()
            }
        })
    }

    override fun collectData(populateData: UpControlPopulate) {

        // If phoneParts has more than one element, the first two are used. Otherwise a raw entry
        // of exactly 10 characters with no hyphen is split, so "0521234567" gives "052" and
        // "1234567". Any other input leaves populateData unchanged.
        mAutoCompletePhoneEditFrame.phoneParts.apply {
            if (this.size > 1) {
                populateData?.phoneNumberPrefix = this[0]
                populateData?.phoneNumberPostFix = this[1]
            } else if (mAutoCompletePhoneEditFrame.mEditText.length() == 10 && !mAutoCompletePhoneEditFrame.mEditText.text.toString().contains("-")) {
                populateData?.phoneNumberPrefix =
                        mAutoCompletePhoneEditFrame.mEditText.text.toString().take(3)

                populateData?.phoneNumberPostFix =
                        mAutoCompletePhoneEditFrame.mEditText.text.toString().takeLast(7)
            }
        }

    }

    override fun observe() {
        // Only these four states change the view; any other state is ignored.
        mViewModel.mLiveData.observe(this) { state ->
            when (state) {
                is UpControlState.SuccessPhones -> {
                    onPhoneArrived(state.phonesData)
                }
                is UpControlState.Loading -> {
                    startLoading()
                }
                is UpControlState.ErrorValidation -> {
                    showErrorText(state.error)
                }
                is UpControlState.Error -> {
                    showError(state.error)
                }
                else -> {
                }
            }
        }
    }

    /**
     * A null phone, or a null fullPhoneNumber, clears the field. Otherwise the cursor moves to the
     * end of the filled number.
     */
    private fun onPhoneArrived(phone: MobilePhone?) {
        stopLoading()
        if (phone != null) {
            phone.fullPhoneNumber.apply {
                mAutoCompletePhoneEditFrame.formattedText = this ?: ""
                mAutoCompletePhoneEditFrame.mEditText.setSelection(mAutoCompletePhoneEditFrame.formattedText.length)
            }

        } else {
            mAutoCompletePhoneEditFrame.formattedText = ""

        }
        mAutoCompletePhoneEditFrame.setEditTextGravity(Gravity.CENTER_HORIZONTAL)
        mAutoCompletePhoneEditFrame.setAdditionalAccessibilityText(mHeaderText.text.toString())
    }

    /**
     * Only an unformatted number of exactly 10 characters whose prefix passes validatePhonePrefix
     * lets the step continue.
     */
    override fun conditionSatisfied(): Boolean =
        (ValidationUtils.validatePhonePrefix(mAutoCompletePhoneEditFrame.unformattedText)
                && mAutoCompletePhoneEditFrame.unformattedText.length == 10)

    /**
     * The view model checks the number again, and its result comes back through observe as an
     * error or validation state.
     */
    override fun onConditionNotSatisfied() {
        mViewModel.checkValidations(mAutoCompletePhoneEditFrame.formattedText, mAutoCompletePhoneEditFrame.unformattedText)
    }

    private fun showError(it: BranotecException) {
        stopLoading()
        mAutoCompletePhoneEditFrame.setError(it.messageText)
        mTextBelow.gone()
    }

    /**
     * A non-null message hides the text below the field. A null message clears the error and shows
     * that text again.
     */
    private fun showErrorText(it: String?) {
        stopLoading()
        mAutoCompletePhoneEditFrame.setError(it)
        if (it != null) {
            mTextBelow.gone()
        } else {
            mTextBelow.visible()
        }
    }

    /**
     * Every state handler calls stopLoading, which undoes the hidden cursor and the shimmer
     * started here.
     */
    private fun startLoading() {
        mAutoCompletePhoneEditFrame.mEditText.isCursorVisible = false
        mPhoneShimmering.visible()
        mPhoneShimmering.startShimmering()
    }

    private fun stopLoading() {
        mAutoCompletePhoneEditFrame.mEditText.isCursorVisible = true
        mPhoneShimmering.stopShimmering()
        mPhoneShimmering.gone()
    }

    override fun onDestroyView() {
        // No-op callbacks replace the ones from initView, so later regex events no longer touch
        // this fragment's views.
        mAutoCompletePhoneEditFrame.setRegexListener({}, {})
        lifecycle.removeObserver(mAutoCompletePhoneEditFrame)
        stopLoading()
        super.onDestroyView()
    }
}
