/*
 * Shows a full-screen, non-cancelable list of accounts and reports the one the user picks. Tapping
 * a row stores that account and, after a short delay, clicks the close button in code. The close
 * click stream then passes the stored account, if any, to the listener and dismisses the dialog.
 * The click subscription is tied to the host Lifecycle and disposed on ON_DESTROY.
 */
package com.branotec.bl.features.auth.login.quickGlance

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.quickGlance.AccountsData
import com.branotec.networkmanager.Constants

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class AccountPickQuickGlanceDialog(
    context: Context,
    private val lifecycle: Lifecycle,
    val listener: (accountsData: AccountsData) -> Unit
) : Dialog(context, R.style.FullScreenDialog), LifecycleObserver {

    private var selectedAccount: AccountsData? = null
    private val mComposites = CompositeDisposable()

    init {
        window?.setBackgroundDrawableResource(R.color.black_alpha_60)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        lifecycle.addObserver(this)
        setContentView(R.layout.dialog_account_pick_quick_glance)
        // Back presses and outside taps are ignored, so the close-button path in onCreate is how
        // the user leaves.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private val adapter = AdapterPickAccount(lifecycle) { account ->
        this.selectedAccount = account
        // Handler() binds to the calling thread's Looper, which is the main thread for a row
        // click. The programmatic click goes through the same throttled stream as a manual tap.
        Handler().postDelayed({
            findViewById<AppCompatImageView>(R.id.pickAccountClose).performClick()
        }, QuickGlanceHelper.ACCOUNT_PICK_CLOSE_DELAY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<AppCompatTextView>(R.id.pickAccountTitle).text =
            StaticDataManager.getStaticText(1599)
        findViewById<RecyclerView>(R.id.pickAccountRecycler).run {
            layoutManager =
                LinearLayoutManager(this@AccountPickQuickGlanceDialog.context, LinearLayoutManager.VERTICAL, false)
            setAdapter(this@AccountPickQuickGlanceDialog.adapter)
        }

        // throttleFirst lets the first click through and drops any others that arrive within
        // BUTTON_DURATION milliseconds. When no account is selected, a tap only dismisses the
        // dialog.
        mComposites.add(
            RxView.clicks(findViewById<AppCompatImageView>(R.id.pickAccountClose))
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    selectedAccount?.let {
                        listener.invoke(it)
                    }
                    dismiss()
                }
        )
    }

    fun setData(accountsData: List<AccountsData>) {
        adapter.setItems(accountsData)
    }

    /**
     * Once disposed, the composite disposes at once anything added to it later.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mComposites.dispose()
    }
}
