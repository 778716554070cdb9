/*
 * Binds CRM notification messages to recycler rows, building each row's title, action button, date
 * and body text from the message's name/value parameters. The body starts from a template chosen
 * by StaticDataManager.isMale. Its placeholders are filled from the message's own parameters or,
 * when COUNTER is positive, from JSON lists held in MSG_PARAMS_1..N. Several such lists are joined
 * using three template parameters. getFormatedText reformats known date and amount placeholders
 * before they are substituted. The adapter observes the given lifecycle, and on ON_DESTROY it
 * clears its disposable container and drops the click listener.
 */
package com.branotec.bl.features.flows.contactAfterLogin.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.Gson
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.model.response.general.MsgParamsParsResponse
import com.branotec.bl.model.response.general.MsgsItem
import com.branotec.bl.model.response.general.ParamsItem
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable

/**
 * The listener receives the raw button_deeplink string when the row's button is tapped and that
 * value maps to an enabled action.
 */
class CrmHubNotificationsAdapter(lifecycle: Lifecycle, private var listener: ((String) -> Unit)?) : BaseRecyclerAdapter<MsgsItem, CrmHubNotificationsAdapter.OperationalNotificationHolder,CrmHubNotificationsAdapter.GeneralDiff>(), LifecycleObserver {

    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering here is what makes clearOnDestroy run when the passed lifecycle reaches
        // ON_DESTROY.
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_operational_notification

    override fun getDiffUtilCallback(): GeneralDiff = GeneralDiff()

    override fun instantiateViewHolder(customView: View, viewType: Int): OperationalNotificationHolder = OperationalNotificationHolder(customView)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clearOnDestroy() {
        mCompositeDisposable.clear()
        // Taps go through listener?.invoke, so once this is null, later taps do nothing.
        listener = null
    }

    /**
     * Views are looked up once per holder and reused each time bind runs for a new item.
     */
    inner class OperationalNotificationHolder(itemsView : View) : BaseRecyclerAdapter.BaseViewHolder<MsgsItem>(itemsView){
        private val mBoldDate: AppCompatTextView = itemsView.findViewById(R.id.item_operational_notification_bold_date)
        private val mRegularDate: AppCompatTextView =
            itemsView.findViewById(R.id.item_operational_notification_regular_date)
        private val mBoldTitle: AppCompatTextView =
            itemsView.findViewById(R.id.item_operational_notification_bold_title)
        private val mContent: AppCompatTextView = itemsView.findViewById(R.id.item_operational_notification_content)
        private val mActionButton: AppCompatButton = itemsView.findViewById(R.id.item_operational_notification_button)
        private val mBorder: View = itemsView.findViewById(R.id.item_operational_notification_border)

        override fun bind(data: MsgsItem, position: Int) {
            //  Bubbling parameters
            val counter: String? = data.params?.firstOrNull { it.name == "COUNTER" }?.value

            val multiConfiscationFirst: String? = data.params?.firstOrNull { it.name ==
                "MultiConfiscationFirst"}?.value

            val multiConfiscationSecond: String? = data.params?.firstOrNull { it.name ==
                "MultiConfiscationSecond"}?.value

            val multiConfiscationThird: String? = data.params?.firstOrNull { it.name ==
                "multiConfiscationThird"}?.value

            var bubblingList = MsgParamsParsResponse()
            // For example, "3" gives 3, while null, "" or a non-numeric value such as "abc" gives
            // 0.
            var bubblingListSize = if(counter.isNullOrEmpty()) {
                0
            } else {
                try {
                    counter.toInt()
                }catch (e:Exception){
                    0
                }
            }

            val mutableBubblingList = mutableListOf<MsgParamsParsResponse>()
            if(bubblingListSize >0){
                if(bubblingListSize >0){
                    for(bubblingListLooper in 1..bubblingListSize){
                        // For n = 2 this reads MSG_PARAMS_2. Its value is wrapped as {"list":
                        // value} so Gson can parse a bare JSON array into
                        // MsgParamsParsResponse.list.
                        var bubblingParam: String? =  data.params?.firstOrNull { it.name == "MSG_PARAMS_${bubblingListLooper}" }?.value
                        bubblingList = try{
                            val newJson = "{ \"list\":${bubblingParam}}"
                            val gson = Gson()
                            gson.fromJson(
                                newJson,
                                MsgParamsParsResponse::class.java
                            )
                        }catch (e:Exception){
                            MsgParamsParsResponse()
                        }
                        mutableBubblingList.add(bubblingList)
                    }
                }
            }

            // If the matching template parameter is missing, bodyText falls back to an empty
            // string.
            val bodyParam: ParamsItem? = if(StaticDataManager.isMale) {
                data.params?.firstOrNull { it.name == "Male_Text" }
            }else{
                data.params?.firstOrNull { it.name == "Female_Text" }
            }

            var bodyText = bodyParam?.value?: ""

            //  Setup the texts and data
            mBoldTitle.gone()
            // Set when a button_deeplink value does not map to an enabled action. The button is
            // then hidden after the loop.
            var isDeepLinkDoesntExist = false
            data.params?.let { params ->
                for (i in 0..params.size - 1) {
                    // Parameters with a null name are skipped for every check below.
                    var param = params[i].name ?: continue
                    if(params[i].name == "title"){
                        if(params[i].value.isNullOrEmpty().not()) {
                            mBoldTitle.text = params[i].value
                            mBoldTitle.visibility = View.VISIBLE
                        }
                    }

                    if(params[i].name == "button"){
                        if(params[i].value.isNullOrEmpty().not()) {
                            mActionButton.visibility = View.VISIBLE
                            mActionButton.text = params[i].value
                        }
                    }

                    if(params[i].name == "button_deeplink"){
                        if(params[i].name.isNullOrEmpty().not()) {
                            params[i].value?.let { deepLinkValue ->
                                val deepLink = deepLinkValue.toIntOrNull()
                                // A non-numeric deep-link value is looked up as -1.
                                val actionType = ActionTypeEnum.getActionTypeById(deepLink ?: -1)
                                if(actionType?.isEnabled == true){
                                    mActionButton.setOnClickListener {
                                        listener?.invoke(deepLinkValue)
                                    }
                                }else{
                                    isDeepLinkDoesntExist = true
                                }
                            }
                        }
                    }

                    // Plain substitution runs only when there are no bubbling entries. Each
                    // parameter name found in the body is replaced by its formatted value.
                    if(bubblingListSize == 0 || mutableBubblingList.isEmpty()){
                        if (bodyText.contains(param, true)) {
                            // If a name appears more than once, the first matching parameter
                            // supplies the value.
                            var value = params.firstOrNull { it.name == param }?.value ?: ""
                            value = getFormatedText(param, value)
                            bodyText = bodyText.replace(param, value)
                        }

                    }
                }

                if(bubblingListSize != 0 && mutableBubblingList.isEmpty().not()){
                    if (bubblingListSize == 1 && mutableBubblingList.size > 0){
                        if((mutableBubblingList[0].list.isNullOrEmpty().not()) ) {
                            // With one bubbling entry, the body restarts from the raw template.
                            // Each name/value pair in that entry's list then replaces its
                            // placeholder, ignoring case.
                            bodyText = bodyParam?.value ?: ""
                            mutableBubblingList[0].list.mapNotNull {
                                val param = it.name!!
                                if (bodyText.contains(param, true)) {
                                    val value = getFormatedText(param, it.value.toString())
                                    bodyText = bodyText.replace(param, value, true)
                                }
                            }
                        }
                    }else if(bubblingListSize >1){
                        if(mutableBubblingList.size > 1){


                            // s gets one copy of multiConfiscationSecond per entry, and that
                            // entry's values are substituted into it. Earlier copies have already
                            // had their placeholders replaced, so only the newest copy still
                            // matches. For two entries, s holds two filled lines, each followed by
                            // a newline.
                            var s = ""
                            if (mutableBubblingList.size > 0) {
                                for (i in mutableBubblingList.indices) {
                                    s += "${multiConfiscationSecond}\n"

                                    mutableBubblingList[i].list.mapNotNull {
                                        var value: String
                                        val param = it.name!!
                                        if (s.contains(param, true)) {
                                            value = getFormatedText(param, it.value.toString())
                                            s = s.replace(param, value, true)
                                        }
                                    }
                                }
                            }

                            // The final body is the first template with COUNTER replaced by the
                            // count, then the joined entries, then the third template, separated
                            // by newlines.
                            bodyText =
                                "${multiConfiscationFirst?.replace("COUNTER",
                                    counter.toString(), true)}\n${s}\n${multiConfiscationThird}"
                        }
                    }
                }

                // All "@" characters are removed before the text is styled.
                bodyText = bodyText.replace("@","")
                mContent.setTextStyledSpan(bodyText, StyleType.BOLD)

                val boldDate = data.params?.firstOrNull { it.name == "messageDate" }
                // Only the part before the first space is used. It is read as yyyy-MM-dd and shown
                // as dd.MM.yy.
                val messageDate = boldDate?.value?.split(" ")
                if(messageDate != null){
                    if(messageDate.isNotEmpty()){
                        mBoldDate.text = messageDate[0].dateFormat("yyyy-MM-dd","dd.MM.yy")
                        mBoldDate.visible()
                    }
                }

                // The divider is hidden only on the adapter's last row.
                if (position == mItems.size - 1) {
                    mBorder.gone()
                } else {
                    mBorder.visible()
                }

                if(isDeepLinkDoesntExist){
                    mActionButton.gone()
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun clear() {
            mCompositeDisposable.clear()
            listener = null
        }

    }

    /**
     * Matching on the uppercased name makes placeholder lookup case-insensitive. Names not listed
     * here return the value unchanged.
     */
    private fun getFormatedText(
        param: String,
        value: String
    ): String {
        var finalValue = value
        when(param.uppercase() ){
            "EVENT_OPEN_DATE" ->{
                // EVENT_OPEN_DATE is expected as dd/MM/yyyy, while the three date names below are
                // expected as yyyy-MM-dd. All four are output as dd.MM.yy.
                finalValue = value.dateFormat("dd/MM/yyyy", "dd.MM.yy")
            }
            "TAARICH10_TKF_MISGERET", "TAARICH_ACHARON_LE_TASHLUM",
            "TAARICH_ERECH" ->{
                finalValue = value.dateFormat("yyyy-MM-dd","dd.MM.yy")
            }

            "SCHUM_MISGERET", "CONFISCATION_AMT_IS", "SCHUM_NOCHECHI" ->{
                // Amount placeholders go through formatCurrencyWithDoubleZero with an empty
                // argument.
                finalValue = value.formatCurrencyWithDoubleZero("")
            }
        }
        return finalValue
    }

    inner class GeneralDiff : BaseDiffUtil<MsgsItem>() {

        /**
         * Rows count as the same item only when MsgsItem equality holds between the old and new
         * values.
         */
        override fun itemsSame(oldItem: MsgsItem, newItem: MsgsItem): Boolean =
            (oldItem == newItem)
    }

}
