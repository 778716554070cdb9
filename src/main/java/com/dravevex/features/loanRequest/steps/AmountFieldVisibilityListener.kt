/*
 * Recalculates the loan calculator when the amount field changes after the keyboard hides. Each
 * hide replaces the earlier text subscription. Only changes whose money value lies within the
 * fragment's loan limits reach the fragment, which then calculates or reports unmet conditions.
 */
package com.dravevex.features.loanRequest.steps

import com.dravevex.utills.FocuseCurrencyEditText
import com.jakewharton.rxbinding2.widget.RxTextView
import com.branotec.utils.extenssion.KeyboardVisibilityEventListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class AmountFieldVisibilityListener(
    val text: FocuseCurrencyEditText,
    val fragment: LoanRequestFlowCalculatorFragment
) : KeyboardVisibilityEventListener {
    /**
     * Kept so that a later hide can dispose of the earlier subscription. It stays active while the
     * keyboard is shown again.
     */
    private var amountSubscription: Disposable? = null

    companion object {
        private fun isAmountInRange(
            text: FocuseCurrencyEditText,
            fragment: LoanRequestFlowCalculatorFragment,
            charSequence: CharSequence
        ): Boolean {
            // Reads the value from the field itself, and both bounds are inclusive. A null limit
            // counts as 0. With min 1000 and max 50000, any amount from 1000 to 50000 passes. With
            // a null max, only amounts of at most 0 pass.
            return text.getMoneyValue()
                .toInt() <= (fragment.maxLoanAmount ?: 0) && text.getMoneyValue()
                .toInt() >= (fragment.minLoanAmount ?: 0)
        }

        private fun onAmountChanged(
            fragment: LoanRequestFlowCalculatorFragment,
            charSequence: CharSequence
        ) {
            // Does nothing until every field is filled. Then it calculates if the conditions hold,
            // or else passes the current populator value to the failure handler.
            if (fragment.isFieldsNotEmpty()) {
                if (fragment.conditionSatisfied()) {
                    fragment.doCalculate()
                } else {
                    fragment.onConditionNotSatisfied(fragment.populatorLiveData?.value)
                }
            }
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // Once the keyboard is hidden, recalculate on amount changes that stay within the loan limits
        if (!isVisible) {
            // Disposing first keeps a single subscription, so repeated hides do not cause
            // duplicate calculations.
            amountSubscription?.dispose()
            // RxTextView emits the current text on subscribe, so an amount already in range
            // recalculates right away.
            amountSubscription = RxTextView.textChanges(text.getMEditText())
                .filter { charSequence ->
                    isAmountInRange(
                        text,
                        fragment,
                        charSequence
                    )
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onAmountChanged(fragment, it)
                }
        }
    }
}
