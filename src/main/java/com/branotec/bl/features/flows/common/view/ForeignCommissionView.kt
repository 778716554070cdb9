/*
 * Shows one foreign commission as a card whose detail rows expand and collapse when the card is
 * tapped. The constructor inflates the layout and reads styled attributes. It then looks up the
 * child views, optionally re-centres the title, and colours every text view. A throttled click
 * subscription on the root constraint layout calls toggleExpand, which rotates the arrow, updates
 * its accessibility text and toggles the container. setFCommissionsData fills the rows and builds
 * the title through getLines, which returns lines bottom first; at most two lines are shown. The
 * click subscription lives in mComposites, which clear() empties when an observed lifecycle
 * reaches ON_DESTROY.
 */
package com.branotec.bl.features.flows.common.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.terminalExchange.CommissionsItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutContainer
import io.reactivex.disposables.CompositeDisposable
import java.util.StringTokenizer
import java.util.concurrent.TimeUnit

class ForeignCommissionView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), LifecycleObserver {

    /**
     * Holds the click subscription created in findViews, so clear() can drop it.
     */
    private val mComposites = CompositeDisposable()

    private lateinit var mConstraintLayout: ConstraintLayout

    private lateinit var mExpandableContainer: ExpandableLayoutContainer
    private lateinit var mArrowImage: AppCompatImageView
    private lateinit var mGroupTitle: AppCompatTextView
    private lateinit var mGroupTitleUpperLine: AppCompatTextView
    private lateinit var mCommissionNameTitle: AppCompatTextView
    private lateinit var mCommissionNameValue: AppCompatTextView
    private lateinit var mTariffTitle: AppCompatTextView
    private lateinit var mTariffValue: AppCompatTextView
    private lateinit var mCollectionTitle: AppCompatTextView
    private lateinit var mCollectionValue: AppCompatTextView
    private lateinit var mCollectionDescTitle: AppCompatTextView
    private lateinit var mCollectionDescValue: AppCompatTextView
    private lateinit var mCommentTitle: AppCompatTextView
    private lateinit var mCommentValue: AppCompatTextView
    private lateinit var mBottomText: AppCompatTextView

    /**
     * Colour from android:textColor, defaulting to colorAccent; setAllColors applies it to every
     * text view.
     */
    private var mTitleColor = 0
    private var mLeftPadding = 0
    private var mRightPadding = 0

    /**
     * Only CENTER or CENTER_HORIZONTAL change the layout; any other value keeps the constraints
     * from the XML.
     */
    private var mGravity: Int = Gravity.RIGHT

    /**
     * DEFAULT_MAX_WIDTH is treated as dp (it goes through dpToPx). DEFAULT_LINE_WIDTH is compared
     * against Paint.measureText results, which are pixels of a default Paint.
     */
    private val DEFAULT_MAX_WIDTH = 200
    private val DEFAULT_LINE_WIDTH = 210

    private var mCurrentMaxWidth: Float = DEFAULT_MAX_WIDTH.toFloat()

    /**
     * Gates the click handler at click time; setFCommissionsData sets it to true.
     */
    private var mIsEnable = true

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        LayoutInflater.from(context).inflate(R.layout.foreign_view_commission, this)
        // Every attribute is read before recycle() below, since the TypedArray must not be used
        // after it is recycled.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.NewCommissionView)

        mTitleColor = attributes.getInt(R.styleable.NewCommissionView_android_textColor, ContextCompat.getColor(context, R.color.colorAccent))
        mLeftPadding = attributes.getInt(R.styleable.NewCommissionView_leftPadding, 0)
        mRightPadding = attributes.getInt(R.styleable.NewCommissionView_rightPadding, 0)
        mGravity = attributes.getInt(R.styleable.NewCommissionView_allGravity, Gravity.RIGHT)
        mCurrentMaxWidth = attributes.getDimension(R.styleable.NewCommissionView_android_maxWidth, DEFAULT_MAX_WIDTH.toFloat())

        attributes.recycle()

        // In the layout editor preview, the method stops here: no views are looked up and no click
        // subscription is made.
        if (isInEditMode) return
        findViews()

        when (mGravity) {
            Gravity.CENTER, Gravity.CENTER_HORIZONTAL -> setCenterConstraints()
        }

        setAllColors(mTitleColor)
        // The arrow's initial accessibility text matches the container's starting state.
        setTitleContentDescription(mExpandableContainer.isExpanded)

    }

    /**
     * Clones the current constraints, then overrides them. The title's left edge moves 18dp from
     * the parent. The upper line is pinned to both parent edges with zero margins, so it centres.
     */
    private fun setCenterConstraints() {
        val constraintSet = ConstraintSet().apply { clone(mConstraintLayout) }
        constraintSet.connect(mGroupTitle.id, ConstraintSet.LEFT, mConstraintLayout.id, ConstraintSet.LEFT, 18.dpToPx())
        constraintSet.connect(mGroupTitleUpperLine.id, ConstraintSet.RIGHT, mConstraintLayout.id, ConstraintSet.RIGHT, 0)
        constraintSet.connect(mGroupTitleUpperLine.id, ConstraintSet.LEFT, mConstraintLayout.id, ConstraintSet.LEFT, 0)

        constraintSet.applyTo(mConstraintLayout)
    }

    /**
     * recieve the text color and set all the texts to this color.
     */
    fun setAllColors(color: Int) {
        mGroupTitle.setTextColor(color)
        mGroupTitleUpperLine.setTextColor(color)
        mCommissionNameTitle.setTextColor(color)
        mCommissionNameValue.setTextColor(color)
        mTariffTitle.setTextColor(color)
        mTariffValue.setTextColor(color)
        mCollectionTitle.setTextColor(color)
        mCollectionValue.setTextColor(color)
        mCollectionDescValue.setTextColor(color)
        mCollectionDescTitle.setTextColor(color)
        mCommentTitle.setTextColor(color)
        mCommentValue.setTextColor(color)
        mBottomText.setTextColor(color)
    }

    /**
     * Find all the views.
     * Set the on click listener in order to expand the container.
     */
    private fun findViews() {
        mConstraintLayout = findViewById(R.id.view_foreign_commission_constraint)

        mExpandableContainer = findViewById(R.id.foreign_commission_view_expandable)
        mGroupTitleUpperLine = findViewById(R.id.foreign_commission_view_group_title_optional_upper_line)
        mGroupTitle = findViewById(R.id.foreign_commission_view_group_title)
        mArrowImage = findViewById(R.id.foreign_commission_view_group_arrow)
        mCommissionNameTitle = findViewById(R.id.foreign_commission_view_value_title)
        mCommissionNameValue = findViewById(R.id.foreign_commission_view_value)
        mTariffTitle = findViewById(R.id.foreign_commission_view_tariff_title)
        mTariffValue = findViewById(R.id.foreign_commission_view_tariff)
        mCollectionTitle = findViewById(R.id.foreign_commission_view_collection_title)
        mCollectionValue = findViewById(R.id.foreign_commission_view_collection)
        mCollectionDescTitle = findViewById(R.id.foreign_commission_view_collection_desc_title)
        mCollectionDescValue = findViewById(R.id.foreign_commission_view_collection_desc)
        mCommentTitle = findViewById(R.id.foreign_commission_view_comment_title)
        mCommentValue = findViewById(R.id.foreign_commission_view_comment)
        mBottomText = findViewById(R.id.foreign_commission_view_bottom_text)

        // throttleFirst lets the first click through and drops any further clicks for
        // BUTTON_DURATION milliseconds.
        mComposites.add(RxView.clicks(mConstraintLayout).throttleFirst(Constants.BUTTON_DURATION.toLong(),
                                                                 TimeUnit.MILLISECONDS)
                                .subscribe { if (mIsEnable) toggleExpand() })
    }

    /**
     * Expand/Ccollapse the container and play the arrow animation.
     */
    fun toggleExpand() {
        // The rotation follows the state before the toggle: an expanded container collapses, so
        // the arrow returns to 0; otherwise it turns to 180.
        if (mExpandableContainer.isExpanded) {
            mArrowImage.animate().rotation(0f).start()
        } else {
            mArrowImage.animate().rotation(180f).start()
        }
        // Passes the state the container will have after toggle() on the next line.
        setTitleContentDescription(!mExpandableContainer.isExpanded)
        mExpandableContainer.toggle()
    }

    fun getIsExpanded(): Boolean {
        return mExpandableContainer.isExpanded
    }

    private fun setTitleContentDescription(isExpanded: Boolean) {
        if (isExpanded) {
            mArrowImage.contentDescription = context.getString(R.string.accessibility_collapse_more)
        } else {
            mArrowImage.contentDescription = context.getString(R.string.accessibility_expand_more)
        }
    }

    /**
     * Runs only if this view has been added as an observer to some lifecycle. clear() drops
     * current subscriptions but leaves the composite usable.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mComposites.clear()
    }

    /**
     * Split the text into lines no wider than DEFAULT_LINE_WIDTH, last line first.
     * Using StringTokenizer to split the text into words.
     */
    private fun getLines(description: String): MutableList<String> {
        // A default Paint measures at its own default text size, not the text view's, so widths
        // are only relative.
        val mTextPaint = Paint()
        var mPosition = 0
        var mBuilder: StringBuilder
        var mTextArray: MutableList<String>

        // For text with explicit newlines, the parts are reversed so the last line comes first.
        // They are returned as is when the second entry fits DEFAULT_LINE_WIDTH.
        if (description.contains("\n")) {
            mTextArray = description.split("\n").reversed() as MutableList<String>
            if (mTextArray.size > 0
                && mTextPaint.measureText(mTextArray[1]) <= DEFAULT_LINE_WIDTH) return mTextArray
        }

        mTextArray = ArrayList<String>()

        // Otherwise newlines become spaces and words are packed greedily. Example: words measuring
        // 60 plus a 3-pixel space give a position of 189 after three words. The fourth gives 189 +
        // 60 = 249, which is over 210, so the first three form a line and a new one starts.
        val mTokenizer = StringTokenizer(description.replace("\n", " "), " ")
        mBuilder = StringBuilder(description.length)
        while (mTokenizer.hasMoreTokens()) {
            val token = mTokenizer.nextToken()

            if (mPosition + mTextPaint.measureText(token) > DEFAULT_LINE_WIDTH) {
                // Inserting at index 0 puts earlier lines later, so the result runs last line
                // first.
                mTextArray.add(0, mBuilder.toString())
                mBuilder = StringBuilder(description.length)
                mPosition = 0
            }
            // Every word gets a trailing space, so lines end with a space.
            mBuilder.append(token + " ")
            mPosition += mTextPaint.measureText(token + " ").toInt()
        }
        // An empty description yields no tokens and an empty list.
        if (mBuilder.isNotEmpty())
            mTextArray.add(0, mBuilder.toString())

        return mTextArray
    }

    /**
     * Receive the data to show in the container.
     * If the title is too long make it two lines.
     * Enable the expanding container.
     */
    fun setFCommissionsData(commission: CommissionsItem, featureName: String, bottomText: String?) {
        // The view is made visible and clickable before the data is checked.
        mArrowImage.visible()
        mExpandableContainer.visible()
        mIsEnable = true

        val value = commission.nisCommissionAmount
        // A null amount gives an empty title. getLines then returns an empty list, so the method
        // returns at the check below without touching the detail rows.
        val commissionTitle = if (value == null) "" else {
            // The currency symbol from CurrencyHelper is prefixed to the amount. The static text,
            // with featureName substituted, goes before it.
            val fullTitle = CurrencyHelper().getCurrency(1) + value
            "${StaticDataManager.getStaticText(1).findAndReplace(featureName)} $fullTitle"
        }


        val title = getLines(commissionTitle)
        if (title.isEmpty()) return
        else if (title.size > 2) {
            // The list runs bottom first, so the bottom two lines, which hold the amount, are kept.
            val temp = title[1]
            val temp2 = title[0]
            title.clear()
            title.add(temp2)
            title.add(temp)
        }
        // title[0] is the bottom line and goes in mGroupTitle; title[1], when present, sits above
        // it in the upper-line view.
        if (title.size == 2) {
            mGroupTitleUpperLine.text = title[1]
            mGroupTitleUpperLine.visibility = View.VISIBLE
        } else {
            mGroupTitleUpperLine.text = ""
            mGroupTitleUpperLine.gone()
        }
        mGroupTitle.text = title[0].trim()
        // Each optional row is written only when its value is non-null. A null keeps whatever text
        // the view already had, from the layout or an earlier call.
        commission.commissionDescription?.let {
            mCommissionNameTitle.text = StaticDataManager.getStaticText(145)
            mCommissionNameValue.text = it
        }
        commission.eventCommissionRateOrAmount?.let {
            // dataSign is prefixed directly to the rate or amount.
            mTariffValue.text = commission.dataSign + it
            mTariffTitle.text = StaticDataManager.getStaticText(146)
        }
        commission.collectionValue?.let {
            mCollectionValue.text = it
            mCollectionTitle.text = StaticDataManager.getStaticText(147)
        }
        commission.collectionValueDescription?.let {
            mCollectionDescTitle.text = StaticDataManager.getStaticText(148)
            mCollectionDescValue.text = it
        }
        // Unlike the other rows, the comment row is hidden when its value is null or empty.
        if (commission.commissionCommentDescription.isNullOrEmpty()) {
            mCommentValue.gone()
            mCommentTitle.gone()
        } else {
            mCommentValue.visible()
            mCommentTitle.visible()
            mCommentValue.text = commission.commissionCommentDescription
            mCommentTitle.text = StaticDataManager.getStaticText(158)
        }

        // A null bottomText keeps the previous text.
        bottomText?.let {
            mBottomText.text = it
        }

        // Estimates 5dp per character. Example: 50 characters gives 250dp, which is over 200dp, so
        // the title is widened to 250dp. With 30 characters (150dp) the width is kept and the
        // arrow's right margin is set to 4dp.
        val groupTitleWidthByText = mGroupTitle.length() * 5
        if (groupTitleWidthByText.dpToPx() > DEFAULT_MAX_WIDTH.dpToPx()) {
            val layoutParams = mGroupTitle.layoutParams
            layoutParams.width = groupTitleWidthByText.dpToPx()
            mGroupTitle.layoutParams = layoutParams
        } else {
            val layoutParams = mArrowImage.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.rightMargin = 4.dpToPx()
        }
    }

}
