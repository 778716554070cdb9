/*
 * Turns numeric world ids into World records and into fragment instances. getWorldFragmentsByIds
 * rebuilds one shared list from (id, string) pairs in input order. getWorldDetails returns that
 * same list, so it shows the result of the last call and is empty before the first one.
 * getFragmentInstanceById uses the same ten ids and sends any other id to WhatsNewFragment2. A
 * caller holding an earlier result sees it cleared and refilled by the next getWorldFragmentsByIds
 * call.
 */
package com.branotec.bl.data

import androidx.fragment.app.Fragment

import com.branotec.bl.extensions.getAllBalanceFragmentWorld
import com.branotec.bl.features.worlds.capitalMarketWorld.CapitalMarketWorldFragment
import com.branotec.bl.features.worlds.capitalMarketWorld.capitalMarketWorldZeroState.CapitalMarketWorldMinimumStateFragment
import com.branotec.bl.features.worlds.checkingAccount.CheckingAccountWorldFragment
import com.branotec.bl.features.worlds.creditCardWorld.CardWorldListFragment
import com.branotec.bl.features.worlds.forexWorld.ForexWorldFragment
import com.branotec.bl.features.worlds.mortgageWorld.MortgageWorldFragment
import com.branotec.bl.features.worlds.depositsWorld.DepositsWorldListFragment
import com.branotec.bl.features.worlds.loansworld.LoansWorldFragment
import com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld.ForeignCurrencyDepositsWorldFragment
import com.branotec.bl.features.worlds.whatsnew.WhatsNewFragment2
import com.branotec.bl.model.World

object WorldsManager {
    /**
     * This is a list, not a map, and the object keeps it for the whole process. Both public
     * getters return this same instance.
     */
    private val fragmentsMap = arrayListOf<World>()

    fun getWorldFragmentsByIds(listOfFragmentIds: List<Pair<Int, String>>): List<World> {
        // The list is cleared first so it holds only the ids passed in. For example,
        // [(30,"a"),(99,"b"),(50,"c")] gives World(30,"a",1) and World(50,"c",3). The unknown id
        // 99 is dropped without any error, and a repeated id produces a repeated World.
        fragmentsMap.clear()
        listOfFragmentIds.forEach {
            // world id -> world type
            when (it.first) {
                20 -> { // all balances
                    fragmentsMap.add(World(it.first, it.second, 8))
                }
                30 -> { // what's new
                    fragmentsMap.add(World(it.first, it.second, 1))
                }
                50 -> { // cards
                    fragmentsMap.add(World(it.first, it.second, 3))
                }
                60 -> { // mortgage
                    fragmentsMap.add(World(it.first, it.second, 9))
                }
                70 -> { // deposits
                    fragmentsMap.add(World(it.first, it.second, 4))
                }
                80 -> { // loans
                    fragmentsMap.add(World(it.first, it.second, 5))
                }
                90 -> { // capital market
                    fragmentsMap.add(World(it.first, it.second, 7))
                }
                120 -> { // currency
                    fragmentsMap.add(World(it.first, it.second, 6))
                }
                130 -> { // foreign currency deposits
                    fragmentsMap.add(World(it.first, it.second, 10))
                }
                140 -> { // checking account
                    fragmentsMap.add(World(it.first, it.second, 2))
                }
            }

        }
        // This returns the shared list itself, so later calls change what the caller holds.
        return fragmentsMap

    }

    /**
     * Every call creates a new fragment.
     */
    fun getFragmentInstanceById(id: Int): Fragment {
        return when (id) {
            // Whether the business or the regular all-balances fragment is used depends on the
            // application id.
            20 -> getAllBalanceFragmentWorld()
            30 -> WhatsNewFragment2()
            50 -> CardWorldListFragment()
            60 -> MortgageWorldFragment()
            70 -> DepositsWorldListFragment()
            80 -> LoansWorldFragment()
            // The flag is read on each call, so changing it affects only fragments created
            // afterwards.
            90 ->
                if (StaticDataManager.getAndroidKey(
                        "isCapitalMarketWorldNewEnabled"
                    )
                ) CapitalMarketWorldFragment()
                else CapitalMarketWorldMinimumStateFragment()
            120 -> ForexWorldFragment()
            130 -> ForeignCurrencyDepositsWorldFragment()
            140 -> CheckingAccountWorldFragment()
            else -> WhatsNewFragment2()
        }
    }

    /**
     * This returns whatever the latest getWorldFragmentsByIds call left in the list.
     */
    fun getWorldDetails(): List<World> = fragmentsMap
}
