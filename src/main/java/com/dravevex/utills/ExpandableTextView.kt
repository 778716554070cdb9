/*
 * A titled text row that expands and collapses: tapping the row toggles the
 * ExpandableLayoutContainer with animation, and the container's update callback rotates the arrow
 * and reports the new state to the optional listener. Updates with any state code other than the
 * two handled ones are ignored. Title, body text, dividers and expansion can also be set from
 * code.
 */
package com.dravevex.utills

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravevex.R
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutContainer
import java.util.Objects

class ExpandableTextView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
	/**
	 * Inflated against this view for layout params but attached by addView in init.
	 */
	private val layout: ConstraintLayout = Objects.requireNonNull(LayoutInflater.from(context).inflate(R.layout.view_expandable_text, this, false),
			"null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout") as ConstraintLayout
	private val topDivider: View = layout.findViewById(R.id.top_divider)
	private val bottomDivider: View = layout.findViewById(R.id.bottom_divider)
	private val titleTv: AppCompatTextView = layout.findViewById(R.id.title_tv)

	private val arrowIcon: AppCompatImageView = layout.findViewById(R.id.arrow_icon)
	private val expandableLayout: ExpandableLayoutContainer = layout.findViewById(R.id.expandable_layout)
	private val textTv: AppCompatTextView = layout.findViewById(R.id.text_tv)

	private var stateChangeListener: ((isExpanded: Boolean) -> Unit)? = null

	init {
		setViewBehavior()
		addView(layout)
	}

	private fun setViewBehavior() {
		// Each tap on the row flips whatever state the container currently reports.
		layout.setOnClickListener { expandableLayout.setExpanded(!expandableLayout.isExpanded, true) }

		expandableLayout.setOnExpansionUpdateListener(object : ExpandableLayoutContainer.OnExpansionUpdateListener {
			override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
				// On expand the arrow turns before the listener runs; on collapse the listener
				// runs first.
				when (state) {
					// expanded
					2 -> {
						animateArrow(true)
						stateChangeListener?.invoke(true)
					}
					// collapsed
					0 -> {
						stateChangeListener?.invoke(false)
						animateArrow(false)
					}
				}
			}
		})
	}

	/**
	 * Rotates about the arrow's centre, 0 to 180 degrees on expand and back on collapse, over 30
	 * ms; fillAfter keeps the end angle, since the animation does not change the view's own
	 * rotation.
	 */
	private fun animateArrow(expand: Boolean) {
		val animate = RotateAnimation(
			if (expand) 0f else 180f,
			if (expand) 180f else 0f,
			Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f
		)
		animate.duration = 30
		animate.interpolator = LinearInterpolator()
		animate.fillAfter = true
		arrowIcon.startAnimation(animate)
	}

	fun setTitle(title: String) {
		titleTv.text = title
	}

	fun setText(text: String) {
		textTv.text = text
	}

	fun showTopDivider(show: Boolean) {
		if (show) topDivider.visible() else topDivider.gone()
	}

	fun showBottomDivider(show: Boolean) {
		if (show) bottomDivider.visible() else bottomDivider.gone()
	}

	fun setExpanded(isExpanded: Boolean, animate: Boolean) {
		expandableLayout.setExpanded(isExpanded, animate)
	}

	/**
	 * Replaces any earlier callback; it hears only later state changes, not the current one.
	 */
	fun setStateChangeListener(stateChangeCallback: (isExpanded: Boolean) -> Unit) {
		stateChangeListener = stateChangeCallback
	}
}
