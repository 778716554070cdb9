/*
 * Sets up a two-step sign-documents flow on BaseFlowActivity by supplying the layout, view pager,
 * toolbar, bottom bar, step fragments and view model class, which the base class then drives.
 * Step1 is listed before Step2, each with a default BottomConfig. No view-model state is observed
 * here.
 */
package com.branotec.bl.features.flows.signDocuments

import android.app.Activity

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.signDocuments.steps.SignDocumentsStep1
import com.branotec.bl.features.flows.signDocuments.steps.SignDocumentsStep2
import com.branotec.bl.features.flows.signDocuments.viewModel.SignDocumentsVM
import com.branotec.bl.model.pullpullatur.SignDocumentsPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class SignDocumentsFlowActivity :
    BaseFlowActivity<SignDocumentsPopulate, SignDocumentsVM>() {

    override fun getViewPager(): ViewPager = findViewById<ViewPager>(R.id.sign_documents_flow_pager)

    override fun getLayoutConfig(): LayoutConfig {
        // The toolbar's first listener only sets RESULT_OK for the caller, and the second listener
        // is null.
        val toolbarView = findViewById<ToolbarView>(R.id.sign_documents_flow_toolbar)
        toolbarView.setToolbarListeners(lifecycle, {
            setResult(Activity.RESULT_OK)
        }, null)
        val bottomView = findViewById<BottomBarView>(R.id.sign_documents_flow_buttons_view)
        // Registered as a lifecycle observer so the bottom bar receives this activity's lifecycle
        // events.
        lifecycle.addObserver(bottomView)
        return LayoutConfig.Builder()
            .setBottomView(bottomView)
            .setToolbar(toolbarView)
            .build()
    }

    override fun getFragments(): MutableList<Flow<SignDocumentsPopulate>> {
        val list = mutableListOf<Flow<SignDocumentsPopulate>>()

        list.add(
            Flow(
                SignDocumentsStep1(), BottomConfig()
            )
        )

        list.add(
            Flow(
                SignDocumentsStep2(), BottomConfig()
            )
        )
        return list
    }

    override fun initView() {
        // Sets the base flag mAnimateLastPage to false for this flow.
        setMAnimateLastPage(false)
    }


    override fun getLayout(): Int = R.layout.activity_sign_documents_flow

    /**
     * The title is static text looked up by id, and the subtitle is the nickname with account from
     * UserDataManager.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(6151))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .build()
    }

    override fun getViewModelClass(): Class<SignDocumentsVM> = SignDocumentsVM::class.java

    /**
     * Empty: the activity itself reacts to no view-model state.
     */
    override fun observe() {
    }

}
