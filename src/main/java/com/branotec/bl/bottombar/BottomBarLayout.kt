/*
 * Builds a horizontal bottom bar whose tabs are inflated into one inner container, each with a
 * Lottie animation and a title, and tracks the selected tab. setTabList adds one child per
 * TabEntity and uses the list index as both child position and view id. A click is matched against
 * the entries' fragmentId, selected through showTab and forwarded to the OnItemClickListener.
 * Selecting first resets every tab through clearStatus. It then plays the chosen tab's animation
 * and colors its title, and after a 10 ms post it rewrites the tab's accessibility description and
 * moves focus to it.
 */
package com.branotec.bl.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.utils.datastructure.UnDuplicateStack
import com.branotec.utils.extenssion.findAndReplace

class BottomBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
        View.OnClickListener {
    /**
     * Only the two showTab methods update it: the one-argument form always does, and the
     * two-argument form only when the top of unDuplicateStack differs from the new id.
     */
    var currentTabId = 0
        private set
    private var mLinearLayout: LinearLayout? = null
    private var tabList: List<TabEntity> = ArrayList()
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Both colors default to 0, which Android treats as fully transparent. Titles are colored at
     * creation and on each selection, so set these before setTabList.
     */
    var selectTextColor = 0
    var normalTextColor = 0
    private var isAllWorld = true
    /**
     * Resource text shown in a badge, and named in the description, whenever the count exceeds 99.
     */
    private var maxNotificationsCount = ""
    private var unDuplicateStack = UnDuplicateStack()
    private var mAccessibilityManager: AccessibilityManager? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    private fun init(context: Context) {
        val mView = LayoutInflater.from(context).inflate(R.layout.container_layout, this, false) as LinearLayout
        mLinearLayout = mView
        this.addView(mView)
        maxNotificationsCount = context.getString(R.string.notifications_count_greater_than_maximum)
        mAccessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    }

    fun setTabList(tabList: List<TabEntity>?) {
        // A null or empty list returns early and leaves tabList and any existing tabs as they
        // were.
        if (tabList == null || tabList.isEmpty()) return
        this.tabList = tabList
        for (i in tabList.indices) {
            // Inflated against the container so that the tab keeps its weight and width.
            val mTabLayout = LayoutInflater.from(context).inflate(R.layout.item_tab_layout, mLinearLayout, false)
            // The view id equals the list index and the child position, which lets onClick and
            // showTab use v.id and getChildAt interchangeably.
            mTabLayout.id = i
            // The position text goes to findAndReplace with the position counted from the end and
            // the total. With 5 tabs, index 0 passes 5 and 5, and index 4 passes 1 and 5.
            mTabLayout.contentDescription = (tabList[i].text + " "
                    + mTabLayout.context.getString(R.string.accessibility_tab_button) + " "
                    + findAndReplace(StaticDataManager.getStaticText(2878), (tabList.size - i).toString(), tabList.size.toString()))
            mTabLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            mTabLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            mTabLayout.requestFocus();
            mTabLayout.setOnClickListener(this)
            val tv_title = mTabLayout.findViewById<AppCompatTextView>(R.id.tv_title)
            val tab_bottom_lottie = mTabLayout.findViewById<LottieAnimationView>(R.id.tab_bottom_lottie)
            val tabEntity = this.tabList[i]
            tv_title.text = tabEntity.text
            tv_title.setTextColor(normalTextColor)
            tab_bottom_lottie.setAnimation(tabEntity.lottie + ".json")
            mLinearLayout?.addView(mTabLayout)
            // The tab at index 4 is selected as soon as it is added, so a list of fewer than five
            // entries starts with no tab selected.
            if (i == 4)
                showTab(i, mTabLayout)
        }
    }

    fun showTab(aTabId: Int) {
        val tabView: View? = mLinearLayout?.getChildAt(aTabId)
        clearStatus()
        // The description and focus change run 10 ms later, after the synchronous reset of the old
        // description below, so the chosen tab keeps its extra text even when aTabId equals the
        // current tab.
        tabView?.postDelayed(
                {
                    tabView.contentDescription = "${tabList[aTabId].text} ${tabView.context?.getString(R.string.accessibility_tab_button)} ${findAndReplace(StaticDataManager.getStaticText(2878), (tabList.size - aTabId).toString(), tabList.size.toString())} ${StaticDataManager.getStaticText(2851)}"
                    tabView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    tabView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    tabView.requestFocus()
                }
                , 10)
        // This runs before currentTabId changes, so it targets the previously selected tab, whose
        // id must be a valid index into tabList.
        setOldTabDescriptionAsNotChosen(currentTabId)
        currentTabId = aTabId
        (tabView?.findViewById<View>(R.id.tab_bottom_lottie) as? LottieAnimationView)?.playAnimation()
        (tabView?.findViewById<View>(R.id.tv_title) as? AppCompatTextView)?.setTextColor(selectTextColor)
    }

    private fun setOldTabDescriptionAsNotChosen(aId: Int) {
        val tabView = mLinearLayout?.getChildAt(aId)
        tabView?.contentDescription = "${tabList[aId].text} ${tabView?.context?.getString(R.string.accessibility_tab_button)} ${findAndReplace(StaticDataManager.getStaticText(2878), (tabList.size - aId).toString(), tabList.size.toString())}"
    }

    override fun onClick(v: View) {
        if (mOnItemClickListener != null) {
            // Every entry whose fragmentId equals the clicked view's id triggers a selection and a
            // listener callback. With no listener set, clicks do nothing.
            tabList.indices.forEach {
                if (v.id == tabList[it].fragmentId) {
                    showTab(v.id, v)
                    mOnItemClickListener!!.onItemClick(v.id)
                    // isAllWorld becomes true only when the clicked tab's id is 4, and false for
                    // any other match.
                    isAllWorld = v.id == 4
                }
            }
        }
    }

    /**
     * Stores the caller's stack rather than returning one; only the two-argument showTab reads it.
     */
    fun getUnDuplicateStack(aUnDuplicateStack: UnDuplicateStack) {
        unDuplicateStack = aUnDuplicateStack
    }

    fun showTab(aTabId: Int, tabView: View) {
        clearStatus()
        tabView.postDelayed(
                {
                    tabView.contentDescription = "${tabList[aTabId].text} ${tabView.context?.getString(R.string.accessibility_tab_button)} ${findAndReplace(StaticDataManager.getStaticText(2878), (tabList.size - aTabId).toString(), tabList.size.toString())} ${StaticDataManager.getStaticText(2851)}"
                    tabView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    tabView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    tabView.requestFocus()
                }
                , 10)
        // The stack's top stands in for currentTabId as the previous tab. When the top already
        // equals aTabId, currentTabId and the old description stay unchanged.
        if (unDuplicateStack.peek() != aTabId) {
            currentTabId = aTabId
            setOldTabDescriptionAsNotChosen(unDuplicateStack.peek())
        }
        tabView.findViewById<LottieAnimationView>(R.id.tab_bottom_lottie).playAnimation()
        tabView.findViewById<AppCompatTextView>(R.id.tv_title).setTextColor(selectTextColor)
    }

    /**
     * Rewinds every tab's animation to progress 0 and recolors every title to normalTextColor.
     * Each child must contain both views, because these lookups are not null-checked.
     */
    private fun clearStatus() {
        if (mLinearLayout == null) return
        var tabView: View
        val count = mLinearLayout!!.childCount
        mLinearLayout!!.getChildAt(1)
        for (i in 0 until count) {
            tabView = mLinearLayout!!.getChildAt(i)
            val mTabLottie = tabView.findViewById<LottieAnimationView>(R.id.tab_bottom_lottie)
            mTabLottie.cancelAnimation()
            mTabLottie.progress = 0f
            val mTabTextView = tabView.findViewById<AppCompatTextView>(R.id.tv_title)
            mTabTextView.setTextColor(normalTextColor)
        }
    }

    fun setNotificationsBadge(aNotificationsCount: Int, aTabIndex: Int) {
        if (mLinearLayout == null)
            return
        // Returns quietly when the index has no child or the child has no badge view.
        val badge: AppCompatTextView = mLinearLayout?.getChildAt(aTabIndex)?.findViewById(R.id.notifications_badge)
                ?: return

        val tabView: View? = mLinearLayout?.getChildAt(aTabIndex)

        if (aNotificationsCount < 1)
            badge.visibility = View.GONE
        else {

            // For 150 the badge shows maxNotificationsCount, and for 7 it shows 7.
            if (aNotificationsCount > 99) {
                badge.text = maxNotificationsCount
                // The badge phrase is appended to the current description, so a later showTab or
                // setOldTabDescriptionAsNotChosen, which rebuilds the description, drops it.
                tabView?.contentDescription = "${tabView?.contentDescription} ${findAndReplace(StaticDataManager.getStaticText(2945), maxNotificationsCount)}"
            } else {
                badge.text = aNotificationsCount.toString()
                tabView?.contentDescription = "${tabView?.contentDescription} ${findAndReplace(StaticDataManager.getStaticText(2945), aNotificationsCount.toString())}"
            }

            badge.visibility = View.VISIBLE

        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Placed after the property declarations so their initializers run first and cannot reset
     * mLinearLayout or the other values that init stores.
     */
    init {
        init(context)
    }
}
