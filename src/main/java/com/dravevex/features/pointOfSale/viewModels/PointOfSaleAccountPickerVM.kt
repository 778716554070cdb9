package com.dravevex.features.pointOfSale.viewModels

import com.branotec.utils.base.BaseViewModel

/**
 * The account picker's view model: the screen lists the accounts it is handed and loads nothing.
 */
class PointOfSaleAccountPickerVM : BaseViewModel() {
    override fun load() {}
}
