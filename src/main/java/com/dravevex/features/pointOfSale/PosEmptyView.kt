/*
 * A framed empty-state view that inflates a layout with a title, an image and a bottom bar, and
 * passes the bar's left-button click to a callback set by the caller. Callers set the text, image,
 * button config and click listener after construction. The callback is read when a click happens,
 * so the order of setup calls does not matter. The callback is dropped when the view leaves the
 * window, or on ON_DESTROY if the view was added as a lifecycle observer.
 */
package com.dravevex.features.pointOfSale

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.dravevex.R
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class PosEmptyView : FrameLayout, LifecycleObserver {

    private lateinit var mView: View
    private lateinit var mTitleText: TextView
    private lateinit var mButtonView: BottomBarView
    private lateinit var mImage: AppCompatImageView
    private var mButtonConfig: BottomConfig? = null
    private var mOnClick: (() -> Unit)? = null

    /**
     * Each constructor sends its arguments to init; init does not read attrs or defStyle.
     */
    constructor(context: Context) : super(context) {
        init(context, null, -1)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, -1)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    fun init(context: Context?, attrs: AttributeSet?, defStyle: Int) {
        // In layout preview nothing is inflated, so the lateinit views stay unset and any setter
        // would throw there.
        if (!isInEditMode) {
            val inflater =
                context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val root = inflater.inflate(R.layout.pos_view_empty_layout, this, true)
            mTitleText = root.findViewById(R.id.pos_empty_text_view)
            mButtonView = root.findViewById(R.id.pos_empty_button)
            mImage = root.findViewById(R.id.pos_image)
            mView = root.findViewById(R.id.pos_empty_background_color)
        }
    }

    fun setButtonConfigEmptyPage(buttonConfig: BottomButtonConfig) {
        mButtonConfig = BottomConfig(buttonConfig)
        mButtonView.setBottomConfig(mButtonConfig!!)
        mButtonView.enableLeftButton()
        // The lambda reads mOnClick at click time, so setClickListener can be called before or
        // after this; after clear(), clicks do nothing.
        mButtonView.mLeftClicked = {mOnClick?.invoke()  }
    }

    fun setTextEmptyPage(text: String) {
        mTitleText.setTextStyledSpan(text, StyleType.BOLD)
    }

    /**
     * The argument is a static-text key. It is looked up and the result is shown in bold.
     */
    fun setStyleEmptyPage(text: Int) {
        mTitleText.setTextStyledSpan(GreenStaticDataManager.getStaticText(text), StyleType.BOLD)
    }

    fun setImageEmptyPage(image: Int) {
        mImage.setImageResource(image)
    }
    fun setClickListener(onClick: (() -> Unit)? = null) {
        mOnClick = onClick
    }

    /**
     * Dropping the callback on detach releases whatever it captured, such as the hosting activity.
     */
    override fun onDetachedFromWindow() {
        clear()
        super.onDetachedFromWindow()
    }


    /**
     * Runs on ON_DESTROY only when the view has been added as an observer of a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mOnClick = null
    }


}
