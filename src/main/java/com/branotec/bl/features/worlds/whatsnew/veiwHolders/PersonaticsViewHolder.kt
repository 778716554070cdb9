/*
 * Shows a personal-insight section inside a what's-new list row, or hides it, based on global user
 * and session state. Construction registers the holder as a lifecycle observer, builds a lobby
 * adapter whose deeplink callback forwards to goToDeeplink, and attaches that adapter to the inner
 * recycler. Each bind re-checks UserDataManager and SessionManager, then initFieldsData hands the
 * adapter a one-item list; the row item passed to bind is not read.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.content.Context
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.personalAssistant.adapter.PersonalAssistantLobbyAdapter2
import com.branotec.bl.model.LobbyPersonalinsightResponse
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.bl.model.response.personalAssistance.PARTNER_SECTION_TYPE
import com.branotec.bl.model.response.personalAssistance.PartnerLobbyItem
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseRecyclerAdapter

class PersonaticsViewHolder(private val view: View, private val lifecycle: Lifecycle, private val context: Context, private val onRegistrationClick: ((Int) -> Unit)?, val goToDeeplink: ((String) -> Unit)?, val fragment: Fragment?) : BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(view), LifecycleObserver {
    private var mRecycler: RecyclerView? = view.findViewById(R.id.personal_assistent_lobby_list_rows)
    private var mainPersonaticsView: LinearLayoutCompat? = view.findViewById(R.id.main_personatics_view)
    private var mAdapter: PersonalAssistantLobbyAdapter2? = null
    init {

        lifecycle.addObserver(this)
        // Of the three callbacks, the first two ignore their input. The third passes the deeplink
        // string to goToDeeplink and does nothing when goToDeeplink is null.
        mAdapter = PersonalAssistantLobbyAdapter2(context, lifecycle, true, { _ -> },
            {
                //No interaction.
            }, { gotToPerosnaticsDeeplink ->
                goToDeeplink?.invoke(gotToPerosnaticsDeeplink)
            })
        mRecycler?.let {
            // The adapter and a vertical layout manager are attached only when the recycler view
            // exists in the inflated layout.
            if(mAdapter != null) {
                it.adapter = mAdapter
                it.layoutManager = LinearLayoutManager(it.context)
            }
        }
        // The fragment is handed over after the adapter is built and stays null when the holder
        // gets none.
        mAdapter?.fragment = fragment
    }

    override fun bind(data: WhatsNewRowItem, position: Int) {
        val userManager = UserDataManager
        // Both the header and the list are hidden unless personatics data and a selected account
        // exist, the budget subscription indication is neither 1 nor 2, and that account's
        // involvement code is "1".
        if (userManager.personatics == null || (userManager.budgetManagementSubscriptionIndication == 1 ||
                userManager.budgetManagementSubscriptionIndication == 2) || SessionManager.getInstance().selectedAccountDetails == null ||
            SessionManager.getInstance().selectedAccountDetails.partyAccountInvolvementCode != "1") {
            mainPersonaticsView?.gone()
            mRecycler?.gone()
        } else {
            mainPersonaticsView?.visible()
            mRecycler?.visible()
            // Both views are already visible here, so if personatics were null, nothing would fill
            // them.
            userManager.personatics?.let {
                initFieldsData(it)
            } ?: return
        }
    }

    private fun initFieldsData(personaticsResponse: LobbyPersonalinsightResponse) {
        stopShimmering()
        // With null or empty insights, setItems isn't called, so the adapter keeps whatever items
        // it held before.
        personaticsResponse.insights?.let { insights ->
            if(insights.isEmpty().not()) {
                val personalAssistantDataList: MutableList<PartnerLobbyItem> = mutableListOf()
                // The list always holds exactly one item, and the financial partner takes
                // precedence. For example, with three insights and no partner response, only
                // insights[0] is shown. The partner item is still reached only when insights is
                // non-empty.
                if (UserDataManager.financialPartnerResponse != null) {
                    personalAssistantDataList.add(PartnerLobbyItem(sectionType = PARTNER_SECTION_TYPE.FINANCIAL_PARTNER,
                        financialPartnerResponse = UserDataManager.financialPartnerResponse))
                } else {
                    personalAssistantDataList.add(PartnerLobbyItem(insightsItem = insights[0]))
                }
                mAdapter?.setItems(personalAssistantDataList)
            }
        }
    }

    private fun stopShimmering() {
    }

}
