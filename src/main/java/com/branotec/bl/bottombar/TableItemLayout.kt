/*
 * Tab item layout that forces its measured width to an equal share of the screen width, using a
 * tab count read once from stored preferences.
 */
package com.branotec.bl.bottombar

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.LinearLayout
import com.branotec.bl.extensions.DelegatePrefs

class TableItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private var tabsNumber = 0
    private var screenWidth = 0
    fun init() {
        // read once from the stored preferences when the view is created
        val tabsNumber: Int by DelegatePrefs.preference(context, "TAB_NUMBER", -1)
        this.tabsNumber = tabsNumber
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // With a 1080-pixel screen and 5 tabs, each item is 216 pixels wide. A count of 0 keeps
        // the width measured by super.
        if (tabsNumber != 0) setMeasuredDimension(screenWidth / tabsNumber, heightSize)
    }

    /**
     * Declared after both properties so their zero initializers do not overwrite what init stores.
     */
    init {
        init()
    }
}
