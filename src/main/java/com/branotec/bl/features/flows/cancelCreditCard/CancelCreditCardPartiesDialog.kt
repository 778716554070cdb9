/*
 * Shows a full-screen dialog that lists a set of parties and reports the one the user picks. The
 * constructor shows the dialog itself, because the init block sets the content view and calls
 * show(), which runs onCreate. onCreate fills a GeneralPartiesAdapter with one item per party,
 * plus the current party passed separately. On a pick, the adapter's item id is matched back to a
 * Party by partyShortId, mNewParty is invoked and the dialog closes. When the host lifecycle
 * reaches ON_DESTROY, the close-button subscription is disposed and the callback is dropped.
 */
package com.branotec.bl.features.flows.cancelCreditCard

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.features.common.adapters.GeneralPartiesAdapter
import com.branotec.bl.model.GeneralPartyItem
import com.branotec.bl.model.response.cancelCreditCard.Party
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.services.ApplicationTimeOutService
import io.reactivex.disposables.CompositeDisposable

class CancelCreditCardPartiesDialog(
    context: Context,
    private val lifecycle: Lifecycle,
    private val mTitle: String,
    private val mParties: ArrayList<Party>,
    private val mCurrentParty: Party,
    private var mNewParty: ((Party) -> Unit)?
) : Dialog(context, R.style.FullScreenDialog), LifecycleObserver {

    /**
     * Holds the close-button click subscription until clear() disposes it.
     */
    private val mComposites = CompositeDisposable()

    private lateinit var mPartiesList: RecyclerView
    private lateinit var mCloseButton: AppCompatImageView

    private lateinit var mAdapter: GeneralPartiesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        mPartiesList = findViewById(R.id.cancel_card_parties_dialog_list)
        mCloseButton = findViewById(R.id.cancel_card_parties_dialog_close_btn)
        findViewById<AppCompatTextView>(R.id.cancel_card_parties_dialog_title).text = mTitle

        val item = GeneralPartyItem(
            mCurrentParty.partyShortId,
            context.getString(
                R.string.general_first_var_second_var,
                mCurrentParty.partyFirstName,
                mCurrentParty.partyLastName
            ),
            mCurrentParty.accountRelationshipDescription,
            R.drawable.ic_avatar
        )

        // Searches mParties in order for the first partyShortId equal to the picked id, so
        // duplicate ids resolve to the earliest entry. A null id, or an id with no match, invokes
        // no callback, but the dialog is still dismissed.
        mAdapter = GeneralPartiesAdapter(lifecycle, item) {
            var i = 0
            val size = mParties.size
            while (i < size) {
                if (it.id != null && it.id == mParties[i].partyShortId) {
                    mNewParty?.invoke(mParties[i])
                    break
                }
                i++
            }
            dismiss()
        }

        // Accessibility interaction keeps the logged-in session alive
        findViewById<View>(R.id.dialog_cancel_card_root).accessibilityDelegate = object : View.AccessibilityDelegate() {
            // Restarts the timeout only when a session is logged in, then returns the default
            // result so the event still propagates.
            override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View, event: AccessibilityEvent?): Boolean {
                if (SessionManager.getInstance().isLoggedIn) {
                    ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }

        mPartiesList.layoutManager = LinearLayoutManager(context)
        mPartiesList.adapter = mAdapter
        mPartiesList.isNestedScrollingEnabled = false

        val partyList = ArrayList<GeneralPartyItem>()

        // Builds display items in the same order as mParties. Each label is first and last name
        // filled into the shared format string.
        var i = 0
        val size = mParties.size
        while (i < size) {
            partyList.add(
                GeneralPartyItem(
                    mParties[i].partyShortId,
                    context.getString(
                        R.string.general_first_var_second_var,
                        mParties[i].partyFirstName,
                        mParties[i].partyLastName
                    ),
                    mParties[i].accountRelationshipDescription,
                    R.drawable.ic_avatar
                )
            )
            i++
        }

        mAdapter.setItems(partyList)

        // RxView.clicks emits on each tap of the close button, and each tap dismisses the dialog.
        mComposites.add(RxView.clicks(mCloseButton).subscribe {
            dismiss()
        })

    }

    /**
     * Runs on the host lifecycle's ON_DESTROY, not on dismiss. Nulling mNewParty means a late pick
     * cannot call back into a destroyed host.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mComposites.dispose()
        mNewParty = null
    }

    /**
     * This block must stay below mComposites. show() runs onCreate immediately, and onCreate adds
     * to mComposites, which would not yet be initialized if this block came first.
     */
    init {
        window?.setBackgroundDrawableResource(R.color.black_alpha_60)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        lifecycle.addObserver(this)
        setContentView(R.layout.dialog_cancel_card_parties)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Constructing the dialog therefore displays it at once. Callers never call show().
        show()
    }

}
