/*
 * Shows an intro screen for the marriage club: it fills texts from static keys, lists three bolded
 * bullet items, plays a two-stage entry animation and checks the user's age for eligibility. The
 * Continue button starts MarriageClubsFlowActivity for a result. The result callback passes
 * certain result codes, and for code 1 some navigation extras, back to this screen's caller and
 * then closes it. Clicks on the buttons are throttled Rx streams kept in the base class's
 * mBaseCompositeDisposable. Each lifecycle override reports to Dynatrace's Callback before calling
 * super.
 */
package com.branotec.bl.features.flows.clubs.marriage.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dynatrace.android.callback.Callback
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.StaticDataManager.getStaticText
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.clubs.helpers.ClubsLogicHelper
import com.branotec.bl.features.flows.clubs.marriage.viewModel.MarriageClubsIntroActivityVM
import com.branotec.bl.features.flows.restoreLogin.adapter.BulletsListRestoreLoginAdapter
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.getUserAge
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import java.util.concurrent.TimeUnit

class MarriageClubsIntroActivity : BaseVMActivity<MarriageClubsIntroActivityVM>() {
    private lateinit var mClose: AppCompatImageView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mUrlBtn: AppCompatButton
    private lateinit var mExpandable: ExpandableLayoutWithTitle
    private lateinit var mExpandableText: AppCompatTextView
    private lateinit var mContinueBtn: AppCompatButton
    /**
     * Created in initAdapter before initList fills it. Any access before that assignment throws,
     * because the field is lateinit.
     */
    private lateinit var mAdapter: BulletsListRestoreLoginAdapter

    override fun initView() {
        mClose = findViewById(R.id.marriageClubClose)
        mTitle = findViewById(R.id.marriageClubTitle)
        mSubTitle = findViewById(R.id.marriageClubSubtitle)
        mRecyclerView = findViewById(R.id.marriageClubBulletList)
        mUrlBtn = findViewById(R.id.marriageClubBtnLink)
        mExpandable = findViewById(R.id.marriageClubExpandable)
        mExpandableText = findViewById(R.id.marriageClubExpandableText)
        mContinueBtn = findViewById(R.id.marriageClubBtn)

        // The order matters: the views must be bound first, and initAdapter must run before
        // anything touches mAdapter. The eligibility check runs last, after the texts, list and
        // animation are set up.
        initText()
        initAdapter()
        initListeners()
        enterAnimation()
        isEligibleForMarriedClub()
    }

    private fun isEligibleForMarriedClub() {
        // Age comes from today's date and the stored birth date, cut to an Int. If the helper
        // returns null, the elvis branch shows an error on this screen with an empty callback;
        // otherwise nothing happens here.
        ClubsLogicHelper.isEligibleForMarriedClub(getUserAge(UserDataManager!!.todayDate, UserDataManager.getBirthDate()).toInt())
            ?: showErrorOnCurrentScreen { }
    }

    private fun initList() {
        // Each bullet wraps its heading text in asterisks and puts the body on a new line, so
        // headings "A" and "B" with bodies "x" and "y" give "*A*\nx" and "*B*\ny".
        mAdapter.setItems(arrayListOf(
                BulletsListRestoreLoginAdapter.BulletData("*" + getStaticText(8860) + "*\n" + getStaticText(8861), true),
                BulletsListRestoreLoginAdapter.BulletData("*" + getStaticText(8892) + "*\n" + getStaticText(8893), true),
                BulletsListRestoreLoginAdapter.BulletData("*" + getStaticText(8894) + "*\n" + getStaticText(8895), true)
        ))
    }

    private fun enterAnimation() {
        // Animates in two stages: title, subtitle and list first; only when that finishes does a
        // second helper animate the link button, expandable section and Continue button, with a
        // 600 delay.
        EnterAnimationHelper(lifecycle, arrayListOf(mTitle, mSubTitle, mRecyclerView), finishAnimationListener = {
            EnterAnimationHelper(lifecycle, arrayListOf(mUrlBtn, mExpandable, mContinueBtn), mAnimationDelay = 600, finishAnimationListener = {})
        })
    }
    private fun initText() {
        mTitle.text = getStaticText(8855)
        mSubTitle.text = getStaticText(8891)
        mUrlBtn.text = getStaticText(8867)


        mExpandable.setTitle(getStaticText(8866) )
        mExpandableText.text = getStaticText(8898)

        mContinueBtn.text = getStaticText(8868)
    }

    /**
     * Each list row fades from transparent to opaque while sliding down from 80 px above its
     * place. AnimationSet(true) shares the DecelerateInterpolator between both child animations.
     * The start offset and duration are set on the whole set.
     */
    private fun createLayoutAnimationController(startOffset: Long = 300, duration: Long = 350): LayoutAnimationController {
        val alpha = AlphaAnimation(0.0F, 1.0F)
        val translate = TranslateAnimation(0.0F, 0.0F, -80.0F, 0.0F)
        val animationSet = AnimationSet(true)
        animationSet.apply {
            addAnimation(alpha)
            addAnimation(translate)
            this.startOffset = startOffset
            this.duration = duration
            interpolator = DecelerateInterpolator()
        }
        return LayoutAnimationController(animationSet)
    }

    private fun initAdapter() {
        mAdapter = BulletsListRestoreLoginAdapter(this, R.color.white, R.font.font_branotec_light, true, 20.dpToPx())
        initList()
        mRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            // Uses a start offset of 500 and the default duration of 350, so the rows begin moving
            // after the screen has started to appear.
            layoutAnimation = createLayoutAnimationController(500)
        }
    }

    private fun initListeners() {
        // throttleFirst lets only the first click in each Constants.BUTTON_DURATION millisecond
        // window through, so a double tap cannot finish or launch twice.
        mBaseCompositeDisposable.add(RxView.clicks(mClose).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            finish()
        })
        mBaseCompositeDisposable.add(RxView.clicks(mUrlBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            // If the static data, its URLs or the marriage club page is null, the click does
            // nothing.
            StaticDataManager.mutualStaticData?.URLs?.marriageClubPage?.let { url -> openWebUrl(url, getStaticText(4380)) }
        })
        mBaseCompositeDisposable.add(RxView.clicks(mContinueBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            // resultLauncher is a property, so it is registered when the activity is built, before
            // it starts, as registerForActivityResult requires.
            resultLauncher.launch(Intent(this, MarriageClubsFlowActivity::class.java))
        })
    }

    // Passes the flow's exit result back to the caller and closes this screen
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == 4 || result.resultCode == Activity.RESULT_CANCELED || result.resultCode == 1983 || result.resultCode == 15)
            // setResult returns Unit, so run here just calls finish. Codes 4, RESULT_CANCELED,
            // 1983 and 15 are forwarded with no data. Any code not listed and not 1 leaves this
            // screen open.
            setResult(result.resultCode).run {
                finish()
            }
        if (result.resultCode == 1) {
            setResult(
                result.resultCode,
                Intent().apply {
                    // Missing data or extras fall back to defaults. For example, code 1 with a
                    // null intent gives the caller go_to_inner_world 0, go_to_tab -1 and
                    // go_to_zero_state false.
                    putExtra(
                        "go_to_inner_world",
                        result?.data?.getIntExtra("go_to_inner_world", 0) ?: 0
                    )
                    putExtra("go_to_tab", result?.data?.getIntExtra("go_to_tab", -1) ?: -1)
                    putExtra(
                        "go_to_zero_state",
                        result?.data?.getBooleanExtra("go_to_zero_state", false) ?: false
                    )
                })
            finish()
        }
    }


    override fun getViewModelClass(): Class<MarriageClubsIntroActivityVM> {
        return MarriageClubsIntroActivityVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_marriage_club_intro
    }

    override fun observe() {
    }

    /**
     * Callback is told about each lifecycle event before super runs; every override below follows
     * the same order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        Callback.onPause(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        Callback.onPostResume(this)
        super.onPostResume()
    }

    override fun onRestart() {
        Callback.onRestart(this)
        super.onRestart()
    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
    }

    override fun onStart() {
        Callback.onStart(this)
        super.onStart()
    }

    override fun onStop() {
        Callback.onStop(this)
        super.onStop()
    }

}
