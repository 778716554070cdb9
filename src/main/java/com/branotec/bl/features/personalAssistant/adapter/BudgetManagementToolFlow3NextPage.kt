/*
 * Advances the holder's teaser ViewPager one page past the given index with a smooth scroll, so
 * page 2 moves to 3.
 */
package com.branotec.bl.features.personalAssistant.adapter

internal class BudgetManagementToolFlow3NextPage(private val holder: PersonalAssistantLobbyAdapter2.BudgetManagementToolFlow3ListViewHolder): (Int) -> Unit {
    override fun invoke(page: Int) {
        holder.mBudgetToolFlow3TeaserViewPager.setCurrentItem(
            page + 1, true
        )
    }

}
