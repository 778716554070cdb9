/*
 * Full-screen dialog that lists owners so one can be picked. Constructing it sets up the window
 * and content and shows it at once. Showing runs onCreate, which builds the adapter with the
 * current owner preset. A pick is passed to the listener and then closes the dialog, and the close
 * button also closes it. Click subscriptions are disposed when the given lifecycle reaches
 * ON_DESTROY.
 */
package com.branotec.bl.features.flows.changeBillingDate.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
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
import com.branotec.bl.features.flows.changeBillingDate.adapter.OwnerSelectionAdapter
import com.branotec.bl.model.response.changeBillingDate.Parties
import io.reactivex.disposables.CompositeDisposable

class OwnerSelectionDialog(
    context: Context,
    lifecycle: Lifecycle,
    private val owners: List<Parties>,
    private val selectedOwner: Parties,
    private val listener: (Parties) -> Unit
) :
    Dialog(context, R.style.FullScreenDialog), LifecycleObserver {

    private val mComposites: CompositeDisposable = CompositeDisposable()

    init {
        window?.setBackgroundDrawableResource(R.color.black_alpha_60)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Registers this dialog so clear runs when the host lifecycle is destroyed.
        lifecycle.addObserver(this)
        setContentView(R.layout.dialog_item_picker)

        findViewById<AppCompatTextView>(R.id.dialogTitle).text = StaticDataManager.getStaticText(1301)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Must come last in init, since show triggers onCreate, which needs the content view set
        // above.
        show()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mComposites.dispose()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mOwnersList = findViewById(R.id.dialogList)
        mCloseButton = findViewById(R.id.dialogCloseButton)
        // The adapter calls this a second after a tap, so the chosen row stays marked briefly
        // before the dialog closes.
        val adapter = OwnerSelectionAdapter {
            listener(it)
            dismiss()
        }
        adapter.setItems(owners)
        // Marks the already chosen owner so its row is drawn selected on first display.
        adapter.setCurrentOwner(selectedOwner)

        mOwnersList.layoutManager = LinearLayoutManager(context)
        mOwnersList.adapter = adapter
        mComposites.add(RxView.clicks(mCloseButton).subscribe { dismiss() })
    }

    /**
     * Assigned only in onCreate; reading these before the dialog is first shown throws.
     */
    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mOwnersList: RecyclerView

}
