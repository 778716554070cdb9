package com.branotec.bl.features.flows.scanChecks

import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanCheckIntroVM
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanChecksState
import com.branotec.bl.model.response.scanChecks.ScanChecksInitResponse
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Intro of the cheque deposit (started from the what's-new checking-account card): it asks the bank
 * for the deposit's initiation data (ScanCheckIntroVM), and the start button opens
 * ScanChecksFlowActivity with that data ("scan_checks_init_response"); the flow's result is handed
 * back to the caller.
 */
class ScanChecksIntroActivity : BaseVMActivity<ScanCheckIntroVM>() {

    private lateinit var mButtonsView: BottomBarView
    private var mInitResponse: ScanChecksInitResponse? = null

    override fun getLayout(): Int = R.layout.activity_scan_check_intro

    override fun getViewModelClass(): Class<ScanCheckIntroVM> = ScanCheckIntroVM::class.java

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.scan_check_intro_title).text = getString(R.string.scan_checks_intro_header_title)
        findViewById<AppCompatTextView>(R.id.scan_check_intro_body).text = StaticDataManager.getStaticText(2006)
        findViewById<AppCompatImageView>(R.id.scan_check_intro_close_button).setOnClickListener { finish() }
        mButtonsView = findViewById(R.id.scan_check_intro_buttons_view)
        lifecycle.addObserver(mButtonsView)
        mButtonsView.setBottomConfig(BottomConfig(BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()))
        mButtonsView.setMLeftClicked {
            startActivityForResult(Intent(this, ScanChecksFlowActivity::class.java)
                .putExtra(ScanChecksCameraActivity.SCAN_CHECKS_INIT_RESPONSE, mInitResponse), REQUEST_SCAN_CHECKS_FLOW)
        }
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is ScanChecksState.SuccessInit -> {
                    mInitResponse = it.initData
                    mButtonsView.enableLeftButton()
                }
                is ScanChecksState.Error -> handleGeneralError { finish() }
                else -> {}
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SCAN_CHECKS_FLOW) {
            setResult(resultCode, data)
            finish()
        }
    }

    companion object {
        private const val REQUEST_SCAN_CHECKS_FLOW = 1
    }
}
