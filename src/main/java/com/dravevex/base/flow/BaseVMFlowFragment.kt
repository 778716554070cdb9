/*
 * Runs one step of a multi-step flow: it ties a fragment-scoped ViewModel to the host's populate
 * LiveData and decides when that step loads, reloads, shows a blocking error or resumes after one.
 * setUserVisibleHint creates a BehaviorSubject and pushes VISIBLE or INVISIBLE into it;
 * onCreateView subscribes to it, pushes CREATED, and folds each new state with the last derived
 * one into the action the subscriber runs. An error meant for an earlier step is stored on the
 * shared populate object, and that step can show it when it becomes visible again. The two dialog
 * fields let a new dialog replace the old one, and onDestroyView closes both.
 */
package com.dravevex.base.flow

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.dravevex.R
import com.dravevex.base.view.FlowState
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.base.BaseFlowFragment
import com.branotec.utils.base.BasePopulate
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.dialog.listener.IDialogListener
import unnamed.createGenericDialog
import io.reactivex.subjects.BehaviorSubject

abstract class BaseVMFlowFragment<T : BasePopulate, VM : BaseViewModelFlow<T>>(
    private val mModelClass: Class<VM>
) : BaseFlowFragment<T>() {
    /**
     * The one generic error dialog; any dialog still showing is dismissed before a new one is
     * built.
     */
    private var mAlertDialog: AlertDialog? = null
    // The host's populate LiveData, under the property name the steps read it by.
    @get:JvmName("populatorLiveDataOfHost")
    val populatorLiveData: MutableLiveData<T>? get() = getPopulatorLiveData()
    /**
     * Stays null until setUserVisibleHint first runs, so onCreateView sets up the state machine
     * only if a visibility hint came first.
     */
    private var mFlowStateSubject: BehaviorSubject<FlowState>? = null
    /**
     * Full-screen dialog for a failure on this step; it is closed before any other error dialog is
     * shown.
     */
    private var mLottieAlertDialog: DialogWithLottieHeaderTitleAndContent? = null

    /**
     * Resolved on first access through the class given to the constructor, so the fragment must
     * already be attached by then.
     */
    val mViewModel: VM by lazy {
        ViewModelProviders.of(this).get(mModelClass)
    }

    fun getViewModel(): VM {
        return mViewModel
    }

    /**
     * A null errorString only dismisses the current dialog. A goToStep of -1 or lower sends the
     * user back instead of to a step.
     */
    fun showErrorOnBusinessBlock(
        errorString: String?,
        goToStep: Int = -1,
        properties: ((GenericDialog) -> Unit)? = null,
        closeListener: (() -> Unit)? = null
    ) {
        if (mAlertDialog?.isShowing == true) {
            mAlertDialog?.dismiss()
        }
        errorString?.let {
            mAlertDialog = createGenericDialog(context!!) {
                isCloseFragmentAfterError = false
                isCloseFragmentAfterError = false

                // Closes the dialog, then moves to the requested step or back
                val genericDialogCloseListener: () -> Unit = {
                    closeListener?.invoke()
                    mDialog?.dismiss()
                    if (goToStep > -1) {
                        mClickButtons?.goToStep(goToStep)
                    } else {
                        mClickButtons?.onBack()
                    }
                }

                cancelable = false
                isBgTransparent = false
                setIconResource(R.drawable.ic_trumpet)
                setIconSize()
                setTitle(
                    GreenStaticDataManager.getAccountStaticText(
                        88,
                        requireContext()
                    )
                )
                setMessage(errorString)
                setPositiveBtnText(getString(R.string.general_approve))
                closeClickListener(genericDialogCloseListener)
                positiveClickListener(genericDialogCloseListener)
                // Applied last, so the caller's adjustments override the defaults set above.
                properties?.invoke(this)
            }.create()
            mAlertDialog?.show()
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Subclass observers are registered before the subscription below can start a load.
        observe()

        // scan pairs each new state with the last derived state, not the last raw one. The subject
        // replays its latest value on subscribe, so the first emission is a replayed VISIBLE. The
        // CREATED pushed below then follows it and yields LOAD.
        val disposable = mFlowStateSubject?.scan { previous, next ->
            Log.d("flowState", "scan previousValue: $previous currentValue: $next")
            when {
                //Start first time
                previous == FlowState.VISIBLE && next == FlowState.CREATED -> {
                    FlowState.LOAD
                }

                //When app return from background and on this fragment
                previous == FlowState.CREATED && next == FlowState.VISIBLE -> {
                    FlowState.LOAD
                }

                // The step is visible again after being hidden, so the block flags on the populate
                // object choose the action.
                previous == FlowState.INVISIBLE && next == FlowState.VISIBLE -> {

                    // Handle case the error block set currentBlock to true and previousBlock to false
                    val hasCurrentBlock = populatorLiveData?.value?.isCurrentBlock == true
                    // True when isPreviousBlock is false, so together with the line above this
                    // selects the state where the current step is blocked and the previous one is
                    // not.
                    val hasPreviousBlock = populatorLiveData?.value?.isPreviousBlock == false
                    if (hasCurrentBlock && hasPreviousBlock) {
                        FlowState.BLOCK
                    }


                    //If previous screen block and came back is same screen
                    //then create don't call
                    else if (populatorLiveData?.value?.isCurrentBlock == false && populatorLiveData?.value?.isPreviousBlock == true) {
                        FlowState.AFTER_BLOCK
                    }

                    //Move to other screen and back again
                    else {
                        FlowState.RELOAD
                    }
                }

                else -> {
                    // Any other pair passes the new state through. For example, LOAD followed by
                    // INVISIBLE gives INVISIBLE, so the next VISIBLE reaches the branch above.
                    next
                }
            }
        }?.subscribe {
            when (it) {
                FlowState.LOAD -> {
                    populatorLiveData?.let {
                        mViewModel.load(populatorLiveData!!)
                    }
                }

                // After reloading, a stored error is shown once and then cleared, so a later
                // reload does not show it again.
                FlowState.RELOAD -> {
                    populatorLiveData?.let {
                        mViewModel.reload(populatorLiveData!!)
                        if (populatorLiveData?.value?.errorString != null) {
                            this.showErrorOnBusinessBlock(
                                populatorLiveData?.value?.errorString,
                                properties = populatorLiveData?.value?.properties
                            )
                        }
                        populatorLiveData?.value?.errorString = null
                        populatorLiveData?.value?.properties = null
                    }
                }

                // With no stored error this does nothing and leaves the flags as they are.
                // Otherwise the flags are swapped, so the next return to this step yields
                // AFTER_BLOCK.
                FlowState.BLOCK -> {

                    populatorLiveData?.let {
                        populatorLiveData?.value?.errorString?.let {
                            mViewModel.handleBlock(it)
                            populatorLiveData?.value?.isCurrentBlock = false
                            populatorLiveData?.value?.isPreviousBlock = true
                        }
                    }
                }

                // Clears both flags and the error before the full load, so the next return gives
                // RELOAD instead of another AFTER_BLOCK.
                FlowState.AFTER_BLOCK -> {
                    populatorLiveData?.let {
                        populatorLiveData?.value?.isPreviousBlock = false
                        populatorLiveData?.value?.isCurrentBlock = false
                        populatorLiveData?.value?.errorString = null
                        mViewModel.load(populatorLiveData!!)
                    }
                }

                else -> {}
            }
        }

        // Pushed only after subscribing, so scan pairs CREATED with the replayed visibility state.
        mFlowStateSubject?.onNext(FlowState.CREATED)
        if (disposable != null) {
            // Kept in the base class's composite disposable, so the subscription is managed
            // together with the base class's other subscriptions.
            mBaseCompositeDisposable.add(disposable)
        }

        return view
    }

    abstract fun observe()

    /**
     * Closes both dialogs while the view still exists.
     */
    override fun onDestroyView() {
        mAlertDialog?.dismiss()
        mLottieAlertDialog?.close()
        super.onDestroyView()
    }

    /**
     * Does not show the error here. It stores the message and dialog adjustments on the shared
     * populate object and goes back, where the earlier step's RELOAD shows them. With a null
     * errorString only the dialogs are closed.
     */
    fun showErrorOnPreviousScreen(
        errorString: String?,
        properties: ((GenericDialog) -> Unit)? = null
    ) {
        if (mAlertDialog?.isShowing == true) {
            mAlertDialog?.dismiss()
        }
        mLottieAlertDialog?.close()
        errorString?.let {
            populatorLiveData?.value?.errorString = errorString
            populatorLiveData?.value?.properties = properties
            disableLeftButton()
            mClickButtons?.onBack()
        }
    }

    /**
     * Not cancelable. Both the left button and close end the whole activity rather than going back
     * a step.
     */
    fun showErrorOnCurrentScreen() {
        if (mAlertDialog?.isShowing == true) {
            mAlertDialog?.dismiss()
        }
        mLottieAlertDialog?.close()
        mLottieAlertDialog = DialogWithLottieHeaderTitleAndContent(
            requireContext(),
            object : IDialogListener {
                // Reports whether the user is logged in by asking SessionManager's shared
                // instance.
                override fun onBaseDialogIsUserLoggedIn(): Boolean =
                    SessionManager.getInstance().isLoggedIn
            }).apply {
            this.cancelable = false
            this.setLottie(R.raw.flat_tire_bicycle)
            this.setTitleText(
                GreenStaticDataManager.getAccountStaticText(
                    50,
                    requireContext()
                )
            )
            this.setContentText(
                GreenStaticDataManager.getAccountStaticText(
                    51,
                    requireContext()
                )
            )
            this.buttonConfig(
                GreenStaticDataManager.getAccountStaticText(
                    8,
                    requireContext()
                )
            )
            this.leftButtonClickListener {
                activity?.finish()
            }
            this.closeClickListener {
                activity?.finish()
            }
        }

        mLottieAlertDialog?.create()?.show()
    }

    /**
     * Also clears both fields, so a later close or dismiss call has nothing to act on.
     */
    fun hideDialog() {
        mAlertDialog?.dismiss()
        mAlertDialog = null

        mLottieAlertDialog?.close()
        mLottieAlertDialog = null
    }

    /**
     * Creates the subject on the first call, so a visibility hint that arrives before onCreateView
     * is kept and replayed to the subscription made there.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (mFlowStateSubject == null) {
            mFlowStateSubject = BehaviorSubject.create()
        }
        mFlowStateSubject?.onNext(if (isVisibleToUser) FlowState.VISIBLE else FlowState.INVISIBLE)
    }

    /**
     * Loads directly and skips the scan state machine, so the block flags and any stored error are
     * left as they are.
     */
    override fun callToLoad() {
        populatorLiveData?.let {
            mViewModel.load(populatorLiveData!!)
        }
    }
}
