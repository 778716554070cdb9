/*
 * Drives a profile screen: it sends network requests for accounts, the party profile, permissions,
 * reports, PDFs and customer services, and it builds the rows of one shared ArrayList<ProfileItem>
 * that the screen shows. Every request subscribes on the io scheduler and delivers on the Android
 * main thread. Each callback the class overrides becomes a ProfileState pushed through mPublisher,
 * so the screen learns results only by subscribing there. The fill methods are meant to run as a
 * chain over the same list: fillSettingsShimmering appends placeholder rows, and most later fill
 * methods remove a placeholder at a fixed distance from the end and insert real rows in its place.
 * They return positions that the update methods later use to patch rows in place, and every
 * subscription is kept in mCompositeDisposable, which clearComposite empties.
 */
package com.branotec.bl.features.profile.viewModel

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.bottomTabFragments.initiation.InitiationNetworkManager
import com.branotec.bl.features.flows.mailRegistration.network.MailRegistrationNetworkManager
import com.branotec.bl.features.flows.upControl.network.CancelUpControlNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.features.profile.network.ProfileNetworkManager
import com.branotec.bl.features.sideMenu.network.SideMenuNetworkManager
import com.branotec.bl.features.sideMenu.viewmodel.ServiceType
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.marketing.ChannelsListItem
import com.branotec.bl.model.request.marketing.MarketingMailStepSummery
import com.branotec.bl.model.request.notifications.Notifications
import com.branotec.bl.model.request.quickGlance.QuickGlanceCancellationBody
import com.branotec.bl.model.request.upControl.DeleteUpControl
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.general.SideMenuResponse
import com.branotec.bl.model.response.profile.AccountProfileItem
import com.branotec.bl.model.response.profile.ContactInfo
import com.branotec.bl.model.response.profile.PartyPermissionProfileItem
import com.branotec.bl.model.response.profile.PartyProfileItem
import com.branotec.bl.model.response.profile.PdfData
import com.branotec.bl.model.response.profile.ProfileItem
import com.branotec.bl.model.response.profile.ProfileReportsItem
import com.branotec.bl.model.response.profile.ProfileUpdateGender
import com.branotec.bl.model.response.upControl.DeletedUpControlResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.AllAccounts
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.getDaysBetweenTwoDates
import com.branotec.utils.extenssion.todayDate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * The fill and update methods that return a list return the very instance they were given, changed
 * in place, so the argument and the returned value are one object.
 */
class ProfileViewModel : BaseViewModel() {

    //region Properties...

    var mIsFirstRun = true

    /**
     * PublishSubject hands each value only to observers subscribed at that moment and keeps no
     * history, so a screen that subscribes after a request finishes misses its ProfileState.
     * Values come from the main-thread network callbacks and also synchronously from
     * removeNotification and fillCustomerServices.
     */
    val mPublisher = PublishSubject.create<ProfileState>()

    /**
     * Sent with the customer-services request in load. It stays empty until setDeviceId runs, so
     * setDeviceId must come before load for the id to reach SideMenuNetworkManager. The setter is
     * private, so setDeviceId is the only way to change it from outside.
     */
    var mDeviceId = ""
        private set

    //endregion

    //region Private Data Members

    private val mSessionManager: SessionManager = SessionManager.getInstance()

    /**
     * Points at the IBAN header row that fillAccountReports creates, so later code can change that
     * row without knowing its position. It is null until fillAccountReports runs and is replaced
     * on every call.
     */
    var mAccountIban: ProfileItem? = null
        private set
    /**
     * Points at the header row with mini title 2571 that fillPartyPermissions creates. It is null
     * until that method has run, and each call swaps in the new instance.
     */
    var mAccountApprove: ProfileItem? = null
        private set
    /**
     * Points at the header row with mini title 2564 built by fillPartyPermissions. Like
     * mAccountApprove, it is set in an also block, so the field and the list entry are the same
     * object.
     */
    var idTitleItem: ProfileItem? = null
        private set

    //endregion

    override fun load() {
        // Starts the accounts and party-profile requests, then the services request. The three run
        // independently, so their ProfileState values can reach mPublisher in any order.
        initAccountRequests()
        // Asks in one call for the five services named in the comma-separated string, passing the
        // current mDeviceId. The answer arrives as GetServicesSuccess, with null for every failure
        // kind it overrides.
        getCustomerServicesWithDevice(
            "EMAIL_MAILING,UP_CONTROL,COMMERCIALS_APPROVAL,MAIL_NET,QUICK_LOOK",
            mDeviceId
        )
    }

    /**
     * Only stores the id; nothing is sent until load or getCustomerServicesWithDevice is called.
     */
    fun setDeviceId(deviceId: String) {
        mDeviceId = deviceId
    }

    //region Network Requests...

    fun initAccountRequests() {
        // Fires two requests at once and registers both disposables together. The accounts chain
        // reports only through the GetAccounts states: a server error keeps its exception, while
        // general errors and both business-block kinds send GetAccountsError(null), so a
        // subscriber cannot tell those three apart. subscribeOn takes effect wherever it sits in
        // the chain, so the request runs on io even though it is written after observeOn.
        val accountsDisposable = ProfileNetworkManager.getAccounts()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<AccountProfileItem>() {
                override fun onSuccessResponse(t: AccountProfileItem) {
                    mPublisher.onNext(ProfileState.GetAccountsSuccess(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(ProfileState.GetAccountsError(e))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(ProfileState.GetAccountsEmptyState)
                }

                override fun onGeneralError() {
                    mPublisher.onNext(ProfileState.GetAccountsError(null))
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.GetAccountsError(null))
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.GetAccountsError(null))
                }
            })

        // Mirrors the accounts chain for the party profile. onErrorResponse passes the exception
        // on, the empty state has its own value, and every other failure becomes
        // GetPartyProfileError(null).
        val partyDisposable = ProfileNetworkManager.getPartyProfile()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<PartyProfileItem>() {
                override fun onSuccessResponse(t: PartyProfileItem) {
                    mPublisher.onNext(ProfileState.GetPartyProfileSuccess(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(ProfileState.GetPartyProfileError(e))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(ProfileState.GetPartyProfileEmptyState)
                }

                override fun onGeneralError() {
                    mPublisher.onNext(ProfileState.GetPartyProfileError(null))
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.GetPartyProfileError(null))
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.GetPartyProfileError(null))
                }
            })
        // Both subscriptions go into the composite, so clearComposite disposes them at once.
        mCompositeDisposable.addAll(accountsDisposable, partyDisposable)
    }

    /**
     * updateAfterSSO only picks which state wraps the result: GetPartyPermissionsAfterSSO when
     * true and GetPartyPermissionsSuccess otherwise. Errors reuse the same two states with a null
     * payload instead of a separate error state, so subscribers must null-check the success value.
     * The empty state ignores the flag and always sends GetPartyPermissionsEmptyState.
     * onBusinessBlock and onMultiBusinessBlock are not overridden here, so those outcomes go to
     * BranotecCallback's own handling and this class sends no ProfileState for them.
     */
    fun getProfilePermissions(updateAfterSSO: Boolean = false) {
        val disposable = ProfileNetworkManager.getProfilePermissions()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<PartyPermissionProfileItem>() {
                override fun onSuccessResponse(t: PartyPermissionProfileItem) {
                    mPublisher.onNext(if (updateAfterSSO) ProfileState.GetPartyPermissionsAfterSSO(t) else ProfileState.GetPartyPermissionsSuccess(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(if (updateAfterSSO) ProfileState.GetPartyPermissionsAfterSSO(null) else ProfileState.GetPartyPermissionsSuccess(null))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(ProfileState.GetPartyPermissionsEmptyState)
                }

                override fun onGeneralError() {
                    mPublisher.onNext(if (updateAfterSSO) ProfileState.GetPartyPermissionsAfterSSO(null) else ProfileState.GetPartyPermissionsSuccess(null))
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Fetches contact details and reports them as UpdateContactInfo. Every failure and the empty
     * state send UpdateContactInfo(null); a null ContactInfo given to fillPersonalInfoAfterSSO
     * leaves both of its rows on text 2603.
     */
    fun updatePersonalInformation() {
        val disposable = ProfileNetworkManager.updatePersonalDetails()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ContactInfo>() {
                override fun onSuccessResponse(t: ContactInfo) {
                    mPublisher.onNext(ProfileState.UpdateContactInfo(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(ProfileState.UpdateContactInfo(null))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(ProfileState.UpdateContactInfo(null))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(ProfileState.UpdateContactInfo(null))
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.UpdateContactInfo(null))
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.UpdateContactInfo(null))
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Each override calls its super first, so BranotecCallback's own handling still runs, and then
     * publishes ChangedDefaultAccount with the requested id echoed back and true only on success.
     * This is the only chain here that also overrides onCaErrorResponse. onMultiBusinessBlock is
     * left to the base class, so no ChangedDefaultAccount is sent for that outcome.
     */
    fun changeDefaultAccount(selectedAccountId: String) {
        val disposable = GeneralNetworkManager.changeDefaultAccount(selectedAccountId)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {
                    super.onSuccessResponse(t)
                    mPublisher.onNext(ProfileState.ChangedDefaultAccount(true, selectedAccountId))
                }

                override fun onErrorResponse(e: BranotecException) {
                    super.onErrorResponse(e)
                    mPublisher.onNext(ProfileState.ChangedDefaultAccount(false, selectedAccountId))
                }

                override fun onBusinessBlock(e: BranotecException) {
                    super.onBusinessBlock(e)
                    mPublisher.onNext(ProfileState.ChangedDefaultAccount(false, selectedAccountId))
                }

                override fun onEmptyState() {
                    super.onEmptyState()
                    mPublisher.onNext(ProfileState.ChangedDefaultAccount(false, selectedAccountId))
                }

                override fun onGeneralError() {
                    super.onGeneralError()
                    mPublisher.onNext(ProfileState.ChangedDefaultAccount(false, selectedAccountId))
                }

                override fun onCaErrorResponse(errorObject: ErrorObject) {
                    super.onCaErrorResponse(errorObject)
                    mPublisher.onNext(ProfileState.ChangedDefaultAccount(false, selectedAccountId))
                }
            })

        mCompositeDisposable.add(disposable)
    }

    /**
     * Reports the report list as GetReports. Every failure, the empty state and even a warning
     * send GetReports(null); given null, fillBankIdReports builds a single placeholder row instead
     * of the two report rows.
     */
    fun getSelfReports() {
        val disposable = ProfileNetworkManager.getSelfReports()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ProfileReportsItem>() {
                override fun onSuccessResponse(t: ProfileReportsItem) {
                    mPublisher.onNext(ProfileState.GetReports(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(ProfileState.GetReports(null))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(ProfileState.GetReports(null))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(ProfileState.GetReports(null))
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.GetReports(null))
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.GetReports(null))
                }

                // A warning is treated like any failure and yields the same null payload.
                override fun onWarning(e: BranotecException, warningMessages: String?) {
                    mPublisher.onNext(ProfileState.GetReports(null))
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Requests the confirmation PDF in the given display language. Failures still publish
     * OnPdfSuccess, carrying a GeneralPdfResponse built with its default arguments, so the
     * subscriber must inspect the response content rather than the state type to detect a failure.
     * onMultiBusinessBlock is not overridden here.
     */
    fun getBankIdConfirmationPdf(displayLanguageCode: String) {
        val disposable = ProfileNetworkManager.getBankIdConfirmationPdf(displayLanguageCode)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                override fun onSuccessResponse(t: GeneralPdfResponse) {
                    mPublisher.onNext(ProfileState.OnPdfSuccess(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(ProfileState.OnPdfSuccess(GeneralPdfResponse()))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(ProfileState.OnPdfSuccess(GeneralPdfResponse()))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(ProfileState.OnPdfSuccess(GeneralPdfResponse()))
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.OnPdfSuccess(GeneralPdfResponse()))
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Asks for the account confirmation PDF of one report type and year. The service answers with
     * a bare String, which is wrapped here into GeneralPdfResponse.data, so both PDF methods reach
     * the screen through the same OnPdfSuccess state.
     */
    fun getAccountConfirmationPdf(
        reportType: String, yearReport: String
    ) {
        val disposable = ProfileNetworkManager.getAccountConfirmationPdf(
            reportType,
            yearReport
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<String>() {
                override fun onSuccessResponse(pdf: String) {
                    // An empty string counts as no document and produces the same default
                    // GeneralPdfResponse as a failure. Any non-empty string is passed on unchanged
                    // as data.
                    if (pdf.isEmpty()) mPublisher.onNext(ProfileState.OnPdfSuccess(GeneralPdfResponse()))
                    else mPublisher.onNext(
                        ProfileState.OnPdfSuccess(
                            GeneralPdfResponse(
                                data = pdf
                            )
                        )
                    )
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(ProfileState.OnPdfSuccess(GeneralPdfResponse()))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(ProfileState.OnPdfSuccess(GeneralPdfResponse()))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(ProfileState.OnPdfSuccess(GeneralPdfResponse()))
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.OnPdfSuccess(GeneralPdfResponse()))
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.OnPdfSuccess(GeneralPdfResponse()))
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Same request as getCustomerServicesWithDevice but without a device id. Both publish
     * GetServicesSuccess, with null on any failure, so a subscriber cannot tell which of the two
     * produced a value.
     */
    fun getCustomerServices(service: String) {
        val disposable = SideMenuNetworkManager.customerServices(service)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<SideMenuResponse>() {
                override fun onSuccessResponse(t: SideMenuResponse) {
                    mPublisher.onNext(ProfileState.GetServicesSuccess(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(ProfileState.GetServicesSuccess(null))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(ProfileState.GetServicesSuccess(null))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(ProfileState.GetServicesSuccess(null))
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.GetServicesSuccess(null))
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.GetServicesSuccess(null))
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Used by load with the full service list. A null payload passed on to fillCustomerServices
     * makes it build an error row for each service.
     */
    fun getCustomerServicesWithDevice(service: String, deviceId: String) {
        val disposable = SideMenuNetworkManager.customerServicesWithDevice(service, deviceId)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<SideMenuResponse>() {
                override fun onSuccessResponse(t: SideMenuResponse) {
                    mPublisher.onNext(ProfileState.GetServicesSuccess(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(ProfileState.GetServicesSuccess(null))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(ProfileState.GetServicesSuccess(null))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(ProfileState.GetServicesSuccess(null))
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.GetServicesSuccess(null))
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.GetServicesSuccess(null))
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Sends the gender value as given, without checking it, and reports UpdateGender with the
     * response, or with null on any failure.
     */
    fun updateGender(maleParam: String) {
        val disposable = ProfileNetworkManager.updateGender(maleParam)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ProfileUpdateGender>() {
                override fun onSuccessResponse(t: ProfileUpdateGender) {
                    mPublisher.onNext(ProfileState.UpdateGender(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(ProfileState.UpdateGender(null))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(ProfileState.UpdateGender(null))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(ProfileState.UpdateGender(null))
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.UpdateGender(null))
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.UpdateGender(null))
                }
            })

        mCompositeDisposable.add(disposable)
    }

    /**
     * Runs two calls in order: the delete request and then, only after it emits, the confirmation
     * request via flatMap. The DeletedUpControlResponse seen by the callback comes from the
     * confirmation call, and if the delete call fails the confirmation is never made. position is
     * not sent to the server; it is echoed in OnSuccessCancelUpControl or OnCancelUpControlError
     * so the screen knows which row to update.
     */
    fun disconnectUpControl(position: Int) {
        val disposable = CancelUpControlNetworkManager.deleteUpControl(
            DeleteUpControl(
                "0", "9"
            )
        ).flatMap { CancelUpControlNetworkManager.confirmDeleteUpControl() }
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<DeletedUpControlResponse>() {
                override fun onSuccessResponse(t: DeletedUpControlResponse) {
                    mPublisher.onNext(ProfileState.OnSuccessCancelUpControl(position))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(ProfileState.OnCancelUpControlError(position))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(ProfileState.OnCancelUpControlError(position))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(ProfileState.OnCancelUpControlError(position))
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.OnCancelUpControlError(position))
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.OnCancelUpControlError(position))
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Fetches the customer's phone numbers, registers for notifications, and reports the result
     * against the row at position. The notifications object is changed in place: its phone fields
     * are overwritten with the first fetched phone before the registration call, so the caller's
     * instance carries that number afterwards. When notifications is null, the safe calls skip
     * those assignments and the registration is still sent with null.
     */
    fun registerToNotifications(
        account: String,
        bankNumber: String,
        notifications: Notifications?,
        action: String,
        position: Int
    ) {
        // observeOn(main) comes before flatMap, so the flatMap block runs on the main thread, and
        // the inner registration chain sets its own schedulers. The block reads phoneList[0], so
        // it needs at least one phone in the response.
        val disposable = GeneralNetworkManager.getPhoneNumbersIncludeForeign()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .flatMap { phones ->
                notifications?.phoneNumber = phones.phoneList[0].phoneNumber.toString()
                notifications?.phoneNumberPrefix = phones.phoneList[0].phoneNumberPrefix.toString()
                // Only the registration result reaches the callback; the phone lookup's value is
                // consumed here and never published.
                InitiationNetworkManager.registerToNotifications(
                    account, bankNumber, notifications, action
                ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            }
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {
                    mPublisher.onNext(ProfileState.OnNotificationSuccess(position))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(ProfileState.OnNotificationFails(position))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(ProfileState.OnNotificationFails(position))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(ProfileState.OnNotificationFails(position))
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.OnNotificationFails(position))
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.OnNotificationFails(position))
                }
            })
        // addAll with a single disposable behaves like add.
        mCompositeDisposable.addAll(disposable)
    }

    /**
     * Publishes success for the row at position without any network call, so the screen takes the
     * same path as after a real registration.
     */
    fun removeNotification(position: Int) {
        mPublisher.onNext(ProfileState.OnNotificationSuccess(position))
    }

//endregion

    //region Fill Lists
    fun fillSettingsShimmering(
        list: ArrayList<ProfileItem>,
        isMailRegistered: Boolean,
        lastLogin: String,
    ): ArrayList<ProfileItem> {

        // Appends five rows after whatever the list already holds, numbering their index fields
        // from the current size: a last-login row carrying isMarked, a header with text 2525, a
        // placeholder, a header with text 2544 and a final placeholder. Starting from an empty
        // list, the rows get indexes 0 to 4. fillUserSettings and fillAccountSettings later find
        // the placeholders by counting back from the end, so this order is what they rely on.
        var index = list.size
        list.add(
            ProfileItem(
                dataType = 6,
                index = index++,
                title = StaticDataManager.getStaticText(2520),
                subTitle = lastLogin,
                isMarked = isMailRegistered
            )
        )
        list.add(
            ProfileItem(
                dataType = 1,
                index = index++,
                title = StaticDataManager.getStaticText(2525)
            )
        )
        list.add(
            ProfileItem(
                dataType = 0,
                index = index++
            )
        )
        list.add(
            ProfileItem(
                dataType = 1,
                index = index++,
                title = StaticDataManager.getStaticText(2544)
            )
        )
        list.add(
            ProfileItem(
                dataType = 0,
                index = index
            )
        )

        return list
    }

    /**
     * Writes text 2551, with recognitionType filled in, into the row at indexMiniTitle, the second
     * value of the Triple from fillUserSettings. blueMark is only ever set to true here; passing
     * false leaves an earlier true in place.
     */
    fun updateRecognitionType(
        list: ArrayList<ProfileItem>,
        indexMiniTitle: Int,
        recognitionType: String,
        blueMark: Boolean = false
    ): ArrayList<ProfileItem> {
        list[indexMiniTitle].miniTitle = StaticDataManager.getStaticText(2551).findAndReplace(recognitionType)
        if (blueMark)
            list[indexMiniTitle].blueMark = true
        return list
    }

    /**
     * Changes the row at indexQuickGlance only when the isQuickGlanceEnabled key is on and the
     * device may be trusted; otherwise the list comes back untouched, shimmer included. Both
     * branches set the same title, subtitle, check, service name and shimmer flag, and they differ
     * only in the mini title, error flag and button text.
     */
    fun updateQuickGlance(
        list: ArrayList<ProfileItem>,
        indexQuickGlance: Int,
        isAllowTrustedDevice: Boolean,
        isDeviceTrusted: Boolean
    ): ArrayList<ProfileItem> {

        if (StaticDataManager.getAndroidKey("isQuickGlanceEnabled") && isAllowTrustedDevice) {

            // An untrusted device shows error mini title 2639 and button 2640. A trusted device
            // clears the mini title and the error flag and shows button 2607.
            if (!isDeviceTrusted) {
                list[indexQuickGlance].title = StaticDataManager.getStaticText(2596)
                list[indexQuickGlance].subTitle = StaticDataManager.getStaticText(2597)
                list[indexQuickGlance].miniTitle = StaticDataManager.getStaticText(2639)
                list[indexQuickGlance].hasError = true
                list[indexQuickGlance].button = StaticDataManager.getStaticText(2640)
                list[indexQuickGlance].check = true
                list[indexQuickGlance].updateShimmer = false
                list[indexQuickGlance].serviceName = ServiceType.QUICK_GLANCE.id
            } else {
                list[indexQuickGlance].title = StaticDataManager.getStaticText(2596)
                list[indexQuickGlance].subTitle = StaticDataManager.getStaticText(2597)
                list[indexQuickGlance].miniTitle = ""
                list[indexQuickGlance].hasError = false
                list[indexQuickGlance].button = StaticDataManager.getStaticText(2607)
                list[indexQuickGlance].check = true
                list[indexQuickGlance].updateShimmer = false
                list[indexQuickGlance].serviceName = ServiceType.QUICK_GLANCE.id
            }
        }

        return list
    }

    fun updatePrivacy(
        list: ArrayList<ProfileItem>,
        indexPrivacy: Int,
        isMailingEnabled: Boolean,
        isCommercialsEnabled: Boolean
    ): ArrayList<ProfileItem> {

        // The row is checked only when mailing and commercials are both enabled and the session's
        // overrideCa flag is off; for example, mailing on, commercials on and overrideCa on
        // unchecks it. The indexPrivacy position from fillUserSettings points at the remember-me
        // row, so that is the row changed when it is passed here.
        list[indexPrivacy].check =
            if (isMailingEnabled && isCommercialsEnabled && !SessionManager.getInstance().overrideCa) true else false
        return list

    }

    fun fillUserSettings(
        list: ArrayList<ProfileItem>,
        partyProfileItem: PartyProfileItem?,
        lastLoginDate: String?,
        servicesResponse: SideMenuResponse?,
        shakeToExit: Boolean,
        isSso: Boolean,
        allowRememberMe: Boolean,
        isManualAllowed: Boolean,
        recognitionName: String?,
        isRegisteredToMail: Boolean
    ): Pair<ArrayList<ProfileItem>, Triple<Int, Int, Int>> {

        // Replaces the placeholder three rows from the end with the user-settings rows, inserting
        // every new row at that spot so they land before the last two rows. After
        // fillSettingsShimmering on an empty list, the dataTypes are [6, 1, 0, 1, 0]; listIndex
        // becomes 2, the first placeholder is removed, and the new rows fill positions 2 onward,
        // ahead of the 2544 header and its placeholder. The index field numbering starts at the
        // old size, 5 here, so it is not a list position.
        var listIndex = list.size
        var index = listIndex
        listIndex--
        listIndex--
        listIndex--
        list.removeAt(listIndex)
        // These are the positions handed back in the Triple, and each stays -1 when its row is not
        // built. fillPersonalInfoAfterSSO skips an index of -1, but updateRecognitionType and
        // updatePrivacy index the list directly and need a real position.
        var indexPhone = -1
        var indexMiniTitle = -1
        var indexPrivacy = -1

        // Without a party profile, only an error row is built and all three returned positions
        // stay -1.
        if (partyProfileItem == null) {
            list.add(
                listIndex,
                ProfileItem(
                    dataType = 5,
                    index = index++,
                    title = StaticDataManager.getStaticText(2603)
                )
            )
            var name = ""
            var selectedAccountNumber = ""
            // name and number stay empty when no account matches the default, yet the account row
            // below is still added whenever more than one account exists.
            getDefaultAccount()?.let { selectedAccount ->
                val labelName = generateAccountNameForDisplay(selectedAccount)
                name = labelName ?: ""
                selectedAccountNumber = selectedAccount.branchNumber + "-" + selectedAccount.accountNumber
            }
            // Inserted at the same listIndex as the error row, so it pushes the error row down and
            // appears above it.
            if (mSessionManager.accountsList != null && mSessionManager.accountsList.size > 1) {
                list.add(
                    listIndex,
                    ProfileItem(
                        dataType = 10,
                        title = StaticDataManager.getStaticText(2642),
                        buttonText = StaticDataManager.getStaticText(22),
                        name = name,
                        details = selectedAccountNumber
                    )
                )
            }
        } else {
            // Records the recognition row's position before listIndex moves past it.
            indexMiniTitle = listIndex

            // lastLogin is null for a null or empty date. Otherwise it is the day count that
            // getDaysBetweenTwoDates returns for today and the date, both read as ddMMyyyy, plus
            // one, placed into text 2529; a returned 3 gives "4".
            val lastLogin = lastLoginDate?.let { date ->
                if (date.isNotEmpty()) {
                    val today = todayDate("ddMMyyyy")
                    (today.getDaysBetweenTwoDates(
                        "ddMMyyyy", date
                    ) + 1).toString().let {
                        StaticDataManager.getStaticText(2529).findAndReplace(it)
                    }
                } else null
            }

            // list.add(listIndex++, ...) inserts each row and then moves the insert point past it,
            // so the rows keep the order written here.
            list.add(
                listIndex++,
                ProfileItem(
                    dataType = 9,
                    index = index++,
                    title = StaticDataManager.getStaticText(2526),
                    miniTitle = StaticDataManager.getStaticText(2551).findAndReplace(recognitionName
                        ?: ""),
                    subTitle = StaticDataManager.getStaticText(2559),
                    buttonText = StaticDataManager.getStaticText(22),
                    action = "change_recognition",
                )
            )

            list.add(
                listIndex++,
                ProfileItem(
                    dataType = 4,
                    index = index++
                )
            )

            // With the isUserNameRestorationAfterLoginEnabled key on, a user-name restoration row
            // and its spacer come before the password row.
            if (StaticDataManager.getAndroidKey("isUserNameRestorationAfterLoginEnabled")) {
                list.add(
                    listIndex++,
                    ProfileItem(
                        dataType = 9,
                        index = index++,
                        title = StaticDataManager.getStaticText(7501),
                        buttonText = StaticDataManager.getStaticText(23),
                        action = "restore_user_name",
                    )
                )
                list.add(listIndex++, ProfileItem(dataType = 4, index = index++))
            }

            list.add(
                listIndex++,
                ProfileItem(
                    dataType = 9,
                    index = index++,
                    title = StaticDataManager.getStaticText(1668),
                    subTitle = lastLogin,
                    buttonText = StaticDataManager.getStaticText(22),
                    action = "change_pass",
                )
            )
            list.add(
                listIndex++,
                ProfileItem(
                    dataType = 4,
                    index = index++
                )
            )

            // Only the first phone of the party profile is used. A missing contact block, phone
            // list or first entry all lead to the no-phone branches below.
            val phoneItem = partyProfileItem.partyContactInfo?.phones?.firstOrNull()
            if (phoneItem != null) {

                // Numbers of five characters or fewer are handled like a missing number and shown
                // as an error row.
                if (!phoneItem.fullPhoneNumber.isNullOrEmpty() && phoneItem.fullPhoneNumber.length > 5) {

                    // Scans from the end for the last '-'; if there is none, indexPhone stays -1
                    // and the masking loop runs down to position 0. For "111-2223333" the dash is
                    // at 3, so positions 7 down to 4 become '*', giving "111-****333". For
                    // "1112223333" every position from 6 down to 0 is masked, giving "*******333".
                    val mobileNumberStars = phoneItem.fullPhoneNumber.toCharArray()
                    // Position of the last '-' separator
                    for (j in mobileNumberStars.size - 1 downTo 0) {
                        if (mobileNumberStars[j] == '-') {
                            indexPhone = j
                            break
                        }
                    }
                    // Hide the digits after the separator, keeping the last three visible
                    if (indexPhone != 0) {
                        // A '-' at position 0 skips masking entirely, leaving the full number
                        // visible.
                        for (j in phoneItem.fullPhoneNumber.length - 4 downTo indexPhone + 1) {
                            mobileNumberStars[j] = '*'
                        }
                    }

                    // The key only decides where the edit button leads: an in-app
                    // change_phone_number action or an sso redirect to the personal-information
                    // page. The masked number is the same either way.
                    if (StaticDataManager.getAndroidKey("isPhoneNumberUpdateEnabled")) {
                        list.add(
                            listIndex++,
                            ProfileItem(
                                dataType = 12,
                                index = index++,
                                title = StaticDataManager.getStaticText(2531),
                                subTitle = String(mobileNumberStars),
                                buttonText = StaticDataManager.getStaticText(78),
                                action = "change_phone_number",
                            )
                        )
                    } else {
                        list.add(
                            listIndex++, ProfileItem(
                                dataType = 12,
                                index = index++,
                                title = StaticDataManager.getStaticText(2531),
                                subTitle = String(mobileNumberStars),
                                buttonText = StaticDataManager.getStaticText(78),
                                action = "sso",
                                urlRedirection = "ng-portals-embed/rb/he/profile/personal-information"
                            )
                        )
                    }
                    // indexPhone is reused here: after masking, it no longer holds the dash
                    // position but the list position of the phone row just inserted. In the other
                    // phone branches it stays -1, so a phone row shown as an error is never
                    // reported.
                    indexPhone = listIndex - 1
                } else {
                    list.add(
                        listIndex++,
                        ProfileItem(
                            dataType = 12,
                            index = index++,
                            title = StaticDataManager.getStaticText(2531),
                            subTitle = StaticDataManager.getStaticText(2603),
                            buttonText = StaticDataManager.getStaticText(22),
                            action = "sso",
                            urlRedirection = "ng-portals-embed/rb/he/profile/personal-information",
                            hasError = true
                        )
                    )
                }
            } else if (StaticDataManager.getAndroidKey("isPhoneNumberUpdateEnabled")) {
                // With no phone at all, the same key picks between an in-app action and the sso
                // redirect, and the row shows text 2603 as an error.
                list.add(
                    listIndex++,
                    ProfileItem(
                        dataType = 12,
                        index = index++,
                        title = StaticDataManager.getStaticText(2531),
                        subTitle = StaticDataManager.getStaticText(2603),
                        buttonText = StaticDataManager.getStaticText(22),
                        action = "change_phone_number",
                        hasError = true
                    )
                )
            } else {
                list.add(
                    listIndex++,
                    ProfileItem(
                        dataType = 12,
                        index = index++,
                        title = StaticDataManager.getStaticText(2531),
                        subTitle = StaticDataManager.getStaticText(2603),
                        buttonText = StaticDataManager.getStaticText(22),
                        action = "sso",
                        urlRedirection = "ng-portals-embed/rb/he/profile/personal-information",
                        hasError = true
                    )
                )
            }
            list.add(
                listIndex++,
                ProfileItem(
                    dataType = 4,
                    index = index++
                )
            )

            val defaultAccount = getDefaultAccount()
            // Here the account row needs a matching default account as well as more than one
            // account, unlike the party-less branch above.
            if (defaultAccount != null && mSessionManager.accountsList != null && mSessionManager.accountsList.size > 1) {
                list.add(
                    listIndex++,
                    ProfileItem(
                        dataType = 10,
                        title = StaticDataManager.getStaticText(2642),
                        buttonText = StaticDataManager.getStaticText(22),
                        name = generateAccountNameForDisplay(defaultAccount),
                        details = defaultAccount.branchNumber + "-" + defaultAccount.accountNumber,
                    )
                )
            }
            // The mail registration row gets no index value, so it takes whatever ProfileItem
            // defaults to.
            list.add(
                listIndex++,
                ProfileItem(
                    dataType = 8,
                    title = StaticDataManager.getStaticText(2534),
                    isMarked = isRegisteredToMail
                )
            )
            list.add(
                listIndex++,
                ProfileItem(
                    dataType = 4,
                    index = index++
                )
            )

            // indexPrivacy points at the remember-me row inserted next.
            indexPrivacy = listIndex
            // Remember me is shown checked only when it is allowed and manual entry is allowed
            // too.
            val showRememberMeChecked = allowRememberMe && isManualAllowed
            list.add(
                listIndex++,
                ProfileItem(
                    dataType = 7,
                    index = index++,
                    title = StaticDataManager.getStaticText(2537),
                    subTitle = StaticDataManager.getStaticText(2538),
                    check = showRememberMeChecked,
                    serviceName = ServiceType.REMEMBER_ME.id
                )
            )
            list.add(
                listIndex++,
                ProfileItem(
                    dataType = 4,
                    index = index++
                )
            )
            // The commercials row depends on the services answer; a null response gives an error
            // row whose check state is null.
            if (servicesResponse != null) {
                // let is called without ?., so it also runs when commercialsApprovalService or its
                // code is null, and a null code is not 1, so it gives the unchecked row. Only code
                // 1 gives a checked row, which with the isNewMarketingMailEnabled key also gets
                // button 8402, an update action and asterisks.
                servicesResponse.commercialsApprovalService?.partyCommercialsApprovalCode.let { commercialsApprovalCode ->
                    if (commercialsApprovalCode == 1) {
                        if (StaticDataManager.getAndroidKey("isNewMarketingMailEnabled")) {
                            list.add(
                                listIndex++,
                                ProfileItem(
                                    dataType = 7,
                                    index = index++,
                                    title = StaticDataManager.getStaticText(2539),
                                    serviceName = ServiceType.COMMERCIALS_APPROVAL.id,
                                    button = StaticDataManager.getStaticText(8402),
                                    check = true,
                                    action = "update_subscription_phone_and_email",
                                    hasAsterisks = true
                                )
                            )
                        } else {
                            list.add(
                                listIndex++, ProfileItem(
                                    dataType = 7,
                                    index = index++,
                                    title = StaticDataManager.getStaticText(2539),
                                    check = true,
                                    serviceName = ServiceType.COMMERCIALS_APPROVAL.id,
                                )
                            )
                        }
                    } else {
                        list.add(
                            listIndex++,
                            ProfileItem(
                                dataType = 7,
                                index = index++,
                                title = StaticDataManager.getStaticText(2539),
                                check = false,
                                serviceName = ServiceType.COMMERCIALS_APPROVAL.id,
                            )
                        )
                    }
                }
            } else {
                list.add(
                    listIndex++,
                    ProfileItem(
                        dataType = 7,
                        index = index++,
                        title = StaticDataManager.getStaticText(2539),
                        miniTitle = StaticDataManager.getStaticText(2591),
                        serviceName = ServiceType.COMMERCIALS_APPROVAL.id,
                        hasError = true,
                        check = null
                    )
                )
            }

            // The shake-to-logout toggle and the spacer before it exist only with the
            // shakeToLogoutEnabled key. The toggle reflects shakeToExit.
            if (StaticDataManager.getAndroidKey("shakeToLogoutEnabled")) {
                list.add(
                    listIndex++,
                    ProfileItem(
                        dataType = 4,
                        index = index++
                    )
                )
                list.add(
                    listIndex++,
                    ProfileItem(
                        dataType = 7,
                        index = index++,
                        title = StaticDataManager.getStaticText(2541),
                        subTitle = StaticDataManager.getStaticText(2542),
                        check = shakeToExit,
                        serviceName = ServiceType.SHAKE_TO_LOGOUT.id
                    )
                )
            }
            list.add(
                listIndex++,
                ProfileItem(
                    dataType = 4,
                    index = index++
                )
            )

            // The notifications row closes the block; its subtitle is requested with a null text
            // id.
            list.add(
                listIndex++,
                ProfileItem(
                    dataType = 11,
                    index = index++,
                    title = StaticDataManager.getStaticText(2543),
                    subTitle = StaticDataManager.getStaticText(null),
                    buttonText = StaticDataManager.getStaticText(78),
                    serviceName = ServiceType.NOTIFICATIONS.id
                )
            )
        }

        // Returns the same list instance with the positions (indexPhone, indexMiniTitle,
        // indexPrivacy).
        return Pair(list, Triple(indexPhone, indexMiniTitle, indexPrivacy))
    }

    private fun getDefaultAccount(): AllAccounts? {
        // Finds the session account whose bank-branch-account string equals fullDefaultAccount;
        // for example, bank 12, branch 345 and account 6789 match "12-345-6789". The first match
        // wins, and a null or empty list or no match returns null.
        mSessionManager.accountsList?.let { accountList ->
            if (accountList.isNotEmpty()) {
                for (account in accountList) {
                    val accountNumber =
                        account.bankNumber + "-" + account.branchNumber + "-" + account.accountNumber
                    if (accountNumber == mSessionManager.fullDefaultAccount) {
                        return account
                    }
                }
            }
        }
        return null
    }

    fun fillAccountSettings(
        list: ArrayList<ProfileItem>,
        accountsResponse: AccountProfileItem?,
        partyProfileItem: PartyProfileItem?,
    ): Triple<ArrayList<ProfileItem>, Int, Int> {

        // Removes the last row and appends the account-settings rows at the end in its place. The
        // insert point starts at the freed slot, and index values start at the old size.
        var listIndex = list.size
        var index = listIndex
        listIndex--
        var indexAddress = -1
        var indexContact = -1
        list.removeAt(listIndex)

        // A null accounts answer gives one error row and leaves both returned positions at -1.
        if (accountsResponse == null) {
            list.add(
                listIndex,
                ProfileItem(
                    dataType = 5,
                    index = index++,
                    title = StaticDataManager.getStaticText(2603)
                )
            )
        } else {
            // indexContact comes from the old size before any row is added. An old size of 12
            // gives 10, the position of the row that sat just before the removed last row, which
            // the removal does not move.
            indexContact = index - 2
            list.add(
                listIndex++,
                ProfileItem(
                    dataType = 1,
                    index = index++,
                    miniTitle = StaticDataManager.getStaticText(2545)
                )
            )

            // The account number row shows the session's branch and account numbers. The copy
            // button text and the copy action are both set only with the
            // isCopyPasteProfileAccountEnabled key; otherwise both are null.
            list.add(
                listIndex++,
                ProfileItem(
                    dataType = 3, index = index++,
                    title = StaticDataManager.getStaticText(1321),
                    subTitle = mSessionManager.branchNumber + "-" + mSessionManager.accountNumber,
                    buttonText = if (StaticDataManager.getAndroidKey("isCopyPasteProfileAccountEnabled")) StaticDataManager.getStaticText(
                        2581
                    ) else null,
                    action = if (StaticDataManager.getAndroidKey("isCopyPasteProfileAccountEnabled")) "copy" else null,
                    copiedText = StaticDataManager.getStaticText(2606)
                )
            )

            list.add(
                listIndex++,
                ProfileItem(
                    dataType = 4,
                    index = index++
                )
            )
            // The partners section appears only when displayTrailerQuantity is greater than 1; a
            // null count or a count of 0 or 1 skips it.
            if (accountsResponse.accountParties?.displayTrailerQuantity?.let { it > 1 } == true) {

                list.add(
                    listIndex++, ProfileItem(
                        dataType = 2, index = index++,
                        miniTitle = StaticDataManager.getStaticText(2546)
                    )
                )
                // Adds one row per account party, and isLastRow marks the final entry; with three
                // parties, only the row for i = 2 gets true.
                accountsResponse.accountParties.accountParties?.let { accountPartiesList ->
                    for (i in accountPartiesList.indices) {
                        list.add(
                            listIndex++, ProfileItem(
                                dataType = 2, index = index++,
                                title = accountPartiesList[i].partyFullName,
                                subTitle = accountPartiesList[i].accountRelationshipDescription,
                                isLastRow = (i == accountsResponse.accountParties.accountParties.size - 1)
                            )
                        )
                    }
                }

                list.add(
                    listIndex++,
                    ProfileItem(
                        dataType = 4,
                        index = index++
                    )
                )
            }

            // The address comes from the first address of the party profile. The insert point is
            // the end of the list, so list.size - 1 after the add is the address row's position.
            // The ?: run part runs only when this chain yields null: the block ends with
            // ArrayList.add(index, element), which returns Unit, so a found address never reaches
            // it.
            partyProfileItem?.partyContactInfo?.addresses?.get(0)?.accountAddress?.let { accountAddress ->

                if (StaticDataManager.getAndroidKey("isAddressUpdateEnabled")) {
                    // The isAddressUpdateEnabled key picks between an in-app change_address action
                    // and an sso redirect to the personal-information page.
                    list.add(
                        listIndex++,
                        ProfileItem(
                            dataType = 3,
                            index = index++,
                            title = StaticDataManager.getStaticText(2549),
                            subTitle = accountAddress,
                            buttonText = StaticDataManager.getStaticText(78),
                            action = "change_address",
                        )
                    )
                } else {
                    list.add(
                        listIndex++,
                        ProfileItem(
                            dataType = 3,
                            index = index++,
                            title = StaticDataManager.getStaticText(2549),
                            subTitle = accountAddress,
                            buttonText = StaticDataManager.getStaticText(78),
                            action = "sso",
                            urlRedirection = "ng-portals-embed/rb/he/profile/personal-information"
                        )
                    )
                }

                indexAddress = list.size - 1
                list.add(
                    listIndex++, ProfileItem(
                        dataType = 4,
                        index = index++
                    )
                )
            } ?: run {
                if (StaticDataManager.getAndroidKey("isAddressUpdateEnabled")) {
                    list.add(
                        listIndex++,
                        ProfileItem(
                            dataType = 3,
                            index = index++,
                            title = StaticDataManager.getStaticText(2549),
                            subTitle = StaticDataManager.getStaticText(2603),
                            buttonText = StaticDataManager.getStaticText(78),
                            action = "change_address",
                            hasError = true
                        )
                    )
                } else {
                    list.add(
                        listIndex++,
                        ProfileItem(
                            dataType = 3,
                            index = index++,
                            title = StaticDataManager.getStaticText(2549),
                            subTitle = StaticDataManager.getStaticText(2603),
                            buttonText = StaticDataManager.getStaticText(78),
                            action = "sso",
                            urlRedirection = "ng-portals-embed/rb/he/profile/personal-information",
                            hasError = true
                        )
                    )
                }
                list.add(listIndex++, ProfileItem(dataType = 4, index = index++))
                // Setting -1 here makes fillPersonalInfoAfterSSO leave this error row alone.
                indexAddress = -1
            }

            // The branch row joins branch name and number, a line break, then street, building,
            // city and zip, for example "Main 12,\nHigh St 5, Town 1234". A null branch data or
            // branch address shows text 2935 as an error, with the contact action still available.
            if (accountsResponse.branchData?.branchAddress != null) {

                accountsResponse.branchData.branchAddress.let { branchDetails ->
                    val branchFullAddress =
                        accountsResponse.branchData.branchName + " " + accountsResponse.branchData.branchNumber + ",\n" + branchDetails.streetName + " " + branchDetails.buildingNum + ", " + branchDetails.cityName + " " + branchDetails.zipCode
                    list.add(
                        listIndex++,
                        ProfileItem(
                            dataType = 3,
                            index = index++,
                            title = StaticDataManager.getStaticText(2552),
                            subTitle = branchFullAddress,
                            buttonText = StaticDataManager.getStaticText(3183),
                            action = "contact"
                        )
                    )
                }
            } else {
                list.add(
                    listIndex++,
                    ProfileItem(
                        dataType = 3, index = index++,
                        title = StaticDataManager.getStaticText(2552),
                        subTitle = StaticDataManager.getStaticText(2935),
                        buttonText = StaticDataManager.getStaticText(3183),
                        hasError = true,
                        action = "contact"
                    )
                )
            }

            // Two header-and-placeholder pairs end the list, and fillPartyPermissions later counts
            // back from the end to replace both placeholders.
            list.add(
                listIndex++, ProfileItem(
                    dataType = 1,
                    index = index++,
                    miniTitle = StaticDataManager.getStaticText(2557)
                )
            )
            list.add(
                listIndex++, ProfileItem(
                    dataType = 0,
                    index = index++
                )
            )

            list.add(
                listIndex++, ProfileItem(
                    dataType = 1,
                    index = index++,
                    miniTitle = StaticDataManager.getStaticText(2560)
                )
            )
            list.add(
                listIndex++, ProfileItem(
                    dataType = 0,
                    index = index++
                )
            )
        }
        // Returns the list with (indexAddress, indexContact).
        return Triple(list, indexAddress, indexContact)
    }

    fun fillPartyPermissions(
        list: ArrayList<ProfileItem>,
        partyPermissionProfileItem: PartyPermissionProfileItem?,
        date: String,
    ): Pair<ArrayList<ProfileItem>, Int> {

        // Works on the two trailing header/placeholder pairs left by fillAccountSettings. It first
        // removes the row three from the end, the placeholder after the 2557 header, and puts the
        // permission row there. It then removes the final placeholder and appends the date row,
        // the 2564 and 2571 headers and a placeholder after each. For a tail of [1, 0, 1, 0] at
        // positions 20 to 23, position 21 is replaced and the new rows are appended from position
        // 23.
        var listIndex = list.size
        var index = listIndex
        listIndex--
        listIndex--
        listIndex--
        list.removeAt(listIndex)

        // A null item and an item without serviceAuthorizationDesc both give the error row.
        if (partyPermissionProfileItem == null || partyPermissionProfileItem.serviceAuthorizationDesc == null) {
            list.add(
                listIndex++,
                ProfileItem(
                    dataType = 5,
                    index = index++,
                    title = StaticDataManager.getStaticText(2603)
                )
            )

        } else {
            partyPermissionProfileItem.run {
                list.add(
                    listIndex++,
                    ProfileItem(
                        dataType = 3,
                        index = index++,
                        subTitle = partyPermissionProfileItem.serviceAuthorizationDesc,
                        buttonText = StaticDataManager.getStaticText(78),
                        action = "sso",
                        urlRedirection = "update_permission"
                    )
                )
            }
        }

        // listIndex is recomputed from the current size, so the final placeholder is found
        // whatever the branch above inserted.
        listIndex = list.size
        listIndex--
        list.removeAt(listIndex)

        // The date row shows the given date text and opens the monthly-transactions page through
        // sso.
        list.add(
            listIndex++, ProfileItem(
                dataType = 3, index = index++,
                subTitle = date,
                buttonText = StaticDataManager.getStaticText(23),
                action = "sso",
                urlRedirection = "ng-portals-embed/rb/he/current-account/my-transactions-per-month"
            )
        )

        // The also blocks store the very instances added to the list in idTitleItem and
        // mAccountApprove, so changes made through those fields show in the list.
        list.add(
            listIndex++,
            ProfileItem(
                dataType = 1,
                index = index++,
                miniTitle = StaticDataManager.getStaticText(2564)
            ).also {
                idTitleItem = it
            }
        )
        list.add(
            listIndex++,
            ProfileItem(
                dataType = 0,
                index = index++
            )
        )
        list.add(
            listIndex++,
            ProfileItem(
                dataType = 1,
                index = index++,
                miniTitle = StaticDataManager.getStaticText(2571),
                subTitle = StaticDataManager.getStaticText(2572)
            ).also {
                mAccountApprove = it
            }
        )

        list.add(
            listIndex++,
            ProfileItem(
                dataType = 0,
                index = index
            )
        )
        // The Int returned is the index value given to the last placeholder, not a list position.
        // With an old size of 24, the index fields run from 24, so 29 comes back.
        return Pair(list, index)
    }

    fun updatePermissions(
        list: ArrayList<ProfileItem>,
        partyPermissionProfileItem: PartyPermissionProfileItem?,
        portIndex: Int,
    ): ArrayList<ProfileItem> {

        // Patches the row at portIndex in place. A null item turns it into an error row (dataType
        // 5, text 2603, no subtitle); otherwise the row takes the item's serviceAuthorizationDesc,
        // which may itself be null. Both paths stop the shimmer.
        if (partyPermissionProfileItem == null) {
            list[portIndex].dataType = 5
            list[portIndex].title = StaticDataManager.getStaticText(2603)
            list[portIndex].updateShimmer = false
            list[portIndex].subTitle = null
        } else {
            list[portIndex].updateShimmer = false
            list[portIndex].subTitle = partyPermissionProfileItem.serviceAuthorizationDesc

        }
        return list
    }

    fun fillBankIdReports(
        list: ArrayList<ProfileItem>,
        reports: ProfileReportsItem?,
        prevYear: String
    ): Pair<ArrayList<ProfileItem>, Int> {

        // Builds the report rows in place of the placeholder three from the end, which after
        // fillPartyPermissions is the one following the 2564 header. It then hands the list to
        // fillAccountReports and returns that method's result.
        var listIndex = list.size
        var index = listIndex
        // The year starts as prevYear and is replaced by the answer's year code when one is
        // present. The same year goes into the PdfData of both report rows.
        var currentSelectedYear = prevYear
        var msgCode: String? = null
        var msgCodeLong: String? = null
        reports?.reportYear?.code?.let { currentSelectedYear = it }

        reports?.reportsList?.let {
            for (i in it.indices) {
                if ((it[i].reportYear ?: "") == currentSelectedYear) {
                    if (it[i].messageCatalogNumber == "702842") msgCode = it[i].linkAddress
                    else if (it[i].messageCatalogNumber == "702843") msgCodeLong =
                        it[i].linkAddress
                }
            }
        }
        listIndex--
        listIndex--
        listIndex--
        list.removeAt(listIndex)

        // A non-null answer gives a short and a long report row around a spacer. The long row is
        // inserted without ++ because fillAccountReports recomputes its position from the size
        // anyway.
        if (reports != null) {
            list.add(
                listIndex++, ProfileItem(
                    dataType = 3,
                    index = index++,
                    subTitle = StaticDataManager.getStaticText(2565),
                    buttonText = StaticDataManager.getStaticText(23),
                    action = "pdf",
                    urlRedirection = "Short Report",
                    pdfData = PdfData(
                        currentSelectedYear, "702842"
                    )
                )
            )

            list.add(
                listIndex++,
                ProfileItem(
                    dataType = 4,
                    index = index++
                )
            )

            list.add(
                listIndex, ProfileItem(
                    dataType = 3,
                    index = index++,
                    subTitle = StaticDataManager.getStaticText(2568),
                    buttonText = StaticDataManager.getStaticText(23),
                    action = "pdf",
                    urlRedirection = "Long Report",
                    pdfData = PdfData(
                        currentSelectedYear, "702843"
                    )
                )
            )
        } else {
            // A null answer gives one placeholder row with text 92 and no divider.
            list.add(
                listIndex, ProfileItem(
                    dataType = 5,
                    index = index++,
                    title = StaticDataManager.getStaticText(92),
                    showDivider = false
                )
            )
        }
        // The Pair returned is the one from fillAccountReports, so its Int refers to the
        // account-report rows, not to the rows added here.
        return fillAccountReports(list)
    }

    fun fillAccountReports(list: ArrayList<ProfileItem>): Pair<ArrayList<ProfileItem>, Int> {

        var listIndex = list.size
        var index = listIndex
        // firstIndex is the old size, which is the index value of the first new row. That row sits
        // one position lower because the removal frees the last slot: with an old size of 30, it
        // lands at position 29 with index 30, and 30 is returned.
        val firstIndex = index
        // Removes the final placeholder, then appends the Hebrew and English confirmation rows
        // with a spacer between them, the IBAN header and a new final placeholder.
        listIndex--
        list.removeAt(listIndex)

        list.add(
            listIndex++, ProfileItem(
                dataType = 3, index = index++,
                subTitle = StaticDataManager.getStaticText(2573),
                buttonText = StaticDataManager.getStaticText(23),
                action = "pdf",
                urlRedirection = "Hebrew confirmation",
            )
        )
        list.add(
            listIndex++,
            ProfileItem(
                dataType = 4,
                index = index++
            )
        )
        list.add(
            listIndex++, ProfileItem(
                dataType = 3, index = index++,
                subTitle = StaticDataManager.getStaticText(2575),
                buttonText = StaticDataManager.getStaticText(23),
                action = "pdf",
                urlRedirection = "English confirmation",
            )
        )
        // The IBAN header is stored in mAccountIban, and isExpandable is false.
        list.add(
            listIndex++, ProfileItem(
                dataType = 1, index = index++,
                miniTitle = StaticDataManager.getStaticText(2577),
                subTitle = StaticDataManager.getStaticText(2578),
                isExpandable = false
            ).also {
                mAccountIban = it
            }
        )
        list.add(
            listIndex, ProfileItem(
                dataType = 0,
                index = index
            )
        )
        return Pair(list, firstIndex)
    }

    fun fillIBAN(
        list: ArrayList<ProfileItem>,
        ibanResponse: AccountProfileItem?
    ): Pair<ArrayList<ProfileItem>, Int> {

        // Swaps the final placeholder for the IBAN rows, appended at the end. A null answer adds
        // one error row whose index value is the old size.
        var index = list.size
        var ibanIndex = 0
        list.removeAt(index - 1)
        // Text 92 is shown for any missing IBAN, SWIFT code or English account name, and
        // isDataMissing marks that row.
        val emptyString = StaticDataManager.getStaticText(92)

        if (ibanResponse == null) {
            list.add(
                ProfileItem(
                    dataType = 5,
                    index = index,
                    title = StaticDataManager.getStaticText(2603)
                )
            )
        } else {

            //Bank Subject
            list.add(
                ProfileItem(
                    dataType = 3, index = index++,
                    subTitle = StaticDataManager.getStaticText(2579),
                    action = "copy",
                    copiedText = StaticDataManager.getStaticText(2606)
                )
            )

            //IBAN
            list.add(
                ProfileItem(
                    dataType = 3, index = index++,
                    title = StaticDataManager.getStaticText(2580),
                    subTitle = ibanResponse.ibanNumber ?: emptyString,
                    buttonText = StaticDataManager.getStaticText(2581),
                    action = "copy",
                    copiedText = StaticDataManager.getStaticText(2606),
                    isDataMissing = ibanResponse.ibanNumber == null,
                    isIban = true
                )
            )
            // ibanIndex takes the index value after the IBAN row, which the following spacer
            // receives. With an old size of 20, the first two rows get 20 and 21 and 22 is
            // returned; it stays 0 when the answer is null.
            ibanIndex = index
            //Empty 2
            list.add(
                ProfileItem(
                    dataType = 4,
                    index = index++
                )
            )

            //Swift
            list.add(
                ProfileItem(
                    dataType = 3, index = index++,
                    title = StaticDataManager.getStaticText(2583),
                    subTitle = ibanResponse.swiftBlockIdentification ?: emptyString,
                    buttonText = StaticDataManager.getStaticText(2581),
                    action = "copy",
                    copiedText = StaticDataManager.getStaticText(2606),
                    isDataMissing = ibanResponse.swiftBlockIdentification == null
                )
            )

            //Empty 3
            list.add(
                ProfileItem(
                    dataType = 4,
                    index = index++
                )
            )

            //Account Name
            list.add(
                ProfileItem(
                    dataType = 3, index = index,
                    title = StaticDataManager.getStaticText(2586),
                    subTitle = ibanResponse.englishAccountName ?: emptyString,
                    buttonText = StaticDataManager.getStaticText(2581),
                    action = "copy",
                    copiedText = StaticDataManager.getStaticText(2606),
                    isDataMissing = ibanResponse.englishAccountName == null
                )
            )
        }

        return Pair(list, ibanIndex)
    }

    fun fillCustomerServices(
        list: ArrayList<ProfileItem>,
        servicesResponse: SideMenuResponse?,
        isCustomizeSite: Boolean,
        isAllowTrustedDevice: Boolean
    ) {

        // Appends the services section to the end without removing anything. Services are sorted
        // into two local lists, active and pending, each opened by its own header, and a list is
        // added only when it holds at least one service beyond its header. A section header and
        // the personal customization toggle always follow. The method returns nothing; besides
        // changing the list, it publishes UpdateQuickGlancePosition for each row holding the quick
        // glance service.
        var index = list.size
        lateinit var serviceTitle: String
        lateinit var serviceSubTitle: String
        lateinit var serviceHeader: String
        var serviceTypeName: Int?
        var active: Boolean

        val serviceListActive = ArrayList<ProfileItem>()
        val serviceListPending = ArrayList<ProfileItem>()

        // Both headers take index values before any service row, so the pending header's index is
        // one above the active header's even though it is placed later.
        serviceListActive.add(
            ProfileItem(
                dataType = 1,
                index = index++, miniTitle = StaticDataManager.getStaticText(2592)
            )
        )
        serviceListPending.add(
            ProfileItem(
                dataType = 1,
                index = index++, miniTitle = StaticDataManager.getStaticText(2593)
            )
        )

        if (servicesResponse != null) {
            // UpControl
            servicesResponse.upServices?.serviceObjList?.firstOrNull()?.productId.let { upControlId ->
                val upControlStatus =
                    if (upControlId == 9) servicesResponse.upServices?.serviceObjList?.get(0)?.subscriptionStatusCode else null
                // let is called without ?., so it also runs when the list is missing or empty or
                // its first entry is null. Only productId 9 can be active. With that id, a status
                // code of 0 goes to pending and a missing status counts as active.
                active = upControlId == 9 && (upControlStatus == null || upControlStatus != 0)
                serviceTitle = StaticDataManager.getStaticText(2594)
                serviceSubTitle = StaticDataManager.getStaticText(2595)
                serviceTypeName = ServiceType.UP_CONTROL.id
                if (active) {
                    serviceListActive.add(
                        ProfileItem(
                            dataType = 7,
                            index = index++, title = serviceTitle, subTitle = serviceSubTitle,
                            serviceName = serviceTypeName, check = true
                        )
                    )
                } else {
                    serviceListPending.add(
                        ProfileItem(
                            dataType = 7,
                            index = index++, title = serviceTitle, subTitle = serviceSubTitle,
                            serviceName = serviceTypeName, check = false
                        )
                    )
                }
            }

            // Email Marketing
            if (servicesResponse.emailMailingSubscriptionSwitch != null) {
                // The let yields true for 0 and false otherwise, and the field is non-null here,
                // so active means any value other than 0: 1 is active and 0 is pending.
                active = servicesResponse.emailMailingSubscriptionSwitch?.let { it == 0 } == false
                serviceTitle = StaticDataManager.getStaticText(2599)
                serviceSubTitle = StaticDataManager.getStaticText(5225)
                serviceTypeName = ServiceType.EMAIL_MAILING.id
                if (active) {
                    serviceListActive.add(
                        ProfileItem(
                            dataType = 7,
                            index = index++, title = serviceTitle, subTitle = serviceSubTitle,
                            serviceName = serviceTypeName, check = true
                        )
                    )
                } else {
                    serviceListPending.add(
                        ProfileItem(
                            dataType = 7,
                            index = index++, title = serviceTitle, subTitle = serviceSubTitle,
                            serviceName = serviceTypeName, check = false
                        )
                    )
                }
            } else {
                // A missing switch gives a pending error row whose check state is null.
                serviceTitle = StaticDataManager.getStaticText(2599)
                serviceSubTitle = StaticDataManager.getStaticText(5225)
                serviceHeader = StaticDataManager.getStaticText(2591)
                serviceTypeName = ServiceType.EMAIL_MAILING.id
                serviceListPending.add(
                    ProfileItem(
                        dataType = 7,
                        index = index++, miniTitle = serviceHeader, title = serviceTitle,
                        subTitle = serviceSubTitle,
                        serviceName = serviceTypeName, hasError = true, check = null
                    )
                )
            }

            // NetMail
            if (StaticDataManager.getAndroidKey("isNewSsoMailRegistrationEnabled")) {
                // The NetMail texts are chosen before the null check, so both branches below share
                // them.
                serviceTitle = StaticDataManager.getStaticText(5233)
                serviceSubTitle = StaticDataManager.getStaticText(5234)
            } else {
                serviceTitle = StaticDataManager.getStaticText(2598)
                serviceSubTitle = StaticDataManager.getStaticText(5226)
            }
            if (servicesResponse.netMailSubscriptionIndication != null) {
                // Same rule as email: any non-zero indication is active.
                active = servicesResponse.netMailSubscriptionIndication?.let { it == 0 } == false
                serviceTypeName = ServiceType.DOAR_NET.id
                if (active) {
                    serviceListActive.add(
                        ProfileItem(
                            dataType = 7,
                            index = index++, title = serviceTitle, subTitle = serviceSubTitle,
                            serviceName = serviceTypeName, check = true
                        )
                    )
                } else {
                    serviceListPending.add(
                        ProfileItem(
                            dataType = 7,
                            index = index++, title = serviceTitle, subTitle = serviceSubTitle,
                            serviceName = serviceTypeName, check = false
                        )
                    )
                }
            } else {
                serviceHeader = StaticDataManager.getStaticText(96)
                serviceTypeName = ServiceType.DOAR_NET.id
                serviceListPending.add(
                    ProfileItem(
                        dataType = 7,
                        index = index++,
                        title = serviceTitle,
                        miniTitle = serviceHeader,
                        subTitle = serviceSubTitle,
                        serviceName = serviceTypeName,
                        hasError = true,
                        check = null
                    )
                )
            }

            // Quick Glance
            if (StaticDataManager.getAndroidKey("isQuickGlanceEnabled")) {
                serviceTitle = StaticDataManager.getStaticText(2596)
                serviceSubTitle = StaticDataManager.getStaticText(2597)
                serviceTypeName = ServiceType.QUICK_GLANCE.id
                // Only switch values "1" and "3" count as a known device; any other value, null
                // included, puts quick glance in pending, unchecked. For a known device,
                // isAllowTrustedDevice false gives an active row with an error mini title and
                // button 2640, and true gives an active row with button 2607.
                if (servicesResponse.deviceExistenceSwitch != "1" && servicesResponse.deviceExistenceSwitch != "3") {
                    serviceListPending.add(
                        ProfileItem(
                            dataType = 14,
                            index = index++,
                            title = serviceTitle,
                            subTitle = serviceSubTitle,
                            serviceName = serviceTypeName,
                            check = false
                        )
                    )
                } else if (!isAllowTrustedDevice) {
                    serviceListActive.add(
                        ProfileItem(
                            dataType = 14,
                            index = index++,
                            miniTitle = StaticDataManager.getStaticText(2639),
                            title = serviceTitle,
                            subTitle = serviceSubTitle,
                            serviceName = serviceTypeName,
                            hasError = true,
                            button = StaticDataManager.getStaticText(2640),
                            check = true
                        )
                    )
                } else {
                    serviceListActive.add(
                        ProfileItem(
                            dataType = 14,
                            index = index++,
                            title = serviceTitle,
                            subTitle = serviceSubTitle,
                            serviceName = serviceTypeName,
                            button = StaticDataManager.getStaticText(2607),
                            check = true
                        )
                    )
                }
            }

        } else {
            //UpControl
            serviceTitle = StaticDataManager.getStaticText(2594)
            // Without a services answer, every service becomes a pending error row with mini title
            // 2591 and check null. The active list then holds only its header and is not added.
            serviceSubTitle = StaticDataManager.getStaticText(2595)
            serviceHeader = StaticDataManager.getStaticText(2591)
            serviceTypeName = ServiceType.UP_CONTROL.id
            serviceListPending.add(
                ProfileItem(
                    dataType = 7,
                    index = index++,
                    title = serviceTitle,
                    miniTitle = serviceHeader,
                    subTitle = serviceSubTitle,
                    serviceName = serviceTypeName,
                    hasError = true,
                    check = null
                )
            )

            //Email Marketing
            serviceTitle = StaticDataManager.getStaticText(2599)
            serviceSubTitle = StaticDataManager.getStaticText(5225)
            serviceHeader = StaticDataManager.getStaticText(2591)
            serviceTypeName = ServiceType.EMAIL_MAILING.id
            serviceListPending.add(
                ProfileItem(
                    dataType = 7,
                    index = index++,
                    title = serviceTitle,
                    miniTitle = serviceHeader,
                    subTitle = serviceSubTitle,
                    serviceName = serviceTypeName,
                    hasError = true,
                    check = null
                )
            )

            //Doar Net
            serviceTitle = StaticDataManager.getStaticText(2598)
            serviceSubTitle = StaticDataManager.getStaticText(5226)
            serviceHeader = StaticDataManager.getStaticText(2591)
            serviceTypeName = ServiceType.MAIL_NET.id
            serviceListPending.add(
                ProfileItem(
                    dataType = 7,
                    index = index++,
                    title = serviceTitle,
                    miniTitle = serviceHeader,
                    subTitle = serviceSubTitle,
                    serviceName = serviceTypeName,
                    hasError = true,
                    check = null
                )
            )

            //Quick Glance
            if (StaticDataManager.getAndroidKey("isQuickGlanceEnabled")) {
                // The quick glance error row has no subtitle.
                serviceTitle = StaticDataManager.getStaticText(2596)
                serviceHeader = StaticDataManager.getStaticText(2591)
                serviceTypeName = ServiceType.QUICK_GLANCE.id
                serviceListPending.add(
                    ProfileItem(
                        dataType = 14,
                        index = index++,
                        title = serviceTitle,
                        miniTitle = serviceHeader,
                        hasError = true,
                        check = null,
                        serviceName = serviceTypeName,
                    )
                )
            }
        }

        // Put a spacer between every two services, after the header
        if (serviceListActive.size > 2) {
            // The range 2 until size is fixed before the loop, so the spacers it adds are not
            // visited. For [H, A, B, C], i = 2 inserts at 2, giving [H, A, S, B, C]; then i = 3
            // with one spacer added checks 4, giving [H, A, S, B, S, C]. Every service after the
            // first ends up preceded by a spacer, and no spacer follows the header.
            var added = 0
            for (i in 2 until serviceListActive.size)
                if ((i + added) % 2 == 0) {
                    serviceListActive.add(
                        i + added,
                        ProfileItem(dataType = 4, index = index++)
                    )
                    added++
                }
        }

        // Size 1 means only the header, so an empty section is dropped.
        if (serviceListActive.size > 1)
            list.addAll(serviceListActive)

        if (serviceListPending.size > 2) {
            var added = 0
            for (i in 2 until serviceListPending.size)
                if ((i + added) % 2 == 0) {
                    serviceListPending.add(
                        i + added,
                        ProfileItem(dataType = 4, index = index++)
                    )
                    added++
                }
        }

        if (serviceListPending.size > 1)
            list.addAll(serviceListPending)
        // The customization header and toggle are appended even when both service lists were
        // dropped.
        list.add(
            ProfileItem(
                dataType = 1, index = index++,
                miniTitle = StaticDataManager.getStaticText(2601)
            )
        )

        list.add(
            ProfileItem(
                dataType = 7, index = index,
                title = StaticDataManager.getStaticText(2601),
                subTitle = StaticDataManager.getStaticText(2602),
                serviceName = ServiceType.PERSONAL_CUSTOMIZATION.id,
                check = isCustomizeSite
            )
        )
        // Scans the whole list, not just the rows added here, and publishes each position whose
        // serviceName is QUICK_GLANCE. The lambda's index shadows the counter above, and takeIf
        // returns the list or null, so let runs only when the test passed.
        list.forEachIndexed { index, _ ->
            list.takeIf {
                it[index].serviceName == ServiceType.QUICK_GLANCE.id
            }?.let {
                mPublisher.onNext(
                    ProfileState.UpdateQuickGlancePosition(index)
                )
            }
        }
    }

    fun fillPersonalInfoAfterSSO(
        list: ArrayList<ProfileItem>,
        indexMiniTitle: Int,
        indexAddress: Int,
        userDetailsContactInfo: ContactInfo?
    ): ArrayList<ProfileItem> {
        // Fills the rows at indexMiniTitle and indexAddress from the contact info returned after
        // SSO, starting from text 2603 for both values. A row gets hasError only when its value is
        // still that text, and a position of -1 is skipped.
        var mobileNumber = StaticDataManager.getStaticText(2603)
        var fullAddress = StaticDataManager.getStaticText(2603)
        userDetailsContactInfo?.let {
            // The first phone is shown as its prefix, a dash, four stars and the number from its
            // fifth character on; prefix "111" with number "2223333" gives "111-****333".
            userDetailsContactInfo.phones?.firstOrNull()?.let { phoneItem ->
                val mobileNumberStars =
                    "${phoneItem.phoneNumberPrefix}-****${
                        phoneItem.phoneNumber?.substring(
                            4, phoneItem.phoneNumber.length
                        )
                    }"
                mobileNumber = mobileNumberStars
            }
            // Only the first address is read, and a missing accountAddress keeps text 2603.
            userDetailsContactInfo.addresses?.get(0)?.let { address ->
                address.accountAddress?.let {
                    fullAddress = it
                }
            }
        }
        if (indexMiniTitle != -1) {
            list[indexMiniTitle].subTitle = mobileNumber
            list[indexMiniTitle].updateShimmer = false
            list[indexMiniTitle].hasError = mobileNumber == StaticDataManager.getStaticText(2603)
        }
        if (indexAddress != -1) {
            list[indexAddress].subTitle = fullAddress
            list[indexAddress].updateShimmer = false
            list[indexAddress].hasError = fullAddress == StaticDataManager.getStaticText(2603)
        }
        return list
    }

    private fun generateAccountNameForDisplay(account: AllAccounts): String {
        return when {
            // Strips the branch and account numbers from the product label only when both appear
            // in it, replacing every occurrence, and then trims. Label "Current 345 6789" with
            // branch "345" and account "6789" gives "Current". If nothing is left, as with label
            // "3456789", the full label is returned, and a label missing either number is returned
            // unchanged.
            account.productLabel.contains(account.branchNumber) && account.productLabel.contains(account.accountNumber) -> {

                val test = account.productLabel.replace(
                    account.branchNumber, ""
                ).replace(account.accountNumber, "").trim()

                if (test.isEmpty()) {
                    return account.productLabel
                }

                return test
            }
            else -> {
                account.productLabel
            }
        }
    }

    //endregion

    fun unregisterFromQuickGlance(deviceId: String) {
        // Sends the device id in a QuickGlanceCancellationBody and reports the outcome as
        // argument-less states. Every overridden failure kind, the empty state included, gives
        // OnErrorQuickGlanceUnregister.
        val body = QuickGlanceCancellationBody().apply { this.deviceId = deviceId }
        val disposable = ProfileNetworkManager.unregisterFromQuickGlance(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BaseFlowResponse>() {
                override fun onSuccessResponse(t: BaseFlowResponse) {
                    mPublisher.onNext(ProfileState.OnSuccessQuickGlanceUnregister)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(ProfileState.OnErrorQuickGlanceUnregister)
                }

                override fun onGeneralError() {
                    mPublisher.onNext(ProfileState.OnErrorQuickGlanceUnregister)
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.OnErrorQuickGlanceUnregister)
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(ProfileState.OnErrorQuickGlanceUnregister)
                }

                override fun onEmptyState() {
                    mPublisher.onNext(ProfileState.OnErrorQuickGlanceUnregister)
                }

            })
        mCompositeDisposable.add(disposable)
    }

    fun removeMarketingSubscription() {
        // Builds a fixed request of two channel entries wrapped in a step summary and sends it.
        // Only success publishes, as MailUnSubscriptionSuccess. onErrorResponse has an empty body,
        // so an error produces no ProfileState, and the other failure kinds are left to
        // BranotecCallback.
        val channels = ArrayList<ChannelsListItem>().apply {
            add(
                ChannelsListItem(
                    0,
                    1,
                    60,
                    2
                )
            )
            add(
                ChannelsListItem(
                    0,
                    2,
                    90,
                    0
                )
            )
        }
        val marketingMailStepSummery =
            MarketingMailStepSummery(2, channels)
        val disposable = MailRegistrationNetworkManager.summarizeStep(marketingMailStepSummery)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BaseFlowResponse>() {
                override fun onSuccessResponse(t: BaseFlowResponse) {
                    mPublisher.onNext(ProfileState.MailUnSubscriptionSuccess)
                }

                override fun onErrorResponse(e: BranotecException) {}
            })

        mCompositeDisposable.add(disposable)
    }

    /**
     * CompositeDisposable.clear disposes every subscription added so far but keeps the composite
     * usable, so request methods can still be called afterwards.
     */
    fun clearComposite() = mCompositeDisposable.clear()

    //region Life Cycle

    override fun refreshWorld(reload: Boolean) {
        // The first call only clears mIsFirstRun, even with reload true. Later calls with reload
        // true repeat load, and reload false never loads.
        if (reload) {
            if (!mIsFirstRun)
                load()
        }
        mIsFirstRun = false
    }
    //endregion

}
