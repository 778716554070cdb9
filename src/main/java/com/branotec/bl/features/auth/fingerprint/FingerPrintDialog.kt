/*
 * Shows an AlertDialog that runs a fingerprint-gated cipher operation on the given data and
 * reports the outcome. The init block fills the texts, wires throttled taps on the close and
 * bottom buttons, builds the FingerprintAuthentication and registers for lifecycle events, and
 * startListening is called from onResume and from the one-time retry path. Each authentication
 * callback rewrites the title, body and main icon, drives the two overlay icons through
 * animateIconChange, shakes the title and then calls the listener given through onError or
 * onCancel. On success onSuccess fires after one second and the dialog closes, and ON_DESTROY
 * clears subscriptions, listeners and animator sets.
 */
package com.branotec.bl.features.auth.fingerprint

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Context
import android.graphics.drawable.Animatable
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.valvinia.payments.fingerprintauthentication.FingerprintAuthentication
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.common.dialogs.base.BaseDialog
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher

/**
 * The FingerprintManager constants used in the help callback belong to API 23, the level named
 * here.
 */
@TargetApi(Build.VERSION_CODES.M)
class FingerPrintDialog constructor(
    val context: Context,
    private val cipherMode: Int,
    private val data: ByteArray,
    private val iv: ByteArray?,
    private var onSuccess: ((token: ByteArray?, iv: ByteArray?) -> Unit)?,
) : BaseDialog(), LifecycleObserver {

    /**
     * Guards the single retry in onAuthenticationError; once false, a second decryption or key
     * error falls through to the error screen.
     */
    private var isFirstTimeEnterDialog = true
    /**
     * Set by every error callback, including a cancellation, and passed as the first argument of
     * the cancel listener.
     */
    private var mHasError = false
    private var mAuthenticationSucceeded = false

    /**
     * Replaced on each startAuthentication and set to null after either button tap, and on pause
     * when the dialog is not showing.
     */
    private var mFingerprintAuthentication: FingerprintAuthentication? = null

    private var mOnHelp: ((id: Int, message: String?) -> Unit)? = null
    private var mOnError: ((error: FingerprintAuthentication.ErrorEnum?) -> Unit)? = null
    /**
     * Second argument is true for the close icon and false for the bottom button.
     */
    private var mOnCancel: ((fpError: Boolean, fpCancel: Boolean) -> Unit)? = null
    private var mOnFailed: (() -> Unit)? = null
    /**
     * Keyframes shrink from 25 to 15 to 6 pixels and end at 0, so the title shakes and settles
     * back at its original position.
     */
    private val shakeAnim: PropertyValuesHolder = PropertyValuesHolder.ofFloat(
        View.TRANSLATION_X,
        *floatArrayOf(0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f)
    )
    private val popXAnim: PropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f)
    private val popYAnim: PropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)
    private val fadeInAnim: PropertyValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
    private val fadeOutAnim: PropertyValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
    /**
     * Holds both click subscriptions so onActivityDestroy can drop them together.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Inflated without a parent; reading it from mBuilder below forces inflation during
     * construction.
     */
    val mDialogView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_finger_print_authentication, null)
    }
    /**
     * Kotlin runs initializers in text order, so this must stay below mDialogView and the init
     * block must stay below every field it uses.
     */
    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(mDialogView)

    private val mTitleView: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.ft_title)
    }
    private val mCloseButton: AppCompatImageView by lazy {
        mDialogView.findViewById(R.id.fp_close_button)
    }

    private val mSeparator: View by lazy {
        mDialogView.findViewById(R.id.fp_separator)
    }
    private val mMessageBody: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.fp_body_text)
    }
    private val mIcon: AppCompatImageView by lazy {
        mDialogView.findViewById(R.id.icon)
    }
    internal val mSubIcon: AppCompatImageView by lazy {
        mDialogView.findViewById(R.id.sub_icon)
    }
    internal val mBackIcon: AppCompatImageView by lazy {
        mDialogView.findViewById(R.id.back_icon)
    }

    private val mButton: AppCompatButton by lazy {
        mDialogView.findViewById(R.id.fp_button)
    }
    private val mDialogLayout: ConstraintLayout by lazy {
        mDialogView.findViewById(R.id.dialog_layout)
    }
    private var subAnimSet: AnimatorSet? = null
    private var backAnimSet: AnimatorSet? = null

    /**
     * Both sets start empty so animateIconChange can query isRunning before any animation has run.
     */
    init {
        subAnimSet = AnimatorSet()
        backAnimSet = AnimatorSet()

        // Encrypt mode gets a static text title; any other mode uses the string resource.
        mTitleView.text =
                if (cipherMode == Cipher.ENCRYPT_MODE) StaticDataManager.getStaticText(1880) else context.getString(
                    R.string.fingerprintTitle
                )
        mMessageBody.text = StaticDataManager.getStaticText(1881)
        // throttleFirst keeps only the first click in each Constants.BUTTON_DURATION millisecond
        // window, so a double tap cannot report cancel twice.
        val cancelTap = RxView.clicks(mCloseButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mFingerprintAuthentication?.stopListening()
                mOnCancel?.invoke(mHasError, true)
                mDialog?.dismiss()
                mFingerprintAuthentication = null
            }
        // The bottom button stays hidden until setButtonText shows it, which the too-many-attempts
        // error does.
        val buttonTap = RxView.clicks(mButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mFingerprintAuthentication?.stopListening()
                mOnCancel?.invoke(mHasError, false)
                mDialog?.dismiss()
                mFingerprintAuthentication = null
            }
        mCompositeDisposable.addAll(cancelTap, buttonTap)
        mIcon.setImageResource(R.drawable.ic_fp_main)
        changeMessageVisibility(View.VISIBLE)
        cancelable = false
        startAuthentication()
        // Without a LifecycleOwner context none of the annotated lifecycle methods below are
        // called by this class.
        if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.addObserver(this@FingerPrintDialog)
        }
        mCloseButton.visible()
        mButton.gone()
    }

    /**
     * The dialog is shown as soon as it is built, so callers only call create.
     */
    override fun create(): AlertDialog? {
        return super.create()?.also {
            it.show()
        }
    }

    /**
     * Each call builds a fresh FingerprintAuthentication with the ACCOUNT_LOGIN key and the
     * constructor's mode, data and iv, and replaces the previous reference.
     */
    private fun startAuthentication() {
        mFingerprintAuthentication = FingerprintAuthentication(context,
            cipherMode,
            FingerprintAuthentication.KeysEnum.ACCOUNT_LOGIN,
            data,
            iv,
            object : FingerprintAuthentication.AuthenticationCallback {
                // Calling animateIconChange with no ids fades out any overlay that is fully
                // visible and pops nothing in.
                override fun onAuthenticationSucceeded(
                    token: ByteArray?,
                    iv: ByteArray?,
                ) {
                    changeMessageVisibility(View.GONE)
                    mIcon.setImageResource(R.drawable.ic_fp_main)
                    mAuthenticationSucceeded = true
                    mTitleView.text = StaticDataManager.getStaticText(1882)
                    animateIconChange()
                    mButton.gone()
                    (mIcon.drawable as Animatable).start()

                    // onSuccess is read when the delayed block runs, so if onActivityDestroy has
                    // nulled it within that second, no result is delivered.
                    mIcon.postDelayed({
                        onSuccess?.invoke(token, iv)
                        mIcon.setImageResource(R.drawable.ic_fp_main)
                        mDialog?.dismiss()

                    }, 1000)
                }

                // A rejected finger keeps listening; the exclamation overlay pops in and the title
                // shakes.
                override fun onAuthenticationAttemptFailed() {
                    val (title,
                        message,
                        subIconId) = Triple(StaticDataManager.getStaticText(2131),
                        StaticDataManager.getStaticText(2123),
                        R.drawable.ic_fp_exclamation)
                    changeMessageVisibility(View.VISIBLE)
                    mTitleView.text = title
                    mMessageBody.text = message
                    mIcon.setImageResource(R.drawable.ic_fp_main)
                    mSubIcon.visible()
                    animateIconChange(subIconId)
                    mTitleView.announceForAccessibility(mTitleView.text)
                    mMessageBody.text
                    ObjectAnimator.ofPropertyValuesHolder(mTitleView, shakeAnim).start()
                    mOnFailed?.invoke()
                }

                // Errors are mapped to a title, body and optional overlay icon before the
                // cancellation check, so the too-many-attempts case reveals the bottom button even
                // then.
                override fun onAuthenticationError(error: FingerprintAuthentication.ErrorEnum?) {
                    mHasError = true
                    mIcon.setImageResource(R.drawable.ic_fp_main)
                    val (title,
                        message,
                        subIconId) = when (error) {
                        FingerprintAuthentication.ErrorEnum.TO_MANY_ATTEMPTS_ERROR -> {
                            setButtonText(StaticDataManager.getStaticText(8))
                            Triple(StaticDataManager.getStaticText(1697),
                                StaticDataManager.getStaticText(1724),
                                R.drawable.ic_fp_exclamation)
                        }
                        FingerprintAuthentication.ErrorEnum.KEY_INVALIDATED_ERROR,
                        FingerprintAuthentication.ErrorEnum.DECRYPTION_ERROR
                        -> Triple(StaticDataManager.getStaticText(1644),
                            StaticDataManager.getStaticText(1645),
                            null)
                        else -> Triple(StaticDataManager.getStaticText(2120),
                            StaticDataManager.getStaticText(2121),
                            null)
                    }
                    // The overlay is hidden before the cancel return, so a cancellation clears it
                    // but leaves the title and body as they were.
                    mSubIcon.gone()
                    if (error == FingerprintAuthentication.ErrorEnum.AUTHENTICATION_CANCELED) return
                    if (error == FingerprintAuthentication.ErrorEnum.KEY_INVALIDATED_ERROR
                        || error == FingerprintAuthentication.ErrorEnum.DECRYPTION_ERROR
                        || error == FingerprintAuthentication.ErrorEnum.TO_MANY_ATTEMPTS_ERROR
                    ) {
                        // Reads the stored preference, falling back to the given default string
                        // when nothing is stored under that key.
                        val fingerEnc by DelegatePrefs.preference(context, "bnhpLogin", "NO_PASS_AVAILABLE")
                        // Retry once with a fresh authentication when no stored password is available
                        if ((error == FingerprintAuthentication.ErrorEnum.DECRYPTION_ERROR || error == FingerprintAuthentication.ErrorEnum.KEY_INVALIDATED_ERROR)
                            && fingerEnc == "NO_PASS_AVAILABLE"
                            && isFirstTimeEnterDialog
                        ) {
                            // The flag is cleared before restarting so a second decryption or key
                            // error cannot retry again.
                            isFirstTimeEnterDialog = false
                            mFingerprintAuthentication = null
                            cancelable = false
                            startAuthentication()
                            // The owner is already resumed here, so onResume will not fire to
                            // start the new instance; listening is started directly.
                            mFingerprintAuthentication?.startListening()
                            return
                        }
                    } else {
                        mIcon.setImageResource(R.drawable.ic_error_icon)
                    }
                    mIcon.setImageResource(R.drawable.ic_fp_main)
                    // Only the too-many-attempts branch supplies an overlay id, so only that case
                    // pops the exclamation icon.
                    subIconId?.let {
                        mSubIcon.visible()
                        animateIconChange(it)
                    }
                    changeMessageVisibility(View.VISIBLE)
                    mTitleView.text = title
                    // A null body text hides both the body and its separator; otherwise both are
                    // shown together.
                    if (message == null) {
                        mMessageBody.gone()
                        mSeparator.gone()
                    } else {
                        mMessageBody.text = message
                        mMessageBody.visible()
                        mSeparator.visible()
                    }
                    mTitleView.announceForAccessibility(mTitleView.text)
                    mMessageBody.text
                    ObjectAnimator.ofPropertyValuesHolder(mTitleView, shakeAnim).start()
                    mOnError?.invoke(error)
                }

                // Help events with a null or empty string change nothing on screen and reach no
                // listener.
                override fun onAuthenticationHelp(helpMsgId: Int, helpString: String?) {
                    if (helpString.isNullOrEmpty()) {
                        return
                    }
                    // A partial touch swaps the main icon and has no overlay; dirty, too slow and
                    // too fast put their icon on the back overlay.
                    val (title, message, iconId) = when (helpMsgId) {
                        FingerprintManager.FINGERPRINT_ACQUIRED_PARTIAL -> Triple(
                            StaticDataManager.getStaticText(2122),
                            StaticDataManager.getStaticText(2123),
                            null)
                        FingerprintManager.FINGERPRINT_ACQUIRED_IMAGER_DIRTY ->
                            Triple(StaticDataManager.getStaticText(1887),
                                StaticDataManager.getStaticText(1888),
                                R.drawable.ic_fp_dirty)
                        FingerprintManager.FINGERPRINT_ACQUIRED_TOO_SLOW -> Triple(
                            StaticDataManager.getStaticText(1885),
                            StaticDataManager.getStaticText(1886),
                            R.drawable.ic_fp_fade)
                        FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST -> Triple(
                            StaticDataManager.getStaticText(1883),
                            StaticDataManager.getStaticText(1884),
                            R.drawable.ic_fp_fade)
                        else -> Triple(context.getString(R.string.fp_state_error_title),
                            StaticDataManager.getStaticText(2121),
                            null)
                    }
                    if (helpMsgId == FingerprintManager.FINGERPRINT_ACQUIRED_PARTIAL) {
                        mIcon.setImageResource(R.drawable.ic_fp_partial)
                    } else {
                        mIcon.setImageResource(R.drawable.ic_fp_main)
                    }
                    changeMessageVisibility(View.VISIBLE)
                    mTitleView.text = title
                    mMessageBody.text = message
                    if (iconId == null) {
                        mSubIcon.gone()
                    } else {
                        // The named argument routes the icon to the back overlay, leaving
                        // mainIconId null so the sub icon only fades out if it was fully visible.
                        animateIconChange(backIconId = iconId)
                        mSubIcon.visible()
                    }
                    mTitleView.announceForAccessibility(mTitleView.text)
                    mMessageBody.text
                    ObjectAnimator.ofPropertyValuesHolder(mTitleView, shakeAnim).start()
                    mOnHelp?.invoke(helpMsgId, helpString)
                }
            })
    }

    /**
     * The separator's visibility stands in for both views, which works because every shown path
     * sets the separator and body together.
     */
    private fun changeMessageVisibility(visibility: Int) {
        if (mSeparator.visibility != visibility) {
            mSeparator.visibility = visibility
            mMessageBody.visibility = visibility
        }
    }

    /**
     * For each overlay, a fully opaque icon fades 1 to 0, swaps its image at the end and then
     * plays the in-animation; any other icon swaps at once and plays an empty animator first.
     * Example: sub icon at alpha 1 with the exclamation id fades out, takes the new image, then
     * scales and fades from 0 to 1. A null id yields an empty animator, so playSequentially always
     * gets two entries.
     */
    private fun animateIconChange(
        @DrawableRes mainIconId: Int? = null,
        @DrawableRes backIconId: Int? = null,
    ) {
        // end jumps a running set to its final values and runs its end listeners, so pending image
        // swaps happen and alpha is exactly 0 or 1 before the checks below.
        if (subAnimSet?.isRunning == true) {
            subAnimSet?.end()
        }
        if (backAnimSet?.isRunning == true) {
            backAnimSet?.end()
        }

        subAnimSet = AnimatorSet()
        backAnimSet = AnimatorSet()

        val mainIconAnim: ValueAnimator? = mainIconId?.let {
            ObjectAnimator.ofPropertyValuesHolder(mSubIcon,
                popYAnim,
                popXAnim,
                fadeInAnim)
        } ?: ObjectAnimator.ofPropertyValuesHolder()
        val backIconAnim: ValueAnimator? = backIconId?.let {
            ObjectAnimator.ofPropertyValuesHolder(mBackIcon, fadeInAnim)
        } ?: ObjectAnimator.ofPropertyValuesHolder()

        var mainAnim: ObjectAnimator? = null
        // Exact comparison with 1f is reliable because ended animations leave alpha at 0 or 1.
        if (mSubIcon.alpha == 1f) {
            mainAnim = ObjectAnimator.ofPropertyValuesHolder(mSubIcon, fadeOutAnim)
            mainAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    mainIconId?.let {
                        mSubIcon.setImageResource(it)
                    }
                }
            })
        } else {
            mainIconId?.let { mSubIcon.setImageResource(it) }
            mainAnim = ObjectAnimator.ofPropertyValuesHolder(mSubIcon)
        }
        var backAnim: ObjectAnimator? = null
        if (mBackIcon.alpha == 1f) {
            backAnim = ObjectAnimator.ofPropertyValuesHolder(mBackIcon, fadeOutAnim)
            backAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    backIconId?.let {
                        mBackIcon.setImageResource(it)
                    }
                }
            })
        } else {
            backIconId?.let { mBackIcon.setImageResource(it) }
            backAnim = ObjectAnimator.ofPropertyValuesHolder(mBackIcon)
        }
        subAnimSet?.playSequentially(mainAnim, mainIconAnim)
        subAnimSet?.start()
        backAnimSet?.playSequentially(backAnim, backIconAnim)
        backAnimSet?.start()
    }

    /**
     * Returns this so listener setters can be chained after construction.
     */
    fun onError(listener: (error: FingerprintAuthentication.ErrorEnum?) -> Unit): FingerPrintDialog {
        this.mOnError = listener
        return this
    }

    fun onCancel(listener: (fpError: Boolean, fpCancel: Boolean) -> Unit): FingerPrintDialog {
        this.mOnCancel = listener
        return this
    }

    /**
     * The instance is kept while the dialog shows so onResume can restart it; if mDialog is null,
     * null == false is false and the instance is also kept.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        mFingerprintAuthentication?.stopListening()
        if (mDialog?.isShowing == false) {
            mFingerprintAuthentication = null
        }
    }

    /**
     * Listening resumes only when the device reports fingerprint hardware.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        if (FingerprintAuthentication.isFingerprintHardwareAvailable(context)) {
            mFingerprintAuthentication?.startListening()
        }
    }

    /**
     * Showing text also makes the button visible, so callers need not toggle it.
     */
    fun setButtonText(text: String) {
        mButton.text = text
        mButton.visible()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDetach() {
    }

    /**
     * Clears subscriptions and listeners and cancels both animator sets; cancelling stops them
     * where they are instead of jumping to the end values.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
        onSuccess = null
        mOnFailed = null
        mOnError = null
        mOnHelp = null
        mOnCancel = null
        subAnimSet?.cancel()
        backAnimSet?.cancel()
        subAnimSet = null
        backAnimSet = null
    }
}
