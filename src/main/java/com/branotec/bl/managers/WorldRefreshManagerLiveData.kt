/*
 * Routes refresh requests to per-screen LiveData buses, wrapping each in a LiveDataSingleEvent. A
 * caller either passes a numeric id, or asks for all tab screens at once. An id is looked up in
 * worldsList, and the matching Worlds instance goes to a bus chosen by its runtime type. Asking
 * for all tab screens walks worldsTabsList instead. A shared on/off flag gates only the id path,
 * while tab refreshes and the budget bus post regardless. Observers subscribe to the public buses
 * to react.
 */
package com.branotec.bl.managers

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.helpers.LiveDataSingleEvent

object WorldRefreshManagerLiveData {

    /**
     * Lookup table from numeric id to the world to refresh. Order does not affect lookup because
     * each id appears once; for example, id 6 resolves to the forex world and id 9 to the mortgage
     * world.
     */
    private val worldsList = arrayListOf<Pair<Int, Worlds>>(
        Pair(2, Worlds.RefreshCheckingAccountWorld()),
        Pair(3, Worlds.RefreshCreditCardWorld()),
        Pair(4, Worlds.RefreshDepositWorld()),
        Pair(6, Worlds.RefreshForexWorld()),
        Pair(5, Worlds.RefreshLoansWorld()),
        Pair(9, Worlds.RefreshMortgageWorld()),
        Pair(1, Worlds.RefreshWhatsNewWorld()),
        Pair(7, Worlds.RefreshCapitalMarketWorld()),
        Pair(8, Worlds.RefreshAllBalancesWorld()),
        Pair(10, Worlds.RefreshForeignCurrencyDepositWorld()),
    )

    /**
     * The ids in these pairs are not read; refreshAllTabsScreens uses only the second element of
     * each pair, in list order.
     */
    private val worldsTabsList = arrayListOf<Pair<Int, Worlds>>(
        Pair(-1, Worlds.RefreshProfile()),
        Pair(22, Worlds.RefreshSideMenu()),
        Pair(21, Worlds.RefreshContactAfterLogin()),
        Pair(23, Worlds.RefreshTalvira())
    )

    /**
     * Every bus is fed through postValue, so it can be posted to from any thread. If one bus is
     * posted several times before the main thread runs, observers receive only the last event.
     */
    val CHECKINWORLDBUS: MutableLiveData<LiveDataSingleEvent<Worlds>> =
        MutableLiveData()
    val CREDITWORLDBUS: MutableLiveData<LiveDataSingleEvent<Worlds>> =
        MutableLiveData()
    val DEPOSITWORLDBUS: MutableLiveData<LiveDataSingleEvent<Worlds>> =
        MutableLiveData()
    val FOREXWORLDBUS: MutableLiveData<LiveDataSingleEvent<Worlds>> =
        MutableLiveData()
    val LOANSWORLDBUS: MutableLiveData<LiveDataSingleEvent<Worlds>> =
        MutableLiveData()
    val MORTGAGEWORLDBUS: MutableLiveData<LiveDataSingleEvent<Worlds>> =
        MutableLiveData()
    val WHATSNEWWORLDBUS: MutableLiveData<LiveDataSingleEvent<Worlds>> =
        MutableLiveData()
    val CAPITALMARKETWORLDBUS: MutableLiveData<LiveDataSingleEvent<Worlds>> =
        MutableLiveData()
    val ALLBALANCESWORLDBUS: MutableLiveData<LiveDataSingleEvent<Worlds>> =
        MutableLiveData()
    private val CONTACTWORLDBUS: MutableLiveData<LiveDataSingleEvent<Worlds>> = MutableLiveData()
    val PROFILEBUS: MutableLiveData<LiveDataSingleEvent<Worlds>> = MutableLiveData()
    val SIDEMENUBUS: MutableLiveData<LiveDataSingleEvent<Worlds>> = MutableLiveData()
    val PERSONETICSBUS: MutableLiveData<LiveDataSingleEvent<Worlds>> = MutableLiveData()
    val FOREIGNCURRENCYDEPOSITWORLDBUS: MutableLiveData<LiveDataSingleEvent<Worlds>> = MutableLiveData()

    val TALVIRA_BUDGET_BUS: MutableLiveData<LiveDataSingleEvent<Pair<Int, Int>>> = MutableLiveData()

    /**
     * Starts true, so id-based refreshes fire until setWorldRefreshManagerActive(false) is called.
     */
    private var isWorldRefreshManagerActive: Boolean = true

    fun setWorldRefreshManagerActive(isActive: Boolean) {
        isWorldRefreshManagerActive = isActive
    }


    /**
     * Picks the bus by the world's runtime type. A type with no branch, such as the tab worlds, is
     * dropped by the else branch without any post.
     */
    private fun shootRefreshEvent(vararg worlds: Worlds) {
        worlds.forEach {
            when (it) {
                is Worlds.RefreshCheckingAccountWorld -> CHECKINWORLDBUS.postValue(LiveDataSingleEvent(it))
                is Worlds.RefreshCreditCardWorld -> CREDITWORLDBUS.postValue(LiveDataSingleEvent(it))
                is Worlds.RefreshDepositWorld -> DEPOSITWORLDBUS.postValue(LiveDataSingleEvent(it))
                is Worlds.RefreshForexWorld -> FOREXWORLDBUS.postValue(LiveDataSingleEvent(it))
                is Worlds.RefreshLoansWorld -> LOANSWORLDBUS.postValue(LiveDataSingleEvent(it))
                is Worlds.RefreshMortgageWorld -> MORTGAGEWORLDBUS.postValue(LiveDataSingleEvent(it))
                is Worlds.RefreshWhatsNewWorld -> WHATSNEWWORLDBUS.postValue(LiveDataSingleEvent(it))
                is Worlds.RefreshCapitalMarketWorld -> CAPITALMARKETWORLDBUS.postValue(LiveDataSingleEvent(it))
                is Worlds.RefreshAllBalancesWorld -> ALLBALANCESWORLDBUS.postValue(LiveDataSingleEvent(it))
                is Worlds.RefreshForeignCurrencyDepositWorld -> FOREIGNCURRENCYDEPOSITWORLDBUS.postValue(
                    LiveDataSingleEvent(it)
                )
                else -> {}
            }
        }
    }

    /**
     * An id with no entry, such as 11, posts nothing. Any call made while the flag is false also
     * posts nothing.
     */
    fun shootInnerWorldRefreshEventById(id: Int) {
        if (isWorldRefreshManagerActive) {
            worldsList.firstOrNull { it -> it.first == id }?.let {
                shootRefreshEvent(it.second)
            }
        }
    }

    /**
     * Not gated by the active flag, so tab screens refresh even when id-based refreshes are off.
     */
    fun refreshAllTabsScreens() {
        worldsTabsList.forEach {
            refreshTabsRefreshEvent(it.second)
        }
    }

    /**
     * Each of the four tab world types maps to its own bus, and any other type posts nothing.
     */
    private fun refreshTabsRefreshEvent(worlds: Worlds) {
        if (worlds is Worlds.RefreshSideMenu) {
            SIDEMENUBUS.postValue(
                LiveDataSingleEvent(
                    worlds
                )
            )
        } else if (worlds is Worlds.RefreshProfile) {
            PROFILEBUS.postValue(
                LiveDataSingleEvent(
                    worlds
                )
            )
        } else if (worlds is Worlds.RefreshContactAfterLogin) {
            CONTACTWORLDBUS.postValue(
                LiveDataSingleEvent(
                    worlds
                )
            )
        } else if (worlds is Worlds.RefreshTalvira) {
            PERSONETICSBUS.postValue(
                LiveDataSingleEvent(
                    worlds
                )
            )
        }
    }

    /**
     * Wraps the two codes into one pair so an observer receives both together in a single event.
     */
    fun refreshBudgetTalviraTabsRefreshEvent(requestCode: Int, resultCode: Int) {
        TALVIRA_BUDGET_BUS.postValue(
            LiveDataSingleEvent(
                Pair(requestCode, resultCode)
            )
        )
    }
}
