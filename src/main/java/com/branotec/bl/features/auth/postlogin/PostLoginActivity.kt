/*
 * Runs the loading screen shown right after login. It plays three Lottie loaders while the view
 * model loads data, then reacts to each PostLoginState the view model emits. A Success result is
 * stored in dataHomePage, which every later callback reads and changes. That result either sends
 * the user to an account-issue or form-signing screen, or asks for the what's-new page.
 * Personal-assistance data and the optional credit or capital-market cards are then added to
 * dataHomePage, and a delayed step opens the activity container with it. A separate
 * CheckLegalTerms state shows the legal terms dialog when needed before notifications are
 * requested.
 */
package com.branotec.bl.features.auth.postlogin

import android.content.Intent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.quateren.aid.lib.AID
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.extensions.getActivityContainer
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.features.singingForms.FormsSigningActivity
import com.branotec.bl.features.singingForms.OpenAccountIssueActivity
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.managers.notification.OperationalNotificationManager
import com.branotec.bl.model.CardInfo
import com.branotec.bl.model.HomepageWrapper
import com.branotec.bl.model.LobbyPersonalinsightResponse
import com.branotec.bl.model.WhatsNewPageWrapper
import com.branotec.bl.model.response.postLogin.OperationalNotificationsResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.getDaysBetweenTwoDates
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class PostLoginActivity : BaseVMActivity<PostLoginVM>() {

    /**
     * Holds the delayed navigation subscription. onDestroy clears it, so the 2.5 second timer
     * cannot start the container after this activity is gone.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /* 1 = male, 2 = female, 3 = not known yet */
    private var isMaleCache by DelegatePrefs.preference(this, "gender_prefs", 3)
    /**
     * Written only when the session GUID matches and QuaterenIDHelper reports a different user. A
     * blank party first name is stored as "".
     */
    private var firstNameCache by DelegatePrefs.preference(this, "PRIVATE_USER_NAME", "")
    /**
     * Overwritten with the session branch number, or "" when that is null, whenever the GUIDs
     * match.
     */
    private var branchCache by DelegatePrefs.preference(this, "USER_DEFUALT_BRANCH", "")

    private lateinit var mLoaderBank: LottieAnimationView
    private lateinit var mLoaderUpper: LottieAnimationView
    private lateinit var mLoaderBottom: LottieAnimationView
    private lateinit var mLastEntry: AppCompatTextView
    private lateinit var fadeIn: Animation
    private val mQuaterenHelper: QuaterenIDHelper by lazy { QuaterenIDHelper() }
    private var mPersonalAssistanceSuccess: LobbyPersonalinsightResponse? = null
    /**
     * Null until a Success state arrives. Card and what's-new callbacks that run before then do
     * nothing to it. In that case the container is still started, with a null extra.
     */
    private var dataHomePage: HomepageWrapper? = null
    /**
     * Icon shown at the top of the legal terms dialog.
     */
    private var mCardIcon = R.drawable.ic_info_icon


    /**
     * Sends each emitted state to its handler. The sealed states are handled one at a time, and
     * each handler continues the chain by calling the view model or navigating.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is PostLoginState.Success -> {
                    showSuccess(it.data)
                }
                is PostLoginState.Error -> {
                    showError(it.error)
                }
                is PostLoginState.Loading -> {
                    showLoading()
                }

                is PostLoginState.CheckLegalTerms -> {
                    checkLegalTerms()
                }

                is PostLoginState.WhatsNewPageSuccess -> {
                    whatsNewPageSuccess(it.whatsNewWrapper)
                }

                is PostLoginState.PersonalAssistanceSuccess -> {
                    personalAssistanceSuccess(it.personalAssistanceSuccess)
                }

                is PostLoginState.CapitalMarketCreditCardSuccess -> {
                    creditCardCapitalMarketSuccess(it.capitalCard, it.creditCards)
                }
                is PostLoginState.CapitalMarketSuccess -> {
                    capitalMarketSuccess(it.cardInfo)
                }

                is PostLoginState.CreditCardsSuccess -> {
                    creditCardSuccess(it.mapOfCredit)
                }

            }
        }
    }

    /**
     * Inserts both cards at index 0, capital first and then credit, so the credit card ends up
     * first. For example, [A] becomes [capital, A] and then [credit, capital, A]. Empty cards are
     * skipped. A null list is replaced by a new list, which is stored back.
     */
    private fun creditCardCapitalMarketSuccess(capitalCard: CardInfo, creditCards: CardInfo) {
        dataHomePage?.let {
            val mArray = it.cardsViewArray ?: ArrayList()
            if (!capitalCard.isEmpty) {
                mArray.add(0, capitalCard)
            }

            if (!creditCards.isEmpty) {
                mArray.add(0, creditCards)
            }
            it.cardsViewArray = mArray
        }
        stopAnimationGoToActivityContainer()

    }

    /**
     * Same as the combined handler, but with only the capital-market card placed in front of the
     * existing cards. Navigation follows whether or not anything was added.
     */
    private fun capitalMarketSuccess(cardInfo: CardInfo) {
        dataHomePage?.let {
            val mArray = it.cardsViewArray ?: ArrayList()
            if (!cardInfo.isEmpty) {
                mArray.add(0, cardInfo)
            }
            it.cardsViewArray = mArray
        }
        stopAnimationGoToActivityContainer()
    }

    /**
     * Places the credit card summary in front of the existing cards when it is not empty, then
     * starts the delayed navigation.
     */
    private fun creditCardSuccess(mapOfCredit: CardInfo) {
        dataHomePage?.let {
            val mArray = it.cardsViewArray ?: ArrayList()
            if (!mapOfCredit.isEmpty) {
                mArray.add(0, mapOfCredit)
            }
            it.cardsViewArray = mArray
        }
        stopAnimationGoToActivityContainer()
    }

    /**
     * Picks at most one card request. Both switches equal to 1 asks for both kinds. Otherwise the
     * credit switch is checked before the portfolio switch. Returns true only when a request was
     * started, because that request's state handler then navigates. A false result tells the
     * caller to navigate itself. A null initData, or switch values other than 1, give false.
     */
    private fun checkCreditOrCapitalView(): Boolean {
        val initData =
            dataHomePage?.initData

        if ((initData?.creditCardAgreementSwitch == 1 && initData.portfolio?.portfolioExistSwitch == 1)) {
            mViewModel.getCapitalAndCreditCards()
            return true

        } else if (initData?.creditCardAgreementSwitch == 1) {
            mViewModel.getCreditCardData()
            return true

        } else if (initData?.portfolio?.portfolioExistSwitch == 1) {
            mViewModel.getCapitalMarketView()
            return true

        }
        return false
    }


    /**
     * Waits 2500 ms on the main thread before leaving, so the loaders keep playing. It then
     * updates the entry counter, stops the animations and marks the session logged in. Finally it
     * passes dataHomePage to the container activity and finishes this one.
     */
    private fun stopAnimationGoToActivityContainer() {
        mCompositeDisposable.add(
            Single
                .just("")
                .delay(2500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    countUserEntries()
                    stopLoading()
                    val intent = Intent(this, getActivityContainer())
                    intent.putExtra("extra_post_login", dataHomePage)
                    SessionManager.getInstance().setIsLoggedIn(true)
                    startActivity(intent)
                    finish()
                })


    }

    /**
     * Saves the insight response in UserDataManager and in dataHomePage. Then exactly one path
     * leads to navigation: either a card request whose handler navigates, or a direct call here
     * when no card view applies.
     */
    private fun personalAssistanceSuccess(mPersonalAssistanceSuccess: LobbyPersonalinsightResponse?) {
        UserDataManager.personatics = mPersonalAssistanceSuccess
        this.mPersonalAssistanceSuccess = mPersonalAssistanceSuccess
        dataHomePage?.lobbyPersonalinsightResponse = mPersonalAssistanceSuccess
        if (!checkCreditOrCapitalView()) {
            stopAnimationGoToActivityContainer()
        }


    }

    /**
     * A null wrapper leaves the earlier what's-new data in place. The chain then continues with
     * the financial-partner check in the view model.
     */
    private fun whatsNewPageSuccess(whatsNewWrapper: WhatsNewPageWrapper?) {
        whatsNewWrapper?.let {
            dataHomePage?.whatsNewPageWrapper = it
        }

        mViewModel.isFinancialPartnerAvailable()


    }

    /**
     * Starts the three loaders. stopLoading is the matching call that cancels them.
     */
    private fun showLoading() {
        mLoaderUpper.playAnimation()
        mLoaderBottom.playAnimation()
        mLoaderBank.playAnimation()

    }

    /**
     * Cycles the stored count through 1 to 4. The values go 1→2→3→4, and 4 or anything above
     * resets to 1. An unset preference reads as 1, so the first call stores 2.
     */
    private fun countUserEntries() {
        var isNumberOfEnries by DelegatePrefs.preference(this, "num_of_entries", 1)
        isNumberOfEnries = if (isNumberOfEnries < 4) {
            isNumberOfEnries.plus(1)
        } else {
            1
        }
    }

    /**
     * Also cancels the fade-in on the last-entry label. onDestroy calls this as well as the
     * navigation and error paths.
     */
    private fun stopLoading() {
        mLoaderUpper.cancelAnimation()
        mLoaderBottom.cancelAnimation()
        mLoaderBank.cancelAnimation()
        fadeIn.cancel()
    }

    /**
     * The message shown comes from static texts 51 and 50, not from the exception. The loaders are
     * stopped first so they do not keep playing behind the error.
     */
    private fun showError(error: BranotecException?) {
        stopLoading()
        with(StaticDataManager) {
            showErrorOnCurrentScreen(getStaticText(51), getStaticText(50))
        }
    }

    private fun showSuccess(
        dataHomePage: HomepageWrapper,
    ) {
        UserDataManager.foreignCurrencyDeposit = dataHomePage.initData?.foreignCurrencyDeposits
        val checkIsPrivacyEnabled = QuaterenIDHelper().isPrivacyEnabled(WeakReference(this@PostLoginActivity))
        // Must be set before createNotifications, which reads this field rather than the
        // parameter.
        this.dataHomePage = dataHomePage

        createNotifications()
        // Fills in the gender only while it is still unknown (3). The GUID match below can
        // overwrite it.
        if (checkIsPrivacyEnabled && isMaleCache == 3)
            isMaleCache = if (StaticDataManager.isMale)
                1
            else
                2


        val aid = AID(this)
        // isEqualGuids is true only when the session GUID is non-empty and equals the helper's
        // GUID for this AID. Otherwise the cached gender, name and branch stay as they are.
        if (mQuaterenHelper.isPrivacyEnabled(WeakReference(this))) {
            val isEqualGuids: Boolean = mQuaterenHelper.getGuid(aid).let {
                !SessionManager.getInstance().guid.isNullOrEmpty() &&
                        (SessionManager.getInstance().guid.isEmpty() ||
                                SessionManager.getInstance().guid == it)
            }
            if (isEqualGuids) {
                isMaleCache = if (StaticDataManager.isMale)
                    1
                else
                    2

                if (!QuaterenIDHelper().isSameUser(this, WeakReference(this)))
                    firstNameCache = UserDataManager.partyFirstName ?: ""
                branchCache = SessionManager.getInstance().branchNumber ?: ""
            }
        }

        // Everything in this block needs both initData and attributeIndications. Without them, the
        // last-entry label, legal date, entry preferences and cards are skipped, but the rating
        // counter and the what's-new request still run.
        dataHomePage.initData?.let { initData ->
            initData.attributeIndications?.let {
                val attributeIndicatingCode = it.attributeIndicatingCode
                val messageCode = it.messageCode


                // Order matters: code 3 with message 1 must be tested before plain code 3, or it
                // would open form signing instead. Each redirect returns early, which skips the
                // rating counter and the what's-new request.
                if (attributeIndicatingCode == 3 && messageCode == 1) {
                    val myIntent = Intent(this, OpenAccountIssueActivity::class.java)
                    myIntent.putExtra("extra_post_login", dataHomePage)
                    myIntent.putExtra("issueType", 2)
                    // A negative request code means no result is delivered back. finish() removes
                    // this screen anyway.
                    startActivityForResult(myIntent, -1, null)
                    finish()
                    return
                }
                if (attributeIndicatingCode == 14) {
                    val myIntent = Intent(this, OpenAccountIssueActivity::class.java)
                    myIntent.putExtra("extra_post_login", dataHomePage)
                    myIntent.putExtra("issueType", 3)
                    startActivityForResult(myIntent, -1, null)
                    finish()
                    return
                }

                if (attributeIndicatingCode == 3) {
                    val myIntent = Intent(this, FormsSigningActivity::class.java)
                    myIntent.putExtra("extra_post_login", dataHomePage)
                    startActivityForResult(myIntent, -1, null)
                    finish()
                    return
                }

                // Empty when the date is missing or does not parse with this pattern. The hour
                // below is derived from the same value.
                val lastEntryDate = dataHomePage.initData?.let { initData ->
                    initData.lastEntryDate?.let { lastEntryDate ->
                        lastEntryDate.parseToDate("yyyy-MM-dd HH:mm:ss.SSSSS")?.let { date ->
                            date.formatToPattern("dd.MM.yy")
                        }
                    }
                } ?: ""

                val lastEntryHour = dataHomePage.initData?.let { initData ->
                    initData.lastEntryDate?.let { lastEntryDate ->
                        lastEntryDate.parseToDate("yyyy-MM-dd HH:mm:ss.SSSSS")?.let { date ->
                            date.formatToPattern("HH:mm")
                        }
                    }
                } ?: ""


                var legalValidityDate by DelegatePrefs.preference(this, "legal_validity_date", "")
                // Stored as dd.MM.yy for checkLegalTerms, which compares against it. The value is
                // "" when missing or unparsable.
                legalValidityDate = dataHomePage.initData?.let { initData ->
                    initData.validityDate?.let { validityDate ->
                        validityDate.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")?.let { date ->
                            date.formatToPattern("dd.MM.yy")
                        }
                    }
                } ?: ""

                // The previous entry's date and hour are always replaced, with "" when there is no
                // new value.
                var lastDate by DelegatePrefs.preference(this, "last_entry_date", "")
                lastDate = lastEntryDate
                var lastHour by DelegatePrefs.preference(this, "last_entry_hour", "")
                lastHour = lastEntryHour

                // The label text needs both parts. When either is empty the view is hidden before
                // the fade starts.
                if (lastEntryDate.isNotEmpty() && lastEntryHour.isNotEmpty()) {

                    mLastEntry.visible()
                    mLastEntry.text = getString(R.string.login_intro_waiting_str, lastEntryHour, lastEntryDate)
                } else {
                    mLastEntry.invisible()
                }

                // onAnimationEnd makes the label visible in both branches above, including when it
                // was hidden because the text was empty.
                fadeIn.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        mLastEntry.clearAnimation()
                        mLastEntry.visible()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                })
                mLastEntry.startAnimation(fadeIn)

                // Replaces any existing card list with cards built from initData. The card
                // handlers later place their cards in front of this list.
                this.dataHomePage?.cardsViewArray = CardsHelper().createWhatsNewCards(dataHomePage.initData)

            }
        }
        // Incremented only on loads that are not redirected to an issue or signing screen.
        var numberOfLoginFromLastRating by DelegatePrefs.preference(this, "number_of_login_application_rating", 0)
        numberOfLoginFromLastRating = numberOfLoginFromLastRating + 1
        // Continues the chain; whatsNewPageSuccess handles the result.
        mViewModel.loadWhatsNewPage()

    }

    override fun getLayout(): Int = R.layout.post_login_acitivity

    /**
     * Binds the views and loads the fade animation. The "fli" preference moves 0→1→2 and then
     * stays at 2, since other values are left unchanged. The remarketing report is then sent if
     * allowed.
     */
    override fun initView() {
        mLoaderUpper = findViewById(R.id.post_upper_login)
        mLoaderBottom = findViewById(R.id.post_bottom_login)
        mLastEntry = findViewById(R.id.last_entry)
        mLoaderBank = findViewById(R.id.loader_login)
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_complitly)

        var isFirstLogin by DelegatePrefs.preference(this, "fli", 0)
        when (isFirstLogin) {
            0 -> {
                isFirstLogin = 1
            }
            1 -> {
                isFirstLogin = 2

            }
        }

        reportToReMarketing()

    }


    /**
     * Builds the notification list for the manager. Server notifications go to
     * OperationNotificationHelper first. Locally created entries are then inserted at index 0: the
     * code-7 message (type -200), followed by the opt-in prompt (type -100). When both apply, the
     * prompt ends up first. If the list is null, these inserts do nothing and the manager receives
     * null.
     */
    private fun createNotifications() {
        val isFirstLogin by DelegatePrefs.preference(this, "fli", 0)
        val isUserAgreedToNotifications by DelegatePrefs.preference(this, "USER_AGREED_TO_GET_NOTIFICATION2", false)

        val isFirsLogin = isFirstLogin
        val alreadyAgreedToNotifications = isUserAgreedToNotifications

        dataHomePage?.notifications?.let {
            OperationNotificationHelper().createBendNotifications(it)
        }

        if (dataHomePage?.initData?.attributeIndications?.attributeIndicatingCode
            == 7
        ) {
            OperationalNotificationsResponse(
                messageSerialId = "${dataHomePage?.initData?.attributeIndications?.attributeIndicatingCode}",
                messageTitle = getString(R.string.operational_message_loyer),
                messageText = StaticDataManager.getStaticText(1959),
                informationTypeCode = -200
            ).also { dataHomePage?.notifications?.add(0, it) }
        }


        // The opt-in prompt is added only when the user has not yet agreed and the remote key
        // enables it.
        if (!alreadyAgreedToNotifications && StaticDataManager.getAndroidKey("isOperationNotificationEnabled")) {
            OperationalNotificationsResponse(
                messageText = StaticDataManager.getStaticText(1957),
                messageSerialId = "-100",
                informationTypeCode = -100
            ).also { dataHomePage?.notifications?.add(0, it) }
        }


        val manager = OperationalNotificationManager(this)
        manager.postLoginInitHashmap(dataHomePage?.notifications)

    }


    /**
     * Clearing the disposables cancels any pending delayed navigation before the activity is torn
     * down.
     */
    override fun onDestroy() {
        stopLoading()
        mCompositeDisposable.clear()
        super.onDestroy()
    }

    override fun getViewModelClass(): Class<PostLoginVM> = PostLoginVM::class.java

    /**
     * Shows the terms when none were ever accepted ("none"). They are also shown when
     * getDaysBetweenTwoDates gives a positive count from the stored validity date to the remote
     * lastUpdateAgreement, and that update differs from the one already saved. The remote value is
     * saved before the dialog opens, so the same update does not trigger it again. Otherwise the
     * flow goes straight to the CRM hub or notifications request.
     */
    private fun checkLegalTerms() {
        val legal by DelegatePrefs.preference(this, "USER_LEGAL_VERSION", "none")
        val dateYear by DelegatePrefs.preference(this, "legal_validity_date", "")
        var lastUpdateAgreementPref by DelegatePrefs.preference(this, "last_update_agreement", "")
        val legalVersion = legal
        val legalValidityDate = dateYear

        var isNewLegalTerms = false
        StaticDataManager.getAndroidKeys()?.let {
            it.lastUpdateAgreement?.let { lastUpdateAgreement ->
                if (legalValidityDate != "") {
                    val daysAfterLegalTerms =
                        legalValidityDate.getDaysBetweenTwoDates("dd.MM.yy", lastUpdateAgreement)
                    if (daysAfterLegalTerms > 0 && lastUpdateAgreementPref != lastUpdateAgreement) {
                        isNewLegalTerms = true
                    }
                }
            }
        }

        if (legalVersion == "none" || isNewLegalTerms) {
            StaticDataManager.getAndroidKeys()?.let {
                it.lastUpdateAgreement?.let { lastUpdateAgreement ->
                    lastUpdateAgreementPref = lastUpdateAgreement
                }
            }
            openLegalTerms()
        } else {

            // Either percent flag chooses the CRM hub call, which receives both flags. Plain
            // notifications are loaded only when both flags are off.
            if (StaticDataManager.isPercentEnabled(this, "isCrmHubUserActivityContextsPercent", "chap") ||
                StaticDataManager.isPercentEnabled(this, "isCrmHubOperationalMessagePercent", "chomp")
            ) {
                mViewModel.getCrmHubService(
                    StaticDataManager.isPercentEnabled(this, "isCrmHubUserActivityContextsPercent", "chap"),
                    StaticDataManager.isPercentEnabled(this, "isCrmHubOperationalMessagePercent", "chomp")
                )
            } else {
                mViewModel.getNotifications(this)
            }
        }
    }

    /**
     * The dialog cannot be cancelled, and its close button is set and then removed. The flow
     * continues only from the dismiss listener, which marks the terms as accepted. It then makes
     * the same CRM hub or notifications choice as checkLegalTerms.
     */
    private fun openLegalTerms() {
        val explanationDialog = ExplanationDialog(this, lifecycle)
        explanationDialog.setDialogIcon(mCardIcon)
        explanationDialog.setDialogTitle(getString(R.string.accessibility_and_legal_terms_legal_terms_title))
        explanationDialog.setDialogWebpage(StaticDataManager.mutualStaticData?.htmls?.legalTerms.orEmpty())
        with(StaticDataManager) {
            explanationDialog.setCloseButton(getStaticText(16))
        }
        explanationDialog.removeCloseButton()
        explanationDialog.setCancelable(false)
        explanationDialog.setOnDismissListener { di ->
            var legal by DelegatePrefs.preference(this, "USER_LEGAL_VERSION", "none")
            legal = "true"

            if (StaticDataManager.isPercentEnabled(this, "isCrmHubUserActivityContextsPercent", "chap") ||
                StaticDataManager.isPercentEnabled(this, "isCrmHubOperationalMessagePercent", "chomp")
            ) {
                mViewModel.getCrmHubService(
                    StaticDataManager.isPercentEnabled(this, "isCrmHubUserActivityContextsPercent", "chap"),
                    StaticDataManager.isPercentEnabled(this, "isCrmHubOperationalMessagePercent", "chomp")
                )
            } else {
                mViewModel.getNotifications(this)
            }
        }
    }


    /**
     * An unset preference counts as allowed, so the report is sent unless it was turned off.
     */
    private fun reportToReMarketing() {
        val canReport by DelegatePrefs.preference(this, "GOOGLE_AND_FB_SDK", true)
        if (canReport) {
            mViewModel.reportToReMarketing()
        }
    }
}
