/*
 * Shows the clubs the user is eligible for and opens the intro screen of a tapped club, or shows
 * an empty state with a close button when no club qualifies. initView runs the setup in a fixed
 * order: views are bound first because every later step reads the lateinit view fields. Club
 * screens are started through resultLauncher, whose callback may pass the child's result on to
 * this screen's caller and close the lobby. Rx subscriptions are added to the base class's
 * mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.clubs.lobby.activities

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.clubs.helpers.ClubsLogicHelper
import com.branotec.bl.features.flows.clubs.helpers.ClubsLogicHelper.ClubType
import com.branotec.bl.features.flows.clubs.lobby.adapters.ClubsLobbyAdapter
import com.branotec.bl.features.flows.clubs.lobby.viewModel.ClubsLobbyVM
import com.branotec.bl.features.flows.clubs.marriage.activities.MarriageClubsIntroActivity
import com.branotec.bl.features.flows.clubs.student.activities.StudentsClubIntroActivity
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.ToolbarConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class ClubsLobbyActivity : BaseVMActivity<ClubsLobbyVM>() {

    private lateinit var mToolbarView: ToolbarView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mLongShimmerTextView: ShimmerTextView
    private lateinit var mShortShimmerTextView: ShimmerTextView
    private lateinit var mEmptyStateText: AppCompatTextView
    private lateinit var mEmptyStateLottie: LottieAnimationView
    private lateinit var mEmptyStateButton: AppCompatButton
    private lateinit var mRecyclerView: RecyclerView

    /**
     * Created with the activity, so initRecyclerView and initCellClickListener work on the same
     * adapter instance.
     */
    private val mAdapter: ClubsLobbyAdapter = ClubsLobbyAdapter()
    override fun getLayout(): Int {
        return R.layout.activity_clubs_lobby
    }

    override fun initView() {
        // Must stay first: the later steps read lateinit views, and reading one before assignment
        // throws UninitializedPropertyAccessException.
        findViews()
        setTexts()
        initToolBarView()
        initRecyclerView()
        initCellClickListener()
    }

    private fun initCellClickListener() {
        // Started through resultLauncher rather than startActivity so the child's result code is
        // handled there. The when is used as a value with no else, so it compiles only while its
        // branches cover every ClubType value.
        mAdapter.onItemClickListener { club ->
            resultLauncher.launch(
                Intent(
                    this, when (club.clubType) {
                        ClubType.STUDENT-> StudentsClubIntroActivity::class.java
                        ClubType.MARRIAGE-> MarriageClubsIntroActivity::class.java
                    }
                )
            )

        }
    }

    private fun setTexts() {
        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(8883))
    }

    private fun initRecyclerView() {
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = mAdapter
        // The list and header are made visible only when there is at least one club. An empty list
        // leaves the adapter without items and hands over to showEmptyState.
        val eligibleClubs = ClubsLogicHelper.getEligibleClubs()
        if (eligibleClubs.isEmpty()) {
            showEmptyState()
        } else {
            mAdapter.setItems(eligibleClubs)
            mRecyclerView.visible()
            mUpperGreyHeader.visible()
        }
    }

    private fun showEmptyState() {
        mEmptyStateText.text = StaticDataManager.getStaticText(8884)
        mEmptyStateText.visible()
        mEmptyStateLottie.visible()
        // The Lottie animation starts 500 ms after the empty state appears, on the main thread
        // because it touches a view. The pending delay is held in the base class's disposable.
        mBaseCompositeDisposable.add(
            Single.just("")
                .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    mEmptyStateLottie.playAnimation()
                }
        )
        mEmptyStateButton.text = StaticDataManager.getStaticText(8)
        mEmptyStateButton.visible()
        // throttleFirst passes the first click and drops further clicks for
        // Constants.BUTTON_DURATION ms, so rapid taps do not trigger finish repeatedly.
        mBaseCompositeDisposable.add(
            RxView.clicks(mEmptyStateButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    finish()
                }
        )
    }

    /**
     * Registered during field initialization, before the activity starts, as the Activity Result
     * API requires. Registering after the STARTED state throws IllegalStateException.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // 1: a club flow asked to open the "what's new" world
            if (result.resultCode == 1) {
                // Copies three extras from the child's result, each with a fallback when data is
                // null or the extra is missing. For example, a result without data gives
                // go_to_inner_world 0, go_to_tab -1 and go_to_zero_state false.
                val intent = Intent()
                intent.putExtra(
                    "go_to_inner_world",
                    result.data?.getIntExtra("go_to_inner_world", 0)
                        ?: 0
                )
                intent.putExtra("go_to_tab", result.data?.getIntExtra("go_to_tab", -1) ?: -1)
                intent.putExtra(
                    "go_to_zero_state",
                    result.data?.getBooleanExtra("go_to_zero_state", false) ?: false
                )
                // Posted with fixed values, independent of the extras copied above.
                WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
                    WorldFowardWrapper(
                        goToInnerWorld = 1,
                        resultCode = 2,
                        requestCode = 8
                    )
                )
                // setResult comes before finish so the caller receives code 1 together with the
                // copied extras.
                setResult(result.resultCode, intent)
                finish()
            }

            // 15: a club flow asked to go back to the menu
            if (result.resultCode == 15) {
                // No setResult here, so the caller gets the default RESULT_CANCELED. Any result
                // code other than 1 or 15 leaves the lobby open.
                finish()
            }
        }

    private fun initToolBarView() {
        mToolbarView.applyConfig(
            ToolbarConfig(
                StaticDataManager.getStaticText(8851),
                UserDataManager.mNickNameWithAccount,
                false
            )
        )
        // Both toolbar callbacks behave the same way: they report RESULT_CANCELED and close the
        // lobby.
        mToolbarView.setToolbarListeners(
            lifecycle,
            {
                setResult(RESULT_CANCELED)
                finish()
            },
            {
                setResult(RESULT_CANCELED)
                finish()
            })
    }

    private fun findViews() {
        mToolbarView = findViewById(R.id.clubs_lobby_activity_toolbar)
        mUpperGreyHeader = findViewById(R.id.clubs_lobby_activity_upper_grey_header)
        mLongShimmerTextView = findViewById(R.id.clubs_lobby_activity_long_shimmer)
        mShortShimmerTextView = findViewById(R.id.clubs_lobby_activity_short_shimmer)
        mEmptyStateText = findViewById(R.id.clubs_lobby_activity_empty_state_text)
        mEmptyStateLottie = findViewById(R.id.clubs_lobby_activity_empty_state_lottie)
        mEmptyStateButton = findViewById(R.id.clubs_lobby_activity_empty_state_close_button)
        mRecyclerView = findViewById(R.id.clubs_lobby_activity_recycler_view)
    }

    override fun getViewModelClass(): Class<ClubsLobbyVM> {
        return ClubsLobbyVM::class.java
    }

    /**
     * Nothing is observed from ClubsLobbyVM. The club list is read directly from ClubsLogicHelper
     * in initRecyclerView.
     */
    override fun observe() {

    }

}
