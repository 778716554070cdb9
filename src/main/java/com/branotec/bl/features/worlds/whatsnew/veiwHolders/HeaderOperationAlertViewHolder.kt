/*
 * A list row holder that shows an operational alert banner and passes its taps to
 * onOperationalBoxListener as OperationalAction values. bind first requires init data with a
 * non-empty balance. It then clears earlier click subscriptions and applies the row item's
 * one-shot show and hide flags. Next it wires three throttled click streams and fills the views
 * from operationalNotifications. initializeOperationView sets the visibility of the button, arrow
 * and close control in a fixed order of steps. A post-layout callback can then swap the button for
 * the arrow. That callback also writes elipsized, which the container tap filter reads.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.bl.model.response.postLogin.OperationalAlertData
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.Side
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.animateViewFromTopOfScreen
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class HeaderOperationAlertViewHolder constructor(
        private val view: View,
        private val lifecycle: Lifecycle,
        private var onOperationalBoxListener: ((OperationalAction) -> Unit)?
) :
        BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(view) {
    private val mOperationAlerts: ConstraintLayout = view.findViewById(R.id.operationAlerts)
    private val mOperationAlertContainer: ConstraintLayout =
            view.findViewById(R.id.operation_main_container)
    private val mCloseOperationalMessageBtn: AppCompatImageButton =
            view.findViewById(R.id.operation_close_btn)
    private val mOperationDate: AppCompatTextView = view.findViewById(R.id.operation_date)
    private val mOperationTitleText: AppCompatTextView = view.findViewById(R.id.operation_title_txt)
    private val mOperationExplanationText: AppCompatTextView = view.findViewById(R.id.operation_txt)
    private val mOperationArrowOpenDialog: AppCompatImageView = view.findViewById(R.id.operation_arrow_open_dialog)
    private val mOperationalMessageBtn: AppCompatButton = view.findViewById(R.id.operation_arrow_open_dialog_buttons)

    /**
     * Set by bind before showOperationAlert reads it. It is false when the row lacks init data or
     * a balance, which stops the slide-in animation.
     */
    private var mIsValidToShowAlert: Boolean = true
    /**
     * Ellipsis count of the explanation's last line, written by the post-layout callback. It stays
     * zero until a layout has measured it, and the container tap stream passes only while it is
     * positive.
     */
    private var elipsized: Int = 0
    /**
     * Holds this holder's click subscriptions. It is cleared on each valid bind, so a recycled
     * holder does not fire callbacks carrying an earlier row's data.
     */
    private val mCompositeDisposable = CompositeDisposable()


    override fun bind(data: WhatsNewRowItem, position: Int) {
        // An early return here happens before the clear below. The previous bind's views and
        // subscriptions stay as they were, and only the valid flag drops.
        if (data.initData == null || data.initData?.currentBalance.isNullOrEmpty()) {
            mIsValidToShowAlert = false
            return
        }
        mCompositeDisposable.clear()
        mIsValidToShowAlert = true

        // Both flags are consumed (reset to false), so binding the same item again does not replay
        // the animation or the hide.
        if (data.isAlertShouldShow) {
            mOperationAlerts.visibility = View.VISIBLE
            showOperationAlert()
            data.isAlertShouldShow = false
        }

        if (data.isAlertShouldHide) {
            mOperationAlerts.visibility = View.INVISIBLE
            data.isAlertShouldHide = false
        }

        mCloseOperationalMessageBtn.contentDescription = "סגור הודעה בראש המסך"
        // Within Constants.BUTTON_DURATION milliseconds of a tap, further taps are dropped. A
        // callback fires only when the row has operationalNotifications and a listener is set.
        mCompositeDisposable.addAll(
                RxView.clicks(mCloseOperationalMessageBtn)
                        .throttleFirst(
                                Constants.BUTTON_DURATION.toLong(),
                                TimeUnit.MILLISECONDS
                        )
                        .subscribe {
                            data.operationalNotifications?.let {
                                onOperationalBoxListener?.invoke(OperationalAction.Close(it))
                            }
                        })

        // elipsized is written by the post callback in initializeOperationView, which runs after
        // this point. The container tap is read at tap time and acts only when a layout measured a
        // cut-off explanation.
        mCompositeDisposable.addAll(
                RxView.clicks(mOperationAlerts)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .filter { elipsized > 0 }
                        .subscribe {
                            data.operationalNotifications?.let {
                                onOperationalBoxListener?.invoke(OperationalAction.Arrow(it))
                            }
                        })

        mCompositeDisposable.addAll(
                RxView.clicks(mOperationalMessageBtn)
                        .throttleFirst(
                                Constants.BUTTON_DURATION.toLong(),
                                TimeUnit.MILLISECONDS
                        )
                        .subscribe {
                            data.operationalNotifications?.let {
                                onOperationalBoxListener?.invoke(OperationalAction.ActionButton(it))
                            }
                        })

        data.operationalNotifications?.let {
            initializeOperationView(it)
        }
    }

    /**
     * Slides the banner in from the top over 800 ms, only when the last bind found valid data.
     */
    private fun showOperationAlert() {
        if (mIsValidToShowAlert) {
            mOperationAlerts.animateViewFromTopOfScreen(
                    0,
                    duration = 800,
                    Side.TOP
            ).start()
        }
    }

    private fun initializeOperationView(operationalAlertData: OperationalAlertData) {
        val details = operationalAlertData.details
        // A null details object counts as not visible, so the button is removed.
        if (details?.isButtonVisible == true) {
            mOperationalMessageBtn.text = details.buttonText
            mOperationalMessageBtn.visible()
        } else {
            mOperationalMessageBtn.gone()
        }

        if (details?.messageTitleDescription != null) {
            mOperationTitleText.visible()
            mOperationTitleText.text = details.messageTitleDescription
        } else {
            mOperationTitleText.gone()
        }

        mOperationDate.text = details?.date

        // The first matching branch wins. Code 7 hides the close and arrow views and removes the
        // button. A not-first-login or agreed user leaves the arrow as it was. Anyone else gets
        // the arrow hidden.
        when {
            operationalAlertData.attributeIndicatingCode == 7 -> {
                mCloseOperationalMessageBtn.invisible()
                mOperationArrowOpenDialog.invisible()
                mOperationalMessageBtn.gone()
            }

            (operationalAlertData.isNotFirstLogin || operationalAlertData.isUserAgreedToNotifications) -> Unit

            else -> mOperationArrowOpenDialog.invisible()
        }
        // A missing description becomes an empty string, so the styled span always receives text.
        val explanation: String = if (details?.messageDescription != null) {
            details.messageDescription!!
        } else {
            ""
        }

        mOperationExplanationText.setTextStyledSpan(explanation, StyleType.BOLD)
        // After layout, show the arrow instead of the button when the explanation is cut off
        mOperationExplanationText.post(Runnable {
            if (mOperationExplanationText.layout != null) {
                val lines = mOperationExplanationText.layout.lineCount
                elipsized = mOperationExplanationText.layout.getEllipsisCount(lines - 1)
                if (elipsized > 0) {
                    mOperationalMessageBtn.gone()
                    mOperationArrowOpenDialog.visible()
                } else if (details?.isButtonVisible == true && elipsized == 0) {
                    mOperationalMessageBtn.visible()
                    mOperationArrowOpenDialog.gone()
                }
            }
        })


        // The percent check below runs after this and sets the close button's visibility again, so
        // that check decides what is shown.
        if (details?.messageCode == 100) {
            mCloseOperationalMessageBtn.gone()
        } else {
            mCloseOperationalMessageBtn.visible()
        }

        // The close button shows only when the percent check passes for these keys and
        // isCloseVisibleCrm is non-null, whatever its value.
        if (StaticDataManager.isPercentEnabled(
                        mCloseOperationalMessageBtn.context,
                        "isCrmHubOperationalMessagePercent",
                        "chomp"
                )
                && details?.isCloseVisibleCrm != null
        ) {
            mCloseOperationalMessageBtn.visible()
        } else {
            mCloseOperationalMessageBtn.gone()
        }
    }

    /**
     * Close comes from the close button and ActionButton from the action button. Arrow comes from
     * a container tap while the explanation is cut off. Each carries the row's notification,
     * though Arrow keeps it private.
     */
    sealed class OperationalAction {
        data class Close(val data: OperationalAlertData) : OperationalAction()
        data class Arrow(private val data: OperationalAlertData) : OperationalAction()
        data class ActionButton(val data: OperationalAlertData): OperationalAction()
    }
}
