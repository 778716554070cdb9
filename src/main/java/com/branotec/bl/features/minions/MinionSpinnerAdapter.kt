/*
 * Adapts a list of ServerEnvironment entries for a spinner, drawing both the closed selection and
 * the drop-down rows with one layout that shows each entry's icon and name.
 */
package com.branotec.bl.features.minions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.branotec.bl.R

class MinionSpinnerAdapter constructor(context: Context, resource: Int, pickerItems: ArrayList<ServerEnvironment>) : ArrayAdapter<ServerEnvironment>(context, resource, pickerItems) {

    /**
     * Holds the same list that was passed to the superclass, so the row count and row contents are
     * read from pickerItems as the caller built it.
     */
    private val mData: ArrayList<ServerEnvironment> = pickerItems

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return customSpinnerView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return customSpinnerView(position, convertView, parent)
    }

    override fun getCount(): Int {
        return mData.size
    }

    /**
     * Inflates a new row on every call without using convertView, then fills its icon and label
     * from the entry at position. Position must be below mData.size or the lookup throws.
     */
    private fun customSpinnerView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val item = inflater.inflate(R.layout.view_drop_down_menu_minions, parent, false)
        val icon = item.findViewById<ImageView>(R.id.imgDropDownMenuIcon)
        val name = item.findViewById<TextView>(R.id.txtDropDownLabel)
        icon.setImageResource(mData[position].serverIcon)
        name.text = mData[position].serverName
        return item
    }


}
