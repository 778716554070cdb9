/*
 * Variant of the all-balances screen that keeps the parent fragment's setup, then hides the
 * reports title and supplies the adapter subclass that filters arrow clicks by product code.
 */
package com.branotec.bl.features.worlds.allBalancesWorld.biz

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import com.branotec.bl.features.worlds.allBalancesWorld.AllBalancesAdapter
import com.branotec.bl.features.worlds.allBalancesWorld.AllBalancesWorldFragment
import com.branotec.bl.model.response.allBalancesWorld.ItemAllBalances
import com.branotec.utils.extenssion.gone

class AllBalancesWorldBizFragment : AllBalancesWorldFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the parent's view setup comes first; the ?. call does nothing when
        // mReportsTitle is null.
        mReportsTitle?.gone()
    }

    /**
     * Overrides the parent's adapter hook; the non-null click lambda is passed on as the adapter's
     * nullable callback.
     */
    override fun getAdapter(lifecycle: Lifecycle, click: (ItemAllBalances) -> Unit): AllBalancesAdapter =
        AllBalancesBizAdapter(lifecycle, click)
}
