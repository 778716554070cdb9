/*
 * Hosts up to three operation fragments in one full-screen dialog container and moves between them
 * by swapping the fragment in place. Each fragment's navigation and close publishers, and the back
 * key, feed tags into replaceFragment, which picks the next fragment and records it in
 * mCurrentTag. setData must run before the view is created, because onCreateView reads the list at
 * once. Subscriptions live in mComposites until onClear drops them together with the key listener.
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
import com.branotec.bl.R
import com.branotec.bl.features.common.dialogs.MainBaseOperationsFragment
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.services.ApplicationTimeOutService
import io.reactivex.disposables.CompositeDisposable

class TransfersContainerDialog : DialogFragment() {

    /**
     * Holds every publisher subscription so that onClear can stop fragment events from swapping
     * fragments after the dialog has closed.
     */
    private val mComposites = CompositeDisposable()

    private var mTag1 = ""
    private var mTag2 = ""
    private var mTag3 = ""
    private var mCurrentTag = ""

    private lateinit var mFragmentList: Triple<MainBaseOperationsFragment, MainBaseOperationsFragment?, MainBaseOperationsFragment?>
    private var mOnKeyListener: DialogInterface.OnKeyListener? = null
    /**
     * Toggles on each back key event the listener receives, whatever its action, so navigation
     * runs on the first event, the third, and so on.
     */
    private var mIsBackPerformed = true

    companion object {
        fun build(): TransfersContainerDialog {
            val dialog = TransfersContainerDialog()
            // The style has to be set before the dialog is shown, so the factory is the place
            // where the full-screen scale style is applied.
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogFragmentScale)
            return dialog
        }
    }

    /**
     * Call before the dialog is shown; reading the lateinit field in onCreateView throws
     * otherwise.
     */
    fun setData(fragmentList: Triple<MainBaseOperationsFragment, MainBaseOperationsFragment?, MainBaseOperationsFragment?>) {
        mFragmentList = fragmentList
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_container, container, false)
        // Transactions never use the back stack, so back navigation is done by hand from
        // mCurrentTag: the first fragment dismisses the dialog, the second returns to the first,
        // and the third returns to the second.
        mOnKeyListener = DialogInterface.OnKeyListener { _, keyCode, _ ->
            hideKeyboard()
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Only every second back key event triggers navigation
                if (mIsBackPerformed) {
                    when (mCurrentTag) {
                        mTag1 -> {
                            dialog?.dismiss()
                            onClear()
                        }
                        mTag2 -> {
                            replaceFragment()
                        }
                        mTag3 -> {
                            replaceFragment(mTag3)
                        }
                    }
                    mIsBackPerformed = false
                } else {
                    mIsBackPerformed = true
                }
                // Returning true consumes the back event, so the dialog's own back handling never
                // runs.
                true
            } else {
                false
            }
        }
        dialog?.apply {
            setCancelable(false)
            setOnKeyListener(mOnKeyListener)
        }

        root.accessibilityDelegate = object : View.AccessibilityDelegate() {
            // Accessibility events sent up from child views count as user activity, which restarts
            // the session timeout while a user is logged in.
            override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
                if (SessionManager.getInstance().isLoggedIn()) {
                    ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
        loadFirstFragment()
        return root
    }

    private fun loadFirstFragment() {
        mTag1 = mFragmentList.first.javaClass.canonicalName.orEmpty()
        mCurrentTag = mTag1
        mTag2 = mFragmentList.second?.javaClass?.canonicalName.orEmpty()
        // Appending "3" keeps mTag3 distinct from mTag2 even when the second and third fragments
        // are the same class.
        mTag3 = mFragmentList.third?.javaClass?.canonicalName + "3"

        with(mFragmentList.first) {
            mComposites.add(navigationPublisher.subscribe {
                replaceFragment(it)
            })

            mComposites.add(closePublisher.subscribe {
                this@TransfersContainerDialog.dialog?.dismiss()
                onClear()
            })
        }

        mFragmentList.second?.apply {
            // The second fragment sends tags forward, while its close event calls replaceFragment
            // with no tag, which falls through to the first fragment.
            navigationPublisher?.subscribe {
                replaceFragment(it)
            }?.let { mComposites.add(it) }
            closePublisher?.subscribe {
                replaceFragment()
            }?.let { mComposites.add(it) }
        }

        mFragmentList.third?.apply {
            // Both events from the third fragment lead back to the second, since mTag3 maps to the
            // second fragment.
            navigationPublisher?.subscribe {
                replaceFragment(mTag3)
            }?.let { mComposites.add(it) }
            closePublisher?.subscribe {
                replaceFragment(mTag3)
            }?.let { mComposites.add(it) }
        }

        childFragmentManager.beginTransaction()
            .add(R.id.dialog_fragment_container, mFragmentList.first, mFragmentList.first.javaClass.canonicalName)
            .commit()
    }

    private fun onClear() {
        mComposites.clear()
        dialog?.setOnKeyListener(null)
        mOnKeyListener = null
    }

    /**
     * Maps the tag of the fragment being left to the next fragment. With fragments A, B, C: mTag1
     * shows B, mTag2 shows C, mTag3 shows B, and any other tag shows A. If the target is null, the
     * commit is empty and mCurrentTag keeps its value.
     */
    private fun replaceFragment(tag: String = "") {
        val transaction = childFragmentManager.beginTransaction()
        when (tag) {
            mTag1 -> {
                mFragmentList.second?.let { fragment ->
                    transaction.replace(R.id.dialog_fragment_container, fragment, mFragmentList.second?.javaClass?.canonicalName)
                    mCurrentTag = mTag2
                }
            }
            mTag2 -> {
                mFragmentList.third?.let { fragment ->
                    transaction.replace(R.id.dialog_fragment_container, fragment, mFragmentList.third?.javaClass?.canonicalName)
                    mCurrentTag = mTag3
                }
            }
            mTag3 -> {
                mFragmentList.second?.let {
                    transaction.replace(R.id.dialog_fragment_container, it, mFragmentList.second?.javaClass?.canonicalName)
                    mCurrentTag = mTag2
                }
            }
            else -> {
                transaction.replace(R.id.dialog_fragment_container, mFragmentList.first, mFragmentList.first.javaClass.canonicalName)
                mCurrentTag = mTag1
            }
        }

        transaction.commit()
    }
}
