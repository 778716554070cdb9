/*
 * Runs a point-of-sale loan intro screen. It shows shimmer placeholders until a proposal arrives,
 * then fills in the intro texts and a bottom "next" button. initView binds the views and runs
 * checkBlockVersion, and only its onNext callback asks the view model for the proposal. Both a
 * real proposal from the publisher and a mock response from LiveData end up in setData.
 * Empty-state results instead hand off to the point-of-sale flow intent and finish this screen.
 * The proposal stored by setData is later passed on when the bottom button is pressed.
 */
package com.dravevex.features.pointOfSale

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.LoansSDK
import com.dravevex.R
import com.dravevex.base.common.BaseVMActivity
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.model.UserDataManager
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.pointOfSale.model.PointOfSaleDataManager
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleIntroVM
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CheckVersionCallback
import com.dravevex.utills.checkBlockVersion
import com.ralraro.response.loan.wso2.CreditProposalSuppliersResponseModelWSO2
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.base.wso2.Messages
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.utils.widgets.shimmer.ShimmerTextView

class PointOfSaleIntroActivity : BaseVMActivity<PointOfSaleIntroVM>() {

    private lateinit var mIntroTitle: AppCompatTextView
    private lateinit var mIntroAccount: AppCompatTextView
    private lateinit var mIntroSubTitle1: AppCompatTextView
    private lateinit var mIntroSubTitle2: AppCompatTextView
    private lateinit var mIntroSubTitle3: AppCompatTextView
    private lateinit var mIntroDotOne: AppCompatTextView
    private lateinit var mIntroDotTwo: AppCompatTextView
    private lateinit var mIntroDotThree: AppCompatTextView
    private lateinit var mIntroLegal1: AppCompatTextView
    private lateinit var mIntroLegal2: AppCompatTextView

    private lateinit var mCreditBottomBarView: CreditBottomBarView

    private lateinit var mButtonConfig: BottomConfig

    private lateinit var mCloseBtn: AppCompatImageView
    private lateinit var mProposalData: CreditProposalSuppliersResponseModelWSO2
    /**
     * Recomputed in each setData call from the deep-link parameter "obSrc"; it chooses between the
     * car and default message codes for the second subtitle.
     */
    private var mIsPosOfCar: Boolean = false

    private lateinit var mShimmerScreen : View
    private lateinit var mPosIntroLayout : View

    private lateinit var mTitleShimmer: ShimmerTextView
    private lateinit var mSubtitleShimmer: ShimmerTextView
    private lateinit var mFirstDotShimmer: ShimmerTextView
    private lateinit var mSecondDotShimmer: ShimmerTextView

    override fun getLayout(): Int {
        return R.layout.activity_point_of_sale_intro_layout
    }

    override fun getViewModelClass(): Class<PointOfSaleIntroVM> {
        return PointOfSaleIntroVM::class.java
    }

    override fun observe() {
        // The subscription is added to mBaseCompositeDisposable; any state other than the three
        // matched here is ignored.
        mBaseCompositeDisposable!!.add(mViewModel!!.mPublisher.subscribe {
            when (it) {
                is PointOfSaleOrderState.OnProposalSuccess -> getDataFromResponse(it.proposal)
                is PointOfSaleOrderState.EmptyState -> onEmptyState(it.staticText,it.showButton)
                is PointOfSaleOrderState.PosEmptyState -> onPosEmptyState(it.staticText,it.showButton)
                else -> {}
            }
        })

        // Observed with this activity as lifecycle owner, so LiveData delivers only while the
        // activity is active. Both messages and data are forced non-null and only data[0] is used,
        // so a missing field or empty list throws.
        mViewModel?.mLiveData!!.observe(this) {
            when (it) {
                is PointOfSaleOrderState.OnMockProposalResponse -> {
                    val mockResponse = it.proposalResponse
                    val mMesseges = mockResponse.messages!!
                    setData(mMesseges, mockResponse.data!![0])
                }
                else -> {}
            }
        }
    }

    /**
     * The text goes to emptyStateText, and onPosEmptyState sends it as emptyStateTextPos instead.
     * FLAG_ACTIVITY_FORWARD_RESULT makes the started activity's result go to this activity's
     * caller, and finish removes the intro.
     */
    private fun onEmptyState(staticText: String, showButton: Boolean){
        val intent = LoansSDK.getPointOfSaleFlowIntent(this, isMale = GreenStaticDataManager.isMale , wso = null, emptyStateText = staticText,
            userNickName = UserDataManager.partyNickName, userFirstName = null, emptyStateButton = showButton, emptyStateTextPos = null)
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
        finish()
    }

    private fun onPosEmptyState(staticText: String, showButton: Boolean){
        val intent = LoansSDK.getPointOfSaleFlowIntent(this, isMale = GreenStaticDataManager.isMale, wso = null
            , userNickName = UserDataManager.partyNickName, userFirstName = null, emptyStateText = null, emptyStateButton = showButton,emptyStateTextPos = staticText)
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
        finish()
    }

    override fun initView() {
        // Reads the "isMail" extra, default false, into the shared GreenStaticDataManager.isMale
        // that every flow intent below passes on.
        GreenStaticDataManager.isMale = intent.getBooleanExtra("isMail", false)
        // This is the close button on the shimmer screen. setData later rebinds mCloseBtn to the
        // real layout's button, and both finish with result 408.
        mCloseBtn = findViewById(com.dravevex.R.id.lr_intro_close_btn_shimer)
        initCloseBtn()

        mShimmerScreen = findViewById(R.id.pos_intro_shimmer)
        mPosIntroLayout = findViewById(R.id.pos_intro_layout)

        mTitleShimmer = findViewById(R.id.intro_title_shimmer)
        mSubtitleShimmer = findViewById(R.id.intro_subtitle_shimmer)
        mFirstDotShimmer = findViewById(R.id.intro_first_dot_shimmer)
        mSecondDotShimmer = findViewById(R.id.intro_second_dot_shimmer)

        startShimmering()

        mIntroTitle = findViewById(R.id.pos_intro_title)
        mIntroAccount = findViewById(R.id.pos_intro_account)
        // Builds the nickname, branch and account, for example "Nick" with branch 12 and account
        // 3456 gives "Nick 12-3456".
        mIntroAccount.text = UserDataManager.partyNickName + " " + SessionManager.getInstance().branchNumber + "-" + SessionManager.getInstance().accountNumber
        mIntroSubTitle1 = findViewById(R.id.pos_intro_subtitle1)
        mIntroSubTitle2 = findViewById(R.id.pos_intro_subtitle2)
        mIntroSubTitle3 = findViewById(R.id.pos_intro_subtitle3)
        mIntroDotOne = findViewById(R.id.pos_intro_first_bullet_text)
        mIntroDotTwo = findViewById(R.id.pos_intro_second_bullet_text)
        mIntroDotThree = findViewById(R.id.pos_intro_three_bullet_text)
        mIntroLegal1 = findViewById(R.id.pos_intro_first_legal_text)
        mIntroLegal2 = findViewById(R.id.pos_intro_second_legal_text)

        mCreditBottomBarView = findViewById(R.id.pos_buttons_view)
        // The proposal is requested only through onNext. If onClose fires, the activity finishes
        // without loading, so the shimmer never stops.
        checkBlockVersion(this,object : CheckVersionCallback{
            override fun onClose() {
                finish()
            }

            override fun onNext() {
                mViewModel?.getProposal()
            }

        })
    }

    private fun getDataFromResponse(proposal: ResponseProtocol<List<CreditProposalSuppliersResponseModelWSO2>>) {
        val mMesseges = proposal.messages
        // Only the first supplier proposal is used, and an empty data list throws here.
        val proposalResponse = proposal.data[0]
        setData(mMesseges, proposalResponse)
    }


    /**
     * Stops the shimmer first, then keeps the proposal in the field so the bottom button's click
     * can forward it.
     */
    private fun setData(mMesseges: Messages, mProposalData: CreditProposalSuppliersResponseModelWSO2) {
        stopShimmering()

        this.mProposalData = mProposalData

        // Only the exact value "PUBLIC_CAR" counts as a car sale; a missing key gives false.
        mIsPosOfCar = PointOfSaleDataManager.posDeepLinkParams["obSrc"] == "PUBLIC_CAR"

        // Fixed labels come from static text keys. Subtitles 1 and 2 and the third bullet are
        // filled below from server messages instead.
        mIntroTitle.text = GreenStaticDataManager.getStaticText(1)
        mIntroSubTitle3.text = GreenStaticDataManager.getStaticText(162)
        mIntroDotOne.text = GreenStaticDataManager.getStaticText(600)
        mIntroDotTwo.text = GreenStaticDataManager.getStaticText(601)
        mIntroLegal1.text = GreenStaticDataManager.getStaticText(935)
        mIntroLegal2.text = GreenStaticDataManager.getStaticText(602)

        // car purchases use their own message codes for the second subtitle
        val subtitle2MsgId = if (mIsPosOfCar) "11420310" else "11420220"
        // Used only when no non-empty text is found for the primary code.
        val subtitle2MsgIdFallback = if (mIsPosOfCar) "11420320" else "11420270"

        // global is forced non-null. The FYI array is scanned in order, so a later entry with the
        // same id overwrites an earlier one.
        val globalIntroSubTitles = mMesseges.global!!
        val fyi = globalIntroSubTitles.getAsJsonArray("FYI")
        if (fyi != null && fyi.size() > 0) {
            for (index in 0 until fyi.size()) {
                val item = fyi.get(index).asJsonObject
                val id = item.get("id")
                if (id != null) {
                    // Gson's toString gives the JSON form of the element, so this matches an id
                    // sent as a JSON number; a string id would carry quotes.
                    if (id.toString() == "11420210"){
                        mIntroSubTitle1.text = item.get("message").asString
                    }
                    if (id.toString() == "11420230")
                        mIntroDotThree.text = item.get("message").asString
                }
            }
        }
        val messageArray = mProposalData.proposalList
        // Only the first proposal's messages are consulted. An empty proposalList throws on the
        // [0] index.
        val messages = if (messageArray != null && messageArray[0] != null) messageArray[0]?.messages else null
        val subtitles = messages?.proposalText
        // Set only when the primary code has non-empty text. With several matches, the last one
        // wins.
        var isFound = false
        if (subtitles != null) {
            for (item in subtitles) {
                val code = item.code.toString()
                if (code == subtitle2MsgId) {
                    val txt = item.text
                    if (txt != null && txt.isNotEmpty()) {
                        mIntroSubTitle2.text = item.text
                        isFound = true
                    }
                }
            }
        }
        // Example for a car sale: if code 11420310 is absent or blank, the text for 11420320 is
        // used. If neither exists, subtitle 2 keeps whatever the layout held, and the fallback is
        // applied even when its text is empty.
        if (!isFound) {
            val fallBackGlobalMessages = if (messageArray != null && messageArray[0] != null) messageArray[0]?.messages else null
            if (fallBackGlobalMessages != null) {
                val text = fallBackGlobalMessages.proposalText
                if (text != null) {
                    for (item in text) {
                        val code = item.code.toString()
                        if (code == subtitle2MsgIdFallback) mIntroSubTitle2.text = item.text
                    }
                }
            }
        }

        // The intro content and bottom bar appear only once data has been applied, after the
        // shimmer screen is gone.
        mPosIntroLayout.visibility = View.VISIBLE
        mCreditBottomBarView.visibility = View.VISIBLE

        // Points mCloseBtn at the loaded layout's close button, replacing the shimmer screen's
        // button bound in initView.
        mCloseBtn = findViewById(R.id.pos_intro_close_btn)
        mCloseBtn.setOnClickListener {
            this.finishSetResult(408)
        }

        initButtons()
    }

    private fun initButtons() {
        // Whether the next button is enabled depends only on LoansSDK.getPosLoanKey.
        val behaviourState = if (LoansSDK.getPosLoanKey()) BottomButtonConfig.BottomBehaviourStates.ENABLED
        else BottomButtonConfig.BottomBehaviourStates.DISABLED
        // Registering the bar as a lifecycle observer lets it follow this activity's lifecycle.
        lifecycle.addObserver(mCreditBottomBarView)

        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(98))
                .setBehaviourStates(behaviourState)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_245)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        mCreditBottomBarView.setBottomConfig(mButtonConfig)


        // The click uses the proposal stored by setData. It starts the flow with result
        // forwarding, then finishes this screen with result 408.
        mCreditBottomBarView.mLeftClicked = {
            val intent = LoansSDK.getPointOfSaleFlowIntent(this, isMale = GreenStaticDataManager.isMale, wso = mProposalData
                , userNickName = UserDataManager.partyNickName,userFirstName = UserDataManager.partyFirsName)
            this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
            this.finishSetResult(408)
        }
    }

    private fun initCloseBtn() {
        mCloseBtn.setOnClickListener {
            this.finishSetResult(408)
        }
    }

    /**
     * Called from initView before any data is requested; the placeholders run until setData calls
     * stopShimmering.
     */
    private fun startShimmering(){
        mTitleShimmer.startShimmering()
        mSubtitleShimmer.startShimmering()
        mFirstDotShimmer.startShimmering()
        mSecondDotShimmer.startShimmering()
    }

    /**
     * Also hides the whole shimmer screen, which is why setData must rebind the close button to
     * the loaded layout's one.
     */
    private fun stopShimmering(){
        mTitleShimmer.stopShimmering()
        mSubtitleShimmer.stopShimmering()
        mFirstDotShimmer.stopShimmering()
        mSecondDotShimmer.stopShimmering()
        mShimmerScreen.visibility = View.GONE
    }
}
