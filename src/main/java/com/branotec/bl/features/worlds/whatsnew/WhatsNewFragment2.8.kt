package com.branotec.bl.features.worlds.whatsnew

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewModel
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.managers.WhatsNewDataBus
import com.branotec.bl.model.response.general.MsgParamsParsResponse
import com.branotec.bl.model.response.general.ParamsItem
import com.branotec.bl.model.response.postLogin.DetailsData
import com.branotec.bl.model.response.postLogin.OperationalAlertData
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.getDaysBetweenTwoDates
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.todayDate

/**
 * Fragment for the what's-new world; the list content, the operational message and the loading
 * state all arrive through WhatsNewDataBus events.
 */
class WhatsNewFragment2 : BaseWorldFragment<WhatsNewModel>() {

    internal var mLayoutManager: androidx.recyclerview.widget.LinearLayoutManager? = null
    private var mWhatsNewAdapter: WhatsNewAdapter2? = null
    private var isoperationalButtonsEvent: Boolean = false
    private var mCardListVisible: Boolean = false
    private var mWhatsNewOperationalButtonsEventNewCrm: String? = null
    private var mCurrentOptionalMessage: String? = null
    private var operationalMessage: OperationalAlertData? = null
    private var mWhatNewUnderLineRV: RecyclerView? = null

    companion object {
        /**
         * Applies incoming what's-new data to the list, the operational message,
         * the shimmer and the background.
         */
        @JvmStatic
        private fun registerRefreshManager(fragment: WhatsNewFragment2, dataBus: WhatsNewDataBus) {
            // A push rebuilds the list and the operational message, while a load event only turns
            // the shimmer on.
            when (dataBus) {
                is WhatsNewDataBus.PushWhatsNewDataWorld ->
                    run {
                        val homePageResponse = dataBus.homePager

                        fragment.requireContext().let {
                            // Defaults to the stored operation count and is replaced only when the
                            // gated action context below is found.
                            var listActions = UserDataManager.getUserOperationsCount(it)
                            // The action context is read only when the
                            // "isCrmHubUserActivityContextsPercent" rollout is on for this user.
                            if (StaticDataManager.isPercentEnabled(it,"isCrmHubUserActivityContextsPercent","chap")) {
                                homePageResponse?.crmHubData?.assets?.let {
                                    if (homePageResponse.crmHubData?.assets?.size != 0 || homePageResponse.crmHubData?.assets?.size == null) {
                                        // Only the first asset is examined; any further assets are
                                        // ignored.
                                        homePageResponse.crmHubData?.assets?.take(1)
                                            ?.forEach { assets ->
                                                val actionContextsItem = assets?.contexts?.firstOrNull {
                                                    it?.context == "Action_Context"
                                                }
                                                if (actionContextsItem != null) {
                                                    // Only the first context named exactly
                                                    // "Action_Context" is used.
                                                    listActions = fragment.getActionsFromService(actionContextsItem)
                                                }
                                            }
                                    }
                                }
                            }

                            // The operational message is built only when the
                            // "isCrmHubOperationalMessagePercent" rollout is on.
                            if (StaticDataManager.isPercentEnabled(it,"isCrmHubOperationalMessagePercent","chomp")) {
                                homePageResponse?.crmHubData?.assets?.let {
                                    if (homePageResponse.crmHubData?.assets?.size != 0 || homePageResponse.crmHubData?.assets?.size == null) {
                                        homePageResponse.crmHubData?.assets?.take(1)
                                            ?.forEach { assets ->
                                                val actionContextsItem = assets?.contexts?.firstOrNull {
                                                    it?.context == "HOME_PAGE_NOTIF_CONTEXT"
                                                }


                                                if (actionContextsItem != null) {
                                                    val msgs = actionContextsItem.msgs

                                                    // Only the first message is read, it needs params,
                                                    // and it is skipped entirely while
                                                    // isoperationalButtonsEvent is set.
                                                    if (!msgs.isNullOrEmpty() && msgs[0]?.params != null && !fragment.isoperationalButtonsEvent) {
                                                        val msg = msgs[0]
                                                        val crmMessageItems: List<ParamsItem?>? = msg?.params

                                                        // COUNTER is how many MSG_PARAMS_n entries to read;
                                                        // a missing or non-numeric value becomes 0 below.
                                                        val multiCounter = crmMessageItems?.firstOrNull {  item -> item?.name == "COUNTER"  }?.value
                                                        val multiConfiscationFirst = msg?.params?.firstOrNull {  item -> item?.name == "MultiConfiscationFirst"  }?.value
                                                        val multiConfiscationSecond = msg?.params?.firstOrNull {  item -> item?.name == "MultiConfiscationSecond"  }?.value
                                                        val multiConfiscationThird = msg?.params?.firstOrNull {  item -> item?.name == "multiConfiscationThird"  }?.value

                                                        var msgParamsForMultiConfiscation = MsgParamsParsResponse()
                                                        var listMultiConfiscation = ArrayList<MsgParamsParsResponse>()
                                                        val listImpression: Int = multiCounter?.let {
                                                            try {
                                                                it.toInt()
                                                            } catch (e: Exception) {
                                                                0
                                                            }
                                                        } ?: 0

                                                        if (listImpression > 0) {
                                                            if (listImpression > 0) {
                                                                // With COUNTER "3", the params MSG_PARAMS_1,
                                                                // MSG_PARAMS_2 and MSG_PARAMS_3 are read in that
                                                                // order.
                                                                for (i in 1..listImpression) {
                                                                    val msgParams = msg?.params?.firstOrNull { it?.name.equals("MSG_PARAMS_${i}")}

                                                                    msgParamsForMultiConfiscation = try {
                                                                        // The param value is a bare JSON array, so it is
                                                                        // wrapped as {"list": ...} to map onto the list
                                                                        // field; a missing param gives "null" here and so a
                                                                        // null list.
                                                                        val msgParamsString: String =
                                                                            "{ \"list\":${msgParams?.value}}"
                                                                        Gson().fromJson(
                                                                            msgParamsString,
                                                                            MsgParamsParsResponse::class.java
                                                                        )
                                                                    } catch (e: Exception) {
                                                                        // A value that fails to parse still adds an empty
                                                                        // entry, so the list size always equals the counter.
                                                                        MsgParamsParsResponse()
                                                                    }
                                                                    listMultiConfiscation.add(
                                                                        msgParamsForMultiConfiscation
                                                                    )
                                                                }
                                                            }
                                                        }

                                                        // The base text depends on gender, and an absent
                                                        // text param leaves an empty string.
                                                        val messageTextItem  = if (StaticDataManager.isMale())
                                                            msg?.params?.firstOrNull { it?.name.equals("Male_Text")}
                                                        else msg?.params?.firstOrNull { it?.name.equals("Female_Text")}

                                                        var messageText  = messageTextItem?.value ?:""
                                                        val msgDate = msg?.params?.firstOrNull { it?.name.equals("messageDate")}
                                                        val expiredAfterXDay = msg?.params?.firstOrNull { it?.name.equals("expiredAfterXDays")}

                                                        val detailsData = DetailsData()

                                                        detailsData.msgCode = msg?.msgCode
                                                        detailsData.sourceMsgId = msg?.sourceMsgId
                                                        detailsData.channelMarketingCode = msg?.channelMarketingCode

                                                        msg?.params?.let {
                                                            var isNeedToDisableButton = false
                                                            // Each param is checked against every rule, and a
                                                            // later param with the same name overwrites an
                                                            // earlier one.
                                                            for (i in it.indices)
                                                            {
                                                                val paramName = it[i]?.name ?:""

                                                                if (it[i]?.name == "title" && !it[i]?.value.isNullOrEmpty()){
                                                                    detailsData.messageTitleDescription = it[i]?.value
                                                                }

                                                                if (it[i]?.name == "button" && !it[i]?.value.isNullOrEmpty()){
                                                                    detailsData.buttonVisible = true
                                                                    detailsData.buttonText = it[i]?.value
                                                                }

                                                                if (it[i]?.name == "button_deeplink" && !it[i]?.name.isNullOrEmpty()){
                                                                    detailsData.crmDeepLink = it[i]?.value
                                                                    fragment.mWhatsNewOperationalButtonsEventNewCrm = it[i]?.value

                                                                    // The deep link must be a numeric action id; a
                                                                    // non-numeric id becomes -1, and an id with no
                                                                    // enabled action type marks the button for hiding.
                                                                    it[i]?.value?.let { deepLink ->
                                                                        val type =
                                                                            ActionTypeEnum.getActionTypeById(
                                                                                deepLink.toIntOrNull() ?: -1)
                                                                        if (type?.isEnabled != true) {
                                                                            isNeedToDisableButton = true
                                                                        }
                                                                    }
                                                                }

                                                                if (it[i]?.name == "isDeletableMessage" && !it[i]?.name.isNullOrEmpty()){
                                                                    detailsData.closeVisibleCrm = it[i]?.value
                                                                }

                                                                if (paramName == "messageDate" && it[i]?.value != null){
                                                                    // Reformats the server timestamp pattern to the
                                                                    // short display pattern used elsewhere in this
                                                                    // method.
                                                                    detailsData.date = dateFormat(it[i]?.value ?: "","yyyy-MM-dd HH:mm:ss.SSSSS" ,"dd.MM.yy")
                                                                }
                                                                // Plain placeholder substitution runs only when
                                                                // there is no multi-entry list. The contains check
                                                                // ignores case, but this replace matches case
                                                                // exactly.
                                                                if ((listImpression == 0 || listMultiConfiscation.isEmpty()) && messageText.contains(paramName,true)) {
                                                                        val value = msg?.params?.firstOrNull { it?.name == paramName }?.value ?: ""
                                                                        messageText = messageText.replace(
                                                                            paramName,
                                                                            fragment.getFormatedText(paramName, value)
                                                                        )
                                                                }
                                                            }
                                                            // Applied after the loop, so the deep link hides the
                                                            // button whatever order "button" and
                                                            // "button_deeplink" arrive in.
                                                            if (isNeedToDisableButton){
                                                                detailsData.buttonVisible = false
                                                            }
                                                        }
                                                        when {
                                                            // No entries: the text keeps the substitutions made
                                                            // in the loop above.
                                                            listImpression == 0 || listMultiConfiscation.isEmpty() -> {}
                                                            listImpression == 1 && listMultiConfiscation.size > 0 -> {
                                                                listMultiConfiscation[0].list?.let {
                                                                    // Restarts from the raw gender text, so the first
                                                                    // entry's items replace the placeholders instead of
                                                                    // the param values.
                                                                    messageText = messageTextItem?.value ?: ""
                                                                    for (item in it) {
                                                                        val itemName = item?.name!!
                                                                        if (messageText.contains(itemName,true)) {
                                                                            messageText = messageText.replace(
                                                                                itemName,
                                                                                fragment.getFormatedText(itemName,
                                                                                    item?.value.toString()
                                                                                ),true)
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // Several entries: the text is rebuilt from
                                                            // MultiConfiscationFirst, one
                                                            // MultiConfiscationSecond line per entry, and
                                                            // MultiConfiscationThird.
                                                            listImpression > 1 && listMultiConfiscation.size > 1 -> {
                                                                var stringListMultiConfiscation = ""

                                                                if (listMultiConfiscation.size > 0) {
                                                                    for (i in listMultiConfiscation.indices) {
                                                                        // Each entry adds a copy of the
                                                                        // MultiConfiscationSecond template, and its items
                                                                        // are then substituted into the accumulated string.
                                                                        stringListMultiConfiscation += "${multiConfiscationSecond}\n"
                                                                        listMultiConfiscation[i].list?.forEach {
                                                                            val itemName = it?.name!!
                                                                            if (messageText.contains(itemName,true)) {
                                                                                stringListMultiConfiscation =
                                                                                    stringListMultiConfiscation.replace(
                                                                                        itemName,
                                                                                        fragment.getFormatedText(itemName,
                                                                                            it?.value.toString()
                                                                                        )
                                                                                ,true)
                                                                            }
                                                                        }
                                                                    }
                                                                    // With COUNTER "2", this gives First with COUNTER
                                                                    // replaced by "2", a newline, two Second lines, a
                                                                    // newline, then Third.
                                                                    messageText =
                                                                        multiConfiscationFirst?.replace(
                                                                            "COUNTER",
                                                                            multiCounter.toString(),ignoreCase = true
                                                                        )
                                                                            .toString() + "\n" + stringListMultiConfiscation + "\n" + multiConfiscationThird
                                                                }
                                                            }
                                                        }
                                                        // Every "@" is stripped from the final text,
                                                        // including any "@" inside substituted values.
                                                        messageText = messageText.replace("@","")
                                                        detailsData.messageDescription = messageText

                                                        // The message is stored before the expiry check,
                                                        // which may clear it again.
                                                        fragment.operationalMessage = OperationalAlertData(null,null,null,detailsData,false,false)
                                                        fragment.mCurrentOptionalMessage = messageText

                                                        // Expiry is checked only when expiredAfterXDays is
                                                        // present. A non-numeric value becomes -1, and -1
                                                        // always drops the message.
                                                        if (expiredAfterXDay != null) {
                                                            val today = todayDate("dd.MM.yy")
                                                            val expiredOrDefault = try {
                                                                expiredAfterXDay.value?.toInt() ?:-1
                                                            } catch (e: Exception) { -1 }

                                                            val messageDate = msgDate?.value?.let { parseToDate(it, "yyyy-MM-dd HH:mm:ss.SSSSS") }
                                                            val valueValid = messageDate?.let { formatToPattern(it, "dd.MM.yy") }
                                                            val days = valueValid?.let { getDaysBetweenTwoDates(it,"dd.MM.yy",today) }
                                                            // With expiredAfterXDays "7", a message 8 days old
                                                            // is dropped and one 7 days old is kept. An
                                                            // unparseable messageDate leaves days null, which
                                                            // keeps the message.
                                                            if (expiredOrDefault == -1 || (days != null && days > expiredOrDefault)) {
                                                                fragment.operationalMessage = null
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        // While the buttons-event flag is set, no operational
                                        // message is shown for this push.
                                        if (fragment.isoperationalButtonsEvent) {
                                            fragment.operationalMessage = null
                                        }
                                    }
                                }
                            } else {
                                fragment.mWhatsNewAdapter?.setMItems(
                                    fragment.mViewModel.getHeaderItems(
                                        dataBus.homePager,
                                        fragment.operationalMessage,
                                        UserDataManager.getUserOperationsCount(it)
                                    )
                                )
                            }

                            // The message and action count chosen above are passed here, so they
                            // must be settled before this call.
                            fragment.mWhatsNewAdapter?.setMItems(fragment.mViewModel.getHeaderItems(dataBus.homePager, fragment.operationalMessage, listActions))

                            fragment.mWhatNewUnderLineRV?.apply {
                                adapter = null
                                layoutManager = null
                            }

                            fragment.mWhatNewUnderLineRV?.apply {
                                adapter = null
                                layoutManager = null
                                // Each push attaches a fresh LinearLayoutManager and reattaches
                                // the adapter to the list.
                                fragment.mLayoutManager =
                                    androidx.recyclerview.widget.LinearLayoutManager(context)
                                layoutManager = fragment.mLayoutManager
                                adapter = fragment.mWhatsNewAdapter
                                fragment.mWhatsNewAdapter?.notifyDataSetChanged()
                            }

                            fragment.mWhatsNewAdapter?.notifyDataSetChanged()

                            // Marks the card list as closed after each rebuild.
                            fragment.mCardListVisible = false

                            // Runs only when a message survived and the init data includes a
                            // current balance.
                            fragment.operationalMessage?.let {
                                if (dataBus.homePager?.initData != null && dataBus.homePager?.initData?.currentBalance != null) {
                                    // Posted so the work runs after the list has processed its new
                                    // adapter; posts run in order, so this one runs before the one
                                    // below.
                                    fragment.mWhatNewUnderLineRV?.post {
                                        registerRefreshManagerLambda72(fragment)
                                    }
                                }
                            }

                            fragment.mWhatNewUnderLineRV?.post {
                                registerRefreshManagerLambda73(fragment)
                            }
                        }

                        // Every push ends the shimmer and shows the background, including when no
                        // asset was usable.
                        fragment.showShimmerState(false)
                        fragment.showBackground(true)

                    }
                is WhatsNewDataBus.WhatsNewLoad -> {
                    fragment.showShimmerState(true)
                }
            }
        }
    }
}
