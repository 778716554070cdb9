/*
 * Builds one spoken description for a clickable view group and reports that group to accessibility
 * services either as a button or under the android.text.Layout class name. A layout calls
 * initAccessibleViewChildren once at setup so that its direct Button and TextView children are
 * hidden from screen readers. It then calls the two onInitialize methods from its own overrides,
 * so the event and the node info both carry the merged text. getDesc walks nested groups
 * recursively, and getDescription supplies the text of single views.
 */
package com.branotec.utils.widgets.accessibility

import android.text.Layout
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.TextView

import androidx.core.view.ViewCompat

class AccessibilityViewUtils{

    /**
     * A screen reader chooses its announcement from the class name: true gives Button, false gives
     * the android.text.Layout name. The description is rebuilt on every call, so changed child
     * text shows up in the next event.
     */
    fun onInitializeAccessibilityEvent(layout: ViewGroup, event: AccessibilityEvent, isButton: Boolean) {
        if(isButton) event.className = Button::class.java.name
        else event.className = Layout::class.java.name
        event.contentDescription = getDesc(layout)
    }

    // Direct button and text children are not read on their own; the layout speaks for them.
    fun initAccessibleViewChildren(layout: ViewGroup) {
        // Posting runs the loop later on the view's queue. When this is called from a constructor,
        // children inflated from XML are usually not added yet, so childCount would be zero.
        layout.post {
            for (position in 0 until layout.childCount) {
                // Only direct children change here; nested groups stay important, though their
                // text still reaches this layout through getDesc.
                if((layout.getChildAt(position) is Button || layout.getChildAt(position) is TextView) && layout.getChildAt(position) != null){
                    ViewCompat.setImportantForAccessibility(layout.getChildAt(position), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO)
                }
            }
        }
    }

    fun onInitializeAccessibilityNodeInfo(layout: ViewGroup, info: AccessibilityNodeInfo, isButton: Boolean) {
        if(isButton) info.className = Button::class.java.name
        else info.className = Layout::class.java.name
        info.contentDescription = getDesc(layout)
    }

    // Uses the group's own description, or joins those of its visible children.
    private fun getDesc(group: ViewGroup): String {
        var desc = group.contentDescription
        // Example: a group with no description, holding a visible TextView "Pay" and a nested
        // group with a TextView "10 EUR", gives "Pay.\n10 EUR". Invisible or gone children add
        // nothing.
        if (TextUtils.isEmpty(desc)) {
            for (position in 0 until group.childCount) {
                val child : View? = group.getChildAt(position)
                var childDesc : CharSequence? = null
                if (child != null && child.visibility == View.VISIBLE) {
                    childDesc = if (child is ViewGroup) {
                        getDesc(child)
                    } else {
                        // Other leaves, such as images, count only when they carry a content
                        // description; otherwise they give an empty string, which the join skips.
                        if (child is TextView || !TextUtils.isEmpty(child.contentDescription)) {
                            getDescription(child)
                        } else ""
                    }
                }
                if (!TextUtils.isEmpty(childDesc)) {
                    desc = if (TextUtils.isEmpty(desc)) childDesc
                    else TextUtils.concat(desc, ".\n", childDesc)
                }
            }
        }
        // Returns an empty string, never null, when nothing contributes.
        return desc?.toString() ?: ""
    }

    private fun getDescription(view : View) : CharSequence{
        var text = view.contentDescription
        // In getDesc only TextViews get here with an empty description, because other views are
        // passed in only when their description is non-empty.
        if(TextUtils.isEmpty(text)){
            text = (view as TextView).text
        }
        return text
    }
}
