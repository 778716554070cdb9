/*
 * Helpers that show a blocking business-error dialog and map a business error id to a
 * BusinessBlock state on a publisher.
 */
package com.dravevex.features.loanRepayment.utilities

import androidx.fragment.app.Fragment
import com.dravevex.R
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import io.reactivex.subjects.PublishSubject
import unnamed.createGenericDialog

fun showBusinessErrorDialog(fragment: Fragment, errorMessage: String, finishFlow: Boolean) {
    fragment.createGenericDialog {
        cancelable = false
        isBgTransparent = false
        setIconResource(R.drawable.ic_trumpet)
        setIconSize()
        // The title and button text are static texts 88 and 8; when the fragment has no context,
        // both are passed as null.
        setTitle(fragment.context?.let { GreenStaticDataManager.getAccountStaticText(88, it) })
        setMessage(errorMessage)
        setPositiveBtnText(fragment.context?.let { GreenStaticDataManager.getAccountStaticText(8, it) })
        positiveClickListener {
            // When finishFlow is true, either button finishes the host activity, so the flow ends
            // whichever way the user leaves the dialog.
            if (finishFlow)
                fragment.activity?.finish()
        }
        closeClickListener {
            if (finishFlow)
                fragment.activity?.finish()
        }
    }.create()?.show()

}
fun handleBusinessBlock(errorId: String, errorMessage: String, publisher: PublishSubject<LoanRepaymentOrderState>) {
    // The ids listed publish BusinessBlock with false as the second argument; any other id,
    // including an empty string, publishes it with true. For example, "4759" gives false and
    // "4760" gives true.
    when (errorId) {
        "376","4759","4729","1939","1928","1919","1929","4752","1912", "1909", "14102001", "14102002", "14102003", "14102004", "14102005", "14102006", "14102007", "14102009", "14102010", "14102011", "14102018" -> publisher.onNext(LoanRepaymentOrderState.BusinessBlock(errorMessage, false))
        else -> publisher.onNext(LoanRepaymentOrderState.BusinessBlock(errorMessage, true))
    }
}
