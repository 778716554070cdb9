/*
 * A wizard step that shows a loading animation and title while its view model uploads files, then
 * moves the flow forward. observe reacts to mLoadLiveData: FinishUpload plays the closing
 * animation segment and proceeds after a 700 ms delay, and OnError shows an error on this screen.
 * When populate receives skipStep, it hides the loader, which makes a finished upload proceed
 * without the animation. The toolbar can open an abandon dialog at any time. If the upload
 * finishes while that dialog is open, flagFinishUpload holds the proceed until the dialog's right
 * or close button is pressed.
 */
package com.branotec.bl.features.writtencommunication.steps.attachfiles

import android.animation.Animator
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComPopulate
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComState
import com.branotec.bl.features.writtencommunication.viewmodel.attachfiles.WrittenComStep2UpLoadFilesVM
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class Step2UpLoadFiles :
	BaseVMFlowFragment<WrittenComPopulate, WrittenComStep2UpLoadFilesVM>(WrittenComStep2UpLoadFilesVM::class.java) {

	private lateinit var mLoader: LottieAnimationView
	private lateinit var mTitle: AppCompatTextView

	/**
	 * Set only when the delayed proceed finds the leaving dialog showing. The right and close
	 * buttons then call onProceed, while abandoning clears it.
	 */
	private var flagFinishUpload = false
	/**
	 * Replaced by a new dialog on every showAbandonDialog call. proceedToNextStep checks its
	 * mDialog to decide whether to wait.
	 */
	private var mLeavingAlertDialog: DialogWithLottieTitleAndContent? = null

	override fun getLayout() = R.layout.fragment_written_com_step2_upload_files

	override fun initView(view: View) {
		super.initView(view)
		mLoader = view.findViewById(R.id.written_com_upload_file_lottie)
		mTitle = view.findViewById(R.id.written_com_upload_file_title)

		mTitle.text = StaticDataManager.getStaticText(4388)

		// loading part of the animation ends at frame 111
		mLoader.setMaxFrame(111)
	}

	/**
	 * Only FinishUpload and OnError are acted on; any other state is ignored.
	 */
	override fun observe() {
		mViewModel.mLoadLiveData.observe(this) {
			when (it) {
				is WrittenComState.FinishUpload -> onFinishLoad()
				is WrittenComState.OnError -> showErrorOnCurrentScreen(
					StaticDataManager.getStaticText(50),
					StaticDataManager.getStaticText(51)
				)
				else -> Unit
			}
		}
	}

	private fun onFinishLoad() {
		// Frames 111–150 follow the loading part. The step proceeds on the first repeat of this
		// segment, not on its end, or at once when the loader is hidden.
		if (mLoader.visibility != View.VISIBLE) {
			proceedToNextStep()
			return
		}
		mLoader.setMinAndMaxFrame(111, 150)
		mLoader.addAnimatorListener(object : Animator.AnimatorListener {
			override fun onAnimationRepeat(p0: Animator?) {
				with(mLoader) {
					// Cancelling stops further repeats, so this listener calls proceedToNextStep
					// once per loop-back instead of on every loop.
					cancelAnimation()
					removeAllUpdateListeners()
				}
				proceedToNextStep()
			}

			override fun onAnimationCancel(p0: Animator?) {}
			override fun onAnimationEnd(p0: Animator?) {}
			override fun onAnimationStart(p0: Animator?) {}
		})
	}

	private fun proceedToNextStep() {
		// Waits 700 ms, then runs on the main thread. Adding the subscription to
		// mBaseCompositeDisposable ties it to the fragment's other disposables.
		mBaseCompositeDisposable.add(Single.just("")
			.delay(700L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
			.subscribe { _ ->
				// while the leaving dialog is open, the step is left after it is dismissed
				if (mLeavingAlertDialog?.mDialog?.isShowing == true) {
					flagFinishUpload = true
				} else {
					// Cleared before onProceed, so a later dialog dismissal cannot proceed a
					// second time.
					flagFinishUpload = false
					mClickButtons?.onProceed()
				}
			})
	}

	override fun populate(data: WrittenComPopulate?) {
		// Null data falls to the else branch and shows both views. A skipped step hides the
		// loader, so onFinishLoad proceeds without playing the closing segment.
		if (data?.skipStep == true) {
			mLoader.gone()
			mTitle.gone()
		} else {
			mLoader.visible()
			mTitle.visible()
		}

		// The first listener opens the abandon dialog, and the second steps back in the wizard.
		updateToolbarListeners({ showAbandonDialog() }, { mClickButtons?.onBack() })
	}

	private fun showAbandonDialog() {
		mLeavingAlertDialog =
			DialogWithLottieTitleAndContent(requireContext(), object : IDialogListener {
				override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
			})

		with(mLeavingAlertDialog!!) {
			cancelable = false
			if (StaticDataManager.isMale) {
				setLottie(R.raw.abandonments_animation)
			} else {
				setLottie(R.raw.abandonments_animation_woman)
			}
			enableLottieLoop()
			setTitleText(StaticDataManager.getStaticText(4389))
			setRegularContentText(StaticDataManager.getStaticText(4390))
			setRegularContentTextSize(15f)
			buttonConfig(
				StaticDataManager.getStaticText(185),
				StaticDataManager.getStaticText(186)
			)
			// Right button: stay. The dialog is dismissed, and if the upload finished while it was
			// open, the step proceeds now.
			rightButtonClickListener {
				with(mLeavingAlertDialog) {
					this?.mDialog?.dismiss()
				}

				if (flagFinishUpload) {
					mClickButtons?.onProceed()
				}
			}
			// Left button: abandon. The pending proceed is dropped before the wizard is finished.
			leftButtonClickListener {
				flagFinishUpload = false
				// result code reported when the user abandons the flow
				activity?.setResult(230)
				mClickButtons?.finishWizrd()
			}
			// Closing acts like the right button, so a finished upload is not lost when the user
			// dismisses the dialog.
			closeClickListener {
				mLeavingAlertDialog?.mDialog?.dismiss()
				if (flagFinishUpload) {
					mClickButtons?.onProceed()
				}
			}
		}
		mLeavingAlertDialog?.create()?.show()
	}

	override fun collectData(data: WrittenComPopulate) {}

	/**
	 * The step never blocks on its own input, and collectData adds nothing to the shared populate
	 * data.
	 */
	override fun conditionSatisfied() = true

}
