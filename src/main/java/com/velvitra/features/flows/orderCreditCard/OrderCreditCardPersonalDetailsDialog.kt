/*
 * A full-screen scrollable dialog that lists a user's personal detail entries (addresses, phones
 * or emails) and writes the chosen entry's display text into the shared order view model. Once an
 * entry is picked, the dialog closes itself after a short delay. The base class calls initView
 * with the inflated layout before anything else. Only after that may callers use the setters and
 * setAdapter, because they write to lateinit views. The base dialog's listener answers its
 * logged-in question from the SessionManager singleton.
 */
package com.velvitra.features.flows.orderCreditCard

import android.content.Context
import android.os.Handler
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvitra.R
import com.velvitra.api.network.response.orderCreditCard.DetailsList
import com.velvitra.features.flows.orderCreditCard.adapter.OrderCreditCardPersonalDetailsDialogAdapter
import com.velvitra.features.flows.orderCreditCard.enum_.PersonalDetailsType
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardSharedVM
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener

class OrderCreditCardPersonalDetailsDialog(context: Context , mLifecycle: Lifecycle,
                                           var sharedVM: OrderCreditCardSharedVM
) : BaseFullScreenScrollableDialog(context , mLifecycle , listener = object : IDialogListener {
    /**
     * The base dialog asks this listener whether a user is logged in, and the answer comes
     * straight from the SessionManager session state.
     */
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn()
    }
}) {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubtitle: AppCompatTextView
    private lateinit var mNote: AppCompatTextView
    private lateinit var mList: RecyclerView

    // This is assigned only in setAdapter, so it stays uninitialized until a caller supplies the
    // list.
    private lateinit var mAdapter: OrderCreditCardPersonalDetailsDialogAdapter
    override fun getDialogLayout(): Int {
        return R.layout.order_credit_card_personal_details_dialog
    }

    // The base class invokes this with the inflated layout from getDialogLayout. Until it runs,
    // the four views are unset, and setTitle, setSubtitle, setNote or setAdapter would throw
    // UninitializedPropertyAccessException.
    override fun initView(view: ViewGroup) {
        mTitle = view.findViewById(R.id.order_credit_card_personal_details_dialog_title)
        mSubtitle = view.findViewById(R.id.order_credit_card_personal_details_dialog_subtitle)
        mNote = view.findViewById(R.id.order_credit_card_personal_details_dialog_note_text)
        mList = view.findViewById(R.id.order_credit_card_personal_details_dialog_list)
    }

    fun setTitle(title: String) {
        mTitle.text = title
    }

    fun setSubtitle(subtitle: String) {
        mSubtitle.text = subtitle
    }

    fun setNote(note: String) {
        mNote.text = note
    }

    // The callback's i is the clicked position and shadows the parameter i. That position indexes
    // back into data, which holds because the same list is handed to setItems below. For example,
    // a click on position 2 with type PHONE stores data[2].displayString. A null displayString is
    // stored as an empty string.
    fun setAdapter(data: ArrayList<out DetailsList> , s: String? , personalDetailsType: PersonalDetailsType , i: Int) {
        mAdapter = OrderCreditCardPersonalDetailsDialogAdapter(s , personalDetailsType , mLifecycle , i) { i , type ->
            when (type) {
                PersonalDetailsType.ADDRESS -> {
                    sharedVM.chosenAddress = data[i].displayString.orEmpty()
                }
                PersonalDetailsType.PHONE -> {
                    sharedVM.chosenPhone = data[i].displayString.orEmpty()
                }
                // Types other than ADDRESS, PHONE and EMAIL leave the view model unchanged but
                // still schedule the dismiss.
                PersonalDetailsType.EMAIL -> {
                    sharedVM.chosenEmail = data[i].displayString.orEmpty()
                }
                else -> {
                }
            }
            // Close the dialog shortly after the selection
            Handler().postDelayed({
                dismiss()
            } , 500)
        }
        val mLayoutManager = LinearLayoutManager(context)
        mList.layoutManager = mLayoutManager
        mList.adapter = mAdapter
        mList.animation = null
        // This declares that adapter changes never resize the RecyclerView itself, so content
        // updates skip a full relayout of the list.
        mList.setHasFixedSize(true)
        // Items are pushed after the adapter is attached, so the list renders them on its first
        // layout.
        mAdapter.setItems(data)
    }

}
