/*
 * A ConstraintLayout picker row that inflates item_picker_for_list, binds its title, floating
 * hint, icon, arrow, error text and separator, then applies the hint, title, image and error given
 * as XML attributes. The title text also serves as the empty state: setHintTitle puts the hint
 * into the title, and isEmpty compares the title against a hint string. setImage and
 * removeImageAndHint swap the title and arrow between two constraint sets by replacing their
 * layout params, so whichever ran last decides the layout. setError and hideError show or hide the
 * error and recolour the separator together.
 */
package com.branotec.bl.features.flows.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.branotec.bl.R
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible

class PickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mUpperHint: AppCompatTextView
    private lateinit var mImage: AppCompatImageView
    private lateinit var mArrow: AppCompatImageView
    private lateinit var mError: AppCompatTextView
    private lateinit var mLine: View


    private lateinit var mTitleLayoutParams: LayoutParams
    private lateinit var mArrowLayoutParams: LayoutParams
    private lateinit var mLayout: ConstraintLayout


    init {
        init(context, attrs)
    }

    /**
     * Every view must be bound before the setters run, since they all touch lateinit fields and
     * would throw otherwise.
     */
    private fun init(context: Context, attrs: AttributeSet) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_picker_for_list, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PickerView)

        mLayout = rootView.findViewById(R.id.picker_layout) as ConstraintLayout
        mTitle = rootView.findViewById(R.id.picker_title_name) as AppCompatTextView
        mUpperHint = rootView.findViewById(R.id.picker_upper_hint) as AppCompatTextView
        mImage = rootView.findViewById(R.id.picker_icon) as AppCompatImageView
        mArrow = rootView.findViewById(R.id.picker_left_arrow) as AppCompatImageView
        mError = rootView.findViewById(R.id.picker_error) as AppCompatTextView
        mLine = rootView.findViewById(R.id.picker_separator) as View

        setHintColor()

        typedArray.getString(R.styleable.PickerView_hint)?.let { setHintTitle(it) }
        // This runs after the hint, so a title attribute replaces the hint in the title while the
        // upper hint keeps it.
        typedArray.getString(R.styleable.PickerView_title)?.let { setTitle(it) }
        // -1 marks a missing image attribute, so setImage and its constraint changes run only when
        // an image was given.
        if (typedArray.getResourceId(R.styleable.PickerView_image, -1) != -1) {
            setImage(typedArray.getResourceId(R.styleable.PickerView_image, -1))
        }
        typedArray.getString(R.styleable.PickerView_error)?.let { setError(it) }

        typedArray.recycle()
    }

    /**
     * The hint goes into both views, so the title shows the hint until setTitle replaces it.
     */
    fun setHintTitle(hint: String) {
        mTitle.text = hint
        mUpperHint.text = hint
    }


    fun startFloatHint() {
        mUpperHint.visible()
    }

    /**
     * This is true only while the title text equals the hint exactly, e.g. after
     * setHintTitle("City") isEmpty("City") is true until setTitle("Paris").
     */
    fun isEmpty(hint: String): Boolean {
        return mTitle.text.toString() == hint
    }

    fun getTitle(): String {
        return mTitle.text.toString()
    }

    fun setTitle(title: String) {
        mTitle.text = title
    }

    /**
     * Shows and bounces the error text and turns the separator colorPrimary; hideError turns it
     * back to colorAccent.
     */
    fun setError(error: String) {
        mError.text = error
        mError.visible()
        mError.bounceViewAnim(1000, 100).start()
        mLine.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
    }

    fun hideError() {
        mError.text = ""
        // Invisible rather than gone keeps the error's space, so the row height does not jump when
        // errors come and go.
        mError.invisible()
        mLine.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent))
    }

    fun setImage(imgId: Int) {
        mImage.setImageResource(imgId)
        mImage.visible()
        // Fresh params replace any constraints from the XML. The title is centred on the image and
        // starts at its end.
        mTitleLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        mTitleLayoutParams.apply {
            topToTop = mImage.id
            bottomToBottom = mImage.id
            startToEnd = mImage.id
        }
        mTitle.layoutParams = mTitleLayoutParams

        // The arrow is centred vertically on the title and pinned to the parent's end.
        mArrowLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        mArrowLayoutParams.apply {
            bottomToBottom = mTitle.id
            topToTop = mTitle.id
            endToEnd = LayoutParams.PARENT_ID
        }
        mArrow.layoutParams = mArrowLayoutParams
    }

    /**
     * The image is gone so it frees its space, and the title is re-anchored between the arrow's
     * end and this view's own id, above the separator, with its text pushed to the start by the
     * zero bias.
     */
    fun removeImageAndHint(){
        mImage.gone()
        mUpperHint.invisible()

        mTitleLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        mTitleLayoutParams.apply {
            startToEnd = R.id.picker_left_arrow
            bottomToTop = R.id.picker_separator
            endToEnd = id
            horizontalBias = 0f
        }
        mTitle.layoutParams = mTitleLayoutParams

        mArrowLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        mArrowLayoutParams.apply {
            topToTop = mTitle.id
        }
        mArrow.layoutParams = mArrowLayoutParams
    }




    /**
     * An invisible arrow still holds its space, so the title constrained to it does not move.
     */
    fun showArrow(show: Boolean) {
        if (show) mArrow.visible() else mArrow.invisible()
    }

    fun setHintColor() {
        mTitle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
    }

    /**
     * Unlike setHintColor, this also resets alpha to 1, undoing the 0.6 set by
     * setTitleDisableColor.
     */
    fun setTitleColor() {
        mTitle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        mTitle.alpha = 1f
    }

    fun setTitleDisableColor() {
        mTitle.alpha = 0.6f
    }


    /**
     * Replaces the inner layout's params with the given size and forces left-to-right direction.
     */
    fun changeLayoutHeight(width: Int , height: Int){
        val layoutParams : LayoutParams = LayoutParams(width, height)
        layoutParams.layoutDirection = View.LAYOUT_DIRECTION_LTR
        mLayout.layoutParams = layoutParams
    }

    /**
     * The upper hint keeps the last setHintTitle value even after setTitle changes the title.
     */
    fun getHint() : String{
        return mUpperHint.text.toString()
    }

}
