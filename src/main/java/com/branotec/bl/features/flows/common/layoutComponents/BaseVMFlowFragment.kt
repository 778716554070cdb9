/*
 * Base fragment for one page of a flow wizard: it pairs the page with a ViewModel and turns
 * visibility and view-creation events into load, reload and block handling. setUserVisibleHint
 * pushes VISIBLE or INVISIBLE into a BehaviorSubject, and onViewCreated subscribes with scan and
 * then pushes CREATED, so each pair of previous and current state picks what the ViewModel does.
 * The populate object in getPopulatorLiveData carries errorString, properties and the two block
 * flags between pages: showErrorOnPreviousScreen writes them on a later page, and this page's
 * RELOAD, BLOCK or AFTER_BLOCK branch reads and clears them. Error and permission dialogs are kept
 * in fields so that later dialogs and onDestroyView can dismiss them.
 */
package com.branotec.bl.features.flows.common.layoutComponents

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.annotation.RawRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.GenericDialogCloseFragmentOnCloseClick
import com.branotec.bl.extensions.GenericDialogCloseFragmentOnPositiveClick
import com.branotec.bl.extensions.GenericDialogCloseFragmentOnNegativeClick
import com.branotec.bl.extensions.GenericDialogLoggedInListener
import com.branotec.bl.features.flows.common.FlowState
import com.branotec.bl.managers.staticloader.StaticHelper
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.base.BaseFlowFragment
import com.branotec.utils.base.BasePopulate
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.DialogWithLottieTitleAndContent
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.model.Flow
import io.reactivex.subjects.BehaviorSubject

/**
 * mModelClass is the class handed to ViewModelProvider, so each subclass names its own ViewModel
 * type here.
 */
abstract class BaseVMFlowFragment<T : BasePopulate, VM : BaseViewModelFlow<T>>(private val mModelClass: Class<VM>) :
    BaseFlowFragment<T>() {

    /**
     * Created on first access and scoped to this fragment, so every later read returns the same
     * instance.
     */
    val mViewModel: VM by lazy {
        ViewModelProvider(this).get(mModelClass)
    }

    private val mockingHelper: StaticHelper by lazy {
        StaticHelper()
    }

    val viewModel: VM
        get() = mViewModel

    /**
     * A null message shows nothing, but any dialog already showing is still dismissed. The shared
     * listener maps goToStep to navigation: 2 calls goToStep(2), while the default -1 or any other
     * negative value calls onBack.
     */
    fun showErrorOnBusinessBlock(
        message: String?,
        goToStep: Int = -1,
        dialogConfig: ((GenericDialog) -> Unit)? = null,
        dismissListener: (() -> Unit)? = null) {
        mAlertDialog?.let { if (it.isShowing) it.dismiss() }
        message?.let {
            GenericDialog(context!!, GenericDialogLoggedInListener()).apply {
                // -9999999 finishes the wizard, 4 finishes the activity with result 4
                val closeClickListenerAndPositiveClickListener: () -> Unit = {
                    dismissListener?.invoke()
                    this.mDialog?.dismiss()
                    if (goToStep == -9999999) {
                        mClickButtons?.finishWizrd()
                        reportToAnalyticOnPageLeaveListeners()
                    } else if (goToStep == 4) {
                        activity?.setResult(4)
                        activity?.finish()
                        reportToAnalyticOnPageLeaveListeners()
                    } else if (goToStep > -1) {
                        mClickButtons?.goToStep(goToStep)
                        reportToAnalyticOnPageLeaveListeners()
                    } else {
                        mClickButtons?.onBack()
                        reportToAnalyticOnPageLeaveListeners()
                    }
                }
                // Reset before dialogConfig runs, so only the caller's config can turn this on.
                isCloseFragmentAfterError = false
                cancelable = false
                isBgTransparent = false
                setLottieResource(R.raw.bird_exclamation_mark)
                setIconSize()
                setTitle(StaticDataManager.getStaticText(88))
                setMessage(message)
                getString(R.string.general_close).also { setPositiveBtnText(it) }
                closeClickListener(closeClickListenerAndPositiveClickListener)
                positiveClickListener(closeClickListenerAndPositiveClickListener)
                dialogConfig?.invoke(this)
                // These checks run after dialogConfig, so a config that sets any of these flags
                // replaces the navigation listener set above with the default close-fragment
                // listener.
                if (isCloseFragmentAfterError)
                    closeClickListener(GenericDialogCloseFragmentOnCloseClick(this, this@BaseVMFlowFragment))
                if (isPositiveDefaultCallback)
                    positiveClickListener(GenericDialogCloseFragmentOnPositiveClick(this,this@BaseVMFlowFragment) )
                if (isNegativeDefaultCallback)
                    negativeClickListener(GenericDialogCloseFragmentOnNegativeClick(this,this@BaseVMFlowFragment))
                // Kept so the next error dialog, hideDialog and onDestroyView can dismiss it.
                mAlertDialog = create()
                mAlertDialog?.show()
            }


        }

    }


    /**
     * One reference per dialog kind. Showing a new dialog of the same kind overwrites the field,
     * and the show methods dismiss the previous ones first.
     */
    private var mAlertDialog: AlertDialog? = null
    private var mLottieAlertDialog: DialogWithLottieHeaderTitleAndContent? = null
    private var mNoPermissionAndRedirectDialog: DialogWithLottieTitleAndContent? = null



    /**
     * Created only in setUserVisibleHint. If that has not run before onViewCreated, this is null
     * and no state pipeline is attached.
     */
    private var mFlowStateSubject: BehaviorSubject<FlowState>? = null

    /**
     * Runs before the state subscription and the CREATED event, so a subclass's observers are
     * attached before the first load.
     */
    open fun observe() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe()
        // scan passes the first value through and feeds each result back as previousValue.
        // Fragment already visible: the replayed VISIBLE then CREATED gives LOAD. Fragment created
        // while hidden: INVISIBLE then CREATED gives CREATED, and a later VISIBLE gives LOAD.
        // Returning to the page after leaving it goes from INVISIBLE to VISIBLE.
        val errorDisposable = mFlowStateSubject?.scan { previousValue, currentValue ->
            Log.d("flowState", "scan previousValue: $previousValue currentValue: $currentValue")
            val result = when {
                previousValue == FlowState.VISIBLE && currentValue == FlowState.CREATED -> FlowState.LOAD
                previousValue == FlowState.CREATED && currentValue == FlowState.VISIBLE -> FlowState.LOAD
                // isCurrentBlock true with isPreviousBlock false gives BLOCK. isCurrentBlock false
                // with isPreviousBlock true gives AFTER_BLOCK. Any other combination, including a
                // null populate object, gives RELOAD.
                previousValue == FlowState.INVISIBLE && currentValue == FlowState.VISIBLE  ->
                    if ((getPopulatorLiveData()?.value as? BasePopulate)?.isCurrentBlock == true && (getPopulatorLiveData()?.value as? BasePopulate)?.isPreviousBlock == false) FlowState.BLOCK else if ((getPopulatorLiveData()?.value as? BasePopulate)?.isCurrentBlock == false && (getPopulatorLiveData()?.value as? BasePopulate)?.isPreviousBlock == true) FlowState.AFTER_BLOCK else FlowState.RELOAD
                else -> currentValue
            }
            result
        }?.subscribe {
            when (it) {
                FlowState.LOAD -> getPopulatorLiveData()?.let { liveData -> mViewModel.load(liveData) }
                FlowState.RELOAD -> {
                    getPopulatorLiveData()?.let { liveData ->
                        mViewModel.reload(liveData)

                        // errorString is set by showErrorOnPreviousScreen on a later page. It is
                        // cleared afterwards so that the next return to this page does not show
                        // the dialog again.
                        if ((getPopulatorLiveData()?.value as? BasePopulate)?.errorString != null) {
                            showErrorOnCurrentScreen()
                        }
                        (getPopulatorLiveData()?.value as? BasePopulate)?.let { pop -> pop.errorString = null }
                        (getPopulatorLiveData()?.value as? BasePopulate)?.let { pop -> pop.properties = null }

                    }
                }

                // Nothing happens unless errorString is set. After handleBlock, the flags flip to
                // current false and previous true, so the next return to this page yields
                // AFTER_BLOCK.
                FlowState.BLOCK -> {
                    getPopulatorLiveData()?.let {
                        val errorString = (getPopulatorLiveData()?.value as? BasePopulate)?.errorString
                        if (errorString != null) {
                            mViewModel.handleBlock(errorString)

                            (getPopulatorLiveData()?.value as? BasePopulate)?.isCurrentBlock = false
                            (getPopulatorLiveData()?.value as? BasePopulate)?.isPreviousBlock = true
                        }
                    }
                }

                // Clears both flags and the error before loading, so the next return yields RELOAD
                // again.
                FlowState.AFTER_BLOCK -> getPopulatorLiveData()?.let {
                    (getPopulatorLiveData()?.value as? BasePopulate)?.isPreviousBlock = false
                    (getPopulatorLiveData()?.value as? BasePopulate)?.isCurrentBlock = false
                    (getPopulatorLiveData()?.value as? BasePopulate)?.errorString = null
                    mViewModel.load(it)
                }

                else -> Unit
            }
        }
        // Pushed after subscribing, so scan combines it with whatever visibility value the
        // BehaviorSubject replayed.
        mFlowStateSubject?.onNext(FlowState.CREATED)
        // The subscription's lifetime is tied to the base class's composite disposable.
        errorDisposable?.let { mBaseCompositeDisposable.add(it) }
    }

    /**
     * Closes all three dialogs before the base view teardown, since their listeners navigate
     * through this fragment.
     */
    override fun onDestroyView() {
        mAlertDialog?.dismiss()
        mLottieAlertDialog?.close()
        mNoPermissionAndRedirectDialog?.mDialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * A null error is stored as an empty string, so the previous page's RELOAD check (errorString
     * != null) still shows its dialog. The left button is disabled before navigating back.
     */
    fun showErrorOnPreviousScreen(errorString: String?, properties: ((GenericDialog) -> Unit)? = null) {
        mAlertDialog?.let { if (it.isShowing) it.dismiss() }
        mLottieAlertDialog?.close()
        (getPopulatorLiveData()?.value as? BasePopulate)?.errorString = errorString ?: ""
        (getPopulatorLiveData()?.value as? BasePopulate)?.properties = properties
        disableLeftButton()
        mClickButtons?.onBack()
    }

    /**
     * Explicit title and content override the defaults. overrideCa chooses which static text pair
     * is used when they are null. backStep chooses between onBack and finishWizrd for both the
     * button and the close action.
     */
    fun showErrorOnCurrentScreen(
        titleText: String? = null,
        contentText: String? = null,
        backStep: Boolean = false
    ) {
        mAlertDialog?.let { if (it.isShowing) it.dismiss() }
        mLottieAlertDialog?.close()
        // requireContext throws if the fragment is not attached.
        val context = requireContext()
        mLottieAlertDialog = DialogWithLottieHeaderTitleAndContent(context, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }).also {
            it.cancelable = false
            it.setLottie(R.raw.flat_tire_bicycle)
            if (SessionManager.getInstance().overrideCa) {
                it.setTitleText(titleText ?: StaticDataManager.getStaticText(124))
                it.setContentText(contentText ?: StaticDataManager.getStaticText(125))
            } else {
                it.setTitleText(titleText ?: StaticDataManager.getStaticText(50))
                it.setContentText(contentText ?: StaticDataManager.getStaticText(51))
            }
            it.buttonConfig(StaticDataManager.getStaticText(8))
            // The button and the close icon share the same navigation and analytics call.
            it.leftButtonClickListener {
                if (backStep)
                    mClickButtons?.onBack()
                else
                    mClickButtons?.finishWizrd()
                reportToAnalyticOnPageLeaveListeners()
            }
            it.closeClickListener {
                if (backStep)
                    mClickButtons?.onBack()
                else
                    mClickButtons?.finishWizrd()
                reportToAnalyticOnPageLeaveListeners()
            }
            it.create()?.show()
        }
    }

    /**
     * Unlike onDestroyView, this also clears the references, so later calls see no dialog to
     * dismiss.
     */
    fun hideDialog() {
        mAlertDialog?.dismiss()
        mAlertDialog = null
        mLottieAlertDialog?.close()
        mLottieAlertDialog = null
    }

    /**
     * Visibility can arrive before the view exists. The BehaviorSubject holds the latest value
     * until onViewCreated subscribes.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (mFlowStateSubject == null) {
            mFlowStateSubject = BehaviorSubject.create()
        }
        // Every hint change emits, including repeated values, and scan treats each one as a new
        // transition.
        mFlowStateSubject?.onNext(if (isVisibleToUser) FlowState.VISIBLE else FlowState.INVISIBLE)
    }

    /**
     * Loads directly, without going through the state pipeline or its flags.
     */
    override fun callToLoad() {
        getPopulatorLiveData()?.let { mViewModel.load(it) }
    }

    /**
     * Called after each dialog-driven navigation above, and sends a close_screen event.
     */
    override fun reportToAnalyticOnPageLeaveListeners() =
        Analytic.reportCustomEvent("close_screen", Analytic.AnalyticCustomEventProvider.Firebase)

    fun showNoPermissionDialogAndRedirectToSettings(
        titleText: String,
        content: String,
        @RawRes lottieResource: Int = R.raw.exclamation_mark,
        leftButtonText: String? =  null,
        rightButtonText: String? = null
    ) {
        // Without a context, no dialog is created.
        context?.let { context ->
            mNoPermissionAndRedirectDialog = DialogWithLottieTitleAndContent(context, object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            }).also { dialog ->
                dialog.cancelable = false
                dialog.setLottie(lottieResource)
                dialog.setTitleText(titleText)
                dialog.setRegularContentText(content)
                // A null button text falls back to static text.
                dialog.buttonConfig(leftButtonText ?: StaticDataManager.getStaticText(2063), rightButtonText ?: StaticDataManager.getStaticText(59))
                // Only the left button opens the system settings screen, using request code 1.
                // Every path, including back press, dismisses the dialog.
                dialog.leftButtonClickListener {
                    startActivityForResult(Intent(Settings.ACTION_SETTINGS), 1)
                    dialog.mDialog?.dismiss()
                }
                dialog.rightButtonClickListener { dialog.mDialog?.dismiss() }
                dialog.closeClickListener { dialog.mDialog?.dismiss() }
                dialog.backPressEvent { dialog.mDialog?.dismiss() }
            }

            mNoPermissionAndRedirectDialog?.create()?.show()
        }
    }

    // Falls back to an empty list when no updater is attached
    fun getListOfFragments(): List<Flow<T>> {
        return mUpdater?.getListOfFragments() ?: ArrayList()
    }

    /**
     * Null titles are passed on as empty strings.
     */
    protected fun changeFlowToolBarTitleAndSubTitle(title: String?, subTitle: String?) {
        mClickButtons?.changeFlowToolBarTitleAndSubTitle(title.orEmpty(), subTitle.orEmpty())
    }

}
