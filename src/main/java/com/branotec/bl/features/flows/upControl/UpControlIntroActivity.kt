package com.branotec.bl.features.flows.upControl

import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.upControl.viewModel.UpControlIntroVM
import com.branotec.bl.features.flows.upControl.viewModel.UpControlState
import com.branotec.bl.model.response.upControl.UpControlIntroResponse
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Intro screen of joining UP control (started from the profile and the side menu): it asks the bank
 * for the service's terms (UpControlIntroVM), shows them, and joining starts UpControlFlowActivity
 * with the agreement's address; the flow's result is handed back to the caller.
 */
class UpControlIntroActivity : BaseVMActivity<UpControlIntroVM>() {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mDescription: AppCompatTextView
    private lateinit var mCost: AppCompatTextView
    private lateinit var mDisclaimer: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private var mData: UpControlIntroResponse? = null

    override fun getLayout(): Int = R.layout.activity_up_control_intro

    override fun getViewModelClass(): Class<UpControlIntroVM> = UpControlIntroVM::class.java

    override fun initView() {
        mTitle = findViewById(R.id.up_control_intro_title)
        mDescription = findViewById(R.id.up_control_intro_description)
        mCost = findViewById(R.id.up_control_intro_cost)
        mDisclaimer = findViewById(R.id.up_control_intro_disclaimer)
        mButtonsView = findViewById(R.id.up_control_intro_buttons_view)
        findViewById<AppCompatImageView>(R.id.up_control_intro_close_button).setOnClickListener { finish() }

        lifecycle.addObserver(mButtonsView)
        mButtonsView.setBottomConfig(BottomConfig(BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()))
        // Joining is possible once the terms arrived.
        mButtonsView.setMLeftClicked {
            mData?.let {
                startActivityForResult(Intent(this, UpControlFlowActivity::class.java)
                    .putExtra("pdfUrl", it.upControlLegalTerms), REQUEST_UP_CONTROL_FLOW)
            }
        }
    }

    override fun observe() {
        mViewModel.getLiveData().observe(this) {
            when (it) {
                is UpControlState.SuccessInit -> showTerms(it.data)
                is UpControlState.Error -> handleGeneralError { finish() }
                is UpControlState.GeneralError -> handleGeneralError { finish() }
                else -> {}
            }
        }
    }

    private fun showTerms(data: UpControlIntroResponse?) {
        mData = data
        mTitle.text = data?.infoTitle
        mDescription.text = data?.upControlDescriptionText ?: data?.upControlDescription
        mCost.text = data?.costMessage?.messageDescription
        mDisclaimer.text = data?.upControlDisclaimer
        if (data != null) mButtonsView.enableLeftButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The caller (profile, side menu) refreshes from the flow's result.
        if (requestCode == REQUEST_UP_CONTROL_FLOW) {
            setResult(resultCode, data)
            finish()
        }
    }

    companion object {
        private const val REQUEST_UP_CONTROL_FLOW = 1
    }
}
