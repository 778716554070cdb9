/*
 * Runs the amount-entry step of a check-deposit flow. The user types a check amount, the step
 * validates it against a per-check limit and a daily total, asks for camera permission, may show
 * an explanation sheet, and then launches ScanChecksCameraActivity to photograph the check.
 * View-model states reach observe(), which fills ScanChecksPopulate with the contact phone and the
 * init response; populate() then loads the limits and running total into fields, and collectData()
 * writes them back. The running total is shared through ScanChecksSharedData, and every emission
 * of its checks listener recomputes it from the shared check list. Camera results come back under
 * request code 33 and lead to success, failure or no-permission dialogs, while
 * checkIfNeedToGoToStep3 chooses between moving on, going back and finishing the wizard.
 */
package com.branotec.bl.features.flows.scanChecks.steps

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.soltefen.mobile.Glassbox
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.DelegatePrefs
import unnamed.createGenericDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.scanChecks.ScanChecksCameraActivity
import com.branotec.bl.features.flows.scanChecks.adapter.NumberListAdapter
import com.branotec.bl.features.flows.scanChecks.dialog.FullScreenCheckInfoDialog
import com.branotec.bl.features.flows.scanChecks.marketing.SCAN_CHECKS_CUSTOM_REPORT_STEP2
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanChecksSharedData
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanChecksState
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanChecksStep2VM
import com.branotec.bl.model.pullpullatur.ScanChecksPopulate
import com.branotec.bl.model.response.scanChecks.ContactInfoOtpResponse
import com.branotec.bl.model.response.scanChecks.ScanCheckItem
import com.branotec.bl.model.response.scanChecks.ScanChecksInitResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.widgets.CurrencyEditText
import com.branotec.utils.widgets.shake.ShakeDetector
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.lang.ref.WeakReference
import java.math.BigDecimal

/**
 * Two flags drive the scan loop: mScanMore makes a valid amount open the camera instead of letting
 * the step pass, and mSkipValidation lets the step pass with no checks once a check is finished.
 */
class ScanChecksFlowStep2 : BaseVMFlowFragment<ScanChecksPopulate, ScanChecksStep2VM>(ScanChecksStep2VM::class.java) {

    /**
     * Per-check maximum, taken from chequeData.chequeAmount in populate() and converted to
     * BigDecimal for comparison.
     */
    private var mCheckLimitAmount = 0
    /**
     * Daily ceiling from chequeData.dailyMaxAmt; the running total plus the new amount must not
     * exceed it.
     */
    private var mDailyMaxLimitAmount: Int = 0
    /**
     * Sum of the amounts already scanned in this flow. It is rebuilt from the shared list on each
     * listener emission and restored from the populate object.
     */
    private var mGlobalChecksAmount: BigDecimal = BigDecimal.ZERO
    /**
     * Set only by checkIfNeedToGoToStep3 when a check is finished, so the next validation passes
     * without checks; populate() clears it.
     */
    private var mSkipValidation: Boolean = false
    /**
     * While true, a valid amount starts the camera path and amountValidation returns false. It is
     * cleared once a finished check is found.
     */
    private var mScanMore: Boolean = true
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mAmount: CurrencyEditText
    private lateinit var mHeaderTitle: UpperGreyHeader
    private lateinit var mTitleText: AppCompatTextView
    private lateinit var mAmmountShimmering: ShimmerTextView
    private lateinit var mScroll: ScrollView
    private var mSuccessScan: DialogWithLottieHeaderTitleAndContent? = null
    private var mNoPermissionDialog: DialogWithLottieHeaderTitleAndContent? = null
    private var mFailedDialog: AlertDialog? = null
    /**
     * Limits the explanation sheet to one showing per fragment instance, on top of the stored
     * counter.
     */
    private var isDialogExplanationWasShown = false

    /**
     * Shown when a check is not recognized. The positive button asks the flow to proceed again
     * with the amount still in the field. The negative and close buttons call
     * checkIfNeedToGoToStep3(false), which moves on only when a check is already finished and
     * otherwise just leaves the dialog closed.
     */
    private fun showFailedCheckDialog(body: String?) {
        mFailedDialog = createGenericDialog(context!!) {
            cancelable = true
            isMessageHasBulletList = true
            isBgTransparent = false
            setLottieResource(R.raw.bubble_icon_error)
            title = StaticDataManager.getStaticText(2048)
            message = body
            positiveBtnText = StaticDataManager.getStaticText(2046)
            negativeBtnText = StaticDataManager.getStaticText(59)
            positiveClickListener {
                mFailedDialog?.dismiss()
                mClickButtons?.onProceed()
            }
            negativeClickListener {
                mFailedDialog?.dismiss()
                checkIfNeedToGoToStep3(false)
            }
            closeClickListener {
                mFailedDialog?.dismiss()
                checkIfNeedToGoToStep3(false)
            }
        }.create()
        mFailedDialog?.show()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_scan_checks_step2
    }

    override fun initView(view: View) {
        super.initView(view)
        mHeaderTitle = view.findViewById(R.id.scan_checks_step2_header)
        mTitleText = view.findViewById(R.id.scan_checks_step2_title)
        mAmount = view.findViewById(R.id.scan_checks_step2_amount)
        mButtonsView = view.findViewById(R.id.scan_checks_step2_buttons_view)
        mAmmountShimmering = view.findViewById(R.id.scan_checks_step2_amount_shimmering)
        mScroll = view.findViewById(R.id.scan_checks_step_2_scroll)
        mAmount.mEditText.id = R.id.scan_checks_step2_amount

        initTextFields()
        initBtnLogic()
        initEditText()
        initScrollsEditTexts()
        // The shimmer stays on, with the field and left button disabled, until initBaseUserData
        // receives contact data.
        showShimmeringState(true)

        // Rebuilds the total from zero on each emission, so items removed from the shared list
        // drop out. An item counts when it scanned successfully or failed without an error
        // message. For example, items of 1000 (succeeded), 500 (failed, no message) and 700
        // (failed with a message) give 1500.
        mBaseCompositeDisposable.add(ScanChecksSharedData.getInstance().getChecksListener().subscribe {
            mGlobalChecksAmount = BigDecimal.ZERO
            ScanChecksSharedData.getInstance().getChecksList().forEach {
                if (it.scanSucceeded || (!it.scanSucceeded && it.errorMessage == null)) {
                    mGlobalChecksAmount = mGlobalChecksAmount.add(it.amount)
                }
            }

        })
        Glassbox.disableViewSensitivity(mAmount.mEditText)
}

    private var isFirstEnter = true

    private var mButtonConfig: BottomConfig? = null
    /**
     * Holds the ShakeDetector object; it is unregistered while the camera is open and
     * re-registered from the result and dialog handlers.
     */
    private var mShakeDetector: ShakeDetector? = ShakeDetector

    private fun initScrollsEditTexts() {
        mAmount.registerEditTextToKeyboardFixScroller(mScroll)
    }

    private fun initEditText() {
        // Pressing enter in the amount field takes the same path as the bottom bar's left button.
        mBaseCompositeDisposable.add(mAmount.onEnterKeyEvent.subscribe {
            checkPermissionToCameraAndActivateScanovate()
            hideKeyboard()
        })
    }

    /**
     * Decides where to go after a scan or a toolbar action. A check counts as finished when any
     * shared item has isCheckFinish, and finding one also stops further scanning. The cases are
     * tried in order: cancel, finished and back together jump to a set step; otherwise a finished
     * check skips validation and proceeds; otherwise finishWizard cancels the activity and closes
     * the wizard; otherwise onBackPress goes back. Called with (false) and no finished check, it
     * does nothing.
     */
    private fun checkIfNeedToGoToStep3(onBackPress: Boolean = true, cancelSelected: Boolean = false, finishWizard: Boolean = false) {
        var isCheckFinished = false
        if (ScanChecksSharedData.getInstance().getChecksList().size > 0) {
            if (ScanChecksSharedData.getInstance().getChecksList().any { it.isCheckFinish }) {
                mScanMore = false
                isCheckFinished = true
            }
        }

        if (cancelSelected && isCheckFinished && onBackPress) {
            // hideBackButtonOnStep serves as the step to return to, defaulting to 1.
            mClickButtons?.goToStep(getPopulatorLiveData()?.value?.hideBackButtonOnStep ?: 1)
            hideKeyboard()
        } else if (isCheckFinished) {
            mSkipValidation = true
            mClickButtons?.onProceed()
        } else if (finishWizard) {
            activity?.setResult(Activity.RESULT_CANCELED)
            mClickButtons?.finishWizrd()
        } else if (onBackPress) {
            mClickButtons?.onBack()
        }
    }

    /**
     * Header and title come from static text ids, and the field's error is centered under it.
     */
    private fun initTextFields() {
        mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(2006))
        mTitleText.text = StaticDataManager.getStaticText(2043)
        mAmount.setErrorGravity(Gravity.CENTER_HORIZONTAL)
    }

    /**
     * The bottom bar observes the view lifecycle. Its NEXT button runs the permission check rather
     * than proceeding directly.
     */
    private fun initBtnLogic() {
        viewLifecycleOwner.lifecycle.addObserver(mButtonsView)

        mButtonConfig = BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(2005))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build().run {
                    BottomConfig(this)
                }

        mButtonsView.setBottomConfig(mButtonConfig!!)
        mButtonsView.setMLeftClicked {
            checkPermissionToCameraAndActivateScanovate()
        }
    }

    /**
     * Success carries contact data and SuccessInit carries the limits response; all other states
     * are ignored.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is ScanChecksState.Success -> initBaseUserData(it.contactData)
                is ScanChecksState.Error -> showError()
                is ScanChecksState.SuccessInit -> initFieldsData(it.initData)
                else -> {}
            }
        }
    }

    /**
     * Attaches the init response to the current populate object. It does nothing when the live
     * data holds no value yet.
     */
    private fun initFieldsData(initData: ScanChecksInitResponse?) {
        val populate = getPopulatorLiveData()?.value
        populate?.apply {
            scanChecksInitResponse = initData
        }
    }

    /**
     * Builds a fresh populate object from the first phone entry of the contact response and resets
     * the step from it through populate(). It then ends the loading state and opens the keyboard
     * on the amount field.
     */
    private fun initBaseUserData(contactData: ContactInfoOtpResponse?) {
        val populate = ScanChecksPopulate()
        contactData?.let {
            it.phones?.let {
                populate.fullNumber = it[0]?.fullPhoneNumber.toString()
                populate.phoneNumber = it[0]?.phoneNumber
                populate.phoneNumberPrefix = it[0]?.phoneNumberPrefix
            }
        }
        // The new populate object replaces the old one, so these values (the init response with
        // the limits among them) are copied over or they would be lost.
        populate.scanChecksInitResponse = getPopulatorLiveData()?.value?.scanChecksInitResponse
        populate.hideBackButtonOnStep = getPopulatorLiveData()?.value?.hideBackButtonOnStep ?: 1
        populate.dwRandNum = getPopulatorLiveData()?.value?.dwRandNum ?: 0
        getPopulatorLiveData()?.value = populate

        populate(populate)
        showShimmeringState(false)
        context?.let { it.showKeyboard(mAmount.mEditText) }
    }

    /**
     * True shows the shimmer, paints the amount text transparent, and disables both the field and
     * the left button; false reverses all of these.
     */
    private fun showShimmeringState(state: Boolean) {
        mAmmountShimmering.visibility = if (state) View.VISIBLE else View.INVISIBLE
        context?.let { mAmount.setTextColors(ContextCompat.getColor(it, if (state) R.color.transparent else R.color.colorAccent)) }
        mAmount.mEditText.isEnabled = !state

        if (state) {
            mButtonsView.disableLeftButton()
        } else {
            mButtonsView.enableLeftButton()
        }
    }

    /**
     * Resets the step for a new amount: the field reads 0, validation is active and scanning is
     * on. The limits keep their previous values when the response or chequeData is missing.
     * Through checkIfNeedToGoToStep3, toolbar close finishes the wizard unless a check is
     * finished, and back goes back.
     */
    override fun populate(populate: ScanChecksPopulate?) {
        mAmount.setText("0")
        mSkipValidation = false
        mScanMore = true

        populate?.let {
            it.scanChecksInitResponse?.apply {
                chequeData?.let {
                    mCheckLimitAmount = it.chequeAmount
                }
                chequeData?.let {
                    mDailyMaxLimitAmount = it.dailyMaxAmt
                }
            }
            mGlobalChecksAmount = it.globalChecksAmount

        }

        updateToolbarListeners(pCloseCallback = {
            hideKeyboard()
            checkIfNeedToGoToStep3(true, true, true)
        }, pBackCallback = {
            hideKeyboard()
            checkIfNeedToGoToStep3(true, true, false)
        })
    }

    /**
     * Writes the limits and the running total back so that later steps, and a return to this step,
     * see them. Nothing goes into chequeData when it is null.
     */
    override fun collectData(populate: ScanChecksPopulate) {
        populate?.apply {
            scanChecksInitResponse?.chequeData?.chequeAmount = mCheckLimitAmount
            scanChecksInitResponse?.chequeData?.dailyMaxAmt = mDailyMaxLimitAmount
            globalChecksAmount = mGlobalChecksAmount
        }
    }

    override fun conditionSatisfied(): Boolean {
        return amountValidation()
    }

    /**
     * Returns true only when validation is skipped or scanning has stopped. Otherwise the checks
     * run in order, and the first failure sets an error and returns false. The amount must be
     * above zero, at most the per-check limit, and, added to the running total, at most the daily
     * limit. With a limit of 5000, a daily cap of 20000 and a total of 18000, an amount of 3000
     * passes the first two checks, but 21000 exceeds 20000. A valid amount while mScanMore is set
     * starts the permission or scan path and still returns false.
     */
    private fun amountValidation(): Boolean {
        val amount = mAmount.moneyValue

        if (!mSkipValidation) {
            if (amount <= BigDecimal.ZERO) {
                mAmount.setError(StaticDataManager.getStaticText(2044))
                return false
            }

            var mCheckLimitAmountBigDecimal = BigDecimal.valueOf(mCheckLimitAmount.toLong())
            if (amount > mCheckLimitAmountBigDecimal) {
                // The error is the 2007 template with the currency from CurrencyHelper
                // substituted, followed by the formatted limit.
                mAmount.setError(CurrencyHelper().getCurrency(1)?.let {
                    StaticDataManager.getStaticText(2007).findAndReplace(it)
                } + mCheckLimitAmount.toString().formatNumbers())
                return false
            }

            val globalAmount = mGlobalChecksAmount.add(amount)
            val dailyMaxLimitAmount = BigDecimal.valueOf(mDailyMaxLimitAmount.toLong())
            if (globalAmount > dailyMaxLimitAmount) {
                mAmount.setError(StaticDataManager.getStaticText(2008)
                        .findAndReplace(mDailyMaxLimitAmount.toString().formatCurrency()))
                return false
            }

            // Permission is checked again here; when it is missing, the answer arrives in
            // onRequestPermissionsResult under code 1.
            if (mScanMore) {
                context?.let {
                    val checkCameraOn = ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

                    if (!checkCameraOn) {
                        requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE), 1)
                    } else {
                        checkIfShowExplaningDialog()
                    }
                }
                return false
            }
        }

        return true
    }

    private fun startScanActivity(checkItem: ScanCheckItem?, front: Boolean = true) {
        // Shake is off while the camera is open. It is switched back on for the back-pressed, error
        // and permission-denied results, and from the success dialog's left and close buttons.
        mShakeDetector?.unRegisterToShake()
        // The camera activity receives the side flag, an item holding the typed amount, and the
        // init response with the limits.
        val intent = Intent(activity, ScanChecksCameraActivity::class.java)
        intent.putExtra("isFront", front)
        intent.putExtra("check_item", checkItem)
        intent.putExtra("scan_checks_init_response", getPopulatorLiveData()?.value?.scanChecksInitResponse)
        // request code of the camera scan
        startActivityForResult(intent, 33)
    }

    /**
     * Shows the error screen and sets the host activity's result to cancelled.
     */
    private fun showError() {
        showErrorOnCurrentScreen()
        requireActivity().setResult(Activity.RESULT_CANCELED)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the camera result is handled. The settings screen opened with code 1 also returns
        // here and is ignored.
        if (requestCode == 33) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // The scanned item, if any, is read from the "checkItem" extra. Its amount is added to
            // the total, and the shared listener fires so that the subscription in initView
            // recomputes the total from the shared list.
            val checkItem = data?.extras.takeIf { data != null }?.get("checkItem") as? ScanCheckItem
            checkItem?.amount?.let { amount ->
                mGlobalChecksAmount = mGlobalChecksAmount.add(BigDecimal(checkItem.amount.toString()))
                ScanChecksSharedData.getInstance().getChecksListener().onNext(0)
            }
            when (resultCode) {
                // scan finished
                ScanChecksCameraActivity.BACK_PRESSED_EXIT_CODE -> {
                    mShakeDetector?.registerToShake(WeakReference(requireContext()))
                    checkIfNeedToGoToStep3(false)

                    reportDw(checkItem)
                }
                // check scanned successfully
                ScanChecksCameraActivity.CROP_IMAGES_REQUEST_CODE -> {
                    mAmount.setText("0")

                    reportDw(checkItem)
                    // isFinish and maximumDepositChecks come from the camera activity; a missing
                    // count arrives as -1.
                    openSuccessPopup(data?.getBooleanExtra("isFinish", false)
                            ?: false, data?.getIntExtra("maximumDepositChecks", -1))
                }
                // check not recognized
                ScanChecksCameraActivity.ERROR_REQUEST_CODE -> {
                    mShakeDetector?.registerToShake(WeakReference(requireContext()))
                    showFailedCheckDialog(StaticDataManager.getStaticText(2045))
                    reportDw(checkItem)
                }
                // missing permissions
                ScanChecksCameraActivity.PERMISSION_DENIED_EXIT_CODE -> {
                    mShakeDetector?.registerToShake(WeakReference(requireContext()))
                    showNoPermissionDialog()
                }
            }
        }
    }

    /**
     * When isFinish is set, the dialog has one button and shows the maximum number of checks;
     * otherwise it offers two buttons. The left and close buttons re-enable shake and call
     * checkIfNeedToGoToStep3(false), which proceeds only if a check is finished. The right button
     * only dismisses, leaving the field at 0 for the next check.
     */
    private fun openSuccessPopup(isFinish: Boolean, maximumDepositChecks: Int?) {
        context?.let {
            mSuccessScan = DialogWithLottieHeaderTitleAndContent(it, object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            }).apply {
                cancelable = false
                setTitleText(StaticDataManager.getStaticText(2009))
                setLottie(R.raw.bubble_icons_v)
                if (isFinish) {
                    buttonConfig(StaticDataManager.getStaticText(2034))
                    setContentText(StaticDataManager.getStaticText(2064).findAndReplace(maximumDepositChecks.toString()))
                    setRegularContentText(StaticDataManager.getStaticText(2065))
                } else {
                    buttonConfig(StaticDataManager.getStaticText(2011), StaticDataManager.getStaticText(2010))
                    setContentText(StaticDataManager.getStaticText(2041))
                    setContentColor(R.color.colorAccent)
                }
                leftButtonClickListener {
                    mDialog?.dismiss()
                    mShakeDetector?.registerToShake(WeakReference(requireContext()))
                    checkIfNeedToGoToStep3(false)
                }
                rightButtonClickListener {
                    mDialog?.dismiss()
                }
                closeClickListener {
                    mDialog?.dismiss()
                    mShakeDetector?.registerToShake(WeakReference(requireContext()))
                    checkIfNeedToGoToStep3(false)
                }

            }
            mSuccessScan?.create()?.show()
        }
    }

    /**
     * Sends the amount, the raw text and the flow's random number to the view model. A null item
     * becomes the text "null" in both strings, and a missing number becomes 0.
     */
    private fun reportDw(checkItem: ScanCheckItem?) {
        mViewModel.reportToDwhStep1(checkItem?.amount.toString(), checkItem?.rawText.toString(), getPopulatorLiveData()?.value?.dwRandNum
                ?: 0)
    }

    /**
     * Offered when camera permission is refused. The left button opens system settings with code
     * 1, whose result onActivityResult ignores; the other buttons only close the dialog, so the
     * user has to start the scan again.
     */
    private fun showNoPermissionDialog() {
        context?.let {
            mNoPermissionDialog = DialogWithLottieHeaderTitleAndContent(it, object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            }).apply {
                cancelable = false
                setLottie(R.raw.no_permission_checks_photo)
                setLottieMargin(0, 0, 0, 0)
                setTitleText(StaticDataManager.getStaticText(2061))
                setContentText(StaticDataManager.getStaticText(2062))
                buttonConfig(StaticDataManager.getStaticText(2063), StaticDataManager.getStaticText(59))
                setContentColor(R.color.colorAccent)
                leftButtonClickListener {
                    startActivityForResult(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 1)
                    mDialog?.dismiss()
                }
                rightButtonClickListener {
                    mDialog?.dismiss()
                }
                closeClickListener {
                    mDialog?.dismiss()
                }

            }

            mNoPermissionDialog?.create()?.show()
        }
    }

    /**
     * Entry point for the left button and the enter key. Analytics are reported once until
     * cleanStepOnBack resets isFirstEnter. With camera permission the flow is asked to proceed;
     * without it, camera and storage permissions are requested under code 1.
     */
    private fun checkPermissionToCameraAndActivateScanovate() {
        if (isFirstEnter) {
            Analytic.reportCustomEvent(SCAN_CHECKS_CUSTOM_REPORT_STEP2, Analytic.AnalyticCustomEventProvider.Firebase)
            activity?.let { Analytic.reportScreenViewEvent("check_deposit_sum_step2", it) }

            isFirstEnter = false
        }

        context?.let {
            val checkCameraOn = ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

            if (!checkCameraOn) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE), 1)
            } else {
                mClickButtons?.onProceed()
            }
        }
    }

    /**
     * Shows the explanation sheet only if it has not appeared in this fragment and the stored
     * counter is below the numberOfPolicyCheque key. That key defaults to 0, which keeps the sheet
     * hidden. With a key of 3 and a counter of 2, the sheet shows and the counter becomes 3, so
     * later visits go straight to the camera.
     */
    private fun checkIfShowExplaningDialog() {
        // number of times the explanation dialog was already shown
        var dialogNumberOfItem by DelegatePrefs.preference(requireContext(), "deposit_checks_number_of_explanation", 0)
        if (!isDialogExplanationWasShown && dialogNumberOfItem < StaticDataManager.getAndroidKey("numberOfPolicyCheque", 0)) {
            isDialogExplanationWasShown = true
            dialogNumberOfItem += 1
            val bottomSheetDialog = FullScreenCheckInfoDialog(requireContext(), lifecycle, listener = object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            }).apply {
                setTitleText(StaticDataManager.getStaticText(8601))
                setAdapter(NumberListAdapter.getList(StaticDataManager.getStaticText(8602),
                        StaticDataManager.getStaticText(8603),
                        StaticDataManager.getStaticText(8604)))
                setBottomText(StaticDataManager.getStaticText(8605))
                setButtonViewText(BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(2005))
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                        .setStyle(R.style.FlowPreviousEnabledButton)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build(), null) {
                    // If proceeding leads back into amountValidation, the flag set above sends
                    // that pass to the else branch and the camera.
                    dismiss()
                    mClickButtons?.onProceed()
                }
            }
            bottomSheetDialog.show()
        } else {
            // The scan item carries the typed amount into the camera activity.
            val drCheckItem = ScanCheckItem().apply { amount = mAmount.moneyValue }
            startScanActivity(drCheckItem)
        }
    }

    /**
     * Only the first result, which is the camera, decides the outcome; the storage result is not
     * read. An empty result array, as after an interrupted request, counts as refused.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mClickButtons?.onProceed()
            } else {
                showNoPermissionDialog()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Lets the window resize for the keyboard so the amount field and the bottom bar stay visible.
     */
    override fun stepConfiguration() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Going back clears the amount and re-arms the one-time analytics report.
     */
    override fun cleanStepOnBack(populate: ScanChecksPopulate?) {
        isFirstEnter = true
        mAmount.setText("0")
    }
}
