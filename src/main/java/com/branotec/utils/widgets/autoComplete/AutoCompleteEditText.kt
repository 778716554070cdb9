package com.branotec.utils.widgets.autoComplete

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.paris.utils.setPaddingLeft
import com.airbnb.paris.utils.setPaddingRight
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.MaxHeightCardView
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Basicly normal stander EditText that gives list of autocomplete options under the editText.
 *
 * it give's the special ability of setting values that will be display on the autocompleteList,
 * and pressing them can be observed with [itemClicks]
 */
open class AutoCompleteEditText(context: Context, attrs: AttributeSet) : BaseEditText(context, attrs) {

    private lateinit var mRecycler: RecyclerView
    private lateinit var mCard: CardView
    private lateinit var mAdapter: AutoCompleteAdapter
    private lateinit var mItemClicksSubject: PublishSubject<Pair<String, String?>>
    private var mValues: ArrayList<Pair<String, String?>> = arrayListOf()//autocomplete suggestions list
    /**
     * Card and view ids are generated per instance, so two of these widgets in one parent don't
     * share ids.
     */
    private val DEFAULT_AUTOCOMPLETE_ID: Int = generateViewId()
    private val DEFAULT_CARD_ID: Int = generateViewId()

    init {
        init()
    }

    /**
     * function that prepare the card and the recycler
     */
    private fun init() {
        val recycler = buildRecycler()
        mCard = buildCard()
        mCard.addView(recycler)

        // throttleFirst lets the first click through and drops further clicks for one second.
        mComposites.add(
            RxView.clicks(mEditText).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    showCard()
                }
        )
    }



    /**
     * automaticly attach the autocomplete.
     * Need to set it self ID on the parent for relative layout works
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The card's layout rules point at this view's id, so a view without one is given a
        // generated id before the card is attached.
        if (this.id == View.NO_ID) {
            id = DEFAULT_AUTOCOMPLETE_ID
        }
        (mCard.parent as? ViewGroup)?.removeView(mCard)
        (parent as ViewGroup).addView(mCard)

        // Posted so the rules and width are applied after this view has been laid out and width is
        // known.
        post {
            inheritLayoutParams()
        }
    }

    private fun inheritLayoutParams() {
        when {
            // Only ConstraintLayout and RelativeLayout parents get positioning rules; any other
            // parent gets only the width and padding below.
            mCard.layoutParams is ConstraintLayout.LayoutParams -> {
                (mCard.layoutParams as ConstraintLayout.LayoutParams).topToTop = id
                (mCard.layoutParams as ConstraintLayout.LayoutParams).leftToLeft = id
                (mCard.layoutParams as ConstraintLayout.LayoutParams).rightToRight = id
                (mCard.layoutParams as ConstraintLayout.LayoutParams).topMargin = (dpToPx(60))

                val set = ConstraintSet()
                set.clone(parent as ConstraintLayout)
                set.connect(mCard.id, ConstraintSet.LEFT, (parent as ConstraintLayout).id, ConstraintSet.LEFT, 0)
                set.applyTo(parent as ConstraintLayout)
            }
            mCard.layoutParams is RelativeLayout.LayoutParams -> {
                (mCard.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, id)
                (mCard.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_RIGHT, id)
                (mCard.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_LEFT, id)
            }
        }
        mCard.layoutParams.width = width
        mCard.setPaddingLeft(paddingLeft)
        mCard.setPaddingRight(paddingRight)
    }

    /**
     * Build the card that wrap the [RecyclerView]
     */
    private fun buildCard(): MaxHeightCardView {
        val card = MaxHeightCardView(context)
        card.id = DEFAULT_CARD_ID
        // Width is still 0 at construction; the real width is copied in inheritLayoutParams.
        val cardParams = LinearLayout.LayoutParams(this@AutoCompleteEditText.width, LinearLayout.LayoutParams.WRAP_CONTENT)//width of the card follows this view
        card.layoutParams = cardParams
        card.elevation = 10f
        card.useCompatPadding = true
        card.setCardBackgroundColor(Color.WHITE)
        card.visibility = View.GONE
        return card
    }

    /**
     * Build the recycler that will be the basic of this widget
     */
    private fun buildRecycler(): RecyclerView {
        // Inflated without a root, so its layout params are set by hand below.
        mRecycler = LayoutInflater.from(context).inflate(R.layout.view_recyclerview, null) as RecyclerView
        mItemClicksSubject = PublishSubject.create()
        // The adapter emits row clicks into the same subject returned by itemClicks().
        mAdapter = AutoCompleteAdapter(mItemClicksSubject, mComposites)
        mRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecycler.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mRecycler.elevation = 12f
        mRecycler.adapter = mAdapter
        return mRecycler
    }

    /**
     * know to set pairs of values that the card should display
     */
    fun setPairValues(values: ArrayList<Pair<String, String?>>) {
        // The caller's list is kept by reference, so later addPairValue calls also change it.
        mValues = values
    }

    /**
     * know to set value by value that the card should add
     */
    fun addPairValue(value: Pair<String, String?>) {
        mValues.add(value)
    }

    /**
     * Simple of setting a list with only the first value of each pair
     */
    fun setValues(values: ArrayList<String>) {
        // Appends to the existing values; nothing is cleared first.
        values.forEach{
            mValues.add(Pair(it, null))
        }
    }

    /**
     * Let know to add single value to the mValues
     */
    fun addValue(value: String) {
        mValues.add(Pair(value, null))
    }

    fun itemClicks(): PublishSubject<Pair<String, String?>> {
        return mItemClicksSubject
    }

    override fun afterTextChange() {
        super.afterTextChange()
        // Empty text never opens the card, and also leaves it as it was.
        if (text.isNotEmpty()) {
            this.showCard()
        }
    }

    /**
     * filter the recycler with the matches options regarding to the editText.text
     */
    fun showCard() {
        // setError and toggleLock can hide the recycler, so showing the card makes it visible
        // again.
        if (mRecycler.visibility == View.GONE || mRecycler.visibility == View.INVISIBLE) {
            mRecycler.visibility = View.VISIBLE
        }
        // An exact match hides the card, since the value is already chosen.
        mCard.visibility = if (mValues.any { it.first == text }) View.GONE else View.VISIBLE
        // Prefix match, also against the text without dashes: "050-12" matches "050123".
        val filteredValues = mValues.filter { it.first.startsWith(text) || it.first.startsWith(text.replace("-", "")) }
        mAdapter.setItems(filteredValues)
    }

    override fun toggleLock(isEnabled: Boolean) {
        super.toggleLock(isEnabled)
        mRecycler.visibility = if (isEnabled) View.VISIBLE else View.GONE
    }

    override fun setError(error: String?) {
        super.setError(error)
        mRecycler.visibility = View.GONE
    }

    /**
     * hide the list, change it visibility to invisible
     */
    fun hideCard() {
        if (mCard.visibility == View.VISIBLE) {
            mCard.visibility = View.INVISIBLE
        }
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Hides the card before the IME handles Back; the event is still passed on, so the
            // keyboard closes too.
            mCard.visibility = View.INVISIBLE
        }
        return super.dispatchKeyEventPreIme(event)
    }

}
