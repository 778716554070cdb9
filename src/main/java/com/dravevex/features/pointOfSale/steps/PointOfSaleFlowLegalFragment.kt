/*
 * Shows a point-of-sale legal consent step whose layout and wording depend on whether the populate
 * value marks a car flow. initView reads that flag once, binds every view, shows and fills the
 * extra top section only for the car flow, and rewires constraints so the consent text and button
 * bar either follow the content or sit pinned to the screen bottom. The step takes no input: it
 * always passes its condition, collects nothing, and moves on only through the bottom bar's left
 * button, which calls the shared click callback.
 */
package com.dravevex.features.pointOfSale.steps

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowSummeryVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.utils.widgets.view.UpperGreyHeader

class PointOfSaleFlowLegalFragment: BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowSummeryVM>(PointOfSaleFlowSummeryVM::class.java){

    private lateinit var mTopIcon: AppCompatImageView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mBulletsTitle: AppCompatTextView
    private lateinit var mBottomTitle: AppCompatTextView
    private lateinit var mFirstBulletText: AppCompatTextView
    private lateinit var mSecondBulletText: AppCompatTextView
    private lateinit var mTopTitle: AppCompatTextView
    private lateinit var mTopSubtitle: AppCompatTextView
    private lateinit var mTopNote: AppCompatTextView
    private lateinit var mBottomSubtitle: AppCompatTextView
    private lateinit var mBottomNote: AppCompatTextView
    private lateinit var mConsentText: AppCompatTextView
    private lateinit var mFirstBulletLayout: ConstraintLayout
    private lateinit var mSecondBulletLayout: ConstraintLayout
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mButtonConfig: BottomConfig
    /**
     * Set once in initView and never changed afterwards; until then it means the non-car flow.
     */
    private var mIsPosOfCar: Boolean = false

    override fun getScreenName(): String? {
        return "PosLegalScreen"
    }

    override fun getLayout(): Int {
        return R.layout.fragment_pos_legal
    }

    /**
     * All lateinit views are assigned here, so requestViewForAccessibility and initBtnLogic must
     * only run after this method.
     */
    override fun initView(view: View) {
        super.initView(view)
        // A missing populate value is treated the same as the non-car flow.
        val value = populatorLiveData?.value
        mIsPosOfCar = value?.isPosOfCarFlow == true

        mUpperGreyHeader = view.findViewById(R.id.pos_legal_header)
        mTopTitle = view.findViewById(R.id.pos_legal_top_title)
        mTopSubtitle = view.findViewById(R.id.pos_legal_top_subtitle)
        mTopIcon = view.findViewById(R.id.pos_legal_top_icon)
        mBulletsTitle = view.findViewById(R.id.pos_legal_bullets_title)
        mFirstBulletLayout = view.findViewById(R.id.pos_legal_first_bullet)
        mFirstBulletText = view.findViewById(R.id.pos_legal_first_bullet_text)
        mSecondBulletLayout = view.findViewById(R.id.pos_legal_second_bullet)
        mSecondBulletText = view.findViewById(R.id.pos_legal_second_bullet_text)
        mTopNote = view.findViewById(R.id.pos_legal_top_note)
        mBottomTitle = view.findViewById(R.id.pos_legal_bottom_title)
        mBottomSubtitle = view.findViewById(R.id.pos_legal_bottom_subtitle)
        mBottomNote = view.findViewById(R.id.pos_legal_bottom_note)
        mConsentText = view.findViewById(R.id.pos_legal_consent_text)
        mButtonsView = view.findViewById(R.id.pos_legal_buttons_view)

        // These casts assume both views sit directly in a ConstraintLayout; any other parent would
        // throw ClassCastException.
        val consentLp = mConsentText.layoutParams as ConstraintLayout.LayoutParams
        val buttonsViewLayoutParams = mButtonsView.layoutParams as ConstraintLayout.LayoutParams

        // Only the car flow makes the top section visible; in the other flow those views keep the
        // visibility the layout file gives them.
        if (mIsPosOfCar) {
            mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(920))

            mTopTitle.visibility = View.VISIBLE
            mTopSubtitle.visibility = View.VISIBLE
            mTopIcon.visibility = View.VISIBLE
            mBulletsTitle.visibility = View.VISIBLE
            mFirstBulletLayout.visibility = View.VISIBLE
            mSecondBulletLayout.visibility = View.VISIBLE
            mTopNote.visibility = View.VISIBLE
            mBottomTitle.visibility = View.VISIBLE

            mTopTitle.text = GreenStaticDataManager.getStaticText(523)
            mTopSubtitle.text = GreenStaticDataManager.getStaticText(922)
            mBulletsTitle.text = GreenStaticDataManager.getStaticText(923)
            mFirstBulletText.text = GreenStaticDataManager.getStaticText(924)
            mSecondBulletText.text = GreenStaticDataManager.getStaticText(925)
            mTopNote.text = GreenStaticDataManager.getStaticText(926)
            mBottomTitle.text = GreenStaticDataManager.getStaticText(927)

            // Chaining the consent text below the bottom note and the bar below the consent text
            // stacks them after the content instead of pinning them to the screen bottom.
            consentLp.topToBottom = mBottomNote.id
            mConsentText.requestLayout()

            buttonsViewLayoutParams.topToBottom = mConsentText.id
            mButtonsView.requestLayout()
        } else {
            // The non-car header reuses the same static text id that the car flow shows as its
            // bottom title.
            mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(927))

            // Here the bar is pinned to the parent bottom and the consent text hangs above it, so
            // both stay at the bottom of the screen.
            consentLp.bottomToTop = mButtonsView.id
            mConsentText.requestLayout()

            buttonsViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            mButtonsView.requestLayout()
        }

        // These three texts are set the same way in both flows.
        mBottomSubtitle.text = GreenStaticDataManager.getStaticText(928)
        mBottomNote.text = GreenStaticDataManager.getStaticText(929)
        mConsentText.text = GreenStaticDataManager.getStaticText(930)

        mButtonsView.enableLeftButton()

        // Must come after the findViewById calls, since it uses mButtonsView.
        initBtnLogic()

    }

    /**
     * No LiveData is observed; the populate value is read once in initView, so later changes to it
     * do not update this screen.
     */
    override fun observe() {

    }

    private fun initBtnLogic() {
        // Lets the bar react to this fragment's lifecycle events.
        lifecycle.addObserver(mButtonsView)

        val buttonText = BottomButtonConfig.Builder()
            .setText(GreenStaticDataManager.getStaticText(137))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        mButtonConfig = BottomConfig(buttonText)
        mButtonsView.setBottomConfig(mButtonConfig)
        // If mClickButtons is null the click does nothing; otherwise it advances the flow.
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
    }

    /**
     * Always true, so this step never blocks moving forward.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun collectData(populate: PointOfSalePopulate) {
        // Legal screen is UI-only; no data to collect
    }

    override fun populate(populate: PointOfSalePopulate?) {
        // Legal screen is UI-only; nothing to populate from
    }

    /**
     * Returns the header so accessibility focus lands on the screen title; calling this before
     * initView throws because the field is lateinit.
     */
    override fun requestViewForAccessibility(): View? {
        return mUpperGreyHeader

    }

}
