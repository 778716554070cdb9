/*
 * Builds the rows of a side menu and runs the network calls behind its service switches, reporting
 * each outcome as a SideMenuState on mLiveData. Every request subscribes on the io scheduler,
 * delivers on the main thread, and is tracked in mCompositeDisposable. The row list is a field
 * shared by the two builders: prepareMenuItem appends the action rows and a closing marker row,
 * and setServices must run after it, because it removes that marker and appends the grouped
 * service rows. setServices also returns the positions of the remember-me and quick glance rows so
 * the caller can update them later.
 */
package com.branotec.bl.features.sideMenu.viewmodel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.bottomTabFragments.initiation.InitiationNetworkManager
import com.branotec.bl.features.common.SharedPrefKeys
import com.branotec.bl.features.flows.upControl.network.CancelUpControlNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.features.sideMenu.network.SideMenuNetworkManager
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.FlowHelper
import com.branotec.bl.model.PersonalMobilePhone
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.notifications.Notifications
import com.branotec.bl.model.request.quickGlance.QuickGlanceCancellationBody
import com.branotec.bl.model.request.upControl.DeleteUpControl
import com.branotec.bl.model.response.general.ServiceObjListItem
import com.branotec.bl.model.response.general.SideMenuResponse
import com.branotec.bl.model.response.upControl.DeletedUpControlResponse
import com.branotec.bl.model.sidemenu.SideMenuAllActionsItem
import com.branotec.bl.model.staticdata.mutual.ActionItem
import com.branotec.bl.model.staticdata.mutual.ButtonSectionItem
import com.branotec.bl.model.staticdata.mutual.SectionItem
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.findAndReplace

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SideMenuActivityVM : BaseViewModel() {

    /**
     * Every callback in this class writes here with value rather than postValue, which is valid
     * only because each chain observes on the main thread.
     */
    val mLiveData = MutableLiveData<SideMenuState>()

    /**
     * Nothing in this class clears the list, so each call to prepareMenuItem or setServices
     * appends to whatever earlier calls left.
     */
    val list = arrayListOf<SideMenuAllActionsItem>()

    /**
     * Empty on purpose of the base contract; loading starts from init instead.
     */
    override fun load() {
    }

    /**
     * The service names go as one comma-separated string in a single request, and the answer
     * arrives through mLiveData.
     */
    fun init(deviceId: String) {
        // init - Initialize the call to get services status
        getCustomerServicesWithDevice("EMAIL_MAILING,UP_CONTROL,COMMERCIALS_APPROVAL,MAIL_NET,QUICK_LOOK", deviceId)
    }

    /**
     * Same request and result handling as getCustomerServicesWithDevice, but without a device id.
     */
    fun getCustomerServices(service: String) {
        // subscribeOn moves the request to the io pool and observeOn brings the callbacks back to
        // the main thread.
        val disposable = SideMenuNetworkManager.customerServices(service)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<SideMenuResponse>() {
                override fun onSuccessResponse(response: SideMenuResponse) {
                    mLiveData.value = SideMenuState.OnSuccess(response)
                }

                // Failures are not a separate state: the observer gets OnSuccess(null), and
                // setServices turns a null response into rows in the unused group.
                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = SideMenuState.OnSuccess(null)
                }

                override fun onGeneralError() {
                    mLiveData.value = SideMenuState.OnSuccess(null)
                }
            })
        // Kept in the composite so this subscription can be disposed with the others held there.
        mCompositeDisposable.add(disposable)
    }

    /**
     * Also called from init; any failure is reported as OnSuccess(null), the same way as in
     * getCustomerServices.
     */
    fun getCustomerServicesWithDevice(service: String, deviceId: String) {
        val disposable =
            SideMenuNetworkManager.customerServicesWithDevice(service,deviceId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<SideMenuResponse>() {
                    override fun onSuccessResponse(response: SideMenuResponse) {
                        mLiveData.value = SideMenuState.OnSuccess(response)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = SideMenuState.OnSuccess(null)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = SideMenuState.OnSuccess(null)
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Sends the delete request and, only after it succeeds, the confirm request through flatMap.
     * position is not used in either request; it is only echoed back in the state so the observer
     * knows which row to update.
     */
    fun disconnectUpControl(position : Int) {
        val disposable =
            CancelUpControlNetworkManager.deleteUpControl(DeleteUpControl("0", "9"))
                .flatMap { CancelUpControlNetworkManager.confirmDeleteUpControl() }
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<DeletedUpControlResponse>() {
                    override fun onSuccessResponse(response: DeletedUpControlResponse) {
                        // The state is posted only after both calls have succeeded.
                        mLiveData.value = SideMenuState.OnSuccessCancelUpControl(position)
                    }
                    override fun onErrorResponse(e: BranotecException) {
                        // A failure in either of the two chained calls ends here with the same
                        // error state.
                        mLiveData.value = SideMenuState.OnCancelUpControlError(position)
                    }
                    override fun onGeneralError() {
                        mLiveData.value = SideMenuState.OnCancelUpControlError(position)
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * First fetches the customer's phone numbers, writes the first one into notifications, then
     * sends the registration. The passed Notifications object is changed in place, so the caller
     * sees the phone fields afterwards.
     */
    fun registerToNotifications(account: String, bankNumber : String, notifications : Notifications?, action : String, position: Int) {
        val disposable =
            GeneralNetworkManager.getPhoneNumbersIncludeForeign().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).flatMap {
                // Only phoneList[0] is read. When notifications is null, both apply calls are
                // skipped and null is passed on to the registration.
                notifications?.apply { this.phoneNumber = it.phoneList[0].phoneNumber.toString() }
                notifications?.apply { this.phoneNumberPrefix = it.phoneList[0].phoneNumberPrefix.toString() }
                // The inner call sets its own schedulers. The callbacks below still run on the
                // main thread because this is the last observeOn in the chain.
                InitiationNetworkManager.registerToNotifications(
                account, bankNumber,
                notifications, action
            ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())}.subscribeWith(object :
                BranotecCallback<Any>() {
                override fun onSuccessResponse(response: Any) {
                    mLiveData.value = SideMenuState.OnNotificationSuccess(position)
                }
                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = SideMenuState.OnNotificationFails(position)
                }
                override fun onGeneralError() {
                    mLiveData.value = SideMenuState.OnNotificationFails(position)
                }
            })
        // addAll with a single disposable has the same effect as add.
        mCompositeDisposable.addAll(disposable)
    }

    /**
     * isNotFromPrivacySection only decides whether the result is reported. With false, the request
     * is still sent, but none of the seven callbacks posts a state.
     */
    fun unregisterFromQuickGlance(deviceId: String, isNotFromPrivacySection: Boolean = true) {
        val body = QuickGlanceCancellationBody()
        body.deviceId = deviceId

        val disposable =
            SideMenuNetworkManager.unregisterFromQuickGlance(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BaseFlowResponse>() {
                    override fun onSuccessResponse(response: BaseFlowResponse) {
                        // Success is the only outcome that gives OnSuccessQuickGlanceUnregister.
                        // Every other callback below reports OnErrorQuickGlanceUnregister.
                        if (isNotFromPrivacySection) mLiveData.value = SideMenuState.OnSuccessQuickGlanceUnregister
                    }
                    override fun onErrorResponse(e: BranotecException) {
                        if (isNotFromPrivacySection) mLiveData.value = SideMenuState.OnErrorQuickGlanceUnregister
                    }
                    override fun onGeneralError() {
                        if (isNotFromPrivacySection) mLiveData.value = SideMenuState.OnErrorQuickGlanceUnregister
                    }
                    // Business block, permission denial, empty state and multi business block all
                    // count as a failed unregister here.
                    override fun onBusinessBlock(e: BranotecException) {
                        if (isNotFromPrivacySection) mLiveData.value = SideMenuState.OnErrorQuickGlanceUnregister
                    }
                    override fun onPermissionsDenied() {
                        if (isNotFromPrivacySection) mLiveData.value = SideMenuState.OnErrorQuickGlanceUnregister
                    }
                    override fun onEmptyState() {
                        if (isNotFromPrivacySection) mLiveData.value = SideMenuState.OnErrorQuickGlanceUnregister
                    }
                    override fun onMultiBusinessBlock(e: BranotecException) {
                        if (isNotFromPrivacySection) mLiveData.value = SideMenuState.OnErrorQuickGlanceUnregister
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Appends the rows in this order: a header from actionName, then for each section a title row
     * and its flows, then the button rows, a closing text row and a marker row. It returns the
     * shared list itself, not a copy.
     */
    fun prepareMenuItem(item: ActionItem?): ArrayList<SideMenuAllActionsItem> {

        list.add(
            SideMenuAllActionsItem(
                true,
                StaticDataManager.getStaticText(item?.actionName)
            )
        )

        // A null sectionId or header title is sent to the helper as -1. When the helper returns
        // null, the section has no title row, but its flows are still added.
        item?.section?.forEach { sectionItem: SectionItem ->
            FlowHelper().getAllFlowTitleData(
                sectionItem.sectionId ?: -1,
                sectionItem.flowSectionHeaderTitle ?: -1
            )?.let { list.add(it) }


            // In every branch below, return@forEach skips only the current flow when the helper
            // returns null.
            sectionItem.flows?.forEach { flowsItem ->
                var flowItem: SideMenuAllActionsItem?

                if (flowsItem.flowId != null) {

                    // Only the transfer between own accounts flow gets special handling. Every
                    // other id goes through the same helper call and empty check.
                    when (flowsItem.flowId) {
                        ActionTypeEnum.TRANSFER_BETWEEN_MY_ACCOUNT.id -> {
                            // Transfer between own accounts is listed only when there is more than one account
                            if (SessionManager.getInstance().accountsList != null && SessionManager.getInstance().accountsList.size > 1) {
                                // The !! relies on the flowId null check in the enclosing if.
                                flowItem = FlowHelper().getAllFlowsData(
                                    flowsItem.flowId!!,
                                    flowsItem.flowTitleCodeFromStatic ?: -1,
                                    flowsItem.flowSubtitleCodeFromStatic,
                                    flowsItem.isNewTextAppear
                                ) ?: return@forEach

                                // A row is dropped only when both texts are empty strings. A null
                                // text counts as not empty: with commonTitle "" and flowSubTitle
                                // null, the right-hand test is false, so the row is kept.
                                if (!(flowItem.commonTitle?.isEmpty() == true && flowItem.flowSubTitle?.isEmpty() == true)) {
                                    list.add(flowItem)
                                }
                            }
                        }
                        else -> {
                            // A missing title code is sent as -1, and the subtitle code is passed
                            // on as it is, even when null.
                            flowItem = FlowHelper().getAllFlowsData(
                                flowsItem.flowId ?: -1,
                                flowsItem.flowTitleCodeFromStatic ?: -1,
                                flowsItem.flowSubtitleCodeFromStatic,
                                flowsItem.isNewTextAppear
                            ) ?: return@forEach

                            if (!(flowItem.commonTitle?.isEmpty() == true && flowItem.flowSubTitle?.isEmpty() == true)) {
                                list.add(flowItem)
                            }
                        }
                    }
                } else {
                    // This branch runs only when flowId is null, so the helper always gets -1 as
                    // the flow id here.
                    flowItem = FlowHelper().getAllFlowsData(
                        flowsItem.flowId ?: -1,
                        flowsItem.flowTitleCodeFromStatic ?: -1,
                        flowsItem.flowSubtitleCodeFromStatic,
                        flowsItem.isNewTextAppear
                    ) ?: return@forEach

                    // Same empty-text rule as the other branches.
                    if (!(flowItem.commonTitle?.isEmpty() == true && flowItem.flowSubTitle?.isEmpty() == true)) {
                        list.add(flowItem)
                    }
                }
            }
        }

        //Add all button section items
        item?.buttonSection?.forEach { buttonSectionItem: ButtonSectionItem? ->
            (buttonSectionItem?.let {
                // A null button item or a null helper result reaches the elvis operator and skips
                // that button.
                FlowHelper().getAllFlowBottomData(
                    it.flowId,
                    it.flowTitleCodeFromStatic
                )
            }
                ?: return@forEach).also {
                list.add(
                    it
                )
            }
        }
        // This row is added after all action rows and before the marker.
        list.add(
            SideMenuAllActionsItem(
                true,
                StaticDataManager.getStaticText(2513)
            )
        )
        // This two-flag row is always the last element returned, and setServices removes exactly
        // this last position.
        list.add(SideMenuAllActionsItem(true, true))
        return list
    }

    /**
     * Returns the shared list together with the last index of the remember-me row and of the quick
     * glance row, each -1 when absent. Service rows are first collected into active, inactive and
     * unused groups and appended in that order.
     */
    fun setServices(response: SideMenuResponse?,
                    isRememberMeEnabled: Boolean,
                    recognitionType: Int,
                    isShakeToLogoutEnabled: Boolean,
                    isPersonalCustomizationEnabled: Boolean,
                    isUnused: Boolean): Triple<ArrayList<SideMenuAllActionsItem>, Int, Int> {
        // Expects prepareMenuItem to have run so that the marker row is last. On an empty list,
        // removeAt throws IndexOutOfBoundsException.
        list.removeAt(list.size - 1)
        val activeServices = ArrayList<SideMenuAllActionsItem>()
        val inactiveServices = ArrayList<SideMenuAllActionsItem>()
        val unusedServices = ArrayList<SideMenuAllActionsItem>()

        // The active group always opens with this header, even if no other service in the group
        // turns out to be active.
        activeServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2592), true))
        // Recognition type only changes which static text findAndReplace places into text 2551. An
        // unknown type uses the same text 1455 as TWO_IDENTIFIERS.
        if (recognitionType
            == SharedPrefKeys.RecognitionTypes.TWO_IDENTIFIERS.id) {
            activeServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2526),
                    StaticDataManager.getStaticText(2551).findAndReplace(StaticDataManager.getStaticText(1455)),
                    StaticDataManager.getStaticText(22),
                    StaticDataManager.getStaticText(2559),ServiceType.SIGN_IN.id))
        } else if (recognitionType
            == SharedPrefKeys.RecognitionTypes.FINGERPRINT.id) {
            activeServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2526),
                StaticDataManager.getStaticText(2551).findAndReplace(StaticDataManager.getStaticText(1457)),
                StaticDataManager.getStaticText(22),
                StaticDataManager.getStaticText(2559),ServiceType.SIGN_IN.id))
        } else if (recognitionType == SharedPrefKeys.RecognitionTypes.ONE_IDENTIFIER.id) {
            activeServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2526),
                    StaticDataManager.getStaticText(2551).findAndReplace(StaticDataManager.getStaticText(1458)),
                    StaticDataManager.getStaticText(22),
                    StaticDataManager.getStaticText(2559),ServiceType.SIGN_IN.id))
        } else {
            activeServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2526),
                    StaticDataManager.getStaticText(2551).findAndReplace(StaticDataManager.getStaticText(1455)),
                    StaticDataManager.getStaticText(22),
                    StaticDataManager.getStaticText(2559),ServiceType.SIGN_IN.id))
        }

        // With a response, each server-backed service is placed by its own field. Without one, the
        // else branch at the end puts all of them in the unused group.
        if (response != null) {
            // Only the first entry of the up services list is read, and an empty list counts as
            // missing. Product id 9 with status code 0 is inactive, and any other
            // status, including null, is active. A missing list or another product id puts the row
            // in the unused group.
            if (!response.upServices?.serviceObjList.isNullOrEmpty() && response.upServices?.serviceObjList!![0]?.productId != null && response.upServices?.serviceObjList!![0]?.productId == 9) {
                // Example: productId 9 with status 0 goes to inactive, while status 1 or null goes
                // to active.
                if (response.upServices?.serviceObjList!![0]?.subscriptionStatusCode != null && response.upServices?.serviceObjList!![0]?.subscriptionStatusCode == 0) {
                    inactiveServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2594), StaticDataManager.getStaticText(2595), false, ServiceType.UP_CONTROL.id))
                } else {
                    activeServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2594),
                        StaticDataManager.getStaticText(2595), true, ServiceType.UP_CONTROL.id))
                }
            } else {
                // This unused row also passes false and text 2591 in the two trailing arguments
                // that the other unused rows use.
                unusedServices.add(SideMenuAllActionsItem(true,
                    StaticDataManager.getStaticText(2594),
                    StaticDataManager.getStaticText(2595),
                    true, ServiceType.UP_CONTROL.id,
                    false,
                    StaticDataManager.getStaticText(2591)))
            }
            // Email mailing has three outcomes: null goes to unused, 0 to inactive, and any other
            // value to active.
            if (response.emailMailingSubscriptionSwitch != null) {
                if (response.emailMailingSubscriptionSwitch == 0) {
                    inactiveServices.add(
                        SideMenuAllActionsItem(
                            true,
                            StaticDataManager.getStaticText(2599),
                            StaticDataManager.getStaticText(5225),
                            false,
                            ServiceType.EMAIL_MAILING.id
                        )
                    )
                } else {
                    activeServices.add(
                        SideMenuAllActionsItem(
                            true,
                            StaticDataManager.getStaticText(2599),
                            StaticDataManager.getStaticText(5225),
                            true,
                            ServiceType.EMAIL_MAILING.id
                        )
                    )
                }
            } else {
                unusedServices.add(
                    SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(2599),
                        StaticDataManager.getStaticText(5225),
                        null,
                        ServiceType.EMAIL_MAILING.id,
                        false,
                        StaticDataManager.getStaticText(2591)
                    )
                )
            }
            // Only approval code 1 counts as active. A null service, a null code or any other code
            // goes to inactive, so when a response exists this row never lands in unused.
            if (response.commercialsApprovalService?.partyCommercialsApprovalCode != null && response.commercialsApprovalService?.partyCommercialsApprovalCode == 1) {
                activeServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2539),
                        "", true, ServiceType.COMMERCIALS_APPROVAL.id))
            } else {
                inactiveServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2539),
                        "", false, ServiceType.COMMERCIALS_APPROVAL.id))
            }
            // Unlike email mailing, a null net mail indication is shown as active. Only an
            // explicit 0 makes it inactive.
            if (response.netMailSubscriptionIndication != null) {
                if (response.netMailSubscriptionIndication != 0) {
                    activeServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2598),
                            StaticDataManager.getStaticText(5226), true, ServiceType.MAIL_NET.id))
                } else {
                    inactiveServices.add(
                        SideMenuAllActionsItem(
                            true,
                            StaticDataManager.getStaticText(2598),
                            StaticDataManager.getStaticText(5226),
                            false,
                            ServiceType.MAIL_NET.id
                        )
                    )
                }
            } else {
                activeServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2598),
                        StaticDataManager.getStaticText(5226), true, ServiceType.MAIL_NET.id))
            }
            // The quick glance row appears only when this Android key is on. It uses the same
            // first-entry, productId 9 test as the up control row above.
            if (StaticDataManager.getAndroidKey("isQuickGlanceEnabled")) {

                if (!response?.upServices?.serviceObjList.isNullOrEmpty() && response?.upServices?.serviceObjList?.get(0)?.productId != null && response?.upServices?.serviceObjList?.get(0)?.productId == 9) {


                    // equals on the nullable string returns false for null, so a missing switch
                    // puts quick glance in the inactive group, as any value other than "1" or "3"
                    // does.
                    if (response.deviceExistenceSwitch.equals("1") || response.deviceExistenceSwitch.equals(
                            "3")) {

                        // Both rows are active. With remember-me on, subtitle 2607 goes in the
                        // last argument slot. With it off, subtitle 2639 goes in the seventh slot,
                        // and a true flag plus toggle text 2640 follow.
                        if (isRememberMeEnabled) {
                            val staticText = StaticDataManager.getStaticText(2596)
                            val description = StaticDataManager.getStaticText(2597)
                            val subTitle = StaticDataManager.getStaticText(2607)
                            activeServices.add(SideMenuAllActionsItem(true, staticText, description, true, ServiceType.QUICK_GLANCE.id, false, null, null, false, subTitle))
                        } else {
                            val staticText = StaticDataManager.getStaticText(2596)
                            val description = StaticDataManager.getStaticText(2597)
                            val subTitle = StaticDataManager.getStaticText(2639)
                            val toggleActionText = StaticDataManager.getStaticText(2640)
                            activeServices.add(SideMenuAllActionsItem(true, staticText, description, true, ServiceType.QUICK_GLANCE.id, false, subTitle, null,true, toggleActionText))
                        }
                    } else {
                        // Inactive rows pass only the five leading arguments.
                        inactiveServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2596), StaticDataManager.getStaticText(2597), false, ServiceType.QUICK_GLANCE.id))
                    }
                } else {
                    // When there is no up services entry with product 9, quick glance is shown as
                    // unused with text 2591, like the up control row.
                    unusedServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2596),
                            StaticDataManager.getStaticText(2597), true, ServiceType.QUICK_GLANCE.id, false, StaticDataManager.getStaticText(2591)))
                }
            }
        } else {
            // Each of these rows passes null as its state, unlike the true or false used when a
            // response exists.
            unusedServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2594),
                    StaticDataManager.getStaticText(2595), null, ServiceType.UP_CONTROL.id,
                    false, StaticDataManager.getStaticText(2591)))
            unusedServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2599),
                    StaticDataManager.getStaticText(5225), null, ServiceType.EMAIL_MAILING.id,
                    false, StaticDataManager.getStaticText(2591)))
            unusedServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2539),
                    "", null, ServiceType.COMMERCIALS_APPROVAL.id,
                    false, StaticDataManager.getStaticText(2591)))
            unusedServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2598),
                    StaticDataManager.getStaticText(5226), null, ServiceType.MAIL_NET.id,
                    false, StaticDataManager.getStaticText(2591)))

            // Without a response, the quick glance row gets an empty description, and it still
            // depends on the same Android key.
            if (StaticDataManager.getAndroidKey("isQuickGlanceEnabled")) {
                unusedServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2596), "", null,
                        ServiceType.QUICK_GLANCE.id, false, StaticDataManager.getStaticText(2591)))
            }
        }
        // Remember-me is placed only by the caller's flag and does not depend on the response.
        if (isRememberMeEnabled) {
            activeServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2537),
                    StaticDataManager.getStaticText(2538), true, ServiceType.REMEMBER_ME.id))
        } else {
            inactiveServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2537),
                    StaticDataManager.getStaticText(2538), false, ServiceType.REMEMBER_ME.id))
        }
        // When this key is off, there is no shake row at all, not even an inactive one.
        if (StaticDataManager.getAndroidKey("shakeToLogoutEnabled")) {
            if (isShakeToLogoutEnabled) {
                activeServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2541),
                        StaticDataManager.getStaticText(2542), true, ServiceType.SHAKE_TO_LOGOUT.id))
            } else {
                inactiveServices.add(SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2541),
                        StaticDataManager.getStaticText(2542), false, ServiceType.SHAKE_TO_LOGOUT.id))
            }
        }
        // The inactive header is inserted at index 0 only when at least one inactive row exists,
        // so an empty inactive group adds nothing.
        if (!inactiveServices.isNullOrEmpty()) {
            inactiveServices.add(0, SideMenuAllActionsItem(true, StaticDataManager.getStaticText(2593), true))
        }
        // The final order is all action rows from prepareMenuItem, then the active, inactive and
        // unused groups, and then the personalization row last.
        list.addAll(activeServices)
        list.addAll(inactiveServices)
        list.addAll(unusedServices)
        // The personalization row passes true as its sixth argument, where the unused rows pass
        // false.
        list.add(
            SideMenuAllActionsItem(
                true,
                StaticDataManager.getStaticText(2601),
                StaticDataManager.getStaticText(2602),
                isPersonalCustomizationEnabled,
                ServiceType.PERSONAL_CUSTOMIZATION.id,
                true
            )
        )

        // Last positions of the quick glance and remember-me rows, -1 when absent
        var quickGlancePosition =-1
        var rememberMePosition =-1

        // The scan covers the whole list, including the earlier action rows. The last match wins,
        // so a later duplicate overrides an earlier index.
        for ((key, item) in list.withIndex()) {
            if (item.serviceName == ServiceType.QUICK_GLANCE.id)
              quickGlancePosition = key

            if (item.serviceName == ServiceType.REMEMBER_ME.id)
                rememberMePosition = key
        }

        // The list returned is the field itself, so later edits by the caller also change this
        // view model's state.
        return Triple(list, rememberMePosition, quickGlancePosition)
    }
}
