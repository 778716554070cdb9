/*
 * Base fragment for a flow step that pairs a populate type with a flow view model. The view model
 * is built on first use from the class given to the constructor, observe() runs during
 * onCreateView, and load or reload pass the populator live data to it. Error methods build a
 * GenericDialog and let the caller adjust it. Default close, positive and negative handlers are
 * applied only when the dialog's flags ask for them, and the shown dialog is kept in mAlertDialog
 * so later calls, hideDialog or onDestroyView can dismiss it. On resume, accessibility focus moves
 * to a chosen view only while touch exploration is on.
 */
package com.dravevex.base.flow.fragmentManagerFlow

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.dravevex.R
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BasePopulate
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.dialog.GenericDialog
import io.reactivex.disposables.CompositeDisposable
import unnamed.GenericDialogCloseFragmentOnCloseClick
import unnamed.GenericDialogCloseFragmentOnNegativeClick
import unnamed.GenericDialogCloseFragmentOnPositiveClick
import unnamed.GenericDialogLoginListener

abstract class BaseFMVMFlowFragment<T: BasePopulate, VM : BaseViewModelFlow<T>> constructor(private val mModelClass: Class<VM>) : BaseFMFlowFragment<T>() {

    /**
     * Holds the last dialog shown. Each show call overwrites it, so only the latest one can be
     * dismissed through this field.
     */
    private var mAlertDialog: AlertDialog? = null
    /**
     * Resolved on first access and scoped to this fragment, so observe, callToLoad and
     * callToReLoad all use the same instance.
     */
    val mViewModel: VM by lazy { ViewModelProviders.of(this).get(mModelClass) }
    /**
     * Cleared in onDestroyView. clear() ends the subscriptions but leaves the container usable if
     * the view is created again.
     */
    protected val baseCompositeDisposable = CompositeDisposable()

    abstract fun observe()
    abstract fun requestViewForAccessibility(): View?

    open fun handleMultiBusinessBlockError(
        branotecException: BranotecException,
        function: ( () ->Unit)?=null
    ) {

        val genericDialog = GenericDialog(context!!, GenericDialogLoginListener())
        genericDialog.cancelable = false
        genericDialog.isBgTransparent = false
        genericDialog.setIconResource(R.drawable.ic_trumpet)
        genericDialog.setIconSize()
        genericDialog.setTitle(
            GreenStaticDataManager.getAccountStaticText(
                88, requireContext()
            )
        )
        genericDialog.setMessage(branotecException.messageText)
        genericDialog.setPositiveBtnText(GreenStaticDataManager.getAccountStaticText(8,requireContext()))

        // With a callback, both the positive and close buttons run it, and the callback must
        // dismiss the dialog itself. Without one, both buttons only dismiss.
        if (function!=null){
            genericDialog.positiveClickListener(function)
            genericDialog.closeClickListener(function)
        }else{
            genericDialog.positiveClickListener {
                genericDialog.mDialog?.dismiss()
            }
            genericDialog.closeClickListener {
                genericDialog.mDialog?.dismiss()
            }
        }


        // These checks run after the handlers above, so any flag that is set replaces the matching
        // handler with the default close-fragment listener.
        if (genericDialog.isCloseFragmentAfterError)
            genericDialog.closeClickListener(GenericDialogCloseFragmentOnCloseClick(genericDialog,this))
        if (genericDialog.isPositiveDefaultCallback)
            genericDialog.positiveClickListener(GenericDialogCloseFragmentOnPositiveClick(genericDialog,this))
        if (genericDialog.isNegativeDefaultCallback)
            genericDialog.negativeClickListener(GenericDialogCloseFragmentOnNegativeClick(genericDialog,this))


        // Unlike the other error methods, a dialog already showing is not dismissed first; only
        // the reference is replaced.
        mAlertDialog = genericDialog.create()
        mAlertDialog?.show()
    }
    fun showErrorOnBusinessBlock(
        text: String?,
        jumpNumberOfSteps: Int = -1,
        function: ( (GenericDialog) ->Unit)?=null
    ) {

        // Dismissed first so two error dialogs are never stacked through this fragment.
        if (mAlertDialog?.isShowing == true) {
            mAlertDialog?.dismiss()
        }


        // With null text, the only effect is dismissing the previous dialog.
        if (text != null) {
            val genericDialog = GenericDialog(context!!, GenericDialogLoginListener())
            genericDialog.cancelable = false
            genericDialog.isBgTransparent = false
            genericDialog.setIconResource(R.drawable.ic_trumpet)
            genericDialog.setIconSize()
            genericDialog.setMessage(text)
            genericDialog.setPositiveBtnText(getString(R.string.general_approve))
            genericDialog.positiveClickListener {
                genericDialog.mDialog?.dismiss()
                // Example: a value of 2 jumps back two steps. The default -1, or any negative
                // value, does a single back with an empty completion.
                if (jumpNumberOfSteps > -1) {
                    mClickButtons?.jumpBackwardOverNumberOfSteps(jumpNumberOfSteps)
                } else {
                    mClickButtons?.onBack {

                    }
                }
            }
            // The caller's changes apply before the flag checks, so flags the caller sets are
            // honoured, and listeners it sets can still be replaced by the defaults.
            function?.invoke(genericDialog)
            if (genericDialog.isCloseFragmentAfterError)
                genericDialog.closeClickListener(GenericDialogCloseFragmentOnCloseClick(genericDialog,this))
            if (genericDialog.isPositiveDefaultCallback)
                genericDialog.positiveClickListener(GenericDialogCloseFragmentOnPositiveClick(genericDialog,this))
            if (genericDialog.isNegativeDefaultCallback)
                genericDialog.negativeClickListener(GenericDialogCloseFragmentOnNegativeClick(genericDialog,this))

            mAlertDialog = genericDialog.create()
            mAlertDialog?.show()

        }
    }
    fun showErrorOnCurrentScreen(
        text: String?,
        function: ( (GenericDialog) ->Unit)?=null
    ) {

        if (mAlertDialog?.isShowing == true) {
            mAlertDialog?.dismiss()
        }


        if (text != null) {
            val genericDialog = GenericDialog(context!!, GenericDialogLoginListener())
            genericDialog.cancelable = false
            genericDialog.isBgTransparent = false
            genericDialog.setMessage(text)
            // The only button here is negative, and it finishes the hosting activity rather than
            // just this fragment.
            genericDialog.setNegativeBtnText(getString(R.string.general_close))
            genericDialog.negativeClickListener {
                activity?.finish()
            }
            function?.invoke(genericDialog)
            if (genericDialog.isCloseFragmentAfterError)
                genericDialog.closeClickListener(GenericDialogCloseFragmentOnCloseClick(genericDialog,this))
            if (genericDialog.isPositiveDefaultCallback)
                genericDialog.positiveClickListener(GenericDialogCloseFragmentOnPositiveClick(genericDialog,this))
            if (genericDialog.isNegativeDefaultCallback)
                genericDialog.negativeClickListener(GenericDialogCloseFragmentOnNegativeClick(genericDialog,this))

            mAlertDialog = genericDialog.create()
            mAlertDialog?.show()

        }
    }
    fun showErrorOnPreviousScreen(
        text: String?,
        function: ( (GenericDialog) ->Unit)?=null
    ) {

        if (mAlertDialog?.isShowing == true) {
            mAlertDialog?.dismiss()
        }


        // The text and callback are stored on the current populate value for the previous screen
        // to show. If the value is missing or not a BasePopulate, nothing is stored, but the flow
        // still goes back.
        if (text != null) {
            (populatorLiveData?.value as? BasePopulate)?.errorString = text
            (populatorLiveData?.value as? BasePopulate)?.properties = function
            // The left button is disabled before going back.
            disableLeftButton()
            mClickButtons?.onBack {}
        }
    }


    @SuppressLint("CheckResult")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Runs after super so that observers attach once the view has been created.
        observe()
        return view
    }

    override fun requestFocus() {
        val accessibilityManager =
            requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        // Only when touch exploration is enabled. Otherwise no focus event is sent.
        if (accessibilityManager != null && accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled) {
            requestFocusForAccessibility(requestViewForAccessibility())
        }
    }

    private fun requestFocusForAccessibility(view: View?) {
        // The focus event is delayed by 850 ms. A null view from requestViewForAccessibility skips
        // it.
        view?.postDelayed({
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }, 850)

    }
    override fun onResume() {
        super.onResume()
        requestFocus()

    }
    override fun onDestroyView() {
        // The dialog is dismissed before the view is torn down. Unlike hideDialog, the reference
        // is not cleared here.
        mAlertDialog?.dismiss()
        baseCompositeDisposable.clear()
        super.onDestroyView()
    }

    fun hideDialog() {
        mAlertDialog?.dismiss()
        mAlertDialog=null
    }

    fun getViewModel(): VM {
        return mViewModel
    }

    override fun callToLoad() {
        // If populatorLiveData is null, nothing is loaded.
        populatorLiveData?.let {
            mViewModel.load(it)
        }
    }

    override fun callToReLoad() {
        populatorLiveData?.let {
            mViewModel.reload(it)
        }
    }

    /**
     * Reports nothing here; subclasses can override it.
     */
    override fun reportToAnalyticOnPageLeaveListeners() {
    }
}
