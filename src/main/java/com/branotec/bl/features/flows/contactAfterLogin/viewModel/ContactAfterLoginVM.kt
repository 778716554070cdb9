/*
 * Loads the post-login contact screen data and publishes every result as a ContactAfterLoginState
 * on one PublishSubject, which the view observes. The data covers contact info, written
 * communication status, CRM hub notifications, operational notifications and technical support
 * posts. Contact info is cached in the shared UserDataManager, and operational notifications are
 * cached in this instance, so repeated calls re-emit without a request. Each request subscribes on
 * the io scheduler, delivers on the main thread and is added to mCompositeDisposable. Clearing a
 * cache before calling load is how a refetch is forced.
 */
package com.branotec.bl.features.flows.contactAfterLogin.viewModel

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.auth.postlogin.postlogindata.GeneralInitiationNetworkManager
import com.branotec.bl.features.flows.contactAfterLogin.network.ContactAfterLoginNetworkManager
import com.branotec.bl.features.writtencommunication.network.WrittenComNetworkManager
import com.branotec.bl.model.request.contactAfterLogin.TechnicalSupportRequest
import com.branotec.bl.model.request.general.CrmHubAsset
import com.branotec.bl.model.request.general.CrmHubBody
import com.branotec.bl.model.response.contactAfterLogin.ContactAfterLoginResponse
import com.branotec.bl.model.response.contactAfterLogin.TechnicalSupportResponse
import com.branotec.bl.model.response.general.CrmHubResponse
import com.branotec.bl.model.response.postLogin.OperationalNotificationsResponse
import com.branotec.bl.model.response.writtencom.WrittenComStatusResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.getPastOrFutureDateByDays
import com.branotec.utils.extenssion.parseToDate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class ContactAfterLoginVM : BaseViewModel() {

    /**
     * A PublishSubject replays nothing, so a subscriber attached after load or getNotification
     * misses states emitted synchronously from the caches.
     */
    val mPublisher: PublishSubject<ContactAfterLoginState> = PublishSubject.create()

    /**
     * Null means the list was never fetched or the last fetch failed, so the next getNotification
     * call makes a request. A non-null value is re-emitted without one.
     */
    private var mOperationalNotificationsResponse: ArrayList<OperationalNotificationsResponse>? = null

    override fun load() {
        // The cache lives in UserDataManager rather than in this instance, so another view model
        // that already fetched it makes this call emit OnSuccess at once.
        if (UserDataManager.mContactAfterLoginResponse == null) {
            mCompositeDisposable.add(
                ContactAfterLoginNetworkManager.getInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ContactAfterLoginResponse>() {
                    override fun onSuccessResponse(contactAfterLoginResponse: ContactAfterLoginResponse) {
                        // The cache is checked again because it may have been filled while the
                        // request was in flight. In that case the existing value is kept and this
                        // callback publishes nothing.
                        if (UserDataManager.mContactAfterLoginResponse == null) {
                            UserDataManager.mContactAfterLoginResponse = contactAfterLoginResponse
                            UserDataManager.mContactAfterLoginResponse
                                ?.let { response ->
                                    mPublisher.onNext(ContactAfterLoginState.OnSuccess(response))
                                }
                        }
                    }

                    // Each failure path clears the cache so the next load retries. Only this path
                    // passes the exception into OnError, while empty and general errors publish
                    // OnError with no argument.
                    override fun onErrorResponse(branotecException: BranotecException) {
                        UserDataManager.mContactAfterLoginResponse = null
                        mPublisher.onNext(ContactAfterLoginState.OnError(branotecException))
                    }

                    override fun onGeneralError() {
                        UserDataManager.mContactAfterLoginResponse = null
                        mPublisher.onNext(ContactAfterLoginState.OnError())
                    }

                    override fun onEmptyState() {
                        UserDataManager.mContactAfterLoginResponse = null
                        mPublisher.onNext(ContactAfterLoginState.OnError())
                    }

                    // Business block outcomes publish no state and leave the cache unset, so a
                    // view waiting for a result gets nothing.
                    override fun onBusinessBlock(branotecException: BranotecException) {}

                    override fun onMultiBusinessBlock(branotecException: BranotecException) {}
                })
            )
        } else {
            UserDataManager.mContactAfterLoginResponse?.let { response ->
                mPublisher.onNext(ContactAfterLoginState.OnSuccess(
                    response))
            }
        }
        // This check runs after either branch above, whether the contact info came from the cache
        // or from a request. The written communication request runs only when this key reads 2.
        if(StaticDataManager.getAndroidKey("newWrittenCommunicationStates",0) == 2){
            getWrittenCommunicationStatusService()
        }
    }

    fun getWrittenCommunicationStatusService(){
        // todayDate is an ISO timestamp string. The query window runs from 180 days before it up
        // to that day, with both ends formatted as yyyyMMdd.
        val currentDate = UserDataManager.todayDate?.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val prevDate =
            if (UserDataManager.todayDate != null && currentDate != null)
                currentDate.getPastOrFutureDateByDays(-180, "yyyyMMdd")
            else null
        val todayDate = UserDataManager.todayDate
        // A missing or unparsable date publishes the same null-payload state as a failed request,
        // so the view cannot tell the two apart.
        if (prevDate == null || todayDate == null) {
            mPublisher.onNext(ContactAfterLoginState.OnSuccessWrittenComNewServiceRequest(null))
            return
        }
        mCompositeDisposable.add(
            WrittenComNetworkManager.getWrittenCommunicationsStatusNewService(
                prevDate.toString(),
                (if (todayDate != null) dateFormat(
                    todayDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    "yyyyMMdd"
                ) else null).toString(),
                null,
                "1",
                null,
                null
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<WrittenComStatusResponse>() {
                    override fun onSuccessResponse(t: WrittenComStatusResponse) {
                        mPublisher.onNext(ContactAfterLoginState.OnSuccessWrittenComNewServiceRequest(t))
                    }

                    // Failures are reported through the success state with a null payload rather
                    // than through an error state.
                    override fun onErrorResponse(branotecException: BranotecException) {
                        mPublisher.onNext(ContactAfterLoginState.OnSuccessWrittenComNewServiceRequest(null))

                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(ContactAfterLoginState.OnSuccessWrittenComNewServiceRequest(null))
                    }

                })
        )
    }

    /**
     * The body names the session's bank, one asset built from the session bank, branch and account
     * numbers, and a single context string. A new body is built on every call, so nothing is
     * cached.
     */
    fun getCrmHubNotifications() {
        val crmHubBody = CrmHubBody().apply {
            bank = SessionManager.getInstance().bankNumber
            assets.add(
                CrmHubAsset(
                    SessionManager.getInstance().bankNumber,
                    SessionManager.getInstance().branchNumber,
                    SessionManager.getInstance().accountNumber
                )
            )
            contexts.add("BRANOTEC_ITCHA_CONTEXT")
        }

        mCompositeDisposable.add(
            GeneralInitiationNetworkManager.getCrmHubData(crmHubBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CrmHubResponse>() {
                    override fun onSuccessResponse(crmHubResponse: CrmHubResponse) {
                        mPublisher.onNext(
                            ContactAfterLoginState.OnSuccessCrmHubNotification(
                                crmHubResponse
                            )
                        )
                    }

                    // Empty, error and general failures all publish the same
                    // OnErrorCrmHubNotification object, with no error detail.
                    override fun onEmptyState() {
                        mPublisher.onNext(ContactAfterLoginState.OnErrorCrmHubNotification)
                    }

                    override fun onErrorResponse(branotecException: BranotecException) {
                        mPublisher.onNext(ContactAfterLoginState.OnErrorCrmHubNotification)
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(ContactAfterLoginState.OnErrorCrmHubNotification)
                    }

                })
        )
    }

    fun getNotification() {
        // The first call makes a request, and later calls re-emit the cached list. On failure the
        // cache is cleared but no state is published, so the view hears nothing.
        if (mOperationalNotificationsResponse == null) {
            mCompositeDisposable.add(
                GeneralInitiationNetworkManager.getNotification(SessionManager.getInstance().selectedAccountNumber)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<ArrayList<OperationalNotificationsResponse>>() {
                        override fun onSuccessResponse(operationalNotificationsResponse: ArrayList<OperationalNotificationsResponse>) {
                            mOperationalNotificationsResponse = operationalNotificationsResponse
                            mOperationalNotificationsResponse?.let {
                                mPublisher.onNext(
                                    ContactAfterLoginState.NotificationSuccess(
                                        it
                                    )
                                )
                            }
                        }

                        // Clearing the cache on any failure means the next getNotification call
                        // retries the request.
                        override fun onErrorResponse(branotecException: BranotecException) {
                            mOperationalNotificationsResponse = null
                        }

                        override fun onEmptyState() {
                            mOperationalNotificationsResponse = null
                        }

                        override fun onGeneralError() {
                            mOperationalNotificationsResponse = null
                        }

                    })
            )
        } else {
            mOperationalNotificationsResponse?.let {
                mPublisher.onNext(
                    ContactAfterLoginState.NotificationSuccess(
                        it
                    )
                )
            }
        }

    }



    /**
     * Only the contact info cache is cleared, so load refetches it. The operational notifications
     * cache is left as it was.
     */
    fun branotecConnect() {
        UserDataManager.mContactAfterLoginResponse = null

        load()
    }

    /**
     * A refresh that is not user-triggered does nothing. The order matters: the view receives
     * ClearList and then Loading before load publishes the new result. The notifications cache is
     * cleared here, but load does not refetch it, so the next getNotification call does.
     */
    override fun refreshWorld(userTriggered: Boolean) {
        if (userTriggered) {
            UserDataManager.mContactAfterLoginResponse = null
            mPublisher.onNext(ContactAfterLoginState.ClearList)
            mOperationalNotificationsResponse = null
            mPublisher.onNext(ContactAfterLoginState.Loading)
            load()

        }
    }


    /**
     * Each call sends its own request with no caching and no check for duplicate submissions. Both
     * error paths publish a new SupportRequestError instance.
     */
    fun postPhoneNumber(body: TechnicalSupportRequest) {
        mCompositeDisposable.add(
            ContactAfterLoginNetworkManager.postTechnicalSupportData(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<TechnicalSupportResponse>() {
                    override fun onSuccessResponse(t: TechnicalSupportResponse) {
                        mPublisher.onNext(ContactAfterLoginState.OnSuccessSupportRequest(t))
                    }

                    override fun onErrorResponse(branotecException: BranotecException) {
                        mPublisher.onNext(ContactAfterLoginState.SupportRequestError())

                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(ContactAfterLoginState.SupportRequestError())

                    }
                })

        )

    }

}
