/*
 * Renders a list of debit authorizations as recycler rows, one holder per item, and sends row and
 * button taps to the caller's callbacks. The adapter registers itself on the given lifecycle, so
 * on destroy it disposes every row-click subscription gathered in one CompositeDisposable. Each
 * bind fills texts from StaticDataManager ids and derives the validity and postponement titles by
 * comparing item dates with UserDataManager.todayDate. It then picks the bottom buttons from the
 * item's indication flags and adjusts top margins by how many warning titles are visible. TermDiff
 * supplies the item comparison used by the base adapter's diffing.
 */
package com.branotec.bl.features.flows.chargeMyAccount.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.model.response.chargeMyAccount.DebitAuthorizationsItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.getDaysBetweenTwoDates
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.visible
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.gone
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Each callback is nullable and called with ?.invoke, so a null one turns its tap into a no-op.
 * showDebitDetails fires on a row tap; updateDebit and cancelDebit fire from the bottom buttons.
 */
class ChargeMyAccountLobbyAdapter(lifecycle: Lifecycle, val showDebitDetails: ((DebitAuthorizationsItem) -> Unit)?, private var updateDebit: ((DebitAuthorizationsItem) -> Unit)?
, private var cancelDebit: ((DebitAuthorizationsItem) -> Unit)?) : BaseRecyclerAdapter<DebitAuthorizationsItem, ChargeMyAccountLobbyAdapter.DebitAuthorizationLobbyHolder, ChargeMyAccountLobbyAdapter.TermDiff>(), LifecycleObserver {
    /**
     * Collects the row-click subscriptions that bind() creates, one per bound row.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Registering in init ties cleanup to the owner's lifecycle, so onDestroy runs without the
     * screen calling it.
     */
    init {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // clear() disposes every collected subscription but leaves the composite usable, so rows
        // bound afterwards can still add new ones.
        mCompositeDisposable.clear()
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_debit_authorization_lobby_list
    }

    override fun instantiateViewHolder(view: View, viewType: Int): DebitAuthorizationLobbyHolder {
        return DebitAuthorizationLobbyHolder(view)
    }

    /**
     * Views are looked up once per holder, and the holder is reused for other items, so bind must
     * set or reset every one of them each time.
     */
    inner class DebitAuthorizationLobbyHolder(val itemsView: View) :
        BaseRecyclerAdapter.BaseViewHolder<DebitAuthorizationsItem>(itemsView) {
        private val mDebitValidationTitle: AppCompatTextView =
            itemsView.findViewById(R.id.debit_authorization_valid_title)
        private val mNotValidTitle: AppCompatTextView =
            itemsView.findViewById(R.id.debit_authorization_not_valid_title)
        private val mInstitutionName =
            itemsView.findViewById<AppCompatTextView>(R.id.debit_authorization_institution_name)
        private val mShowDebitDetails: AppCompatTextView =
            itemsView.findViewById(R.id.debit_authorization_show_debit)
        private val mLastChargeDate =
            itemsView.findViewById<AppCompatTextView>(R.id.debit_authorization_last_charge_date)
        private val mLastChargeAmount =
            itemsView.findViewById<AppCompatTextView>(R.id.debit_authorization_last_charge_amount)
        private val mDebitMessage =
            itemsView.findViewById<AppCompatTextView>(R.id.debit_authorization_message)
        private val mButtons =
            itemsView.findViewById<BottomBarView>(R.id.debit_authorization_cancel_update_debit)
        /**
         * Top margin of the validity title as inflated, captured before any bind changes it, so
         * bind can restore it later; null if the params are not ConstraintLayout ones.
         */
        private val mValidationTitleTopMargin =
            (mDebitValidationTitle.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin
        /**
         * Subscription for the current item's row click, kept so the next bind can remove it from
         * the composite.
         */
        private var mClickDisposable: Disposable? = null

        override fun bind(item: DebitAuthorizationsItem, position: Int) {
            // Counts the warning titles shown in this bind (validity and postponement), so it ends
            // between 0 and 2 and drives the margin changes at the end.
            var notValidCount = 0
            mInstitutionName.text = item.institutionName
            // The string "0" marks a missing debit date. Otherwise the yyyyMMdd date is
            // reformatted to dd.MM.yy and substituted into text 3892; a null date substitutes an
            // empty string.
            mLastChargeDate.text = if (item.debitDate == "0") {
                StaticDataManager.getStaticText(3899)
            } else {
                StaticDataManager.getStaticText(3892).findAndReplace(
                        item.debitDate?.let { it.dateFormat("yyyyMMdd", "dd.MM.yy") }.orEmpty()
                )
            }
            // Only the exact string "0.0" hides the amount, and invisible keeps its space in the
            // layout, unlike gone.
            if (item.debitAmount != "0.0") {
                mLastChargeAmount.formatToSmallSymbol(
                    mLastChargeAmount.context.getString(R.string.nis_symbol),
                    item.debitAmount, 0.6f
                )
                visible(mLastChargeAmount)
            } else invisible(mLastChargeAmount)

            // Validity title text id, chosen by the days left until the end date; -1 hides the title
            val validityTextId = if (item.endDate != "0") {
                item.endDate?.let {
                    // Today's ISO timestamp is reduced to ddMMyyyy so both dates share one pattern
                    // for the day count.
                    val today = UserDataManager.todayDate?.let { date ->
                        date.dateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","ddMMyyyy")
                    }
                    // With no known today the count falls back to 0, which can then only reach the
                    // same-day check below.
                    val daysLeft = if (today != null) today.getDaysBetweenTwoDates("ddMMyyyy",
                        it.dateFormat("yyyyMMdd", "ddMMyyyy").orEmpty()
                    ) else 0
                    // Worked cases: a count of 20 gives 3893, 14 or 1 gives 3894, and -3 gives
                    // 3896. A count of 30 or more gives -1, and so does 0 unless the end date
                    // equals today.
                    when {
                        daysLeft < 30 && daysLeft > 14 -> {
                            3893
                        }
                        daysLeft <= 14 && daysLeft > 0 -> {
                            3894
                        }
                        daysLeft < 0 -> {
                            3896
                        }
                        // A count of 0 gives 3895 only when the end date string matches today in
                        // yyyyMMdd; with no today the right side is null, so the row gets -1.
                        it == UserDataManager.todayDate?.let { date ->
                            date.dateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","yyyyMMdd")
                        } -> { 3895 }
                        else -> {
                            -1
                        }
                    }
                } ?: -1
            } else {
                -1
            }
            // 3896 is drawn in colorPrimary and every other shown id in
            // forex_condition_text_color; any shown title adds one to notValidCount.
            when (validityTextId) {

                -1 -> {
                    gone(mDebitValidationTitle)
                }
                3896 -> {
                    mDebitValidationTitle.setTextColor(
                        ContextCompat.getColor(
                            mDebitValidationTitle.context,
                            R.color.colorPrimary
                        )
                    )
                    mDebitValidationTitle.text = StaticDataManager.getStaticText(3896)
                    visible(mDebitValidationTitle)
                    notValidCount++
                }
                else -> {
                    mDebitValidationTitle.setTextColor(
                        ContextCompat.getColor(
                            mDebitValidationTitle.context,
                            R.color.forex_condition_text_color
                        )
                    )
                    mDebitValidationTitle.text = StaticDataManager.getStaticText(validityTextId)
                    visible(mDebitValidationTitle)
                    notValidCount++
                }

            }
            val postponementEndDate = item.postponementEndDate
            // Both "0" and null mean no postponement date and hide the title.
            if ((postponementEndDate != "0") && postponementEndDate != null) {
                // The postponement date is converted to the same ISO pattern as todayDate before
                // counting days. A count of zero or less shows text 3897 with the date as
                // dd.MM.yy.
                if (postponementEndDate.dateFormat("yyyyMMdd", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                        ).getDaysBetweenTwoDates("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        UserDataManager.todayDate.orEmpty()
                    ) <= 0) {
                    mNotValidTitle.text = StaticDataManager.getStaticText(3897).findAndReplace(
                        postponementEndDate.dateFormat("yyyyMMdd","dd.MM.yy")
                    )
                    visible(mNotValidTitle)
                    notValidCount++
                } else gone(mNotValidTitle)
            } else gone(mNotValidTitle)

                // Branch order matters: the first three cases take the exclusive flag
                // combinations, so the fourth is reached only when both the update and cancel
                // indications are "1".
                when {
                    // A postponement switch other than "0" with neither indication set shows
                    // message 3898 and no buttons.
                    item.postponementSwitch != "0"
                            && item.updateIndication != "1" && item.cancellationIndication != "1" -> {
                        mDebitMessage.text = StaticDataManager.getStaticText(3898)
                        visible(mDebitMessage)
                        gone(mButtons)
                    }
                    item.updateIndication == "1"
                            && item.cancellationIndication != "1" -> {
                        gone(mDebitMessage)
                        initUpdateButtonBottomConfig(mButtons, item)
                        visible(mButtons)
                        // A lone update button takes half the width pinned to the start (bias 0);
                        // the cancel-only branch below mirrors it to the end with bias 1.
                        val params = mButtons.layoutParams
                        if (params is ConstraintLayout.LayoutParams) {
                            params.matchConstraintPercentWidth = 0.5F
                            params.horizontalBias = 0F
                        }

                }
                item.updateIndication != "1"
                        && item.cancellationIndication == "1" -> {
                    gone(mDebitMessage)
                    initCancelButtonBottomConfig(mButtons, item)
                    visible(mButtons)
                    val params = mButtons.layoutParams
                    if (params is ConstraintLayout.LayoutParams) {
                        params.matchConstraintPercentWidth = 0.5F
                        params.horizontalBias = 1F
                    }
                }
                // Both actions set: full width and centered, with cancel on the left and update on
                // the right.
                item.updateIndication == "1"
                        || item.cancellationIndication == "1" -> {
                    gone(mDebitMessage)
                    initBottomConfig(mButtons, item)
                    visible(mButtons)
                    val params = mButtons.layoutParams
                    if (params is ConstraintLayout.LayoutParams) {
                        params.matchConstraintPercentWidth = 1F
                        params.horizontalBias = 0.5F
                    }
                }
                else -> {
                    // Reached when neither indication is set and the postponement switch equals
                    // "0", so nothing is shown below the texts.
                    gone(mDebitMessage)
                    gone(mButtons)
                }
            }

            // The institution name sits 1dp down when at least one warning title is shown,
            // otherwise 20dp. It is set on every bind because holders are reused.
            val params = mInstitutionName.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.topMargin = if (notValidCount == 1 || notValidCount == 2) dpToPx(
                    1
                ) else dpToPx(20)
                mInstitutionName.layoutParams = params
            }

            // With both titles shown, the validity title is pulled up to 1dp. Otherwise its
            // inflated margin is restored, so a recycled row does not keep the tighter spacing.
            if (notValidCount == 2) {
                val paramsUpdate = mDebitValidationTitle.layoutParams
                if (paramsUpdate is ConstraintLayout.LayoutParams) {
                    paramsUpdate.topMargin = dpToPx(1)
                    mDebitValidationTitle.layoutParams = paramsUpdate
                }
            } else {
                val paramsUpdate = mDebitValidationTitle.layoutParams
                if (paramsUpdate is ConstraintLayout.LayoutParams && mValidationTitleTopMargin != null) {
                    paramsUpdate.topMargin = mValidationTitleTopMargin
                    mDebitValidationTitle.layoutParams = paramsUpdate
                }
            }

            mShowDebitDetails.text = StaticDataManager.getStaticText(49)
            mShowDebitDetails.contentDescription =
                mShowDebitDetails.context.getString(R.string.accessibility_button)
            // CompositeDisposable.remove also disposes, so the previous item's click handler stops
            // before the new one is added and taps never reach a stale item.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // throttleFirst passes the first tap and drops further taps within
            // Constants.BUTTON_DURATION milliseconds.
            mCompositeDisposable.addAll(
                RxView.clicks(itemsView)
                    .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                    .subscribe {
                        showDebitDetails?.invoke(item)
                    }.also { mClickDisposable = it }
            )
        }
    }



    /**
     * Single update button with text 78. Its tap is wired through the left-click hook, the same
     * hook the cancel-only config uses.
     */
    private fun initUpdateButtonBottomConfig(
        buttons: BottomBarView,
        item: DebitAuthorizationsItem
    ) {
        buttons.setBottomConfig(
            BottomConfig(
                BottomButtonConfig.Builder()
                    .setText(StaticDataManager.getStaticText(78))
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowPreviousEnabledButton)
                    .build()
            )
        )
        buttons.setMLeftClicked {
            updateDebit?.invoke(item)
        }
    }

    /**
     * Cancel-only counterpart of the update config: text 59, with the left click forwarded to
     * cancelDebit.
     */
    private fun initCancelButtonBottomConfig(
        mButtons: BottomBarView,
        item: DebitAuthorizationsItem
    ) {
        mButtons.setBottomConfig(
            BottomConfig(
                BottomButtonConfig.Builder()
                    .setText(StaticDataManager.getStaticText(59))
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowPreviousEnabledButton)
                    .build()
            )
        )
        mButtons.setMLeftClicked {
            cancelDebit?.invoke(item)
        }
    }

    /**
     * Two-button config: cancel is passed first and bound to the left click, and update is passed
     * second and bound to the right click.
     */
    private fun initBottomConfig(
        mButtons: BottomBarView,
        item: DebitAuthorizationsItem
    ) {
        val cancelButton = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(59))
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .build()
        val updateButton = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(78))
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .build()
        val bottomConfig = BottomConfig(cancelButton, updateButton)
        mButtons.setCustomDuration(3000L)
        mButtons.setBottomConfig(
            bottomConfig
        )
        mButtons.setMLeftClicked {
            cancelDebit?.invoke(item)
        }
        mButtons.setMRightClicked {
            updateDebit?.invoke(item)
        }
    }


    /**
     * Items are compared with equals on the whole item, not on a key, so how
     * DebitAuthorizationsItem defines equals decides whether an edited entry counts as the same
     * row.
     */
    class TermDiff : BaseDiffUtil<DebitAuthorizationsItem>() {
        override fun itemsSame(
            oldITem: DebitAuthorizationsItem,
            newItem: DebitAuthorizationsItem
        ): Boolean {
            return oldITem == newItem
        }
    }
}
