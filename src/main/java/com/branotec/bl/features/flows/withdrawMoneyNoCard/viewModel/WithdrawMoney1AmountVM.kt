/*
 * Backs the amount step of the withdraw-without-card flow: it loads the flow data, suggests three
 * quick-pick amounts and validates the amount typed in. Every result is posted to mLiveData as a
 * WithdrawMoneyState, so the screen reacts to one observer rather than to return values. load
 * fetches data through WithdrawMoneyNoCardManager.initFlows only when the shared populate object
 * has no productMaxAmount yet. amountValidation both returns a flag and posts error or notice
 * states, so its posts can replace whatever state load set.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.withdrawMoneyNoCard.network.WithdrawMoneyNoCardManager
import com.branotec.bl.model.pullpullatur.WithdrawMoneyNoCardPopulate
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawStep2Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatNumbers

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WithdrawMoney1AmountVM : BaseViewModelFlow<WithdrawMoneyNoCardPopulate>() {

    /**
     * Single output channel for this step; several states may be set in a row, and each setValue
     * reaches active observers in turn.
     */
    val mLiveData = MutableLiveData<WithdrawMoneyState>()


    override fun load(populateData: MutableLiveData<WithdrawMoneyNoCardPopulate>) {
        // A known productMaxAmount means the flow data is already present, so only the
        // pending-withdraw check runs and no request is made.
        if (populateData?.value?.productMaxAmount == null) {
            // Work is subscribed on the io scheduler and callbacks land on the main thread, which
            // setting mLiveData.value from the callbacks needs; the disposable bag ties the
            // request to this ViewModel.
            mBaseCompositeDisposable.add(WithdrawMoneyNoCardManager.initFlows(populateData?.value?.activityTypeCode ?: 1401)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<WithdrawStep2Response>() {
                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = WithdrawMoneyState.Error(e)
                        }

                        override fun onSuccessResponse(t: WithdrawStep2Response) {
                            mLiveData.value = WithdrawMoneyState.Success(t)
                            populateData?.value?.withdrawRequestDetailsItem?.let {
                                // Posted right after Success, so an observer sees the loaded data
                                // first and then the pending withdraw item.
                                mLiveData.value = WithdrawMoneyState.HandleDuplicateWithdraw(it)
                            }
                        }
                    }))
        } else {
            populateData?.value?.withdrawRequestDetailsItem?.let {
                mLiveData.value = WithdrawMoneyState.HandleDuplicateWithdraw(it)
            }
        }
    }


    /**
     * Returns three amounts in ascending order for every input size. For example [100, 100, 300]
     * counts {100: 2, 300: 1}, sorts to [300, 100], takes 100 and 300, and since 300 > 200 but ≤
     * 500 with 100 ≤ 100 it adds 200, giving [100, 200, 300].
     */
    fun findMostFrequencyWithdraw(list: ArrayList<Int>, activityTypeCode: Int, maxAmount: Int): ArrayList<Int> {
        val map = ArrayMap<Int, Int>()
        val mostAmounts = ArrayList<Int>()

        /* Count how many times each of the different numbers appears in the list. */
        list.forEach { item ->
            if ((activityTypeCode == 1402 && item in 1..maxAmount) || (activityTypeCode != 1402 && item > 0)) {
                if (map.containsKey(item)) {
                    val currentValue = map[item]
                    currentValue?.let {
                        map[item] = currentValue + 1
                    }
                } else {
                    map[item] = 1
                }
            }
        }
        // Sort the map from lesser frequent items to most frequent
        val sortedMap = map.toList().sortedBy { (_, value) -> value }.toMap()
        // List of the sorted numbers by the frequency
        val sortedNumbers: ArrayList<Int> = ArrayList(sortedMap.keys)

        // Fewer than three distinct amounts are topped up from 500, 200 and 100; an empty history
        // returns exactly those three.
        if (sortedNumbers.isNotEmpty()) {
            if (sortedNumbers.size > 2) {
                // Take the three most frequent numbers
                mostAmounts.add(sortedNumbers[sortedNumbers.size - 1])
                mostAmounts.add(sortedNumbers[sortedNumbers.size - 2])
                mostAmounts.add(sortedNumbers[sortedNumbers.size - 3])
            } else if (sortedNumbers.size == 2) {
                mostAmounts.add(sortedNumbers[sortedNumbers.size - 1])
                mostAmounts.add(sortedNumbers[sortedNumbers.size - 2])
                // sortedNumbers[0] is the less frequent of the two and sortedNumbers[1] the more
                // frequent, so these thresholds depend on that order.
                if (sortedNumbers[0] <= 200 && sortedNumbers[1] <= 100 && !mostAmounts.contains(500)) {
                    mostAmounts.add(500)
                } else if (sortedNumbers[0] <= 500 && sortedNumbers[1] <= 100 && !mostAmounts.contains(
                        200
                    )
                ) {
                    mostAmounts.add(200)
                } else if (sortedNumbers[0] <= 500 && sortedNumbers[1] <= 200 && !mostAmounts.contains(
                        100
                    )
                ) {
                    mostAmounts.add(100)
                } else {
                    if (!mostAmounts.contains(500)) {
                        mostAmounts.add(500)
                    } else if (!mostAmounts.contains(200)) {
                        mostAmounts.add(200)
                    } else if (!mostAmounts.contains(100)) {
                        mostAmounts.add(100)
                    } else {
                        mostAmounts.add(500)
                    }
                }
            } else if (sortedNumbers.size == 1) {
                mostAmounts.add(sortedNumbers[sortedNumbers.size - 1])
                // A single past amount of 200 or more gets 500 and 100 beside it, unless it is 500
                // itself (then 100 and 200); a smaller one gets 500 and 200.
                if (sortedNumbers[sortedNumbers.size - 1] >= 200) {
                    if (mostAmounts.contains(500)) {
                        mostAmounts.add(100)
                        mostAmounts.add(200)
                    } else if (mostAmounts.contains(200)) {
                        mostAmounts.add(500)
                        mostAmounts.add(100)
                    } else {
                        mostAmounts.add(500)
                        mostAmounts.add(100)
                    }

                } else {
                    mostAmounts.add(500)
                    mostAmounts.add(200)
                }
            }
        } else {
            mostAmounts.add(500)
            mostAmounts.add(200)
            mostAmounts.add(100)
        }
        // Sorting last means the caller receives the amounts by size, not by how often they were
        // used.
        mostAmounts.sort()

        return mostAmounts
    }

    /**
     * Only one AmountError is posted, from the first failing check in the order max, min, step.
     * With min 100, max 1000 and step 50, 250 passes and 230 fails the step check.
     * amountDivisionStep must be non-zero, since the remainder by zero throws.
     */
    fun amountValidation(
        selectedAmount: Int,
        productMaxAmount: Int,
        productMinAmount: Int,
        activityTypeCode: Int,
        currencySymbol: String,
        amountDivisionStep: Int,
        ownerMaxAmount: Int
    ): Boolean {
        var isValid = true

        // The owner limit only posts a notice and leaves isValid untouched, so an amount above it
        // can still pass; a later AmountError replaces this state.
        if (activityTypeCode != 1402 && selectedAmount > ownerMaxAmount) {
            mLiveData.value = WithdrawMoneyState.ShowOwnerExtraText(
                StaticDataManager.getStaticText(1217).findAndReplace(
                    ownerMaxAmount.toString().formatNumbers()
                )
            )
        }

        if (selectedAmount > productMaxAmount) {
            // U+200E, the left-to-right mark, separates the text from the currency symbol for
            // codes other than 1402.
            mLiveData.value = WithdrawMoneyState.AmountError(
                (if (activityTypeCode != 1402)
                    StaticDataManager.getStaticText(465) + "\u200e" + currencySymbol
                else
                    StaticDataManager.getStaticText(1219)).findAndReplace(
                    productMaxAmount.toString().formatNumbers()
                )
            )
            isValid = false
        } else if (selectedAmount < productMinAmount) {
            mLiveData.value = WithdrawMoneyState.AmountError(
                StaticDataManager.getStaticText(464).findAndReplace(
                    currencySymbol + productMinAmount.toString().formatNumbers()
                )
            )
            isValid = false
        } else if (selectedAmount % amountDivisionStep != 0) {
            mLiveData.value = WithdrawMoneyState.AmountError(
                StaticDataManager.getStaticText(11).findAndReplace(
                    amountDivisionStep.toString()
                )
            )
            isValid = false
        }

        return isValid
    }
}
