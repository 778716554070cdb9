/*
 * Full-screen dialog that hosts one of three verification child fragments and relays their status
 * events to a caller-supplied callback. start() writes its arguments into companion fields before
 * showing the dialog, and onCreateView reads those fields to choose the fragment, so the fields
 * are shared by all instances and must be set before the view is created. Each child callback
 * dismisses the dialog on final outcomes and may finish the hosting activity on a general error.
 * It then forwards the status to the stored listener. The back key and the close button both
 * cancel and report OnCancel.
 */
package com.branotec.bl.features.otp

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseVMFragment
import com.branotec.bl.features.otp.OtpContainerDialog.OtpActionStatus.OnCancel
import com.branotec.bl.features.otp.OtpContainerDialog.OtpActionStatus.OnFailure
import com.branotec.bl.features.otp.OtpContainerDialog.OtpActionStatus.OnFinishStronger
import com.branotec.bl.features.otp.OtpContainerDialog.OtpActionStatus.OnGeneralError
import com.branotec.bl.features.otp.OtpContainerDialog.OtpActionStatus.OnSuccess
import com.branotec.bl.features.otp.OtpContainerDialog.OtpActionStatus.StartNewActivity
import com.branotec.bl.features.otp.Source.OtpSixNumbers
import com.branotec.bl.features.otp.viewModel.StrongerVM
import com.branotec.utils.extenssion.hideKeyboard

import io.reactivex.disposables.CompositeDisposable

class OtpContainerDialog : DialogFragment() {
	private val mComposites = CompositeDisposable()
	private lateinit var mCloseButton: AppCompatImageView
	/**
	 * Captures the static listener at construction so onDestroyView can tell whether a later
	 * start() has replaced it before clearing it.
	 */
	private val mOwnListener = mListener

	companion object {
		var mSource: Source = Source.StrongerCall()
		var mIsOtp = true
		var mNeedToCheckIsraeliNumber = true
		/**
		 * One callback shared by every instance: events from any instance go to whichever callback
		 * start() set last.
		 */
		private var mListener: ((OtpActionStatus) -> Unit)? = null
		var isOtpSixNum = false

		/**
		 * Stores the shared state, then shows a new instance under the tag "otp". The returned
		 * instance allows later calls such as replaceToStrongerValidation. Example: start(fm,
		 * isOtp = false, otpSixNum = true) leads to the six-digit flow.
		 */
		fun start(fm: FragmentManager, source: Source = Source.StrongerCall(), isOtp: Boolean = true,
		          needToCheckIsraeliNumber : Boolean = true,
		          otpSixNum : Boolean = false,
		          function: ((OtpActionStatus) -> Unit)? = null): OtpContainerDialog {
			mListener = function
			mSource = source
			mIsOtp = isOtp
			isOtpSixNum = otpSixNum
			mNeedToCheckIsraeliNumber = needToCheckIsraeliNumber
			val fragment = OtpContainerDialog()
			fragment.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragment)
			fragment.show(fm, "otp")
			return fragment
		}
	}

	sealed class OtpActionStatus {
		object OnSuccess : OtpActionStatus()
		object OnFailure : OtpActionStatus()
		object OnCancel : OtpActionStatus()
		object OnGeneralError : OtpActionStatus()
		object OnFinishStronger : OtpActionStatus()
		object OnStrongerValidation : OtpActionStatus()
		data class StartNewActivity(val intent: Intent, val requestCode: Int) : OtpActionStatus()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.dialog_otp_container, container, false)
		dialog?.let {
			isCancelable = false //not to use back button
			// Because isCancelable is false, the default back dismissal is off and this key
			// listener handles back itself. Returning true consumes the key event.
			it.setOnKeyListener { dialog, keyCode, event ->
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					cancelAndReport()
					true
				} else {
					false
				}
			}
		}
		// mIsOtp takes priority, and isOtpSixNum is checked only when mIsOtp is false. Example:
		// mIsOtp = false with isOtpSixNum = true loads the six-digit fragment.
		if (mIsOtp) {
			loadOtpFragment()
		} else if(!isOtpSixNum){
			loadStrongerFragment()
		}
		else {
			loadOtpSixNumbersFragment()
		}
		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		mCloseButton = view.findViewById(R.id.dialog_otp_fragment_close_btn)
		// The click subscription is held in mComposites, which onDestroyView clears.
		mComposites.add(RxView.clicks(mCloseButton).subscribe{cancelAndReport() })
	}

	private fun loadOtpFragment() {
		// Every status, failures included, is forwarded to mListener after the local handling in
		// this when block.
		val fragment = OtpValidationFragment.getFragment(mSource, mNeedToCheckIsraeliNumber) {
			when (it) {
				is OnSuccess -> {
					dialog?.dismiss()
				}
				is OnFailure -> {
					//DO NOTHING -> WE ARE STILL IN FRAGMENT.
				}
				is StartNewActivity -> {
					dialog?.dismiss()
				}
				is OnFinishStronger -> {
					dialog?.dismiss()
				}
				is OnGeneralError -> {
					dialog?.dismiss()
					// The comparison with false holds only when an activity exists and is not the
					// root of its task. A root activity, or a fragment with no activity, is left
					// running.
					if (activity?.isTaskRoot == false){
						activity?.finish()
					}
				}
				else -> {
				}
			}
			mListener?.invoke(it)
		}
		childFragmentManager.beginTransaction().replace(R.id.dialog_otp_fragment_container, fragment).commit()
	}
	private fun loadOtpSixNumbersFragment() {
		// If mSource is not an OtpSixNumbers source, no child is added and the container stays
		// empty.
		if (mSource is OtpSixNumbers){
			// An explicit cast is needed because mSource is a mutable companion property, which
			// Kotlin cannot smart-cast.
			val sixSource = mSource as OtpSixNumbers
			val fragment = OtpSixNumbersValidationFragment.getFragment(sixSource.phone,
				sixSource.showFooterText) {
				when (it) {
					is OnSuccess -> {
						dialog?.dismiss()
					}
					is OnFailure -> {
						//DO NOTHING -> WE ARE STILL IN FRAGMENT.
					}
					is StartNewActivity -> {
						dialog?.dismiss()
					}
					is OnFinishStronger -> {
						dialog?.dismiss()
					}

					is OnGeneralError -> {
						dialog?.dismiss()
						if (activity?.isTaskRoot == false){
							activity?.finish()
						}
					}
					else -> {
					}
				}
				mListener?.invoke(it)
			}
			childFragmentManager.beginTransaction().replace(R.id.dialog_otp_fragment_container, fragment).commit()
		}
	}

	private fun loadStrongerFragment() {
		// Only a flag value equal to true selects the new stronger fragment. Any other result
		// falls back to the older fragment.
		addStrongerFragment(
			when (StaticDataManager.getAndroidKey("isNewStrongerValidationEnabled")) {
			true -> {
				StrongerValidationFragmentNew.getFragment(getListener())
			}
			else -> {
				StrongerValidationFragment.getFragment(getListener())
			}
		})
	}

	/**
	 * Picks the fragment by the same flag as loadStrongerFragment. The replace transaction removes
	 * whatever child is currently shown.
	 */
	fun replaceToStrongerValidation(){
		replaceStrongerFragment(
			when (StaticDataManager.getAndroidKey("isNewStrongerValidationEnabled")) {
			true -> {
				StrongerValidationFragmentNew.getFragment(getListener())
			}
			else -> {
				StrongerValidationFragment.getFragment(getListener())
			}
		})
	}

	/**
	 * Unlike the OTP callbacks, this one also dismisses the dialog on OnFailure. StartNewActivity
	 * and OnStrongerValidation reach else and are only forwarded.
	 */
	private fun getListener(): (OtpActionStatus) -> Unit = {
		when (it) {
			is OnSuccess -> {
				dialog?.dismiss()
			}
			is OnFailure -> {
				dialog?.dismiss()
			}
			is OnFinishStronger -> {
				dialog?.dismiss()
			}
			is OnGeneralError -> {
				dialog?.dismiss()
				if (activity?.isTaskRoot == false){
					activity?.finish()
				}
			}
			else -> {
			}
		}
		mListener?.invoke(it)
	}

	private fun addStrongerFragment(fragment: BaseVMFragment<StrongerVM>) {
		childFragmentManager.beginTransaction().replace(R.id.dialog_otp_fragment_container, fragment).commit()
	}

	private fun replaceStrongerFragment(fragment: BaseVMFragment<StrongerVM>) {
		childFragmentManager.beginTransaction().replace(R.id.dialog_otp_fragment_container, fragment).commit()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The listener is static, so it is nulled to release the caller once the view is gone,
		// unless the dialog is being recreated or a later start() has set another one.
		mComposites.clear()
		// If activity is null, the != true check passes, so the listener is still cleared.
		if (activity?.isChangingConfigurations != true && mListener === mOwnListener) {
			mListener = null
		}
	}

	/**
	 * Hides the keyboard, dismisses the dialog, then reports OnCancel to the shared listener, if
	 * any.
	 */
	private fun cancelAndReport() {
		hideKeyboard()
		dialog?.dismiss()
		mListener?.invoke(OnCancel)
	}
}
