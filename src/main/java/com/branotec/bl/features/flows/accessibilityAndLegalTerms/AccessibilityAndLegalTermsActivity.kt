/*
 * Shows information cards for accessibility, legal terms, security and an optional third-party
 * entry, and opens an explanation dialog with HTML content for the card that is tapped. initView
 * binds the views, makes the third-party card and its shadow visible when the
 * isThirdPartyLibraryEnabled Android key is set, then wires throttled click streams and the
 * toolbar. Each click subscription is collected in the base class's composite disposable, which is
 * cleared on destroy. Dialog text and pages come from StaticDataManager's shared static data, and
 * missing values fall back to empty strings.
 */
package com.branotec.bl.features.flows.accessibilityAndLegalTerms

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.features.flows.accessibilityAndLegalTerms.viewModel.AccessibilityAndLegalTermsVM
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AccessibilityAndLegalTermsActivity : BaseVMActivity<AccessibilityAndLegalTermsVM>() {

    private lateinit var mThirdPartyCard: ConstraintLayout
    private lateinit var mThirdPartyShadow: ShadowLayout
    private lateinit var mToolbar: ToolbarView
    private lateinit var mAccessibilityCard: ConstraintLayout
    private lateinit var mLegalTermsCard: ConstraintLayout
    private lateinit var mSecurityCard: ConstraintLayout
    /**
     * Icon shared by every explanation dialog; the shown code only reads it.
     */
    private var mCardIcon = R.drawable.ic_info_icon

    override fun getLayout() = R.layout.activity_accessibility_and_legal_terms

    /**
     * Nothing is observed here; the screen reacts only to card and toolbar clicks.
     */
    override fun observe() {}

    override fun getViewModelClass() = AccessibilityAndLegalTermsVM::class.java

    override fun initView() {
        mToolbar = findViewById(R.id.accessibility_and_legal_terms_toolbar)
        mAccessibilityCard = findViewById(R.id.accessibility_and_legal_terms_accessibility_container)
        mLegalTermsCard = findViewById(R.id.accessibility_and_legal_terms_legal_terms_container)
        mSecurityCard = findViewById(R.id.accessibility_and_legal_terms_security_container)
        mThirdPartyCard = findViewById(R.id.accessibility_and_legal_terms_thirdparty_container)
        mThirdPartyShadow = findViewById(R.id.accessibility_and_legal_terms_thirdparty_shadow)

        // The same key is read again in setCardClicks, so the two reads must agree for the card to
        // be both shown and clickable.
        if (StaticDataManager.getAndroidKey("isThirdPartyLibraryEnabled"))
        {
            mThirdPartyCard.visibility = View.VISIBLE
            mThirdPartyShadow.visibility = View.VISIBLE
        }

        // Must run after the findViewById calls above, because reading an unassigned lateinit
        // field throws.
        setCardClicks()
        confToolbar()
    }

    private fun setCardClicks() {
        // throttleFirst lets the first click through and drops later clicks inside the
        // BUTTON_DURATION window, so a quick double tap opens one dialog instead of two.
        val subscribeAccess: Disposable = RxView.clicks(mAccessibilityCard)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                showAccessibilityExplanation()
            }
        val subscribeLegalTerms: Disposable = RxView.clicks(mLegalTermsCard)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                showLegalTermsExplanation()
            }
        val subscribeSecurity: Disposable = RxView.clicks(mSecurityCard)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                showSecurityExplanation()
            }
        // Nullable because a subscription is created only when the third-party key is set.
        var subscribeThirdParty: Disposable? = null;
        if (StaticDataManager.getAndroidKey("isThirdPartyLibraryEnabled"))
        {
            subscribeThirdParty = RxView.clicks(mThirdPartyCard)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    showThirdPartyExplanation()
                }
            // Adding every subscription to the shared composite lets a single clear() dispose them
            // all together.
            mBaseCompositeDisposable.addAll(subscribeAccess, subscribeLegalTerms, subscribeSecurity, subscribeThirdParty)
        }
        else
            mBaseCompositeDisposable.addAll(subscribeAccess, subscribeLegalTerms, subscribeSecurity)

    }

    private fun showAccessibilityExplanation() {
        // Each tap builds a new dialog bound to the activity's lifecycle, then fills in icon,
        // title, page and close label.
        val dialog = ExplanationDialog(this, lifecycle)
        dialog.setDialogIcon(mCardIcon)
        dialog.setDialogTitle(getString(R.string.accessibility_and_legal_terms_accessibility_title))
        // orEmpty turns missing static data or a missing page into an empty string rather than
        // null.
        dialog.setDialogWebpage(StaticDataManager.mutualStaticData?.htmls?.accessibility.orEmpty())
        // Every dialog takes its close label from the same static text entry.
        dialog.setCloseButton(StaticDataManager.getStaticText(8))
    }

    private fun showLegalTermsExplanation() {
        val dialog = ExplanationDialog(this, lifecycle)
        dialog.setDialogIcon(mCardIcon)
        dialog.setDialogTitle(getString(R.string.accessibility_and_legal_terms_legal_terms_title))
        dialog.setDialogWebpage(StaticDataManager.mutualStaticData?.htmls?.legalTerms.orEmpty())
        dialog.setCloseButton(StaticDataManager.getStaticText(8))
    }

    private fun showSecurityExplanation() {
        val dialog = ExplanationDialog(this, lifecycle)
        dialog.setDialogIcon(mCardIcon)
        dialog.setDialogTitle(getString(R.string.accessibility_and_legal_terms_security_title))
        dialog.setDialogWebpage(StaticDataManager.mutualStaticData?.htmls?.security.orEmpty())
        dialog.setCloseButton(StaticDataManager.getStaticText(8))

        // Only the security dialog also gets a secure URL and provider name, and each defaults to
        // an empty string when absent.
        val securedURL = StaticDataManager.mutualStaticData?.securityAttributes?.secureURL.orEmpty()
        dialog.setSecuritydetails(securedURL, StaticDataManager.mutualStaticData?.securityAttributes?.securityProvider.orEmpty())
    }

    private fun showThirdPartyExplanation() {
        val dialog = ExplanationDialog(this, lifecycle)
        dialog.setDialogIcon(mCardIcon)
        // Unlike the other cards, this title comes from static text rather than a string resource.
        dialog.setDialogTitle(StaticDataManager.getStaticText(3106))
        dialog.setDialogWebpage(StaticDataManager.mutualStaticData?.htmls?.thirdpartyAndroid.orEmpty())
        dialog.setCloseButton(StaticDataManager.getStaticText(8))
    }


    private fun confToolbar() {
        val title: String = StaticDataManager.getStaticText(2497)
        mToolbar.applyConfig(ToolbarConfig(title,"",false))
        // Both toolbar callbacks call finish(), so either toolbar action closes the screen.
        mToolbar.setToolbarListeners(lifecycle, {
            finish()
        }, {
            finish()
            })
    }

    /**
     * Invoked through the OnLifecycleEvent annotation rather than a direct call, hence the unused
     * suppression; clear() disposes the click subscriptions and leaves the composite reusable.
     */
    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mBaseCompositeDisposable.clear()
    }
}
