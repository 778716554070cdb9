/*
 * Builds a vertical list of titled sections from SectionData, creating every title, divider and
 * bullet row in code inside the inflated container. setData stores the display options and calls
 * drawView, which clears the container and calls drawSectionData for each section in order. That
 * method then hands off to the line, disclaimer-box and bullet-row helpers. The shared fields
 * mTextColor, mIsShimmer and mIsSectionLineVisible are read by those helpers while drawing, so
 * they must be set before drawView runs, as setData does. When shimmering, rows show
 * ShimmerTextView bars in place of their values.
 */
package com.branotec.utils.widgets.tableView

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleObserver
import com.airbnb.paris.utils.setPaddingLeft
import com.airbnb.paris.utils.setPaddingRight
import com.airbnb.paris.utils.setPaddingTop
import com.branotec.utils.R
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.shimmer.ShimmerTextView

class SectionsList(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), LifecycleObserver {

    /**
     * Null until setData is called, and drawView then draws nothing.
     */
    private var mSectionsDataList: ArrayList<SectionData>? = null
    private lateinit var mContainer: LinearLayoutCompat
    private lateinit var mInflater: LayoutInflater
    private var mIsSectionLineVisible = true
    private var mIsShimmer = true
    /**
     * Holds a colour resource id, not a colour value; every use passes it through
     * ContextCompat.getColor.
     */
    private var mTextColor: Int = R.color.colorAccent

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        findViews(context, attrs)
    }

    private fun findViews(context: Context, attrs: AttributeSet?) {
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = mInflater.inflate(R.layout.section_list_widget_layout, this, true)
        // inflate with attachToRoot true returns the root, which is this view, so the cast holds
        // and the container is found among the inflated children.
        mContainer = (view as SectionsList).findViewById(R.id.sectionMainContainer)
    }

    /**
     * Appends one section to mContainer: an optional title and divider, an optional extra top
     * line, then its bullets. position is the section's index in the list and is used only for the
     * title's top margin.
     */
    private fun drawSectionData(sectionData: SectionData, position : Int) {

        sectionData.title?.let {
            val textView = TextView(context)
            textView.text = it
            textView.setTextColor(ContextCompat.getColor(context, mTextColor))
            textView.typeface = ResourcesCompat.getFont(context , R.font.font_branotec_regular)
            // Mini titles are smaller and are not marked as accessibility headings. Full titles
            // are marked as headings on API 28 and above, where that property exists.
            if (sectionData.isMiniTitleWithoutSectionLine) {
                textView.textSize = 15f
            } else {
                textView.textSize = 17f
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    textView.isAccessibilityHeading = true
                }
            }

            val layoutParams = LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // The first section takes its margin from its data whatever its type. Later sections
            // use 5 dp for mini titles and 30 dp otherwise; for example, a mini title at index 2
            // gets 5 dp.
            if (position == 0){
                layoutParams.topMargin = sectionData.firstTopMargin.dpToPx()
            }else if (sectionData.isMiniTitleWithoutSectionLine) {
                layoutParams.topMargin = 5.dpToPx()
            } else {
                layoutParams.topMargin = 30.dpToPx()
            }
            textView.layoutParams = layoutParams
            mContainer.addView(textView)

            if (!sectionData.isMiniTitleWithoutSectionLine) {
                val line = LinearLayoutCompat(context)
                line.setBackgroundColor(Color.BLACK)

                // A hidden divider is made transparent rather than removed, so it still takes 1 dp
                // plus its 10 and 13 dp margins and the spacing stays the same.
                if (mIsSectionLineVisible) {
                    line.alpha = 0.25f
                } else {
                    line.alpha = 0f
                }

                val lineLayoutParams = LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, 1.dpToPx())
                lineLayoutParams.topMargin = 10.dpToPx()
                lineLayoutParams.bottomMargin = 13.dpToPx()
                line.layoutParams = lineLayoutParams
                mContainer.addView(line)
            }
        }
        // Drawn after the title block, even when the section has no title.
        if (sectionData.isDrawUniqueTopLine) {
            drawUniqueTopLine()
        }

        if (sectionData.isDisclaimerType) {
            drawGreyBullets(sectionData.bulletsList)
        } else {
            sectionData.bulletsList.forEach {
                drawBullet(it)
            }
        }

    }

    /**
     * Wraps all of a disclaimer section's bullets in one padded grey box, with one centred line
     * per bullet showing only its name.
     */
    private fun drawGreyBullets(bulletsList: ArrayList<BulletData>) {
        val bulletContainer = LinearLayoutCompat(context)
        bulletContainer.orientation = LinearLayoutCompat.VERTICAL
        bulletContainer.layoutDirection = LinearLayoutCompat.LAYOUT_DIRECTION_RTL

        val paddingPx = 15.dpToPx()
        bulletContainer.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)

        bulletContainer.setBackgroundResource(R.drawable.disclaimer_grey_bg)

        val layoutParams = LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.topMargin = 20.dpToPx()
        layoutParams.bottomMargin = 10.dpToPx()
        layoutParams.gravity = Gravity.CENTER
        bulletContainer.layoutParams = layoutParams

        bulletsList.forEach {
            drawGreyTextFromBullet(bulletContainer, it)
        }

        // Must come after the loop: each drawGreyTextFromBullet call sets this container to NO,
        // and this last write leaves it YES.
        bulletContainer.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES

        mContainer.addView(bulletContainer)

    }

    /**
     * Draws the same 1 dp divider used under full titles, including the transparent case, but it
     * is requested by isDrawUniqueTopLine whether or not there is a title.
     */
    private fun drawUniqueTopLine() {
        //Line
        val line = LinearLayoutCompat(context)
        line.setBackgroundColor(Color.BLACK)

        if (mIsSectionLineVisible) {
            line.alpha = 0.25f
        } else {
            line.alpha = 0f
        }

        val lineLayoutParams = LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, 1.dpToPx())
        lineLayoutParams.topMargin = 10.dpToPx()
        lineLayoutParams.bottomMargin = 13.dpToPx()

        line.layoutParams = lineLayoutParams
        mContainer.addView(line)
    }

    private fun drawGreyTextFromBullet(bulletContainer: LinearLayoutCompat, bullet: BulletData) {
        val textView = TextView(context)

        val textLayoutParams = LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        textLayoutParams.bottomMargin = 10.dpToPx()
        textLayoutParams.gravity = Gravity.CENTER

        textView.layoutParams = textLayoutParams

        textView.text = bullet.name
        // Disclaimer text always uses colorAccent, not the colour passed to setData.
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        textView.typeface = ResourcesCompat.getFont(context, R.font.font_branotec_light)
        textView.textSize = 15f
        textView.gravity = Gravity.CENTER

        bulletContainer.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        bulletContainer.addView(textView)
    }

    /**
     * Adds one right-to-left row. With a value, name and value share the row. Without one, the row
     * holds either a shimmer bar or the name alone.
     */
    private fun drawBullet(bullet: BulletData){
        val bulletContainer = LinearLayoutCompat(context)
        bulletContainer.orientation = LinearLayoutCompat.HORIZONTAL
        bulletContainer.layoutDirection = LinearLayoutCompat.LAYOUT_DIRECTION_RTL

        val layoutParams = LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.topMargin = 5.dpToPx()
        bulletContainer.layoutParams = layoutParams

        bullet.value?.let {
            // Each field gets half the padding by integer division; for example, nameLeftPadding
            // 15 gives 7 dp to the name and 7 dp to the value. The name is shown as real text even
            // while shimmering.
            drawNameField(bullet.name, bullet.nameLeftPadding/2, bulletContainer)
            drawValueField(it, bullet.nameLeftPadding/2 , bulletContainer,bullet.valueLayoutDirection)
        }?: run {
            // When not shimmering, a name-only row keeps the full padding.
            if (mIsShimmer) {
                drawNameShimmer(bulletContainer)
            } else {
                drawNameField(bullet.name, bullet.nameLeftPadding, bulletContainer)
            }
        }

        // Written after the field helpers, which set this container to NO, so the finished row
        // ends up YES.
        bulletContainer.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES

        mContainer.addView(bulletContainer)
    }

    /**
     * Shows a 250 by 10 dp bar in place of the name and switches the row to vertical.
     */
    private fun drawNameShimmer(bulletContainer: LinearLayoutCompat) {
        val shimmerTextView = ShimmerTextView(context)

        val layoutParams = ViewGroup.MarginLayoutParams(250.dpToPx(), 10.dpToPx())
        shimmerTextView.layoutParams = layoutParams

        bulletContainer.orientation = LinearLayoutCompat.VERTICAL

        bulletContainer.addView(shimmerTextView)

    }

    private fun drawNameField(name: String, nameLeftPadding: Int, bulletContainer: LinearLayoutCompat) {
        val textViewName = TextView(context)

        // Zero width with weight 1 splits the row evenly with the weight-1 value container.
        // Because the row is RTL, the name sits on the right.
        val nameLayoutParams = LinearLayoutCompat.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        textViewName.setPaddingLeft(nameLeftPadding.dpToPx())

        textViewName.layoutParams = nameLayoutParams

        textViewName.text = name
        textViewName.setTextColor(ContextCompat.getColor(context, mTextColor))
        textViewName.typeface = ResourcesCompat.getFont(context, R.font.font_branotec_light)
        textViewName.textSize = 15f
        textViewName.gravity = Gravity.RIGHT

        bulletContainer.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        bulletContainer.addView(textViewName)

    }

    private fun drawValueField(value: String, valuePadding : Int, bulletContainer: LinearLayoutCompat, layoutDir : Int?) {
        val valueContainer = LinearLayoutCompat(context)
        valueContainer.orientation = LinearLayoutCompat.HORIZONTAL

        val containerLayoutParams = LinearLayoutCompat.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        valueContainer.layoutParams = containerLayoutParams
        valueContainer.gravity = Gravity.RIGHT

        //values default to LTR text direction..
        valueContainer.textDirection = View.TEXT_DIRECTION_LTR
        layoutDir?.let {
            //... unless the bullet supplies its own direction
            valueContainer.textDirection = it
        }

        bulletContainer.addView(valueContainer)

        // While shimmering, the value text is ignored and a 100 by 10 dp bar is shown, with 6 dp
        // of top padding on its container.
        if (mIsShimmer) {
            valueContainer.setPaddingTop(6.dpToPx())
            val shimmerTextView = ShimmerTextView(context)
            val layoutParams = ViewGroup.LayoutParams(100.dpToPx(), 10.dpToPx())
            shimmerTextView.layoutParams = layoutParams

            bulletContainer.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

            valueContainer.addView(shimmerTextView)

        } else {
            val textViewValue = TextView(context)

            // The value TextView is the container's only child, so its weight gives it the full
            // container width.
            val nameLayoutParams = LinearLayoutCompat.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            textViewValue.setPaddingLeft(valuePadding.dpToPx())

            textViewValue.layoutParams = nameLayoutParams

            textViewValue.text = value
            textViewValue.setTextColor(ContextCompat.getColor(context, mTextColor))
            textViewValue.typeface = ResourcesCompat.getFont(context, R.font.font_branotec_regular)
            textViewValue.textSize = 15f
            textViewValue.gravity = Gravity.RIGHT

            valueContainer.addView(textViewValue)
        }

    }

    /**
     * Replaces all content on every call. textColor is a colour resource id; null keeps the colour
     * from an earlier call, or the colorAccent default. Right padding comes from
     * horizontalPaddingSides (27 dp by default) and left padding from horizontalPadding (33 dp by
     * default).
     */
    fun setData(sections: ArrayList<SectionData>, isShimmer : Boolean, isSectionLineVisible: Boolean = true, horizontalPaddingSides : Int = 27, horizontalPadding : Int = 33 , textColor : Int? = null){
        textColor?.let {
            mTextColor = it
        }
        mIsSectionLineVisible = isSectionLineVisible
        mSectionsDataList = sections
        mIsShimmer = isShimmer
        mContainer.setPaddingRight(horizontalPaddingSides.dpToPx())
        mContainer.setPaddingLeft(horizontalPadding.dpToPx())
        drawView()
    }

    private fun drawView() {
        // Clearing first stops repeated setData calls from stacking duplicate rows.
        mContainer.removeAllViews()
        mSectionsDataList?.forEachIndexed { index, sectionData ->
            drawSectionData(sectionData, index)
        }
    }

}
