/*
 * Shows a full-screen dialog that lists dates one month apart and reports the date the user taps.
 * initView binds the header texts and the RecyclerView and creates the empty date list.
 * setFirstDateAndSumMonth has to run after initView, because it fills that list and sets up the
 * RecyclerView. It hands the dates and the preselected date to GraceDateListAdapter. When a date
 * is tapped, the caller's SelectedDateListener is told first, and the dialog dismisses itself 500
 * ms later.
 */
package com.dravevex.features.pointOfSale.dialog

import android.content.Context
import android.os.Handler
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravevex.R
import com.dravevex.features.pointOfSale.adapters.GraceDateListAdapter
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener

class DateListGraceDialog(
    context: Context,
    mLifecycle: Lifecycle,
    listener: SelectedDateListener
) :
    BaseFullScreenScrollableDialog(context, mLifecycle, listener =
    object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn()
        }
    }) {
    

    // The constructor's listener is not passed to the base dialog, which gets its own login-check
    // listener, so the caller's listener is kept here.
    private val mListener: SelectedDateListener = listener
    private lateinit var mRecycler: RecyclerView
    private lateinit var mGraceDateListAdapter: GraceDateListAdapter
    lateinit var mTitle: AppCompatTextView
    lateinit var mDateTitle: AppCompatTextView
    // The handler and runnable are replaced on every tap, so only the latest one can be cancelled.
    private var mHandler: Handler? = null
    private var mRunnable: Runnable? = null
    private lateinit var mDatesArraylist: ArrayList<String>


    override fun getDialogLayout(): Int {
        return R.layout.date_list_grace_dialog
    }

    override fun initView(view: ViewGroup) {
        mDatesArraylist = ArrayList()
        mTitle = view.findViewById(R.id.date_list_upper_grey_header)
        mTitle.text = GreenStaticDataManager.getStaticText(646)

        mDateTitle = view.findViewById(R.id.date_list_title)
        mDateTitle.text = GreenStaticDataManager.getStaticText(647)

        mRecycler = view.findViewById(R.id.date_list_recycler)



    }

    fun setTitle(text: String) {
        mTitle.text = text
    }

    fun setDateTitle(text: String) {
        mDateTitle.text = text
    }

    // Builds maxsMonthsCount dates by adding one month at a time, starting from firstDate. For
    // example, with a count of 3 it gives firstDate, +1 month and +2 months. A count of 0 or 1
    // still adds firstDate, because the loop body never runs. Dates are appended to the existing
    // list.
    fun setFirstDateAndSumMonth(firstDate: String, selectedDate: String, maxsMonthsCount: Int) {
        var currentDate = firstDate
        mDatesArraylist.add(currentDate)
        var i = 1
        while (i < maxsMonthsCount) {
            currentDate = CreditTimeUtils().addMonthToStringDate(currentDate)
            mDatesArraylist.add(currentDate)
            i++
        }

        mGraceDateListAdapter = GraceDateListAdapter(mLifecycle, selectedDate) {

            mListener.onSelectDate(it)

            // Cancels a dismiss posted by an earlier tap, so only the latest tap's delayed dismiss
            // stays pending.
            if (mHandler != null) {
                mHandler!!.removeCallbacks(mRunnable!!)
            }
            mHandler = Handler()
            mRunnable = Runnable {
                dismiss()
            }
            // The listener has already been told, so the delay only holds the dialog open for 500
            // ms before it closes.
            mHandler!!.postDelayed(mRunnable!!,500)
        }
        mRecycler.adapter = mGraceDateListAdapter
        mRecycler.layoutManager = LinearLayoutManager(mRecycler.context)
        mRecycler.isNestedScrollingEnabled = false

        mGraceDateListAdapter.setItems(mDatesArraylist)

    }

    interface SelectedDateListener {
        fun onSelectDate(selectedDate: String)
    }
}
