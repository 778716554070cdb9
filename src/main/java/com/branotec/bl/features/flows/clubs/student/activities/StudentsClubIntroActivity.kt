/*
 * Shows the students club intro screen and relays the result of the club flow it opens back to its
 * own caller. initView binds the views, fills them with static texts, wires the buttons and starts
 * the enter animation. The club info fetch runs from the animation callback and from onResume,
 * with a shimmer shown while it is pending. A success builds the eligibility list inside the
 * expandable section and stores the response, which the join button then passes to
 * StudentClubFlowActivity. onResume keeps retrying the fetch until a success has been recorded.
 */
package com.branotec.bl.features.flows.clubs.student.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.clubs.student.adapters.StudentClubIntroAdapter
import com.branotec.bl.features.flows.clubs.student.repository.StudentClubState
import com.branotec.bl.features.flows.clubs.student.viewModel.StudentsClubIntroVM
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.model.response.clubs.student.StudentClubInfoRespond
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import java.util.concurrent.TimeUnit

class StudentsClubIntroActivity : BaseVMActivity<StudentsClubIntroVM>() {

    private lateinit var mIntroTitle: AppCompatTextView
    private lateinit var mCloseButton: AppCompatImageView

    private lateinit var mIntroSubtitle: AppCompatTextView
    private lateinit var mIntroInfoText: AppCompatTextView

    private lateinit var mFirstBullet: ConstraintLayout
    private lateinit var mFirstBulletTitle: AppCompatTextView
    private lateinit var mFirstBulletText: AppCompatTextView

    private lateinit var mSecondBullet: ConstraintLayout
    private lateinit var mSecondBulletTitle: AppCompatTextView
    private lateinit var mSecondBulletText: AppCompatTextView

    private lateinit var mThirdBullet: ConstraintLayout
    private lateinit var mThirdBulletTitle: AppCompatTextView
    private lateinit var mThirdBulletText: AppCompatTextView

    private lateinit var mDetailsButton: AppCompatButton
    private lateinit var mExpendable: ExpandableLayoutWithTitle
    private lateinit var mShimmer: ShimmerTextView

    private lateinit var mJoinButton: AppCompatButton

    /**
     * Holds the last successful response. It stays null until the first success, so a join tap
     * before then opens the flow without it.
     */
    private var studentClubInfoRespond: StudentClubInfoRespond? = null
    /**
     * Set to true only in showRespondSuccessState and never reset. Until then each onResume starts
     * the fetch again.
     */
    private var isNetworkCallSucceed: Boolean = false

    /**
     * Registered as a property initializer so the launcher exists before the activity is started.
     * The launcher must be registered at that point or registration fails.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // Result codes that close this screen and pass the code back to the caller
        if (result.resultCode == 4 ||
            result.resultCode == Activity.RESULT_CANCELED ||
            result.resultCode == 1983 ||
            result.resultCode == 15
        ) {
            setResult(result.resultCode)
            finish()
        }
        // A separate check from the one above. Because the result codes differ, at most one branch
        // finishes the activity. Any other code, including RESULT_OK, leaves this screen open.
        if (result.resultCode == 1
        ) {
            val returnIntent = Intent()
            // Each extra is copied with its own default. It falls back to 0, -1 or false when the
            // data intent or the extra is missing.
            returnIntent.putExtra("go_to_inner_world", result?.data?.getIntExtra("go_to_inner_world", 0) ?: 0)
            returnIntent.putExtra("go_to_tab", result?.data?.getIntExtra("go_to_tab", -1) ?: -1)
            returnIntent.putExtra("go_to_zero_state", result?.data?.getBooleanExtra("go_to_zero_state", false) ?: false)
            setResult(result.resultCode, returnIntent)
            finish()
        }
    }

    override fun getViewModelClass(): Class<StudentsClubIntroVM> = StudentsClubIntroVM::class.java

    override fun getLayout(): Int {
        return R.layout.clubs_intro_activity
    }

    override fun initView() {
        // Must run first. setTexts, the click listeners and the animation all read the lateinit
        // view fields, which would throw before they are assigned.
        findViews()
        setTexts()

        initCloseClickListener()
        initAdditionalInfoButton()
        initJoinClubButtonClickListener()
        startAnimation()

    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) { state ->
            when (state) {
                is StudentClubState.StudentClubFirstServiceSuccess -> showRespondSuccessState(state.studentClubInfoRespond)
                is StudentClubState.StudentClubFirstServiceError -> stopShimmering()
                else -> {}
            }
        }
    }

    private fun stopShimmering() {
        mShimmer.stopShimmering()
        // Hides the placeholder as well as stopping it, so an error leaves neither the shimmer nor
        // the list on screen.
        mShimmer.gone()
    }

    private fun showRespondSuccessState(studentClubInfoRespond: StudentClubInfoRespond) {
        isNetworkCallSucceed = true
        this.studentClubInfoRespond = studentClubInfoRespond
        stopShimmering()
        // Clears earlier content before adding. The fetch can be started from both onResume and
        // the animation callback, and a second success would otherwise add a second list.
        mExpendable.clearContent()
        mExpendable.addView(addRecyclerViewToExpendable(studentClubInfoRespond))
        mExpendable.visible()
        mViewModel.getStudentEligibilityList(studentClubInfoRespond)
    }

    private fun addRecyclerViewToExpendable(respond: StudentClubInfoRespond): RecyclerView {
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Turns off nested scrolling so the list does not scroll separately from its parent.
        recyclerView.setNestedScrollingEnabled(false)
        val studentClubAdapter = StudentClubIntroAdapter()
        // A null eligibility list becomes an empty adapter rather than a crash.
        studentClubAdapter.setItems(mViewModel.getStudentEligibilityList(respond).orEmpty())
        recyclerView.adapter = studentClubAdapter
        return recyclerView
    }


    private fun setTexts() {
        // Every text comes from StaticDataManager by numeric key. The expandable title and both
        // button labels are set the same way.
        mIntroTitle.text = StaticDataManager.getStaticText(8857)
        mIntroSubtitle.text = StaticDataManager.getStaticText(8858)
        mIntroInfoText.text = StaticDataManager.getStaticText(8859)
        mFirstBulletTitle.text = StaticDataManager.getStaticText(8860)
        mFirstBulletText.text = StaticDataManager.getStaticText(8861)
        mSecondBulletTitle.text = StaticDataManager.getStaticText(8862)
        mSecondBulletText.text = StaticDataManager.getStaticText(8863)
        mThirdBulletTitle.text = StaticDataManager.getStaticText(8864)
        mThirdBulletText.text = StaticDataManager.getStaticText(8865)
        mExpendable.setTitle(StaticDataManager.getStaticText(8866))
        mDetailsButton.text = StaticDataManager.getStaticText(8867)
        mJoinButton.text = StaticDataManager.getStaticText(8868)
    }

    private fun initCloseClickListener() {
        // throttleFirst passes the first tap and drops the rest for BUTTON_DURATION milliseconds.
        // finish() is called without setResult, so the caller receives the default
        // RESULT_CANCELED.
        mBaseCompositeDisposable.add(RxView.clicks(mCloseButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe { finish() })

    }

    private fun initAdditionalInfoButton() {
        mBaseCompositeDisposable.add(
            RxView.clicks(mDetailsButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    val staticText = StaticDataManager.getStaticText(4380)
                    // If the static data, its URLs or the club page URL is null, the tap does
                    // nothing.
                    StaticDataManager.mutualStaticData?.URLs?.studentClubPage?.let { this.openWebUrl(it, staticText) }
                },
        )
    }

    private fun initJoinClubButtonClickListener() {
        mBaseCompositeDisposable.add(
            RxView.clicks(mJoinButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // Throttling keeps a quick double tap from launching the flow activity twice.
                    // Its result arrives in resultLauncher above.
                    resultLauncher.launch(goToFlow())
                },
        )
    }

    private fun goToFlow(): Intent {
        val intent = Intent(this@StudentsClubIntroActivity, StudentClubFlowActivity::class.java)
        // The extra is only added once a response has been stored. Otherwise the intent carries no
        // STUDENT_CLUB_INTRO_BUNDLE.
        studentClubInfoRespond?.let { intent.putExtra("STUDENT_CLUB_INTRO_BUNDLE", it) }
        return intent
    }

    private fun startAnimation() {
        // Only these views are passed to the animation helper. The bullet titles and texts move
        // with their bullet containers. The close button, expandable, shimmer and join button are
        // not in the list.
        val viewsForAnimationList = arrayListOf<View>(
            mIntroTitle,
            mIntroSubtitle,
            mIntroInfoText,
            mFirstBullet,
            mSecondBullet,
            mThirdBullet,
            mDetailsButton,
        )
        // The lambda starts the club info fetch and the shimmer. It is the second place, besides
        // onResume, where loading begins.
        EnterAnimationHelper(lifecycle, viewsForAnimationList) {
            mViewModel.getFirstStepStudentClubInfo()
            mShimmer.startShimmering()
            mShimmer.visible()
        }
    }

    private fun findViews() {
        mIntroTitle = findViewById(R.id.clubs_intro_title)
        mCloseButton = findViewById(R.id.clubs_intro_close_button)

        mIntroSubtitle = findViewById(R.id.clubs_intro_subtitle)
        mIntroInfoText = findViewById(R.id.clubs_intro_info_text)

        mFirstBullet = findViewById(R.id.clubs_intro_first_bullet)
        mFirstBulletTitle = findViewById(R.id.clubs_intro_first_bullet_title)
        mFirstBulletText = findViewById(R.id.clubs_intro_first_bullet_text)

        mSecondBullet = findViewById(R.id.clubs_intro_second_bullet)
        mSecondBulletTitle = findViewById(R.id.clubs_intro_second_bullet_title)
        mSecondBulletText = findViewById(R.id.clubs_intro_second_bullet_text)

        mThirdBullet = findViewById(R.id.clubs_intro_third_bullet)
        mThirdBulletTitle = findViewById(R.id.clubs_intro_third_bullet_title)
        mThirdBulletText = findViewById(R.id.clubs_intro_third_bullet_text)

        mDetailsButton = findViewById(R.id.clubs_intro_details_button)
        mExpendable = findViewById(R.id.clubs_intro_expendable)
        mShimmer = findViewById(R.id.clubs_intro_expendable_shimmer)

        // The join button is bound to the clubs_intro_buttons_view id.
        mJoinButton = findViewById(R.id.clubs_intro_buttons_view)
    }

    override fun onResume() {
        super.onResume()
        // On the first launch this also runs after initView, so the fetch can be requested here
        // before the animation callback requests it again.
        if (!isNetworkCallSucceed) {
            mShimmer.startShimmering()
            mShimmer.visible()
            mViewModel.getFirstStepStudentClubInfo()
        }
    }


}
