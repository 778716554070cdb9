/*
 * Backs the credit card ordering lobby step of a wizard and reports each outcome as a state on
 * mPublisher. A fetch first requests consent, and only a successful consent leads to the lobby
 * request. A lobby response with a zero state yields NoCards. A single entry of card type 2
 * triggers a second request for the other-cards lobby. Any other response yields SuccessGetLobby.
 * Both responses are stored in one shared lobby object, which every published state carries, and
 * each subscription is added to stepDisposable.
 */
package com.velvitra.features.flows.orderCreditCard.viewnodel

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Handler

import com.dravevex.utills.compareVersions
import com.velvitra.api.network.response.orderCreditCard.AdditionalInfo
import com.velvitra.api.network.response.orderCreditCard.CreditLobbyMessages
import com.velvitra.api.network.response.orderCreditCard.CreditLobbyObject
import com.velvitra.api.network.response.orderCreditCard.Info
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardLobbyResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardOtherCardsLobbyResponse
import com.velvitra.api.network.response.orderCreditCard.ZeroState
import com.velvitra.api.network.wso2.orderCreditCard.OrderCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardLobbyObj
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.elverio.credit_data_api.network.chana.ElveRioNetworkManager
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class OrderCreditCardLobbyVM : BaseWizardViewModel<OrderCreditCardLobbyObj>() {

    /**
     * One instance holds both the lobby and other-cards responses. It is mutated in place and
     * passed in every state, so subscribers always receive this same object.
     */
    private val orderCreditCardLobbyObj = OrderCreditCardLobbyObj()
    /**
     * A PublishSubject does not replay, so a subscriber sees only states emitted after it
     * subscribes; stepReloadData re-emits the current data for that reason.
     */
    val mPublisher = PublishSubject.create<OrderCreditCardState>()

    /**
     * Re-publishes whatever the shared object holds now, without any network call.
     */
    override fun stepReloadData() {
        super.stepReloadData()
        mPublisher.onNext(OrderCreditCardState.SuccessGetLobby(orderCreditCardLobbyObj))
    }

    /**
     * The lobby is requested only from the consent success callback, so consent always comes
     * before the lobby on this path.
     */
    override fun stepFetchData() {
        getConsent()
    }

    /**
     * For example, with versionName "2.3.1" and a minimum of "2.10", the comparison is negative,
     * so only ShowVersionDialog is emitted and the lobby is not requested. When no minimum is
     * configured, this method calls the lobby request directly, without the consent request.
     */
    fun getCurrentVersion(context: Context?) {
        val pInfo: PackageInfo? = context?.packageManager?.getPackageInfo(context.packageName, 0)
        // Versions are compared part by part, so "2.3.1" is below "2.10". When a minimum is
        // configured, context and versionName must be non-null and digits apart from dots, or the
        // !! and toInt throw.
        val version = pInfo?.versionName
        if (CreditCardStaticDataManager.mKeys?.version?.minVersionOrder != null) {
            // The configured value is turned into a string by toString, whatever its type, before
            // the part-by-part comparison.
            val minVersion = CreditCardStaticDataManager.mKeys?.version?.minVersionOrder.toString()
            if (compareVersions(version!!, minVersion) < 0) {
                mPublisher.onNext(OrderCreditCardState.ShowVersionDialog)
            } else {
                getOrderCreditCardLobby()
            }
        } else {
            getOrderCreditCardLobby()
        }
    }

    /**
     * The argument is placed after "id=" as a store package id. The market scheme is tried first,
     * and the https store page is opened only when no activity handles it. An
     * ActivityNotFoundException from the second start reaches the caller.
     */
    fun openGooglePlay(context: Context, url: String) {
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$url")
                )
            )
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$url")
                )
            )
        }
    }

    private fun getOrderCreditCardLobby() {
        // The request subscribes on the io scheduler and the callback runs on the main thread, so
        // the shared object is mutated and states are emitted on the main thread.
        val disposable = OrderCreditCardNetworkManagerWSO2.getOrderCreditCardLobby()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallbackNewApi<OrderCreditCardLobbyResponse>() {
                override fun onSuccessResponse(response: ResponseProtocol<OrderCreditCardLobbyResponse>) {
                    orderCreditCardLobbyObj.orderCreditCardLobbyResponse = response.data
                    // The data is handed to the wizard before branching, so it is set even when
                    // the other-cards request follows.
                    stepSetData(orderCreditCardLobbyObj)
                    // A zero state takes precedence over any card list in the same response.
                    if (orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyMessages?.zeroState != null) {
                        mPublisher.onNext(OrderCreditCardState.NoCards(orderCreditCardLobbyObj))
                    } else if (orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyObjects?.size == 1) {
                        // A missing card type gives null, which is not 2, so SuccessGetLobby
                        // follows. A type string that is not numeric makes toInt throw inside the
                        // callback.
                        val cardType =
                            orderCreditCardLobbyObj.orderCreditCardLobbyResponse?.creditLobbyObjects?.get(
                                0
                            )?.creditLobbyCardType?.toInt()
                        // a single lobby entry of card type 2 goes on to the other-cards lobby; any
                        // other single entry shows the regular lobby
                        if (cardType == 2) {
                            getOrderCreditCardOtherCards()
                        } else {
                            mPublisher.onNext(OrderCreditCardState.SuccessGetLobby(orderCreditCardLobbyObj))
                        }
                    } else {
                        mPublisher.onNext(OrderCreditCardState.SuccessGetLobby(orderCreditCardLobbyObj))
                    }
                }
            })
        // Adding the subscription to stepDisposable ties its disposal to the step.
        stepDisposable.add(disposable)
    }

    private fun getConsent() {
        // The constant product id identifies the consent. Any payload from a success is ignored,
        // and the lobby is fetched next.
        val disposable = ElveRioNetworkManager.consentTemporalRequest(CONSENT_TYPE_PRODUCT_ID)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {
                    getOrderCreditCardLobby()
                }
            })
        stepDisposable.add(disposable)
    }

    /**
     * Public, but within this file it is called only when the lobby holds a single entry of card
     * type 2.
     */
    fun getOrderCreditCardOtherCards() {
        val disposable = OrderCreditCardNetworkManagerWSO2.getOrderCreditCardOtherCardsLobby()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallbackNewApi<OrderCreditCardOtherCardsLobbyResponse>() {
                override fun onSuccessResponse(response: ResponseProtocol<OrderCreditCardOtherCardsLobbyResponse>) {
                    // The lobby response is kept, so SuccessGetOtherCards carries both responses.
                    // stepSetData is not called again here.
                    orderCreditCardLobbyObj.orderCreditCardOtherCardsLobbyResponse = response.data
                    mPublisher.onNext(OrderCreditCardState.SuccessGetOtherCards(orderCreditCardLobbyObj))
                }
            })
        stepDisposable.add(disposable)
    }

    @Suppress("unused")
    private fun mockCreditCardLobby() {
        val stam =
            OrderCreditCardLobbyResponse(
                arrayListOf(
                    CreditLobbyObject(
                        "כרטיס אשראי",
                        "כרטיס אשראי של חברת דוגמה, לשימוש בארץ ובחו”ל",
                        "1",
                        arrayListOf(
                            "מסגרת אשראי בנקאית",
                            "בחירת מועד חיוב שנוח לך",
                            "אפשרות להשתמש בכרטיס אונליין ולצרף אותו לארנק הדיגיטלי כבר בסיום התהליך"
                        )
                    ),
                    CreditLobbyObject(
                        "מעוניינת להזמין כרטיס חיוב או מידע?",
                        "תוכלי להגיש בקשה להזמנת כרטיסים לביצוע עסקאות בחיוב מיידי (אפקארד ודיירקט), למשיכת מזומנים (בנקט) ולקבלת מידע (עדכן)",
                        "1",
                        arrayListOf(
                            "מסגרת אשראי בנקאית",
                            "בחירת מועד חיוב מותאם אישית",
                            "שימוש בכרטיס אונליין כבר בסיום התהליך"
                        )
                    )
                ),
                CreditLobbyMessages(
                    Info(
                        "מידע על תהליך הזמנת כרטיס אשראי",
                        arrayListOf(
                            "הזמנת כרטיס אשראי בינלאומי המתאים עבורך בתהליך פשוט וקצר",
                            "הגדרת נתוני הכרטיס: סוג הכרטיס, מועד החיוב ואופן המסירה",
                            "כבר בסיום התהליך תוכל לצפות בפרטי הכרטיס ולצרף אותו לארנק הדיגיטלי. תוכל לבצע עסקאות באונליין / טלפוניות"
                        )
                    ),
                    AdditionalInfo(
                        "חשוב לדעת",
                        arrayListOf(
                            "אפשר להזמין כרטיס לבעלים בחשבון / מיופה כח בלבד",
                            "עסקאות במט״ח ניתן לחייב בש״ח, בדולר ארה״ב או באירו",
                            "אישור הבקשה מותנה באישור הבנק"
                        )
                    ),
                    ZeroState(
                        "בשלב זה לא תוכלי לבצע הזמנה של כרטיס",
                        arrayListOf(

                            "לפרטים נוספים תוכלי לפנות לבנקאי"

                        )
                    )
                )
            )
        Handler().postDelayed({
            orderCreditCardLobbyObj.orderCreditCardLobbyResponse = stam
            stepSetData(orderCreditCardLobbyObj)
            mPublisher.onNext(OrderCreditCardState.SuccessGetLobby(orderCreditCardLobbyObj))
        }, 3000)
    }
}
