/*
 * Shows a Lottie upload loader and a title, then moves the correspondence flow forward once the
 * view model reports that loading has ended. An emission of mLoadLiveData switches the animation
 * to its closing segment; at the next repeat the animation stops, and the step change is scheduled
 * after 700 ms. Toolbar actions open an abandon dialog, and flagFinishUpload links the two paths:
 * if that dialog is open when the delay ends, proceeding waits for the dialog's right or close
 * button, while its left button ends the wizard.
 */
package com.branotec.bl.features.writtencommunication.steps.correspondence

import android.animation.Animator
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.writtencommunication.viewmodel.correspondence.WrittenComCorrespondencePopulate
import com.branotec.bl.features.writtencommunication.viewmodel.correspondence.WrittenComCorrespondenceStep2VM
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.visible
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class WrittenComCorrespondenceStep2 : BaseVMFlowFragment<WrittenComCorrespondencePopulate, WrittenComCorrespondenceStep2VM>(WrittenComCorrespondenceStep2VM::class.java) {

    private lateinit var mLoader: LottieAnimationView
    private lateinit var mTitle: AppCompatTextView
    private var mLeavingAlertDialog: DialogWithLottieTitleAndContent? = null
    /**
     * True only when the delay ended while the abandon dialog was showing, so the dialog's right
     * and close buttons proceed in place of the timer.
     */
    private var flagFinishUpload = false

    override fun getLayout() = R.layout.fragment_written_com_step2_upload_files

    override fun initView(view: View) {
        super.initView(view)
        mLoader = view.findViewById(R.id.written_com_upload_file_lottie)
        mTitle = view.findViewById(R.id.written_com_upload_file_title)

        mTitle.text = StaticDataManager.getStaticText(4388)

        // Playback stays at or below frame 111 until onFinishLoad moves the range to frames 111 to
        // 150.
        mLoader.setMaxFrame(111)
    }

    override fun observe() {
        // Any emission starts the finishing sequence, whatever its value.
        mViewModel.mLoadLiveData.observe(this) {
            onFinishLoad()
        }
    }

    private fun onFinishLoad() {
        mLoader.setMinAndMaxFrame(111, 150)
        // The first repeat of the new segment stops the animation and starts proceedToNextStep.
        mLoader.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {
                mLoader.cancelAnimation()
                mLoader.removeAllUpdateListeners()
                proceedToNextStep()
            }
        })
    }

    private fun proceedToNextStep() {
        // The delay runs on the main thread, so the dialog check and onProceed both run on the UI
        // thread.
        mBaseCompositeDisposable.add(Single.just("").delay(700L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe { _ ->
                if(mLeavingAlertDialog?.mDialog?.isShowing == true) {
                    // Proceeding is deferred to the dialog's buttons, not skipped.
                    flagFinishUpload = true
                } else {
                    flagFinishUpload = false
                    mClickButtons?.onProceed()
                }
            })
    }

    override fun collectData(populatedObject: WrittenComCorrespondencePopulate) {
        // Only sets result code 20 on the host activity; populatedObject is left unchanged.
        activity?.setResult(20)
    }

    override fun conditionSatisfied() = true

    override fun populate(populatedObject: WrittenComCorrespondencePopulate?) {
        mLoader.visible()
        mTitle.visible()

        // Both toolbar callbacks open the abandon dialog instead of leaving the step directly.
        updateToolbarListeners({ showAbandonDialog() }, { showAbandonDialog() })
    }

    private fun showAbandonDialog() {
        // Each call builds a new dialog and replaces mLeavingAlertDialog, which proceedToNextStep
        // checks with isShowing.
        mLeavingAlertDialog = DialogWithLottieTitleAndContent(requireContext(), object :
            IDialogListener {
            override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
        })

        mLeavingAlertDialog?.apply {
            cancelable = false
            if (StaticDataManager.isMale) {
                setLottie(R.raw.abandonments_animation)
            } else {
                setLottie(R.raw.abandonments_animation_woman)
            }
            enableLottieLoop()
            setTitleText(StaticDataManager.getStaticText(4389))
            setRegularContentText(StaticDataManager.getStaticText(4390))
            setRegularContentTextSize(15F)
            buttonConfig(StaticDataManager.getStaticText(185), StaticDataManager.getStaticText(186))
            rightButtonClickListener {
                mLeavingAlertDialog?.mDialog?.dismiss()
                // Resumes the flow only if the delay has already ended; otherwise the pending
                // timer proceeds when it fires.
                if(flagFinishUpload) {
                    mClickButtons?.onProceed()
                }
            }
            leftButtonClickListener {
                // Leaving clears any deferred proceed and ends the wizard.
                flagFinishUpload = false
                mClickButtons?.finishWizrd()
            }
            closeClickListener {
                mLeavingAlertDialog?.mDialog?.dismiss()
                if(flagFinishUpload) {
                    mClickButtons?.onProceed()
                }
            }
            create()?.show()
        }
    }
}
