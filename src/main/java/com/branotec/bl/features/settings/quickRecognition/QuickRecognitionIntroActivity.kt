/*
 * Hosts the quick-recognition settings screen: it sets up the toolbar and places a
 * QuickRecognitionFragment into the layout's container. It observes no view-model data.
 */
package com.branotec.bl.features.settings.quickRecognition

import android.widget.FrameLayout

import com.branotec.bl.R
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.settings.quickRecognition.viewModel.QuickRecognitionIntroActivityVM
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig

class QuickRecognitionIntroActivity : BaseVMActivity<QuickRecognitionIntroActivityVM>() {
    override fun getViewModelClass(): Class<QuickRecognitionIntroActivityVM> {
        return QuickRecognitionIntroActivityVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_quick_recognition_intro
    }

    override fun initView() {
        val container = findViewById<FrameLayout>(R.id.activity_quick_recognition_container)
        val toolBarMain = findViewById<ToolbarView>(R.id.activity_quick_recognition_toolbar)
        toolBarMain.applyConfig(ToolbarConfig(
            getString(R.string.quick_recognition_toolbar_title),
            UserDataManager.mNickNameWithAccount,
            false))
        // Both toolbar callbacks do the same thing and simply finish the activity.
        toolBarMain.setToolbarListeners(lifecycle, { finish() }, { finish() })

        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().apply {
            // replace removes any fragment already in the container, including one the fragment
            // manager restored after recreation, so only one instance is shown.
            replace(container.id, QuickRecognitionFragment())
            commit()
        }
    }

    override fun observe() {}
}
