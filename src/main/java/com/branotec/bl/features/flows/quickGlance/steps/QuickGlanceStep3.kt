/*
 * Shows the third step of the quick-glance flow: a web view that loads the legal agreement page, a
 * security link that opens an explanation dialog, and a bottom bar whose single button moves the
 * flow forward. initView runs initUI after the base setup, and initUI finds the views, configures
 * the bottom bar, loads the page and applies the web view settings. The step reads and collects no
 * data and always reports its condition as met, so leaving it is never blocked.
 */
package com.branotec.bl.features.flows.quickGlance.steps

import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.quickGlance.viewModel.QuickGlanceStep3VM
import com.branotec.bl.model.pullpullatur.QuickGlancePopulate
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class QuickGlanceStep3 : BaseVMFlowFragment<QuickGlancePopulate, QuickGlanceStep3VM>(
    QuickGlanceStep3VM::class.java
) {
    override fun getLayout(): Int = R.layout.fragment_quick_glance_step3m

    private lateinit var mAgreement: WebView

    private lateinit var mSecurityLink: AppCompatTextView

    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig

    override fun initView(rootView: View) {
        super.initView(rootView)

        initUI(rootView)
    }

    private fun initUI(rootView: View) {
        mAgreement = rootView.findViewById(R.id.quick_glance_step_3_agreement)
        mSecurityLink = rootView.findViewById(R.id.quick_glance_step3_security_link)

        mButtonsView = rootView.findViewById(R.id.quick_glance_step3_buttons_view)

        // The button starts ENABLED and nothing here changes its state, which matches
        // conditionSatisfied always returning true.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(1634))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // The left click is the only one wired. Because mClickButtons is nullable, a tap does
        // nothing if no handler has been set.
        mButtonsView.mLeftClicked = { mClickButtons?.onProceed() }
        lifecycle.addObserver(mButtonsView)

        loadAgreement()

        confAgreementView()
        setSecurityLink()
    }

    private fun loadAgreement() {
        // The URL joins the static base, its suffix and the page name with no separator between
        // them, so any slashes must already be in those values.
        val newUrl = StringBuilder()
            .append(ServerConfigManager.staticUrl)
            .append(ServerConfigManager.staticUrlSuffix)
            .append(StaticDataManager.mutualStaticData?.htmls?.sneak_peek_legal)
            .toString()
        mAgreement.loadUrl(newUrl)
    }

    private fun confAgreementView() {
        // With these two settings together, pinch zoom works but no on-screen zoom buttons are
        // shown.
        mAgreement.settings.builtInZoomControls = true
        mAgreement.settings.displayZoomControls = false
        mAgreement.settings?.defaultFontSize = 16
        mAgreement.settings?.textSize = WebSettings.TextSize.NORMAL
    }

    private fun setSecurityLink() {
        mSecurityLink.text = StaticDataManager.getStaticText(1589)
        // throttleFirst keeps the first click and drops further clicks for BUTTON_DURATION
        // milliseconds, so a quick double tap opens only one dialog.
        val disposable: Disposable? = RxView.clicks(mSecurityLink)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), java.util.concurrent.TimeUnit.MILLISECONDS)
            .subscribe {
                ExplanationDialog(requireContext(), lifecycle).apply {
                    setDialogIcon(R.drawable.ic_info_icon)
                    setDialogTitle(StaticDataManager.getStaticText(3103))
                    // If the static data or any field on the way is null, an empty string is
                    // passed instead.
                    setDialogWebpage(StaticDataManager.mutualStaticData?.htmls?.security ?: "")
                    setCloseButton(StaticDataManager.getStaticText(8))
                    setSecuritydetails(
                        StaticDataManager.mutualStaticData?.securityAttributes?.secureURL ?: "",
                        StaticDataManager.mutualStaticData?.securityAttributes?.securityProvider
                            ?: ""
                    )
                }
            }
        // Adding the subscription to the base composite lets the base class dispose it together
        // with the fragment's other subscriptions.
        disposable?.let { mBaseCompositeDisposable.add(it) }
    }

    override fun populate(t: QuickGlancePopulate?) {}

    override fun collectData(populate: QuickGlancePopulate) {}

    override fun observe() {}

    override fun conditionSatisfied(): Boolean = true
}
