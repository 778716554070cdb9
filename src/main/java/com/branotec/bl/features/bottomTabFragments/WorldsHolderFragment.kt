/*
 * Shows a set of worlds as ViewPager2 pages with a TabLayout kept in sync, built from a
 * HomepageWrapper held by an activity-scoped SharedViewModel. onCreate registers observers for
 * preloaded data, deep-link world navigation and account replacement. The first build happens in
 * initView, and later builds go through initPager. initPager removes the listeners, rebuilds the
 * world list, adapter and tab mediator, adds the listeners back and then selects the current world
 * on the main thread. The isSwipeFirst and isTabFirst flags are reset on every rebuild, so the
 * first tab or page change is not saved and only later user changes persist the last-seen world
 * id.
 */
package com.branotec.bl.features.bottomTabFragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.bottomTabFragments.viewModels.WorldsListViewModel
import com.branotec.bl.features.common.BaseVMFragment
import com.branotec.bl.features.worlds.base.SharedViewModel
import com.branotec.bl.helpers.LiveDataSingleEvent
import com.branotec.bl.managers.CapitalMarketLiveData
import com.branotec.bl.managers.WhatsNewDataBus
import com.branotec.bl.managers.WhatsNewUpdateManagerLiveData
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.model.HomepageWrapper
import com.branotec.bl.model.World
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.reduceDragSensitivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The base class is given the WorldsListViewModel class so it can create the fragment's view
 * model.
 */
class WorldsHolderFragment : BaseVMFragment<WorldsListViewModel>(WorldsListViewModel::class.java) {

    private var mTabsLayout: TabLayout? = null
    private lateinit var mPreLoadedObserver: Observer<HomepageWrapper>
    private lateinit var mWorldsNavigationObserver: Observer<LiveDataSingleEvent<Unit>>
    private lateinit var mReplaceAccountObserver: Observer<LiveDataSingleEvent<HomepageWrapper>>
    private var mViewPager: ViewPager2? = null
    private var mWorldHolderAdapter: WorldHolderAdapter? = null
    /**
     * The same list instance is given to WorldHolderAdapter and used for tab labels and world
     * lookups, so it is cleared and refilled in place.
     */
    var mWorldList: ArrayList<World> = arrayListOf()
    var mUpdatePosition = true
    /**
     * Loaded on first access, which needs an attached context because requireContext throws
     * otherwise.
     */
    val mSelectedTypeFace by lazy { ResourcesCompat.getFont(requireContext(), R.font.font_branotec_regular) }
    val mUnselectedTypeFace by lazy { ResourcesCompat.getFont(requireContext(), R.font.font_branotec_light) }
    override fun getLayout(): Int {
        return R.layout.fragment_my_account_v2
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(view: View) {
        mTabsLayout = view.findViewById(R.id.my_account_tab_layout)
        mViewPager = view.findViewById(R.id.my_account_view_pager)
        // Keeps up to six pages on each side of the current one alive, so world pages are not
        // recreated on every swipe.
        mViewPager?.offscreenPageLimit = 6
        mViewPager?.reduceDragSensitivity()

        doRefresh = true
        // isFirstRun stays true until mPreLoaded first delivers, so the first pager is built here
        // from the SharedViewModel's cached data and the pending replace-account event's content
        // is cleared.
        if (isFirstRun){
            initPager(mNavigator.mHomePagePreOldData)
            mNavigator.mReplaceAccount.value?.clearContent()
        }
        // Resets both flags so the first selection after the view is created is treated as
        // programmatic.
        isSwipeFirst = false
        isTabFirst = false
    }

    private fun initPager(preOldData: HomepageWrapper?) {
        // Listeners and the old mediator come off first so they are not attached while the list
        // and adapter are swapped.
        removeListeners()
        mUpdatePosition = false
        mWorldList.clear()

        // Both flags are read from preferences, default false, and are passed to
        // createWorldsLabels.
        var creditWorld: Boolean by DelegatePrefs.preference(requireContext(), "ccw", false)
        var loanWorld: Boolean by DelegatePrefs.preference(requireContext(), "lwk", false)

        // A null preOldData passes a null initData to createWorldsLabels.
        mWorldList.addAll(mNavigator.createWorldsLabels(preOldData?.initData, creditWorld, loanWorld))

        mWorldHolderAdapter = WorldHolderAdapter(this, mWorldList)
        mViewPager?.adapter = mWorldHolderAdapter

        val labelsList = mWorldList.map { it.title }
        // The mediator is created only when both views exist; otherwise it stays null and attach
        // in addListener does nothing. Passing true for autoRefresh rebuilds the tabs when the
        // adapter's data changes.
        tabLayoutMediator = mTabsLayout?.let { mViewPager?.let { it1 ->
            mViewPager?.let { it2 ->
                TabLayoutMediator(it, it1, true) { tab, position ->
                    tab.text = labelsList[position]
                    // Builds the spoken label from the title, the accessibility text and static
                    // text 2878 with its placeholders filled by findAndReplace. For the third of
                    // five tabs, "3" and "5" are substituted.
                    tab.contentDescription = "${tab.text} ${getString(R.string.accessibility_button)} ${
                            StaticDataManager.getStaticText(2878).findAndReplace(
                                (position + 1).toString(),
                                mWorldList.size.toString(),
                            )
                        }"
                }
            }
        } }
        // This must come after the mediator is assigned, because addListener is what attaches it.
        addListener()
        WhatsNewUpdateManagerLiveData.updateWhatsNew(WhatsNewDataBus.PushWhatsNewDataWorld(preOldData))
        CapitalMarketLiveData.pushFirstData()

        // Select the current world on the main thread once the pager is set up
        Observable.interval(1, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .take(1)
            .map { i -> 1 - i }
            .subscribe(object : io.reactivex.Observer<Long> {
                override fun onError(e: Throwable) {
                }

                // take(1) completes after the first tick, so this runs once on the main thread. If
                // the current world id is 7 at index 2, page 2 is shown and 7 is saved. If no
                // world has that id, index is -1, which ViewPager2 clamps to the first page, and 0
                // is saved.
                override fun onComplete() {
                    val selectWorld = mWorldList.find { it.worldId == mNavigator.mCurrentWorldId }
                    val index = mWorldList.indexOf(selectWorld)
                    navigateToWorld(index)
                    mNavigator.saveLastSeenWorldId(if (index > -1) {
                        mNavigator.mCurrentWorldId
                    } else 0)
                }

                override fun onSubscribe(d: Disposable) {
                    // The subscription is tracked in the base fragment's disposable container.
                    mBaseCompositeDisposable.add(d)
                }

                override fun onNext(t: Long) {

                }
            })
    }

    /**
     * Posted so the page change runs after pending layout of the new adapter.
     */
    private fun navigateToWorld(index: Int) {
        mViewPager?.post {
            mViewPager?.setCurrentItem(index)
        }
    }

    var isSwipeFirst = false
    var isTabFirst = false
    lateinit var mNavigator: SharedViewModel
    private var isFirstRun = true
    private var tabLayoutMediator: TabLayoutMediator? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity scope shares this view model with other fragments; a detached fragment throws
        // here.
        mNavigator = activity?.let { ViewModelProvider(it).get(SharedViewModel::class.java) } ?: throw Exception("invalid activity")

        // The first emission only clears isFirstRun, because initView already built the pager;
        // later emissions rebuild it.
        mPreLoadedObserver = Observer {
            WorldRefreshManagerLiveData.setWorldRefreshManagerActive(false)
            if (!isFirstRun) {
                initPager(it)
                mNavigator.mReplaceAccount.value?.clearContent()
            }
            isFirstRun = false
        }

        mWorldsNavigationObserver = Observer {
            WorldRefreshManagerLiveData.setWorldRefreshManagerActive(false)
            // The event is acted on once, and only when a deep-link world is set (not -1) and
            // mIsBeforeLogin is true. Both are reset afterwards so the same link is not followed
            // again.
            it.getContentIfNotHandled()?.let {
                if (DeepLinkData.mDeepLinkInnerWorld == -1 || DeepLinkData.mIsBeforeLogin.not()) return@Observer
                val selectWorld = mWorldList.find { it.worldId==DeepLinkData.mDeepLinkInnerWorld }
                val index = mWorldList.indexOf(selectWorld)
                navigateToWorld(index)
                mNavigator.saveLastSeenWorldId(if (index > -1) DeepLinkData.mDeepLinkInnerWorld else 0)

                DeepLinkData.mDeepLinkInnerWorld = -1
                DeepLinkData.mIsBeforeLogin = false
            }
        }
        mReplaceAccountObserver = Observer {
            it.getContentIfNotHandled()?.let { it1 ->
                WorldRefreshManagerLiveData.setWorldRefreshManagerActive(false)
                mUpdatePosition = false
                // While isFirstRun is set, initView is still responsible for the first build, so
                // the replacement is not applied here.
                if (!isFirstRun) {
                    initPager(it1)
                }
            }
        }
        // The observers are tied to the fragment's lifecycle rather than the view's, so they
        // outlive view recreation.
        mNavigator.mPreLoaded.observe(this, mPreLoadedObserver)
        mNavigator.mWorldsNavigation.observe(this, mWorldsNavigationObserver)
        mNavigator.mReplaceAccount.observe(this, mReplaceAccountObserver)
        // Moves to the current world when it is in the list, without saving it as last seen.
        // Disposed in onDestroy.
        mCompositeDisposable.add(mNavigator.mInnerNavigation.subscribe {inner ->
            val selectWorld = mWorldList.find { it.worldId == mNavigator.mCurrentWorldId }
            val index = mWorldList.indexOf(selectWorld)
            if (index > -1) {
                mViewPager?.post {
                    mViewPager?.currentItem = index
                }
            }
        })
    }

    /**
     * Lazy so the very same instance is added and later removed.
     */
    private val onTabSelectedListener by lazy {
        object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Returns early while isSwipeFirst is set by a page change.
                if (isFirstRun || isSwipeFirst) return

                val position = tab?.position ?: 0
                // The position check stops the page callback's selectTab from looping back into a
                // page change.
                if (mViewPager?.currentItem != position) {
                    mViewPager?.currentItem = position
                    // The first tab change after a reset only sets isTabFirst. Later changes save
                    // the world id at that position, skipped when the position is out of range.
                    if (isTabFirst) {
                        val worldId = mWorldList.getOrNull(position)?.worldId
                        worldId?.let {
                            mNavigator.saveLastSeenWorldId(it)
                        }
                    } else {
                        isTabFirst = true
                    }
                    isSwipeFirst = false
                }
            }
        }
    }

    private val onPageChangeListener by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (isFirstRun) return

                super.onPageSelected(position)
                // Syncs the tab only when it differs from the page. The first page change after a
                // reset only sets isSwipeFirst; later ones save the world id.
                if (mTabsLayout?.selectedTabPosition != position) {
                    mTabsLayout?.selectTab(mTabsLayout?.getTabAt(position), true)

                    if (isSwipeFirst) {
                        val worldId = mWorldList.getOrNull(position)?.worldId
                        worldId?.let {
                            mNavigator.saveLastSeenWorldId(it)
                        }
                    } else {
                        isSwipeFirst = true
                    }

                    isTabFirst = false
                }
            }
        }
    }

    private val onItemTouchListener by lazy {
        object : RecyclerView.OnItemTouchListener {
            override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
            }

            /**
             * On each touch-down, swiping is enabled only when isSwipeFirst is true. Returning
             * false never consumes the touch.
             */
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mViewPager?.isUserInputEnabled = isSwipeFirst
                }
                return false
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }

        }
    }

    /**
     * Also resets both flags. getChildAt(0) is ViewPager2's inner RecyclerView, where the touch
     * listener lives.
     */
    private fun removeListeners() {
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        isSwipeFirst = false
        isTabFirst = false
        mTabsLayout?.removeOnTabSelectedListener(onTabSelectedListener)
        mViewPager?.unregisterOnPageChangeCallback(onPageChangeListener)
        (mViewPager?.getChildAt(0) as? RecyclerView)?.removeOnItemTouchListener(onItemTouchListener)
    }

    private fun addListener() {
        mTabsLayout?.addOnTabSelectedListener(onTabSelectedListener)
        mViewPager?.registerOnPageChangeCallback(onPageChangeListener)
        (mViewPager?.getChildAt(0) as? RecyclerView)?.addOnItemTouchListener(onItemTouchListener)
        // Attaching fills the tabs from the current adapter.
        tabLayoutMediator?.attach()
    }

    var doRefresh = true
    override fun observe() {
    }

    /**
     * Removed explicitly here as well as by the lifecycle, because they are fields that initPager
     * relies on.
     */
    override fun onDetach() {
        mNavigator.mPreLoaded.removeObserver(mPreLoadedObserver)
        mNavigator.mWorldsNavigation.removeObserver(mWorldsNavigationObserver)
        mNavigator.mReplaceAccount.removeObserver(mReplaceAccountObserver)
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the session's checking-account data, removes listeners and sets the last-seen
        // world id to 1 before the views are released.
        SessionManager.getInstance().clearCheckingAccountData()
        removeListeners()
        mNavigator.saveLastSeenWorldId(1)
        // Detaching the adapter lets the pager drop its page fragments along with the view.
        mViewPager?.adapter = null
        mTabsLayout = null
        mViewPager = null
        mWorldHolderAdapter = null
        mWorldList.clear()
    }

    /**
     * Initialised when the fragment is constructed, so it is ready before onCreate adds to it.
     * Clearing it in onDestroy ends the inner-navigation subscription.
     */
    private val mCompositeDisposable = CompositeDisposable()
    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.clear()
    }
}
