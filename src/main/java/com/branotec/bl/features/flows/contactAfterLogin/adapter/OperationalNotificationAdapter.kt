/*
 * Shows the operational notifications list as RecyclerView rows. Each row's pair of
 * informationTypeCode and messageCode becomes content text, built from static texts and named
 * parameters, and sometimes an action button. The adapter observes the lifecycle it is given, and
 * at ON_DESTROY it disposes the held click subscriptions and drops the listener. A holder's bind
 * resets the row and picks one branch of a long when. In most cases it then subscribes a throttled
 * click stream on the button, which passes the chosen OperationalNotificationActions to the
 * listener. GeneralDiff matches rows by messageSerialId.
 */
package com.branotec.bl.features.flows.contactAfterLogin.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.contactAfterLogin.OperationalNotificationActions
import com.branotec.bl.features.worlds.loansworld.marketing.LOAN_REQUEST_DEEP_LINK
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.model.response.postLogin.OperationalNotificationsResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Adapter for OperationalNotificationsResponse rows. The listener is nullable and mutable so that
 * clear() can drop it; after that, button taps reach no one. Passing the lifecycle to the
 * constructor is enough to tie cleanup to ON_DESTROY, so the screen needs no extra call.
 */
class OperationalNotificationAdapter(
    lifecycle: Lifecycle,
    private var listener: ((OperationalNotificationActions) -> Unit)?
) :
    BaseRecyclerAdapter<OperationalNotificationsResponse,
            OperationalNotificationAdapter.OperationalNotificationHolder, OperationalNotificationAdapter.GeneralDiff>(),
    LifecycleObserver {

    /**
     * One shared container holds the click subscriptions of every bound holder. A rebind removes
     * the holder's previous subscription, and clear() empties it.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Registering in init wires every instance before any holder binds, so clear() runs when the
     * given lifecycle reaches ON_DESTROY.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * All rows share one layout, so viewType is ignored.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_operational_notification
    }

    /**
     * A new GeneralDiff is returned on every call; it keeps no state of its own.
     */
    override fun getDiffUtilCallback(): GeneralDiff {
        return GeneralDiff()
    }

    override fun instantiateViewHolder(
        itemView: View,
        viewType: Int
    ): OperationalNotificationHolder {
        // viewType is ignored here too, since getLayoutId gives a single layout.
        return OperationalNotificationHolder(itemView)
    }

    /**
     * Called by the lifecycle at ON_DESTROY. CompositeDisposable.clear() disposes every held
     * subscription but leaves the container usable, so a later bind could still add one. With
     * listener set to null, any tap that still arrives does nothing, through the safe call in the
     * click handler.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear(){
        mCompositeDisposable.clear()
        listener = null
    }

    /**
     * Looks up its views once at creation and reuses them across binds. As an inner class, it
     * reads the adapter's mCompositeDisposable, listener and mItems directly.
     */
    inner class OperationalNotificationHolder(itemsView: View) :
        BaseRecyclerAdapter.BaseViewHolder<OperationalNotificationsResponse>(itemsView) {
        private val mBoldDate: AppCompatTextView = itemsView.findViewById(R.id.item_operational_notification_bold_date)
        private val mRegularDate: AppCompatTextView = itemsView.findViewById(R.id.item_operational_notification_regular_date)
        private val mBoldTitle: AppCompatTextView = itemsView.findViewById(R.id.item_operational_notification_bold_title)
        private val mContent: AppCompatTextView = itemsView.findViewById(R.id.item_operational_notification_content)
        private val mActionButton: AppCompatButton = itemsView.findViewById(R.id.item_operational_notification_button)
        private val mBorder: View = itemsView.findViewById(R.id.item_operational_notification_border)
        /**
         * The subscription made by the latest bind of this holder, kept so the next bind can take
         * it out of the shared container. It is null before the first bind and after the early
         * return.
         */
        private var mClickDisposable: Disposable? = null

        override fun bind(item: OperationalNotificationsResponse, position: Int) {
            // RxJava 2's CompositeDisposable.remove also disposes what it removes, so the old
            // click stream stops before a new one is added. Without this, a recycled holder would
            // fire the action of an earlier row along with the new one.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mClickDisposable = null
            // The button starts hidden on each bind, and only branches that set VISIBLE show it,
            // so a recycled row never keeps an old button.
            mActionButton.gone()
            // mItems is the adapter's list, and only the row at its last index, size minus one,
            // hides the border. For a list of three rows, position 2 hides it and positions 0 and
            // 1 show it.
            if (position == mItems.size - 1) mBorder.gone() else mBorder.visible()
            // For this combination the row is left empty, and no click subscription is added.
            if (item.informationTypeCode == 405 && item.messageCode == 1) {
                mBoldTitle.text = ""
                mContent.text = ""
                // Returning here also skips the date title and leaves mClickDisposable null, so
                // the row has a hidden button and no tap handler.
                return
            }
            // The date is read in the pattern MM/dd/yyyy HH:mm:ss and shown as dd.MM.yyyy, without
            // the time. A null messageCreateDate leaves the title empty. This runs for every row
            // except the early-returning one, before the when picks the content.
            mBoldTitle.text =
                item.messageCreateDate?.dateFormat("MM/dd/yyyy HH:mm:ss", "dd.MM.yyyy")
            mBoldTitle.visible()
            // Captured by the click lambda below, and the when may set it. It stays null for
            // branches that show text only, so a tap on such a row sends nothing.
            var action: OperationalNotificationActions? = null
            // The first matching branch wins, so order matters for code 100. The size == 1
            // branches sit before the multi-notification branch. Code 100 with an empty or null
            // list matches no branch. A combination that matches nothing leaves the content as it
            // was, with the button hidden and no action.
            when {
                //Debit border
                item.informationTypeCode == 210 && item.messageCode == 1 ->{
                    // Each parameter is looked up by parameterName with firstOrNull, so the first
                    // match wins, and a missing list or name gives an empty string. Only amounts
                    // pass through formatNumbers, and other values go in raw. Values are handed to
                    // findAndReplace in a fixed order.
                    mContent.text = StaticDataManager.getStaticText(3303).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "SCHUM_NOCHECHI" }?.parameterValue?.formatNumbers() ?: "",
                        item.params?.firstOrNull { it?.parameterName == "ASMACHTA" }?.parameterValue ?: "")
                    mActionButton.text = StaticDataManager.getStaticText(3336)
                    mActionButton.visibility = View.VISIBLE
                    // The same pattern recurs in every action branch: set the button text, make it
                    // VISIBLE, and store the action for the tap handler.
                    action = OperationalNotificationActions.NavigateToCheckingAccountWorld(2)
                }
                //Credit card payment
                item.informationTypeCode == 30 && item.messageCode == 1 ->{
                    mContent.text = StaticDataManager.getStaticText(3304).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "SUG_TASHLUM" }?.parameterValue ?: "",
                        item.params?.firstOrNull { it?.parameterName == "SCHUM_NOCHECHI" }?.parameterValue?.formatNumbers() ?: "",
                        item.params?.firstOrNull { it?.parameterName == "TAARICH_ACHARON_LE_TASHLUM" }?.parameterValue ?:""
                    )
                    mActionButton.text = StaticDataManager.getStaticText(3337)
                    mActionButton.visibility = View.VISIBLE
                    // If mutualStaticData, its URLs or basesite is null, a fixed address is used
                    // instead, so this action always carries a non-null string.
                    action = OperationalNotificationActions.NavigateToWebPayment(
                        StaticDataManager.mutualStaticData?.URLs?.basesite ?:"https://login.portal.example"
                    )
                }
                //Loan repayment approaching
                item.informationTypeCode == 740 && item.messageCode == 1 ->{
                    // The values go in as TAARICH_ERECH, then the formatted amount, then SHEM.
                    // This differs from the 210 branch, where the amount comes first.
                    mContent.text = StaticDataManager.getStaticText(3305).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "TAARICH_ERECH" }?.parameterValue ?: "",
                        item.params?.firstOrNull { it?.parameterName == "SCHUM_NOCHECHI" }?.parameterValue?.formatNumbers() ?: "",
                        item.params?.firstOrNull { it?.parameterName == "SHEM" }?.parameterValue ?: ""
                    )
                    mActionButton.text = StaticDataManager.getStaticText(3338)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateToLoansWorld(5)
                }
                //Full repayment of the loan
                item.informationTypeCode == 742 && item.messageCode == 1 ->{
                    // Uses the same button text and the same NavigateToLoansWorld(5) action as the
                    // 740 branch. Only the content and its single amount parameter differ.
                    mContent.text = StaticDataManager.getStaticText(3306).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "SCHUM_NOCHECHI" }?.parameterValue?.formatNumbers() ?: ""
                    )
                    mActionButton.text = StaticDataManager.getStaticText(3338)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateToLoansWorld(5)
                }
                //Overdrafts and returns
                item.informationTypeCode == 403 && item.messageCode == 1 ->{
                    mContent.text = StaticDataManager.getStaticText(3307)
                    mActionButton.text = StaticDataManager.getStaticText(66)
                    mActionButton.visibility = View.VISIBLE
                    // When there is no call center number in the static data, the action gets an
                    // empty string and the button is still shown.
                    action = OperationalNotificationActions.CallSupport(StaticDataManager.mutualStaticData?.phoneNumbers?.bankingCallCenter ?:"")
                }
                //Blocking credit cards for online purchases
                item.informationTypeCode == 400 && item.messageCode == 1 ->{
                    // This branch and the ones for 401, 406 and 408 each fill one TAARICH_ERECH
                    // value into a different static text and show no button.
                    mContent.text = StaticDataManager.getStaticText(3308).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "TAARICH_ERECH" }?.parameterValue ?:""
                    )
                }
                item.informationTypeCode == 401 && item.messageCode == 1 ->{
                    mContent.text = StaticDataManager.getStaticText(3309).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "TAARICH_ERECH" }?.parameterValue ?:""
                    )
                }
                //Blocking of credit cards for online purchases of promotional offers
                item.informationTypeCode == 406 && item.messageCode == 1 ->{
                    mContent.text = StaticDataManager.getStaticText(3311).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "TAARICH_ERECH" }?.parameterValue ?:""
                    )
                }
                //Blocking of US credit cards
                item.informationTypeCode == 408 && item.messageCode == 1 ->{
                    mContent.text = StaticDataManager.getStaticText(3312).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "TAARICH_ERECH" }?.parameterValue ?:""
                    )
                }
                //Attached test card
                item.informationTypeCode == 710 && item.messageCode == 1 ->{
                    // MISPAR_SNIF_NOSAF is passed unformatted, and there is no button.
                    mContent.text = StaticDataManager.getStaticText(3335).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "MISPAR_SNIF_NOSAF" }?.parameterValue ?:""
                    )
                }
                //Late payments of checks lending
                item.informationTypeCode == 715 && item.messageCode == 1 ->{
                    // Static text only, with no parameters and no button.
                    mContent.text = StaticDataManager.getStaticText(3313)
                }
                //loan status
                //In the entry stage
                item.informationTypeCode == 125 && item.messageCode == 1 -> {
                    mContent.text = StaticDataManager.getStaticText(3314)
                    mActionButton.text = StaticDataManager.getStaticText(3341)
                    mActionButton.visibility = View.VISIBLE
                    // The analytics event is reported when the button is tapped, not when the row
                    // binds.
                    action = OperationalNotificationActions.NavigateToLoansLobby
                }
                item.informationTypeCode == 125 && item.messageCode == 2 ->{
                    // The formatted amount goes first, then TAARICH_ERECH. The button leads into
                    // the LOAN_STATUS flow.
                    mContent.text = StaticDataManager.getStaticText(3315).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "SCHUM_NOCHECHI" }?.parameterValue?.formatNumbers() ?: "",
                        item.params?.firstOrNull { it?.parameterName == "TAARICH_ERECH" }?.parameterValue ?: "")
                    mActionButton.text = StaticDataManager.getStaticText(3342)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateGoToFlow(ActionTypeEnum.LOAN_STATUS)
                }
                // messageCodes 3 and 4 of this type show static text only.
                item.informationTypeCode == 125 && item.messageCode == 3 ->{
                    mContent.text = StaticDataManager.getStaticText(3316)
                }
                //needs more documents
                item.informationTypeCode == 125 && item.messageCode == 4 -> {
                    mContent.text = StaticDataManager.getStaticText(3317)
                }
                //loan not needed anymore
                item.informationTypeCode == 125 && item.messageCode == 5 -> {
                    // Same button text and NavigateToLoansLobby action as messageCode 1, but
                    // without the analytics event, which the tap handler sends only for
                    // messageCode 1.
                    mContent.text = StaticDataManager.getStaticText(3318)
                    mActionButton.text = StaticDataManager.getStaticText(3341)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateToLoansLobby
                }
                //Transfer loans to other banks
                item.informationTypeCode == 744 && item.messageCode == 1 ->{
                    // The amount SCHUM_MISGERET is formatted and TAARICH10_TKF_MISGERET is not.
                    mContent.text = StaticDataManager.getStaticText(3327).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "SCHUM_MISGERET" }?.parameterValue?.formatNumbers() ?: "",
                        item.params?.firstOrNull { it?.parameterName == "TAARICH10_TKF_MISGERET" }?.parameterValue ?: ""
                    )
                }
                item.informationTypeCode == 744 && item.messageCode == 2 -> {
                    mContent.text = StaticDataManager.getStaticText(3328).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "TAARICH10_TKF_MISGERET" }?.parameterValue ?: ""
                    )
                }
                item.informationTypeCode == 744 && (item.messageCode == 3 || item.messageCode == 4) ->{
                    // One branch serves two codes: messageCode 3 picks static text 3329 and 4
                    // picks 3330. Both take the date first and then the amount, the reverse of the
                    // messageCode 1 order.
                    mContent.text = StaticDataManager.getStaticText(if (item.messageCode == 3) 3329 else 3330).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "TAARICH10_TKF_MISGERET" }?.parameterValue ?: "",
                        item.params?.firstOrNull { it?.parameterName == "SCHUM_MISGERET" }?.parameterValue?.formatNumbers() ?: ""
                    )
                }
                item.informationTypeCode == 745 && item.messageCode == 1 ->{
                    // Text only, and no parameters are read.
                    mContent.text = StaticDataManager.getStaticText(3331)
                }
                item.informationTypeCode == 746 && item.messageCode == 1 ->{
                    // SHEM_BANK_ZAR_IVRI fills the text. The action carries a fixed path string,
                    // and the listener decides what to open with it.
                    mContent.text = StaticDataManager.getStaticText(3332).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "SHEM_BANK_ZAR_IVRI" }?.parameterValue ?: ""
                    )
                    mActionButton.text = StaticDataManager.getStaticText(3343)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateToWebReplyAboutAutomaticPaymentRequest("ng-portals-embed/rb/he/current-account/debit-auth-standing-orders")
                }
                // BEND notifications
                item.informationTypeCode == 100 && item.messageCode == 1 && item.bendNotifications?.size == 1 -> {
                    // Single BEND notification
                    item.bendNotifications[0].apply {
                        messageCreateDate?.dateFormat("MM/dd/yyyy HH:mm:ss", "dd.MM.yy")
                        // This runs inside apply on the single element, so params here are that
                        // notification's and not the row's. PLAINTIFF_NAME is passed twice, as the
                        // second and fourth value. The amount is appended to
                        // CurrencyHelper().getCurrency(1); if CONFISCATION_AMT_IS is missing, the
                        // value is the getCurrency(1) result alone.
                        mContent.text = StaticDataManager.getStaticText(3347).findAndReplace(
                            params?.firstOrNull { it?.parameterName == "EVENT_OPEN_DATE" }?.parameterValue ?: "",
                            params?.firstOrNull { it?.parameterName == "PLAINTIFF_NAME" }?.parameterValue ?: "",
                            CurrencyHelper().getCurrency(1) + (params?.firstOrNull { it?.parameterName == "CONFISCATION_AMT_IS" }?.parameterValue ?: ""),
                            params?.firstOrNull { it?.parameterName == "PLAINTIFF_NAME" }?.parameterValue ?: ""
                        )
                    }
                }
                // Differs from the messageCode 1 branch only in using static text 3346, and both
                // require exactly one notification.
                item.informationTypeCode == 100 && item.messageCode == 2 && item.bendNotifications?.size == 1 -> {
                    // Single BEND notification
                    item.bendNotifications[0].apply {
                        messageCreateDate?.dateFormat("MM/dd/yyyy HH:mm:ss", "dd.MM.yy")
                        mContent.text = StaticDataManager.getStaticText(3346).findAndReplace(
                            params?.firstOrNull { it?.parameterName == "EVENT_OPEN_DATE" }?.parameterValue ?: "",
                            params?.firstOrNull { it?.parameterName == "PLAINTIFF_NAME" }?.parameterValue ?: "",
                            CurrencyHelper().getCurrency(1) + (params?.firstOrNull { it?.parameterName == "CONFISCATION_AMT_IS" }?.parameterValue ?: ""),
                            params?.firstOrNull { it?.parameterName == "PLAINTIFF_NAME" }?.parameterValue ?: ""
                        )
                    }
                }
                // Elvis binds tighter than >, so this reads (size ?: 0) > 1 and a null list counts
                // as zero. messageCode is not checked, so for code 100 any messageCode with two or
                // more notifications reaches this branch.
                item.informationTypeCode == 100 && item.bendNotifications?.size ?: 0 > 1 -> {
                    // Multiple BEND notifications
                    item.bendNotifications?.let { notifications ->
                        val total = StaticDataManager.getStaticText(3348).findAndReplace(notifications.size.toString())

                        notifications[0].apply {
                            messageCreateDate?.dateFormat("MM/dd/yyyy HH:mm:ss", "dd.MM.yy")
                        }

                        // One string per notification, built from static text 3349 with
                        // EVENT_OPEN_DATE, PLAINTIFF_NAME and the currency-prefixed amount. Unlike
                        // the single case, the name is passed only once.
                        val details = ArrayList<String>()

                        // The inner lambda's it shadows the outer one: it.params is the
                        // notification's list, and the it inside firstOrNull is one parameter.
                        notifications.onEach {
                            details.add(
                                StaticDataManager.getStaticText(3349).findAndReplace(
                                    it.params?.firstOrNull { it?.parameterName == "EVENT_OPEN_DATE" }?.parameterValue ?: "",
                                    it.params?.firstOrNull { it?.parameterName == "PLAINTIFF_NAME" }?.parameterValue ?: "",
                                    CurrencyHelper().getCurrency(1) + (it.params?.firstOrNull { it?.parameterName == "CONFISCATION_AMT_IS" }?.parameterValue ?: "")
                                )
                            )
                        }
                        // reduce joins the detail strings with no separator. The branch runs only
                        // for two or more notifications, so the list is never empty. The text ends
                        // with the first notification's messageText, so two notifications give
                        // total, detail one, detail two, then that text, all joined directly.
                        mContent.text = "$total${details.reduce{a,b -> "$a$b"}}${notifications[0].messageText}"
                    }

                }
                item.informationTypeCode == 909 && item.messageCode == 1 ->{
                    // Two static texts joined by a newline, with no parameters and no button.
                    mContent.text = "${StaticDataManager.getStaticText(8013)}\n" +
                            "${StaticDataManager.getStaticText(8012)}"
                }
                //Global Messages 2.0
                item.informationTypeCode == 910 && (item.messageCode == 1 || item.messageCode == 2 || item.messageCode == 3 || item.messageCode == 4) ->{
                    // Each messageCode picks a pair of static texts, and messageCode 4 reuses
                    // 8017, the second line of messageCode 2. All four share one button text and
                    // the CREDIT_CARD_STATUS_TRACKER flow.
                    mContent.text = if (item.messageCode == 1) "${StaticDataManager.getStaticText(8015)}\n" +
                            "${StaticDataManager.getStaticText(8014)}"
                    else if (item.messageCode == 2) "${StaticDataManager.getStaticText(8018)}\n" +
                            "${StaticDataManager.getStaticText(8017)}"
                    else if (item.messageCode == 3) "${StaticDataManager.getStaticText(8020)}\n" +
                            "${StaticDataManager.getStaticText(8019)}"
                    else "${StaticDataManager.getStaticText(8022)}\n" +
                            "${StaticDataManager.getStaticText(8017)}"
                    mActionButton.text = StaticDataManager.getStaticText(8016)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateGoToFlow(ActionTypeEnum.CREDIT_CARD_STATUS_TRACKER)
                }
                //Global Messages 2.0 - canceled card request messages with address change details
                item.informationTypeCode == 910 && (item.messageCode == 5 || item.messageCode == 6) ->{
                    // The first line is fixed. messageCode 5 fills SHEM_SNIF_MESIRA_IVRI and
                    // MISPAR_SNIF_MESIRA into the second line, and messageCode 6 fills ADDRESS
                    // into a different one. Neither shows a button.
                    mContent.text = "${StaticDataManager.getStaticText(8024)}\n" +
                            "${if (item.messageCode == 5) StaticDataManager.getStaticText(8023).findAndReplace(
                                item.params?.firstOrNull { it?.parameterName == "SHEM_SNIF_MESIRA_IVRI" }?.parameterValue ?: "",
                                item.params?.firstOrNull { it?.parameterName == "MISPAR_SNIF_MESIRA" }?.parameterValue ?: ""
                            ) else StaticDataManager.getStaticText(8025).findAndReplace(
                                item.params?.firstOrNull { it?.parameterName == "ADDRESS" }?.parameterValue ?: ""
                            )}"
                }
                //Meeting with the banker
                item.informationTypeCode == 911 && (item.messageCode == 1 || item.messageCode == 4) ->{
                    // Both codes fill the same two parameters into different static texts. The
                    // button text and the MEETING_WITH_THE_BANKER flow are shared with the 912
                    // messageCode 4 branch.
                    mContent.text = if (item.messageCode == 1) "${StaticDataManager.getStaticText(8027)}\n" +
                            "${StaticDataManager.getStaticText(8026).findAndReplace(
                                item.params?.firstOrNull { it?.parameterName == "SHEM_SNIF_MESIRA_IVRI" }?.parameterValue ?: "",
                                item.params?.firstOrNull { it?.parameterName == "MISPAR_SNIF_MESIRA" }?.parameterValue ?: ""
                            )}"
                    else "${StaticDataManager.getStaticText(8036)}\n" +
                            StaticDataManager.getStaticText(8035).findAndReplace(
                                item.params?.firstOrNull { it?.parameterName == "SHEM_SNIF_MESIRA_IVRI" }?.parameterValue ?: "",
                                item.params?.firstOrNull { it?.parameterName == "MISPAR_SNIF_MESIRA" }?.parameterValue ?: ""
                            )
                    mActionButton.text = StaticDataManager.getStaticText(8028)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateGoToFlow(ActionTypeEnum.MEETING_WITH_THE_BANKER)
                }
                //Card activation
                item.informationTypeCode == 911 && (item.messageCode == 2 || item.messageCode == 5) ->{
                    // messageCodes 2 and 5 differ only in text. Button text 8031 and the
                    // CREDIT_CARD_ACTIVATION flow are shared with the 912 messageCode 3 branch.
                    mContent.text = if (item.messageCode == 2) "${StaticDataManager.getStaticText(8030)}\n" +
                            StaticDataManager.getStaticText(8029)
                    else "${StaticDataManager.getStaticText(8038)}\n" +
                            StaticDataManager.getStaticText(8037)
                    mActionButton.text = StaticDataManager.getStaticText(8031)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateGoToFlow(ActionTypeEnum.CREDIT_CARD_ACTIVATION)
                }
                item.informationTypeCode == 911 && item.messageCode == 3 -> {
                    // Fixed text and the WRITTEN_COMMUNICATION flow, with no parameters.
                    mContent.text = StaticDataManager.getStaticText(8033) + "\n" +
                            StaticDataManager.getStaticText(8032)
                    mActionButton.text = StaticDataManager.getStaticText(8034)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateGoToFlow(ActionTypeEnum.WRITTEN_COMMUNICATION)
                }
                //Global Messages 2.0 - Control the value - canceled depart
                item.informationTypeCode == 912 && item.messageCode == 1 ->{
                    // The parameter names here use hyphens, EXPIRATION-DATE and CARD-SUFFIX, and
                    // must match the response exactly. The first line holds the expiration value
                    // and the second the card suffix.
                    mContent.text = "${StaticDataManager.getStaticText(8040).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "EXPIRATION-DATE" }?.parameterValue ?: "")
                    }\n${StaticDataManager.getStaticText(8039).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "CARD-SUFFIX" }?.parameterValue ?: "")}"
                    mActionButton.text = StaticDataManager.getStaticText(8041)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateGoToFlow(ActionTypeEnum.ORDER_CREDIT_CARD)
                }
                item.informationTypeCode == 912 && item.messageCode == 2 ->{
                    // Same first line as messageCode 1. The second line adds ADDRESS after
                    // CARD-SUFFIX, and the button leads to UPDATE_ADDRESS instead of
                    // ORDER_CREDIT_CARD.
                    mContent.text = "${StaticDataManager.getStaticText(8040).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "EXPIRATION-DATE" }?.parameterValue ?: "")
                    }\n${StaticDataManager.getStaticText(8042).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "CARD-SUFFIX" }?.parameterValue ?: "",
                        item.params?.firstOrNull { it?.parameterName == "ADDRESS" }?.parameterValue ?: "")}"
                    mActionButton.text = StaticDataManager.getStaticText(8044)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateGoToFlow(ActionTypeEnum.UPDATE_ADDRESS)
                }
                item.informationTypeCode == 912 && item.messageCode == 3 ->{
                    mContent.text = "${StaticDataManager.getStaticText(8045)}\n" +
                            "${StaticDataManager.getStaticText(8043)}"
                    mActionButton.text = StaticDataManager.getStaticText(8031)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateGoToFlow(ActionTypeEnum.CREDIT_CARD_ACTIVATION)
                }
                item.informationTypeCode == 912 && item.messageCode == 4 ->{
                    mContent.text = "${StaticDataManager.getStaticText(8047)
                    }\n${StaticDataManager.getStaticText(8046).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "SHEM_SNIF_MESIRA_IVRI" }?.parameterValue ?: "",
                        item.params?.firstOrNull { it?.parameterName == "MISPAR_SNIF_MESIRA" }?.parameterValue ?: "")
                    }"
                    mActionButton.text = StaticDataManager.getStaticText(8028)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateGoToFlow(ActionTypeEnum.MEETING_WITH_THE_BANKER)
                }
                //Global Messages 2.0 - Internet Network
                item.informationTypeCode == 920 && item.messageCode == 1 -> {
                    // The parameter name abstract is lowercase, and matching is exact. Types 920
                    // to 923 share button text 8004 and the WRITTEN_COMMUNICATION_STATUS flow.
                    mContent.text = "${StaticDataManager.getStaticText(8003)
                    }\n${StaticDataManager.getStaticText(8001).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "abstract" }?.parameterValue ?: "")
                    }"
                    mActionButton.text = StaticDataManager.getStaticText(8004)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateGoToFlow(ActionTypeEnum.WRITTEN_COMMUNICATION_STATUS)
                }
                item.informationTypeCode == 921 && item.messageCode == 1 -> {
                    // OpenedDate is reformatted from MM/dd/yyyy HH:mm:ss to dd.MM.yyyy before it
                    // is filled in, and a missing value gives an empty string. The 922 and 923
                    // branches repeat this with other static texts.
                    mContent.text = "${StaticDataManager.getStaticText(8005)
                    }\n${StaticDataManager.getStaticText(8002).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "abstract" }?.parameterValue ?: "",
                        (item.params?.firstOrNull { it?.parameterName == "OpenedDate" }?.parameterValue)?.dateFormat("MM/dd/yyyy HH:mm:ss", "dd.MM.yyyy") ?: ""
                    )
                    }"
                    mActionButton.text = StaticDataManager.getStaticText(8004)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateGoToFlow(ActionTypeEnum.WRITTEN_COMMUNICATION_STATUS)
                }
                item.informationTypeCode == 922 && item.messageCode == 1 -> {
                    mContent.text = "${StaticDataManager.getStaticText(8006)
                    }\n${StaticDataManager.getStaticText(8007).findAndReplace(
                        item.params?.firstOrNull { it?.parameterName == "abstract" }?.parameterValue ?: "",
                        (item.params?.firstOrNull { it?.parameterName == "OpenedDate" }?.parameterValue)?.dateFormat("MM/dd/yyyy HH:mm:ss", "dd.MM.yyyy") ?: ""
                    )
                    }"
                    mActionButton.text = StaticDataManager.getStaticText(8004)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateGoToFlow(ActionTypeEnum.WRITTEN_COMMUNICATION_STATUS)
                }
                item.informationTypeCode == 923 && item.messageCode == 1 -> {
                mContent.text = "${StaticDataManager.getStaticText(8010)
                }\n${StaticDataManager.getStaticText(8009).findAndReplace(
                    item.params?.firstOrNull { it?.parameterName == "abstract" }?.parameterValue ?: "",
                    (item.params?.firstOrNull { it?.parameterName == "OpenedDate" }?.parameterValue)?.dateFormat("MM/dd/yyyy HH:mm:ss", "dd.MM.yyyy") ?: ""
                )
                }"
                mActionButton.text = StaticDataManager.getStaticText(8004)
                mActionButton.visibility = View.VISIBLE
                action = OperationalNotificationActions.NavigateGoToFlow(ActionTypeEnum.WRITTEN_COMMUNICATION_STATUS)
            }
                //Notification of Banking Openness
                item.informationTypeCode == 950 && item.messageCode == 1 ->{
                    // Fixed text, and the button leads to the OPEN_BANKING_SHARED_INFORMATION
                    // flow.
                    mContent.text = StaticDataManager.getStaticText(8008)
                    mActionButton.text = StaticDataManager.getStaticText(8011)
                    mActionButton.visibility = View.VISIBLE
                    action = OperationalNotificationActions.NavigateGoToFlow(ActionTypeEnum.OPEN_BANKING_SHARED_INFORMATION)
                }
            }
            // Each call to bind adds a subscription, and the next bind of this holder removes it.
            // Any left in mCompositeDisposable go at ON_DESTROY. throttleFirst lets through the
            // first tap in each BUTTON_DURATION millisecond window and drops the others.
            mCompositeDisposable.add(
                RxView.clicks(mActionButton)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // action and item are the values captured at this bind, so a tap acts on
                        // the row as it was bound. For informationTypeCode 125 with messageCode 1,
                        // the analytics event goes out before the listener is called. A null
                        // action or a cleared listener makes the tap do nothing.
                        action?.let { mAction ->
                            if (item.informationTypeCode == 125 && item.messageCode == 1) Analytic.reportCustomEvent(LOAN_REQUEST_DEEP_LINK, Analytic.AnalyticCustomEventProvider.Firebase)
                            listener?.invoke(mAction)
                        }
                    }
                    .also { mClickDisposable = it }
            )
        }
    }

    /**
     * Rows count as the same item when messageSerialId matches, so two responses with equal ids
     * are treated as one row that moved or changed. As an inner class, it holds a reference to the
     * adapter.
     */
    inner class GeneralDiff : BaseDiffUtil<OperationalNotificationsResponse>() {
        override fun itemsSame(
            oldItem: OperationalNotificationsResponse,
            newItem: OperationalNotificationsResponse
        ): Boolean {
            return oldItem.messageSerialId == newItem.messageSerialId
        }
    }

}
