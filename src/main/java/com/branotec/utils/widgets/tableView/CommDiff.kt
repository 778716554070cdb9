package com.branotec.utils.widgets.tableView

import com.branotec.utils.model.TableItem
import com.branotec.utils.recycler.BaseDiffUtil

/**
 * Rows of the table view: the same row while title and value match.
 */
class CommDiff : BaseDiffUtil<TableItem>() {
    override fun itemsSame(oldItem: TableItem, newItem: TableItem): Boolean {
        return oldItem.title == newItem.title && oldItem.subTitle == newItem.subTitle
    }
}
