/*
 * Binds a list of AllAccounts into rows that show the product label, the branch and account
 * numbers, and a quick glance registration switch. Each bind sets the switch and the font from
 * currentQuickGlanceStatus, and a later switch change flips that field on the model item itself,
 * so the list data holds the user's choices. accountSwitchState fires only when a switch turns on.
 * The adapter observes the given lifecycle so it can clear that callback at ON_DESTROY.
 */
package com.branotec.bl.features.flows.quickGlance.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.branotec.bl.R
import com.branotec.networkmanager.model.AllAccounts
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.SmallAnimatedSwitchButton

/**
 * accountSwitchState is a nullable var so the destroy handler can clear it.
 */
class QuickGlanceStep1Adapter(val lifecycle: Lifecycle, var accountSwitchState: (() -> Unit)?) :
    BaseRecyclerAdapter<AllAccounts, QuickGlanceStep1Adapter.QuickGlanceStep1ViewHolder, QuickGlanceStep1Adapter.TermDiff>(),
    LifecycleObserver {
    init {
        // Registering in init starts observing as soon as the adapter is built, with no separate
        // call needed.
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_quick_glance_account
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(
        view: View,
        viewType: Int
    ): QuickGlanceStep1ViewHolder {
        return QuickGlanceStep1ViewHolder(view)
    }

    inner class QuickGlanceStep1ViewHolder(itemsView: View) : BaseViewHolder<AllAccounts>(itemsView) {
        private val mAccountName = itemsView.findViewById<AppCompatTextView>(R.id.quick_glance_account_item_name)
        private val mAccountDetails = itemsView.findViewById<AppCompatTextView>(R.id.quick_glance_account_item_details)
        private val mAccountRegistrationSwitch = itemsView.findViewById<SmallAnimatedSwitchButton>(R.id.quick_glance_account_item_registration_switch)

        override fun bind(data: AllAccounts, position: Int) {
            mAccountName.text = data.productLabel
            // The format string receives the branch number first and then the account number, so
            // its placeholders must follow that order.
            mAccountDetails.text = mAccountDetails.context.getString(R.string.quick_glance_step1_account_details, data.branchNumber, data.accountNumber)
            setAccountState(data.currentQuickGlanceStatus)
            mAccountRegistrationSwitch.setOnCheckedChangeListener(lifecycle) { view, isChecked ->
                setAccountState(isChecked)
                // The model field is toggled, not set from isChecked: a status of false becomes
                // true when the switch turns on.
                data.currentQuickGlanceStatus = !data.currentQuickGlanceStatus
                // Turning a switch off updates the row and the model but does not invoke the
                // callback.
                if (isChecked) accountSwitchState?.invoke()
            }
        }

        private fun setAccountState(isChecked: Boolean) {
            mAccountRegistrationSwitch.setChecked(isChecked)
            setStateFont(isChecked)
        }

        private fun setStateFont(isChecked: Boolean) {
            if (isChecked) {
                // Checked rows use the regular font and unchecked rows the light one, and the name
                // and the details always get the same typeface.
                ResourcesCompat.getFont(mAccountName.context, R.font.font_branotec_regular).let {
                    mAccountName.typeface = it
                    mAccountDetails.typeface = it
                }
            } else {
                ResourcesCompat.getFont(mAccountName.context, R.font.font_branotec_light).let {
                    mAccountName.typeface = it
                    mAccountDetails.typeface = it
                }
            }
        }
    }

    class TermDiff : BaseDiffUtil<AllAccounts>() {
        /**
         * Identity rests on accountNumber alone, so two entries with equal numbers count as one
         * item for the diff even when their other fields differ.
         */
        override fun itemsSame(oldITem: AllAccounts, newItem: AllAccounts): Boolean =
            oldITem.accountNumber == newItem.accountNumber
    }

    // Drop the callback so the destroyed screen is not kept alive.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        accountSwitchState = null
    }
}
