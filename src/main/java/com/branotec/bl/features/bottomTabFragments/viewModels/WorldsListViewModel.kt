/*
 * A view model whose load override does nothing.
 */
package com.branotec.bl.features.bottomTabFragments.viewModels

import com.branotec.utils.base.BaseViewModel

class WorldsListViewModel : BaseViewModel() {



    override fun load() {

    }

}
