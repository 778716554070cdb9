/*
 * A view model whose load step does nothing and which keeps no state.
 */
package com.branotec.bl.features.flows.connectJoin.viewModel

import com.branotec.utils.base.BaseViewModel

class ConnectJoinIntroVM : BaseViewModel() {

	override fun load() {
	}

}
