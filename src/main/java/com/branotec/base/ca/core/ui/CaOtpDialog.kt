/*
 * Shows a non-cancelable dialog that hosts the OTP validation fragment and turns the fragment's
 * state callbacks into actions. Construction reads the OTP callback and gender flag from
 * CaUtils.operationParams, so that value must be set before start runs. The hosted fragment is
 * kept in a companion field so setOtpCode can hand it a received code from outside the instance.
 * The close button and the back key both cancel and report to the callback. GO_TO_OPEN opens a
 * second dialog that launches another app or sends the user to its store page.
 */
package com.branotec.base.ca.core.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.branotec.base.ca.core.R
import com.branotec.base.ca.core.databinding.DialogCaOtpContainerBinding
import com.branotec.base.ca.core.interfaces.ICaOtp
import com.branotec.base.ca.core.utils.CaUtils
import com.branotec.base.ca.core.utils.hideKeyboard
import com.branotec.base.extension.branotecGetGenderText
import com.branotec.utils.dialog.StartAppDialog
import com.branotec.utils.dialog.listener.IDialogListener

/**
 * OTP - Dialog display
 */
internal class CaOtpDialog : DialogFragment() {

    /**
     * Assigned in onCreateView, so reading it earlier throws.
     */
    private lateinit var binding: DialogCaOtpContainerBinding
    private val callback: ICaOtp
    private val isMale: Boolean
    private val openPackageName: String = "com.valvinia.openapp"

    /**
     * This runs at construction, so the !! throws unless CaUtils.operationParams and its
     * otpCallback are both non-null.
     */
    init {
        val controller = CaUtils.operationParams!!
        callback = controller.otpCallback!!
        isMale = controller.isMale
    }

    companion object {
        /**
         * All instances share this field. Each loadOtpFragment overwrites it, and calling
         * setOtpCode before the first load throws because the field is still uninitialized.
         */
        private lateinit var otpFragment: CaOtpValidationFragment

        /**
         * Shows the dialog through the controller activity's support fragment manager under the
         * tag otpContainer and returns the new instance.
         */
        fun start() = CaOtpDialog()
            .apply {
                setStyle(DialogFragment.STYLE_NORMAL, R.style.caFullScreenDialogFragment)
                show(CaUtils.controller.activity.supportFragmentManager, "otpContainer")
            }

        fun setOtpCode(otpCode: String) = otpFragment.onSuccessOtp(otpCode)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Because the dialog is non-cancelable, default dismissal is blocked. The back key is
        // caught here and sent down the same cancel path as the close button, while other keys
        // return false and pass through.
        binding = DialogCaOtpContainerBinding.inflate(inflater, container, false).apply {
            dialog?.let {
                isCancelable = false
                it.setOnKeyListener { di, i, event -> if (i == KeyEvent.KEYCODE_BACK) run {
                    cancelAndReport()
                    true
                } else false }
            }
            caCloseBtn.setOnClickListener { cancelAndReport() }
        }

        loadOtpFragment()

        return binding.root
    }

    private fun loadOtpFragment() {
        // CLOSE and DIAL dismiss without calling onCaOtpCancel, unlike cancelAndReport. DIAL then
        // opens the dialer prefilled with a fixed number.
        otpFragment = CaOtpValidationFragment.newInstance { state ->
            when (state) {
                eState.CLOSE -> { dialog?.dismiss() }
                eState.GO_TO_OPEN -> goToOpenApp()
                eState.DIAL -> {
                    dialog?.dismiss()
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:*2409")
                    startActivity(intent)
                }
                else -> { /* Ignore */ }
            }
        }

        // The commit is asynchronous, so the fragment attaches to caFragmentContainer only after
        // this returns.
        childFragmentManager.beginTransaction()
            .add(R.id.caFragmentContainer, otpFragment, "stepup")
            .commit()
    }

    private fun goToOpenApp() {
        try {
            val dialog = StartAppDialog(requireContext(),
                object : IDialogListener {
                    override fun onBaseDialogIsUserLoggedIn(): Boolean = true
                }
            )
            dialog.cancelable = false
            // A null launch intent means the package is not installed. That choice sets the
            // animation, the title and button texts, and what the left button does.
            val launchIntent = requireActivity().packageManager.getLaunchIntentForPackage(openPackageName)
            val isPackageAppDownloaded = launchIntent != null
            if (isPackageAppDownloaded) {
                dialog.setLottie(R.raw.ca_open_side_arrow)
                dialog.setTitleText(branotecGetGenderText(6009, isMale))
                dialog.buttonConfig(
                    branotecGetGenderText(6002, isMale),
                    branotecGetGenderText(6001, isMale)
                )
            } else {
                dialog.setLottie(R.raw.ca_open_down_arrow)
                dialog.setTitleText(branotecGetGenderText(6010, isMale))
                dialog.buttonConfig(
                    branotecGetGenderText(6014, isMale),
                    branotecGetGenderText(6001, isMale)
                )
            }
            dialog.leftButtonClickListener {
                dialog.close()
                dialog.mDialog?.dismiss()
                if (isPackageAppDownloaded) {
                    launchIntent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    requireContext().startActivity(launchIntent)
                } else {
                    // Tries the market scheme first and falls back to the web store URL when no
                    // activity can handle it.
                    try {
                        requireActivity().startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$openPackageName")
                            )
                        )
                    } catch (exc: ActivityNotFoundException) {
                        requireActivity().startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=$openPackageName")
                            )
                        )
                    }
                }
            }
            dialog.rightButtonClickListener {
                dialog.mDialog?.dismiss()
            }
            dialog.closeClickListener {
                dialog.mDialog?.dismiss()
            }
            dialog.create()?.show()
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    /**
     * Hides the keyboard before dismissing. Within this class, onCaOtpCancel is called only from
     * here.
     */
    private fun cancelAndReport() {
        binding.caCloseBtn.hideKeyboard()
        dialog?.dismiss()
        callback.onCaOtpCancel()
    }

    /**
     * These are the states the hosted fragment passes to the handler in loadOtpFragment.
     */
    enum class eState {
        CLOSE,
        DIAL,
        GO_TO_OPEN
    }

}
