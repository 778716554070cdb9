/*
 * Shows a searchable list of KeyItem rows, each edited with a switch, a number field or a text
 * field. initFilterList stores the master list and displays it. The filter copies matching items
 * from the master list into the displayed mItems, and getKeys exports the master list keyed by
 * field name. Row listeners write straight back into the KeyItem at the row's adapter position.
 * Filtered rows are the same objects as in the master list, so edits survive filtering and appear
 * in getKeys.
 */
package com.branotec.bl.features.minions

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.branotec.bl.R
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.SmallAnimatedSwitchButton

class MinionsKeysAdapter constructor(private val lifecycle: Lifecycle) : BaseRecyclerAdapter<KeyItem, MinionsKeysAdapter.KeysViewHolder, MinionsKeysAdapter.KeyItemDiff>(), Filterable {

    /**
     * Master list that the filter searches and getKeys exports; it stays empty until
     * initFilterList runs, so filtering before then yields no rows.
     */
    private var mFilteredList: ArrayList<KeyItem> = arrayListOf()

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_minion_key
    }

    override fun getDiffUtilCallback(): KeyItemDiff {
        return KeyItemDiff()
    }

    override fun instantiateViewHolder(view: View, position: Int): KeysViewHolder {
        return KeysViewHolder(view)
    }

    /**
     * Builds the map from the whole master list, not only the visible rows; if two items share a
     * fieldName, the later one in the list wins.
     */
    fun getKeys(): HashMap<String, KeyItem> {
        val hash = hashMapOf<String, KeyItem>()
        mFilteredList.forEach {
            hash[it.fieldName] = it
        }
        return hash
    }


    inner class KeysViewHolder constructor(val itemsView: View) : BaseViewHolder<KeyItem>(itemsView) {

        /**
         * The last text watcher this holder attached; it is removed at the start of each bind so a
         * recycled row stops writing edits into the item it showed before.
         */
        private var keyWatcher: TextWatcher? = null

        override fun bind(data: KeyItem, position: Int) {

            itemsView.findViewById<AppCompatEditText>(R.id.keyTextInt).removeTextChangedListener(keyWatcher)

            itemsView.findViewById<AppCompatTextView>(R.id.keyText)
                    .text = mItems[adapterPosition].keyText

            itemsView.findViewById<AppCompatTextView>(R.id.keyTextOriginalName)
                    .text = mItems[adapterPosition].fieldName

            itemsView.findViewById<SmallAnimatedSwitchButton>(R.id.keySwitch)
                    .setChecked(mItems[adapterPosition].isEnabled)

            // Plain flag rows show only the switch; the keyString branch below may hide it again.
            if (mItems[adapterPosition].keyEnum == null) {
                itemsView.findViewById<SmallAnimatedSwitchButton>(R.id.keySwitch)
                        .visible()
                itemsView.findViewById<AppCompatEditText>(R.id.keyTextInt)
                        .gone()
            }

            if (mItems[adapterPosition].keyEnum != null) {
                mItems[adapterPosition].keyEnum?.let { keyEnum ->

                    itemsView.findViewById<SmallAnimatedSwitchButton>(R.id.keySwitch)
                            .gone()
                    itemsView.findViewById<AppCompatEditText>(R.id.keyTextInt)
                            .visible()
                    itemsView.findViewById<AppCompatEditText>(R.id.keyTextInt)
                            .inputType = InputType.TYPE_CLASS_NUMBER
                    itemsView.findViewById<AppCompatEditText>(R.id.keyTextInt)
                            .setText(keyEnum.toString())

                    itemsView.findViewById<AppCompatEditText>(R.id.keyTextInt).addTextChangedListener(object : TextWatcher {
                        // Reads the field on each edit. Text that is not an integer, such as an
                        // empty field, is stored as 0, while "42" stores 42.
                        override fun afterTextChanged(s: Editable?) {
                            mItems[adapterPosition]
                                    .keyEnum = itemsView.findViewById<AppCompatEditText>(R.id.keyTextInt)
                                    .text.toString().toIntOrNull() ?: 0
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }

                    }.also { keyWatcher = it })
                }
            }

            // Runs after the numeric branch, so an item with both keyEnum and keyString ends up as
            // a text field: the numeric watcher is removed before the text is set, and only the
            // text watcher stays.
            if (mItems[adapterPosition].keyString != null) {
                mItems[adapterPosition].keyString?.let { keyString ->

                    itemsView.findViewById<SmallAnimatedSwitchButton>(R.id.keySwitch)
                            .gone()
                    itemsView.findViewById<AppCompatEditText>(R.id.keyTextInt)
                            .visible()
                    itemsView.findViewById<AppCompatEditText>(R.id.keyTextInt)
                            .inputType = InputType.TYPE_CLASS_TEXT
                    itemsView.findViewById<AppCompatEditText>(R.id.keyTextInt).removeTextChangedListener(keyWatcher)
                    itemsView.findViewById<AppCompatEditText>(R.id.keyTextInt)
                            .setText(keyString)

                    itemsView.findViewById<AppCompatEditText>(R.id.keyTextInt).addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            mItems[adapterPosition]
                                    .keyString = itemsView.findViewById<AppCompatEditText>(R.id.keyTextInt)
                                    .text.toString()
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }

                    }.also { keyWatcher = it })
                }
            }

            // Writes the switch state to the item at the holder's adapter position when the change
            // happens, not the position passed to bind.
            itemsView.findViewById<SmallAnimatedSwitchButton>(R.id.keySwitch).setOnCheckedChangeListener(lifecycle) { buttonView, isChecked ->
                mItems[adapterPosition].isEnabled = isChecked
            }

        }

    }

    override fun getFilter(): Filter {
        return CustomFilter(this)

    }

    /**
     * Stores the list as the master list and passes it to setItems for display; filtering and
     * getKeys see an empty list until this is called.
     */
    fun initFilterList(list: ArrayList<KeyItem>) {
        mFilteredList = list
        setItems(list)
    }

    inner class CustomFilter(private val mAdapter: MinionsKeysAdapter) : Filter() {

        /**
         * Each item is tested with a case-insensitive substring match on fieldName or keyText
         * against the trimmed constraint; for example, "spe" matches a fieldName of "SPEED". A
         * constraint of only spaces takes the else branch but trims to an empty string, which
         * every item contains, so all items are kept.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {

            // Collects matches into a new list so they replace the previous rows in publishResults.
            val filtered = arrayListOf<KeyItem>()
            val results = FilterResults()
            if (constraint.isEmpty()) {
                filtered.addAll(mFilteredList)
            } else {
                for (i in mFilteredList) {
                    if (i.fieldName.contains(constraint.toString().trim(), true) || i.keyText.contains(constraint.toString().trim(), true)) {
                        filtered.add(i)
                    }
                }
            }
            // publishResults copies these values into mItems and redraws.
            results.values = filtered
            results.count = filtered.size
            return results
        }

        /**
         * Null or non-list results leave mItems unchanged, but the list is still redrawn.
         */
        override fun publishResults(constraint: CharSequence, results: FilterResults?) {
            @Suppress("UNCHECKED_CAST")
            (results?.values as? List<KeyItem>)?.let {
                mAdapter.mItems.clear()
                mAdapter.mItems.addAll(it)
            }
            mAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Treats two items as the same row when their ids match, so any two items still at the default
     * id of -1 count as the same row.
     */
    class KeyItemDiff : BaseDiffUtil<KeyItem>() {
        override fun itemsSame(oldItem: KeyItem, newItem: KeyItem): Boolean {
            return (oldItem.id == newItem.id)
        }
    }

}
