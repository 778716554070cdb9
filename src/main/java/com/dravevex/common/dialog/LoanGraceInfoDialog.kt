/*
 * Shows a grace period in a full-screen scrollable dialog: an optional top icon, a title, a titled
 * list of bullet rows and a collapsible example section. initView caches every view and then wires
 * the example header, so a tap flips the expandable container. The container's expansion callbacks
 * turn the arrow icon and, while opening, scroll the dialog to its bottom. The public setters fill
 * the cached lateinit views, so they must run after initView.
 */
package com.dravevex.common.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Lifecycle
import com.airbnb.paris.utils.setPaddingTop
import com.dravevex.R
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutContainer

/**
 * A dialog for displaying info about a certain grace period
 */
class LoanGraceInfoDialog(ctx: Context, lifecycle: Lifecycle) :
    BaseFullScreenScrollableDialog(ctx,
        lifecycle,
        listener = object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }) {

    // Layout views
    private lateinit var iconView: AppCompatImageView
    private lateinit var titleTv: AppCompatTextView
    private lateinit var bulletsTitleTv: AppCompatTextView
    private lateinit var bulletsContainer: LinearLayoutCompat

    private lateinit var exampleTitleLayout: LinearLayout
    private lateinit var exampleTitle: AppCompatTextView
    private lateinit var exampleTitleArrowIcon: AppCompatImageView
    private lateinit var exampleExpandableLayout: ExpandableLayoutContainer
    private lateinit var exampleTv: AppCompatTextView


    override fun getDialogLayout(): Int {
        return R.layout.dialog_loan_grace_info
    }

    /**
     * Initializing the layout views
     */
    override fun initView(vgContainer: ViewGroup) {
        iconView = vgContainer.findViewById(R.id.top_icon)
        titleTv = vgContainer.findViewById(R.id.title)
        bulletsTitleTv = vgContainer.findViewById(R.id.bullets_title)
        bulletsContainer = vgContainer.findViewById(R.id.bullets_container)
        exampleTitleLayout = vgContainer.findViewById(R.id.example_title_layout)
        exampleTitle = vgContainer.findViewById(R.id.example_title)
        exampleTitleArrowIcon = vgContainer.findViewById(R.id.arrow_icon)
        exampleExpandableLayout = vgContainer.findViewById(R.id.example_expandable_layout)
        exampleTv = vgContainer.findViewById(R.id.example_text)
        // Must run after the lookups above, because the listeners it installs use the example
        // header, container and arrow fields.
        setViewsBehavior()
    }

    /**
     * Setting views behaviors
     */
    private fun setViewsBehavior() {
        exampleTitleLayout.setOnClickListener {
            // Sets the opposite of the current expansion state, so each tap alternates between
            // open and closed.
            exampleExpandableLayout.setExpanded(exampleExpandableLayout.isExpanded.not(), true)
        }
        exampleExpandableLayout.setOnExpansionUpdateListener(object :
            ExpandableLayoutContainer.OnExpansionUpdateListener {
            override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
                // State 0 is collapsed, state 2 is the expanding state
                when (state) {
                    // Collapsed: turns the arrow from 180 degrees back to 0.
                    0 -> {
                        animateArrow(false)
                    }
                    // Expanding: turns the arrow to 180 degrees and scrolls the base class's
                    // scroll view to its end so the opening example is visible; the ?. call skips
                    // the scroll when mScrollView is null.
                    2 -> {
                        animateArrow(true)
                        mScrollView?.fullScroll(View.FOCUS_DOWN)
                    }
                }
            }
        })
    }

    /**
     * Animating the arrow icon of the example expandable layout
     */
    private fun animateArrow(expanded: Boolean) {
        // Pivots on the icon's own centre (0.5 of its width and height) and turns 0 to 180 degrees
        // when expanding, or 180 to 0 when collapsing.
        val rotateAnimation =
            RotateAnimation(
                if (expanded) 0F else 180F,
                if (expanded) 180F else 0F,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f)
        rotateAnimation.duration = 100
        rotateAnimation.interpolator = LinearInterpolator()
        // fillAfter keeps the icon at the end angle once the 100 ms animation finishes; without it
        // a view animation returns the icon to its start angle.
        rotateAnimation.fillAfter = true
        exampleTitleArrowIcon.startAnimation(rotateAnimation)
    }

    fun showIcon(show: Boolean) {
        if (show) {
            iconView.visible()
        } else {
            iconView.gone()
        }
    }

    fun setTitle(title: String) {
        titleTv.text = title
    }

    fun setBulletsTitle(date: String) {
        bulletsTitleTv.text = date
    }

    // Inflates one bullet row per string, without attaching it, so the container's layout params
    // apply; addView then attaches it. Rows after the first get a top padding of 24 and the first
    // keeps its layout padding, so three bullets give 0, 24, 24. Repeated calls append more rows.
    fun setBullets(bullets: List<String>) {
        bullets.forEachIndexed { index, bullet ->
            val view =
                LayoutInflater.from(context)
                    .inflate(R.layout.item_red_dot_bullet_font_light, bulletsContainer, false)
            view.findViewById<AppCompatTextView>(R.id.bullet_tv).text = bullet
            if (index > 0) {
                view.setPaddingTop(24)
            }
            bulletsContainer.addView(view)
        }
    }

    fun setBottomExampleTitle(title: String) {
        exampleTitle.text = title
    }

    fun setBottomExampleText(text: String) {
        exampleTv.text = text
    }

    fun setBottomExampleExpanded(expanded: Boolean) {
        // Only expanding is applied, with false as the second argument where the click handler
        // passes true; passing false leaves the current state as it is rather than collapsing.
        if (expanded) {
            exampleExpandableLayout.setExpanded(expanded, false)
        }
    }
}
