/*
 * Hosts the two-step update-permission flow by giving the base flow activity its toolbar, pager,
 * layout views, step fragments and view model class. When permissions are missing it shows a
 * dialog that cannot be cancelled, whose link leads to the contact-my-branch screen and whose
 * close button ends the flow.
 */
package com.branotec.bl.features.flows.updatePermission

import android.content.Intent

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.NoPermissionsDialogLoggedInListener
import com.branotec.bl.extensions.NoPermissionsDialogCloseActivity
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.contactAfterLogin.ContactAfterLoginMyBranchActivity
import com.branotec.bl.features.flows.updatePermission.steps.UpdatePermissionStep1
import com.branotec.bl.features.flows.updatePermission.steps.UpdatePermissionStep2
import com.branotec.bl.features.flows.updatePermission.viewModel.UpdatePermissionVM
import com.branotec.bl.model.pullpullatur.UpdatePermissionPopulate
import com.branotec.utils.dialog.NoPermissionsDialog
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class UpdatePermissionFlowActivity : BaseFlowActivity<UpdatePermissionPopulate, UpdatePermissionVM>() {
    override fun getToolbarConfig(): ToolbarConfig {
        // The subtitle shows UserDataManager.mNickNameWithAccount as read when the toolbar config
        // is built.
        return ToolbarConfig.Builder()
                .setTitle(StaticDataManager.getStaticText(2400))
                .setSubtitle(UserDataManager.mNickNameWithAccount)
                .build()
    }

    override fun getViewPager(): ViewPager {
        return findViewById<NoSwipeViewPager>(R.id.updatePermissionflowPager)
    }

    /**
     * Each button of the dialog finishes this activity, so the user never goes back into the flow
     * from it.
     */
    override fun noRequiredPermissions(function: (() -> Unit)?, function1: (() -> Unit)?, function2: (() -> Unit)?, function3: (() -> Unit)?) {
        NoPermissionsDialog(this, NoPermissionsDialogLoggedInListener()).apply {
            iconResource = R.drawable.ic_info_icon
            cancelable = false
            isBgTransparent = false
            isCloseActivityAfterError = false
            setTitle(StaticDataManager.getStaticText(2370))
            setMessage(StaticDataManager.getStaticText(2365))
            linkErrorText = StaticDataManager.getStaticText(2367)
            // The contact screen is started before finish so it opens on top; the dialog is
            // dismissed too so it does not outlive the finished activity.
            linkClickListener {
                startActivity(Intent(this@UpdatePermissionFlowActivity, ContactAfterLoginMyBranchActivity::class.java))
                mDialog?.dismiss()
                finish()
            }
            closeClickListener {
                finish()
                mDialog?.dismiss()
            }
            if (isCloseActivityAfterError) {
                closeClickListener(NoPermissionsDialogCloseActivity(this, this@UpdatePermissionFlowActivity))
            }

            // The dialog is shown only when create returns a non-null result.
            create()?.show()
        }
    }

    override fun initView() {
        // The class's simple name, UpdatePermissionFlowActivity, is used as the screen name.
        setScreenName(this::class.java.simpleName)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomView = findViewById<BottomBarView>(R.id.updatePermissionflowButtonsView)
        // Registering the bottom bar as a lifecycle observer lets it react to this activity's
        // lifecycle events.
        lifecycle.addObserver(bottomView)
        return LayoutConfig.Builder()
                .setBottomView(bottomView)
                .setStepsView(findViewById<StepsView>(R.id.updatePermissionflowStepView))
                .setToolbar(findViewById<ToolbarView>(R.id.updatePermissionflowToolBar))
                .build()
    }

    /**
     * The order of the list sets the order of the steps: UpdatePermissionStep1 comes first, then
     * UpdatePermissionStep2.
     */
    override fun getFragments(): ArrayList<Flow<UpdatePermissionPopulate>> {
        return arrayListOf(
                // FRAGMENT STEP 1
                Flow(UpdatePermissionStep1()),

                // FRAGMENT STEP 2
                Flow(UpdatePermissionStep2())
        )
    }

    override fun getViewModelClass(): Class<UpdatePermissionVM> {
        return UpdatePermissionVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_update_permission_flow
    }

    override fun observe() {

    }
}
