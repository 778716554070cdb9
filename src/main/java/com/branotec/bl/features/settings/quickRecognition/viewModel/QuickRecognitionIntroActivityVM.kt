/*
 * View model for the intro screen; its load does nothing and it keeps no state.
 */
package com.branotec.bl.features.settings.quickRecognition.viewModel

import com.branotec.utils.base.BaseViewModel

class QuickRecognitionIntroActivityVM : BaseViewModel() {
    override fun load() {
    }
}
