/*
 * Subclass of the balances list adapter that changes only arrow-click handling, passing the
 * clicked row to the optional click callback.
 */
package com.branotec.bl.features.worlds.allBalancesWorld.biz

import androidx.lifecycle.Lifecycle
import com.branotec.bl.features.worlds.allBalancesWorld.AllBalancesAdapter
import com.branotec.bl.model.response.allBalancesWorld.ItemAllBalances

class AllBalancesBizAdapter(lifecycle: Lifecycle, click: ((ItemAllBalances) -> Unit)?) : AllBalancesAdapter(lifecycle, click) {

    override fun onArrowClicked(data: ItemAllBalances) {

        // Rows whose productCode equals "350" never reach the callback, and when click is null no
        // row reacts at all.
        if (data.productCode != "350"){
            click?.invoke(data)
        }
    }
}
