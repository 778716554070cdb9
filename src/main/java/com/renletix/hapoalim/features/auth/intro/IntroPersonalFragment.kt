package com.renletix.hapoalim.features.auth.intro

import android.view.View
import com.renletix.hapoalim.R
import com.branotec.utils.base.BaseFragment

/**
 * Static intro page whose content comes entirely from its layout.
 */
class IntroPersonalFragment : BaseFragment() {
    override fun getLayout(): Int {
        return R.layout.intro_personal_layout
    }

    override fun initView(view: View) {

    }
}
