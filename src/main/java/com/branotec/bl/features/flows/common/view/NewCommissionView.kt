/*
 * Shows a collapsible commission summary as a custom FrameLayout built from XML attributes.
 * Construction inflates the layout, reads the colour, gravity and width attributes, looks up the
 * child views and subscribes to throttled header clicks that expand or collapse the detail
 * container. Callers push data through setCommissionsData; the FullDisclosureData overload turns
 * its input into a FullDisclosure and delegates. The header text is wrapped into at most two lines
 * by getLines, measured with a default Paint. The click subscription is released by clear(), which
 * runs on ON_DESTROY only if the host adds this view as a lifecycle observer.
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
import com.branotec.bl.model.base.BillingDate
import com.branotec.bl.model.base.FullDisclosure
import com.branotec.bl.model.response.general.Commission
import com.branotec.bl.model.response.withdrawMoneyNoCard.CommissionBillingDateListItem
import com.branotec.bl.model.response.withdrawMoneyNoCard.FullDisclosureData
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutContainer
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout
import io.reactivex.disposables.CompositeDisposable
import java.util.StringTokenizer
import java.util.concurrent.TimeUnit

class NewCommissionView : FrameLayout, LifecycleObserver {

    /**
     * Text colour for every title and value label, applied once in init through setAllColors and
     * defaulting to colorAccent.
     */
    private var mTitleColor: Int = 0
    private lateinit var mGroupTitleUpperLine: AppCompatTextView
    private lateinit var mGroupTitle: AppCompatTextView
    private lateinit var mCommissionNameTitle: AppCompatTextView
    private lateinit var mCommissionNameValue: AppCompatTextView
    private lateinit var mTariffTitle: AppCompatTextView
    private lateinit var mTariffValue: AppCompatTextView
    private lateinit var mAmountTitle: AppCompatTextView
    private lateinit var mAmountValue: AppCompatTextView
    private lateinit var mDiscountTitle: AppCompatTextView
    private lateinit var mDiscountValue: AppCompatTextView
    private lateinit var mDescriptionTitle: AppCompatTextView
    private lateinit var mDescriptionValue: AppCompatTextView
    private lateinit var mCommentTitle: AppCompatTextView
    private lateinit var mCommentValue: AppCompatTextView
    private lateinit var mNetCommissionTitle: AppCompatTextView
    private lateinit var mNetCommissionValue: AppCompatTextView
    private lateinit var mCommissionDateTitle: AppCompatTextView
    private lateinit var mCommissionDateValue: AppCompatTextView
    private lateinit var mConstraintLayout: ClickableConstraintLayout
    private lateinit var mExpandableContainer: ExpandableLayoutContainer
    private lateinit var mArrowImage: AppCompatImageView

    private var mLeftPadding: Int = 0
    private var mRightPadding: Int = 0
    /**
     * Only CENTER_HORIZONTAL or CENTER change the layout, in init; any other value keeps the
     * constraints from the XML.
     */
    private var mGravity = Gravity.RIGHT

    /**
     * Holds the header click subscription so clear() can release it.
     */
    private val mComposites = CompositeDisposable()

    /**
     * In dp; setCommissionsData widens the group title only when its estimated width is above
     * this, and it is also the fallback for the maxWidth attribute.
     */
    private val DEFAULT_MAX_WIDTH = 200
    /**
     * Pixel budget per header line in getLines, compared against widths measured with a default
     * Paint rather than the title's own text size.
     */
    private val DEFAULT_LINE_WIDTH = 210
    private var mCurrentMaxWidth: Float = DEFAULT_MAX_WIDTH.toFloat()
    /**
     * Checked on every header click; setCommissionsData sets it to false when there are no
     * commission rows, so clicks stop toggling without unsubscribing.
     */
    private var mIsEnable = true

    /**
     * The only constructor needs an AttributeSet, so the view can be created from XML but not from
     * code with a Context alone.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {

        val inflater = LayoutInflater.from(context)
        // Passing this as the root attaches the inflated children directly under this FrameLayout.
        inflater.inflate(R.layout.view_commission, this)

        val attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.NewCommissionView
        )

        mTitleColor = attributes.getInt(
                R.styleable.NewCommissionView_android_textColor,
                ContextCompat.getColor(context, R.color.colorAccent)
        )

        mLeftPadding = attributes.getInt(
                R.styleable.NewCommissionView_leftPadding,
                0
        )

        mRightPadding = attributes.getInt(
                R.styleable.NewCommissionView_rightPadding,
                0
        )

        mGravity = attributes.getInt(
                R.styleable.NewCommissionView_allGravity,
                Gravity.RIGHT
        )

        // getDimension returns pixels, already converted from the unit given in XML.
        mCurrentMaxWidth = attributes.getDimension(
                R.styleable.NewCommissionView_android_maxWidth,
                DEFAULT_MAX_WIDTH.toFloat()
        )
        // The TypedArray must be recycled after reading and before the method continues.
        attributes.recycle()

        // In the layout preview no views are looked up and the rest of init returns early, because
        // the lateinit fields below would throw if read unset.
        if (!isInEditMode) {
            findViews()
        }

        if (isInEditMode) return

        when (mGravity) {
            Gravity.CENTER_HORIZONTAL, Gravity.CENTER -> setCenterConstraints()
        }

        setAllColors(mTitleColor)
        setTitleContentDescription(mExpandableContainer.isExpanded)
    }

    private fun setCenterConstraints() {

        //Creating a constraint set with a previous constraint layout
        val constraintSet = ConstraintSet()
        // Cloning copies the existing constraints, so only the three connections changed below
        // differ from the XML.
        constraintSet.clone(mConstraintLayout)

        //Changing the alignment to center by changing the constraints
        constraintSet.connect(mGroupTitle.id, ConstraintSet.LEFT, mConstraintLayout.id, ConstraintSet.LEFT, dpToPx(18))
        // Tying the upper line to both parent edges with zero margins centres it horizontally; the
        // main title stays anchored 18dp from the left.
        constraintSet.connect(mGroupTitleUpperLine.id, ConstraintSet.RIGHT, mConstraintLayout.id, ConstraintSet.RIGHT, 0)
        constraintSet.connect(mGroupTitleUpperLine.id, ConstraintSet.LEFT, mConstraintLayout.id, ConstraintSet.LEFT, 0)

        //Apply this set to the previous constraint layout
        constraintSet.applyTo(mConstraintLayout)
    }

    /**
     * Public, so a caller can recolour later; it covers the title and every row label and value
     * but not the arrow image.
     */
    fun setAllColors(color: Int) {
        mGroupTitle.setTextColor(color)
        mGroupTitleUpperLine.setTextColor(color)
        mCommissionNameTitle.setTextColor(color)
        mCommissionNameValue.setTextColor(color)
        mTariffTitle.setTextColor(color)
        mTariffValue.setTextColor(color)
        mAmountTitle.setTextColor(color)
        mAmountValue.setTextColor(color)
        mDiscountTitle.setTextColor(color)
        mDiscountValue.setTextColor(color)
        mDescriptionTitle.setTextColor(color)
        mDescriptionValue.setTextColor(color)
        mCommentTitle.setTextColor(color)
        mCommentValue.setTextColor(color)
        mNetCommissionTitle.setTextColor(color)
        mNetCommissionValue.setTextColor(color)
        mCommissionDateTitle.setTextColor(color)
        mCommissionDateValue.setTextColor(color)
    }

    /**
     * Must run before anything else touches the lateinit fields; init calls it only outside edit
     * mode.
     */
    private fun findViews() {
        mConstraintLayout = findViewById(R.id.view_commission_constraint)
        mExpandableContainer = findViewById(R.id.commissions_view_expandable)
        mGroupTitleUpperLine = findViewById(R.id.commission_view_group_title_optional_upper_line)
        mGroupTitle = findViewById(R.id.commission_view_group_title)
        mArrowImage = findViewById(R.id.commission_view_group_arrow)
        mCommissionNameTitle = findViewById(R.id.commission_view_value_title)
        mCommissionNameValue = findViewById(R.id.commission_view_value)
        mTariffTitle = findViewById(R.id.commission_view_tariff_title)
        mTariffValue = findViewById(R.id.commission_view_tariff)
        mAmountTitle = findViewById(R.id.commission_view_amount_title)
        mAmountValue = findViewById(R.id.commission_view_amount)
        mDiscountTitle = findViewById(R.id.commission_view_discount_title)
        mDiscountValue = findViewById(R.id.commission_view_discount)
        mDescriptionTitle = findViewById(R.id.commission_view_discount_description_title)
        mDescriptionValue = findViewById(R.id.commission_view_discount_description)
        mCommentTitle = findViewById(R.id.commission_view_comment_title)
        mCommentValue = findViewById(R.id.commission_view_comment)
        mNetCommissionTitle = findViewById(R.id.commission_view_net_commission_amount_title)
        mNetCommissionValue = findViewById(R.id.commission_view_net_commission_amount)
        mCommissionDateTitle = findViewById(R.id.commission_view_date_title)
        mCommissionDateValue = findViewById(R.id.commission_view_date)

        // throttleFirst passes the first click and drops any others within BUTTON_DURATION ms, so
        // a double tap toggles once.
        mComposites.add(RxView.clicks(mConstraintLayout)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe { if (mIsEnable) toggleExpand() }
        )
    }

    /**
     * Reads isExpanded before toggle() flips it: an expanded container rotates the arrow back to 0
     * and collapses, a collapsed one rotates it to 180 and expands.
     */
    fun toggleExpand() {
        if (mExpandableContainer.isExpanded) mArrowImage.animate().rotation(0f).start()
        else mArrowImage.animate().rotation(180f).start()

        // Passes the state after the toggle, so the description matches what the user will see.
        setTitleContentDescription(!mExpandableContainer.isExpanded)
        mExpandableContainer.toggle()
    }

    /**
     * Visibility and clickability are reset first, so a view hidden by an earlier call with no
     * rows shows again for new data. If collectionTermCommissionTotal parses to a value above
     * zero, the title is static text 1 plus the formatted total, a left-to-right mark and the
     * currency symbol. Otherwise it is static text 2. For example "12.5" takes the first branch,
     * while "0" or "abc" (parsed as 0) takes the second.
     */
    fun setCommissionsData(mData: FullDisclosure?, curr: String?="", isNew: Boolean=false) {
        visible(mArrowImage)
        visible(mExpandableContainer)
        mIsEnable = true
        mConstraintLayout.setIsButton(true)
        var lStrTitle = if (mData?.collectionTermCommissionTotal != null
                    && (mData.collectionTermCommissionTotal.toFloatOrNull() ?: 0f) > 0)
            (StaticDataManager.getStaticText(1).findAndReplace(curr ?: "")) + " " +
                    mData.collectionTermCommissionTotal?.let {
                        it.formatNumbers()
                    } + '\u200e' + CurrencyHelper().getCurrencyBySwiftCode(mData.currencySwiftCode)
        else
            StaticDataManager.getStaticText(2).findAndReplace(curr ?: "")


        // getLines returns lines last-first, so index 0 holds the final line of the text.
        val lArray = getLines(lStrTitle)

        //Keeping only the last two lines when more than two were produced.
        if (lArray.size > 2) {
            // With three lines A, B, C the list is [C, B, A]; A is dropped and C and B are kept.
            val lastItem = lArray[0]
            val beforeLastItem = lArray[1]
            lArray.clear()
            lArray.add(lastItem)
            lArray.add(beforeLastItem)
        }

        if (lArray.size == 2) {
            // The upper label shows the earlier line and mGroupTitle below it shows the last; a
            // single line hides the upper label.
            mGroupTitleUpperLine.text = lArray[1]
            mGroupTitleUpperLine.visibility = View.VISIBLE
        } else {
            mGroupTitleUpperLine.text = ""
            gone(mGroupTitleUpperLine)
        }

        // trim removes the trailing space that getLines appends after every word.
        mGroupTitle.text = lArray[0].trim()

        // Details are filled only when the first billing date has at least one commission;
        // otherwise the else branch hides the expandable part.
        if (mData?.commissionBillingDateList?.isNotEmpty() == true &&
                mData.commissionBillingDateList[0].commissionList.isNotEmpty()) {

            // Every iteration writes the first commission of the first billing date, so the labels
            // end up the same as after one pass.
            mData.commissionBillingDateList.forEach { billingDate ->
                mData.commissionBillingDateList[0].commissionList[0].let {
                    // Tariff, discount and net amount all get this symbol, independent of
                    // currencySwiftCode, which only the title uses.
                    val nis = context.getString(R.string.nis_symbol)
                    mCommissionNameValue.text = it.tariffName
                    mTariffValue.text = nis + it.tariffValue.formatNumbers()
                    mAmountValue.text = it.eventCommissionCounter.toString()
                    mDiscountValue.text = nis + it.discountAmount.formatNumbers()
                    // The description rows are shown only when the text is non-null and not blank.
                    if (it.discountSubEntitlementDescription?.isNotBlank() != true) {
                        gone(mDescriptionTitle)
                        gone(mDescriptionValue)
                    } else {
                        visible(mDescriptionTitle)
                        visible(mDescriptionValue)
                        mDescriptionValue.text = it.discountSubEntitlementDescription
                    }

                    val commentCodes = it.commentCodes
                    if (commentCodes != null &&
                            commentCodes.isNotEmpty() &&
                            mData.commentList != null &&
                            mData.commentList.isNotEmpty()) {
                        // Codes are split on single spaces. Output follows commentList order,
                        // because that is the outer loop. For codes "3 1" and a list ordered [1,
                        // 3], the text is comment 1, then comment 3, each ending in a newline.
                        // Null items never match, and a code listed twice adds its description
                        // twice.
                        val commentStrings = commentCodes.split(" ")
                        var comments = ""
                        mData.commentList.forEach { commentItem ->
                            commentStrings.reversed().forEach { commentString ->
                                if (commentItem?.commentCode == commentString)
                                    comments += commentItem?.commissionCommentDescription + "\n"
                            }
                        }
                        // Codes with no matching entry leave the text empty, and the comment rows
                        // are then hidden.
                        if (comments.isNotEmpty()) {
                            visible(mCommentTitle)
                            visible(mCommentValue)
                            mCommentValue.text = comments
                        } else {
                            gone(mCommentTitle)
                            gone(mCommentValue)
                        }

                    } else {
                        gone(mCommentTitle)
                        gone(mCommentValue)
                    }
                    mNetCommissionValue.text = nis + it.netCommissionAmount.formatNumbers()
                    // The date label uses the first billing date's collection method description.
                    mCommissionDateValue.text = mData.commissionBillingDateList[0].collectionTermMethodDescription
                }
            }
        } else {
            gone(mArrowImage)
            gone(mExpandableContainer)
            mIsEnable = false
            mConstraintLayout.setIsButton(false)
        }

        // Width is estimated at 5dp per character. A 50-character title gives 250dp, which is over
        // 200dp, so the title is set to that width; shorter titles instead get a 4dp right margin
        // on the arrow.
        val lWidth = dpToPx(mGroupTitle.length() * 5)
        if (lWidth > dpToPx(DEFAULT_MAX_WIDTH)) {
            val layoutParams = mGroupTitle.layoutParams
            layoutParams.width = lWidth
            mGroupTitle.layoutParams = layoutParams
        } else {
            val layoutParams = mArrowImage.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.rightMargin = dpToPx(4)
        }

    }

    /**
     * Null strings become "", a null display switch becomes -1 and null comment entries are
     * removed before delegating; the currency fields pass through unchanged.
     */
    fun setCommissionsData(mData: FullDisclosureData, curr: String?="", isNew: Boolean=false) {

        val fullDisclosure = FullDisclosure (
            mData.messageDescription ?: "",
            mData.collectionTermCommissionTotal ?: "",
            mData.eventCommissionAmountDisplaySwitch ?: -1,
            getCommissionBillingDateList(mData.commissionBillingDateList),
            mData.currencyShortedDescription,
            mData.currencySwiftCode,
            mData.commentList?.filterNotNull()
        )
        setCommissionsData(fullDisclosure, curr, isNew)
    }

    /**
     * A null list gives an empty result. A null item still yields a BillingDate with "" fields, -1
     * and an empty commission list, so the output size matches the input size.
     */
    private fun getCommissionBillingDateList(commissionBillingDateList: List<CommissionBillingDateListItem?>?): List<BillingDate> {

        val mReturnData = ArrayList<BillingDate>()

        commissionBillingDateList?.forEach { commissionBillingDate ->
                        val collectionTermCommissionTotal = commissionBillingDate?.collectionTermCommissionTotal ?: ""
                        val collectionTermMethodDescription = commissionBillingDate?.collectionTermMethodDescription ?: ""
                        val collectionTermCommissionAmountDisplaySwitch = commissionBillingDate?.collectionTermCommissionAmountDisplaySwitch ?: -1
            val commissionList = commissionBillingDate?.commissionList ?: ArrayList<Commission>()

            mReturnData.add(BillingDate(
                        collectionTermCommissionTotal,
                        collectionTermMethodDescription,
                        collectionTermCommissionAmountDisplaySwitch,
                        commissionList
                ))
        }

        return mReturnData
    }

    fun getIsExpanded(): Boolean {
        return mExpandableContainer.isExpanded
    }

    /**
     * Chooses the collapse string when expanded and the expand string otherwise, so the arrow's
     * spoken label follows the container state.
     */
    private fun setTitleContentDescription(isExpanded: Boolean) {
        if (isExpanded)
            mArrowImage.contentDescription = context.getString(R.string.accessibility_collapse_more)
        else
            mArrowImage.contentDescription = context.getString(R.string.accessibility_expand_more)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        // clear() disposes the current subscriptions but, unlike dispose(), leaves the container
        // usable for new ones.
        mComposites.clear()
    }

    /**
     * When the text already has newlines, the pieces are used reversed, provided the
     * second-to-last piece fits DEFAULT_LINE_WIDTH. Splitting a string that contains "\n" always
     * gives at least two pieces, so index 1 exists. Otherwise the text is re-wrapped word by word.
     */
    private fun getLines(string: String): MutableList<String> {
        val min = Paint()
        val isFound = string.contains("\n")

        if (isFound) {
            val splitData = string.split("\n")
            val listData = splitData.toMutableList().reversed().toMutableList()
            if (listData.isNotEmpty() && min.measureText(listData[1]) <= DEFAULT_LINE_WIDTH) {
                return listData
            }
        }

        val list = mutableListOf<String>()
        val tk = StringTokenizer(string.replace("\n", " "), " ")
        var builder = StringBuilder(string.length)
        var tot = 0
        while (tk.hasMoreTokens()) {
            val tkn = tk.nextToken()
            // A word that would push the running width past 210 closes the current line and starts
            // a new one. If the first word alone is wider than 210, an empty string is inserted
            // first.
            if (tot + min.measureText(tkn) > DEFAULT_LINE_WIDTH) {
                // Inserting at index 0 builds the list last-line-first. For example, words
                // measuring about 100, 90 and 50 give ["c ", "a b "].
                list.add(0, builder.toString())
                builder = StringBuilder(string.length)
                tot = 0
            }
            builder.append("$tkn ")
            // The running total keeps the truncated integer width of each word plus its space,
            // while the check above compares it against the float width of the next word.
            tot += min.measureText("$tkn ").toInt()
        }
        if (builder.isNotEmpty()) {
            list.add(0, builder.toString())
        }
        return list
    }

}
