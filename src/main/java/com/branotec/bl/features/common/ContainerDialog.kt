/*
 * Full-screen dialog that shows a main MainBaseOperationsFragment and switches to an optional
 * second one when their publishers request it. Callers create it with build() and must call
 * setData before the view is created, because onCreateView loads the first fragment only when a
 * pair is set. Each publisher subscription is kept in mComposites and cleared when the lifecycle
 * passed to setData is destroyed. Back dismisses the dialog directly, and accessibility events
 * from its views restart the session timeout for logged-in users.
 */
package com.branotec.bl.features.common

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.branotec.bl.R
import com.branotec.bl.features.common.dialogs.MainBaseOperationsFragment
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.services.ApplicationTimeOutService
import io.reactivex.disposables.CompositeDisposable

class ContainerDialog : DialogFragment(), LifecycleObserver {

    companion object {
        fun build(): ContainerDialog {
            return ContainerDialog().apply {
                setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentScale)
            }
        }
    }


    /**
     * first is the fragment shown initially; second is optional and can only be reached through
     * navigation.
     */
    private var mFragmentList: Pair<MainBaseOperationsFragment, MainBaseOperationsFragment?>? = null
    private val mComposites = CompositeDisposable()

    fun setData(lifeCycle: Lifecycle, fragmentList: Pair<MainBaseOperationsFragment, MainBaseOperationsFragment?>) {
        mFragmentList = fragmentList
        // Observes the caller's lifecycle, not the dialog's own, so onClear follows that owner's
        // destruction.
        lifeCycle.addObserver(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.dialog_container, container, false)

        val dialog = dialog
        if (dialog != null) {
            // With cancelling disabled, the back key is handled only by the listener below.
            dialog!!.setCancelable(false)
            dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideKeyboard()
                    val currentDialog = this@ContainerDialog.dialog
                    if (currentDialog != null) {
                        currentDialog.dismiss()
                    }
                    // Consuming back stops default handling; other keys return false and pass
                    // through.
                    return@OnKeyListener true
                }
                false
            })
        }
        view.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup?,
                child: View?,
                event: AccessibilityEvent?
            ): Boolean {
                // Interaction with the dialog counts as activity only while a session is logged
                // in.
                if (SessionManager.getInstance().isLoggedIn) {
                    ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        })
        loadFirstFragment()

        return view
    }

    fun loadFirstFragment() {
        if (mFragmentList == null) {
            return
        }

        mFragmentList?.let { pair ->
            val mainFragment = pair.first

            /**
             * Subscribe main fragment
             */
            val navigationDisposable = mainFragment.navigationPublisher
                .subscribe({ tagName ->
                    replaceFragment(tagName)
                })
            mComposites.add(navigationDisposable)
            // dialog may already be null, in which case the close event does nothing.
            val closeDisposable = mainFragment.closePublisher.subscribe { dialog?.dismiss() }
            mComposites.add(closeDisposable)

            /**
             * Subscribe second fragment
             */
            pair.second?.let { recommendationFragment ->
                recommendationFragment.navigationPublisher?.let { recommendationNavigationPublisher ->
                    val recommendationNavigationDisposable =
                        recommendationNavigationPublisher.subscribe { tagName -> replaceFragment(tagName) }
                    mComposites.add(recommendationNavigationDisposable)
                }

                recommendationFragment.closePublisher?.let { recommendationClosePublisher ->
                    val recommendationCloseDisposable = recommendationClosePublisher.subscribe { dialog?.dismiss() }
                    mComposites.add(recommendationCloseDisposable)
                }
            }

            // The main fragment is tagged with its canonical class name, which replaceFragment
            // later compares against.
            childFragmentManager.beginTransaction()
                .add(R.id.dialog_fragment_container, mainFragment, mainFragment.javaClass.canonicalName).commit()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onClear() {
        // Disposes every held subscription; the composite remains usable for later adds.
        mComposites.clear()
    }

    private fun replaceFragment(tagName: String) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        // Emitting the first fragment's tag swaps in the second, and any other tag brings back the
        // first. For example, if first is tagged "a.B", emitting "a.B" shows second and emitting
        // "a.C" shows first. If second is null, nothing is replaced, but the empty transaction is
        // still committed.
        if (tagName == mFragmentList?.first?.tag) {
            mFragmentList?.second?.let { fragment ->
                fragmentTransaction.replace(R.id.dialog_fragment_container, fragment, mFragmentList?.second?.javaClass?.canonicalName)
            }
        } else {
            mFragmentList?.first?.let { fragment ->
                fragmentTransaction.replace(R.id.dialog_fragment_container, fragment, mFragmentList?.first?.javaClass?.canonicalName)
            }
        }

        fragmentTransaction.commit()
    }
}
