/*
 * View model with nothing to load, because load() is empty.
 */
package com.branotec.bl.features.writtencommunication.viewmodel

import com.branotec.utils.base.BaseViewModel

class WrittenComDeepLinkNotFoundVM : BaseViewModel() {
    override fun load() {
    }
}
