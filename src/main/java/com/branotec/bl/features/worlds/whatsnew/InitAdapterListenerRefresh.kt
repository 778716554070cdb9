/*
 * Refresh callback: it adds a button line to the remaining items, marks the first regular load as
 * done, shows the background and redraws the whole list.
 */
package com.branotec.bl.features.worlds.whatsnew


internal class InitAdapterListenerRefresh(private val fragment: WhatsNewFragment2, private val adapter: WhatsNewAdapter2):
    () -> Unit {
    override fun invoke() {
        fragment.mViewModel.addButtonLineToRemainings()
        fragment.isFirstRegularListLoading = false
        fragment.showBackground(true)
        adapter.notifyDataSetChanged()
    }
}
