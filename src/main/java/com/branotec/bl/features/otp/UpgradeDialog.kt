/*
 * Shows an upgrade prompt as a dialog pinned to the top of the screen, with a title, subtitle,
 * submit label and close label, and reports the user's choice to one callback. start() writes the
 * texts and listener into companion fields before it creates the fragment, and onViewCreated reads
 * them back when the view is built. Because the companion holds only one set of texts and one
 * listener, a later start() replaces those of any dialog already shown. Clicks arrive through
 * RxView subscriptions kept in one CompositeDisposable, which is cleared when the view is
 * destroyed.
 */
package com.branotec.bl.features.otp

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.utils.extenssion.dpToPx
import io.reactivex.disposables.CompositeDisposable

class UpgradeDialog : DialogFragment() {
    sealed class UpgradeActionStatus {
        object OnSubmit : UpgradeActionStatus()
        object OnCancel : UpgradeActionStatus()
    }

    companion object {
        /**
         * The companion fields must be set before UpgradeDialog() runs, because mOwnListener
         * copies mListener when the instance is constructed. An instance that the fragment manager
         * recreates also reads these same stored values.
         */
        fun start(fm: FragmentManager, title:String, subTitle:String, submitTextId:Int, closeText:String, listener: ((status: UpgradeActionStatus) -> Unit)?): UpgradeDialog {
            mListener = listener
            UpgradeDialog.mTitle = title
            UpgradeDialog.mSubTitle = subTitle
            UpgradeDialog.mSubmit = submitTextId
            UpgradeDialog.mClose = closeText
            return UpgradeDialog().apply {
                setStyle(STYLE_NO_TITLE, R.style.DialogUpgradeAnimation)
                show(fm, "upgrade")
            }
        }

        /**
         * The listener lives in the companion, so it outlives any single fragment until
         * onDestroyView clears it.
         */
        private var mListener: ((status: UpgradeActionStatus) -> Unit)? = null
        private var mTitle: String = ""
        private var mSubTitle: String = ""
        /**
         * Stays -1 until start() sets it, and is passed as-is to StaticDataManager.getStaticText.
         */
        private var mSubmit: Int = -1
        private var mClose: String = ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.fragment_upgrade_alert, container, false)

        // Only when hosted as a dialog is back-press and outside-touch dismissal turned off, which
        // leaves the two close controls and submit as the only ways out.
        if (dialog != null)
            isCancelable = false

        return rootView
    }

    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mCloseTextView: AppCompatTextView
    private lateinit var mTitleTextView: AppCompatTextView
    private lateinit var mSubTitleTextView: AppCompatTextView
    private lateinit var mSubmitTextView: AppCompatTextView
    private val mComposites = CompositeDisposable()
    /**
     * Snapshot of the listener at construction, which onDestroyView compares by identity to tell
     * whether another start() has replaced it since.
     */
    private val mOwnListener = mListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mCloseButton = view.findViewById(R.id.app_upgrade_close_btn)
        mCloseTextView = view.findViewById(R.id.app_upgrade_close_text)
        mSubmitTextView = view.findViewById(R.id.app_upgrade_submit_text)
        mTitleTextView = view.findViewById(R.id.app_upgrade_title)
        mSubTitleTextView = view.findViewById(R.id.app_upgrade_sub_title)

        // This must run after the findViewById calls, because setTexts writes to the lateinit
        // views and would throw if they were not yet assigned.
        setTexts(mTitle, mSubTitle, mSubmit, mClose)

        mComposites.addAll(
                RxView.clicks(mCloseButton)
                        .subscribe { cancel() },
                RxView.clicks(mCloseTextView)
                        .subscribe { cancel() },
                RxView.clicks(mSubmitTextView)
                        .subscribe {
                            // Submit dismisses first and then notifies, the reverse of cancel().
                            // Submit also leaves the UserDataManager flag untouched.
                            dialog?.dismiss()
                            mListener?.invoke(UpgradeActionStatus.OnSubmit)
                        }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() rather than dispose() keeps the container usable if this instance gets a new
        // view. The listener is dropped only while it is still the one this instance was shown with
        // (a later start() sets another) and this instance is not being recreated for a
        // configuration change.
        mComposites.clear()
        if (activity?.isChangingConfigurations != true && mListener === mOwnListener) mListener = null
    }

    private fun cancel() {
        // Both the close icon and the close text reach this path, and each clears the flag before
        // the listener hears OnCancel.
        UserDataManager.checkIfNeedToRegisterToShowInstallDialog = false
        mListener?.invoke(UpgradeActionStatus.OnCancel)
        dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            setGravity(Gravity.TOP)
            // The window is full width and 190 dp tall, converted to pixels. Setting it in
            // onResume applies it every time the dialog comes back to the foreground.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, dpToPx(190))
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Puts the same animation style given to setStyle onto the window's attributes, so it
        // controls the enter and exit transitions.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogUpgradeAnimation
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog?.window?.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
        return super.onCreateDialog(savedInstanceState)
    }

    fun setTexts(title:String, subTitle:String, submitTextId:Int, closeText:String){
        mTitleTextView.text = title
        mSubTitleTextView.text = subTitle
        mSubmitTextView.text = StaticDataManager.getStaticText(submitTextId)
        mCloseTextView.text = closeText
    }
}
