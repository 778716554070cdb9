/*
 * Holds state shared by the feature screens of one activity, since BaseWorldFragment gets it from
 * the activity's ViewModelProvider. Part of this state is plain navigation and scroll flags: one
 * screen sets them and another reads them. The rest are nullable LiveData channels, and each stays
 * null until its init method creates it. Posts use postValue, so they can come from any thread. A
 * post to a channel that has not been created does nothing. The only exception is the update-info
 * answer, which is held until initObserver() runs.
 */
package com.branotec.bl.features.worlds.base

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.profile.viewModel.DefaultAccountState
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewState
import com.branotec.bl.model.indirectMessage.IndirectMessagesObject
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInfoLobbyRespone

import io.reactivex.subjects.PublishSubject

class AllFeaturesSharedVM : BaseWorldVM() {

    /**
     * Stays null until initObserver() and again after clearWhatsNewData(); posts made while it is
     * null are dropped, except the update-info answer, which initObserver() hands on.
     */
    var mPreLoaded: MutableLiveData<WhatsNewState>? = null
        private set
    var mShouldRefreshProfile: MutableLiveData<DefaultAccountState>? = null
        private set
    /**
     * These flags have no observers, so a screen has to read them itself when it needs them.
     */
    var shouldOpenUserProfile: Boolean = false
    var shouldOpenAccountProfile: Boolean = false
    var shouldScrollToTop: Boolean = false
    var shouldScrollProfileToIban: Boolean = false
    var shouldScrollProfileToReports: Boolean = false
    var shouldOpenLiabilities: Boolean = false
    var shouldOpenAssets: Boolean = false
    var shouldScrollProfileToId: Boolean = false
    var mShouldRefreshAccountPicker: MutableLiveData<DefaultAccountState>? = null
        private set
    var mShouldOpenSelectDefaultAccountDialog: MutableLiveData<DefaultAccountState>? = null
        private set
    private var mIndirectMessagesObject: IndirectMessagesObject? = null
    private var mIndirectMsgLink: String? = null
    private var mUpdateInfo: UpdatePersonalInfoLobbyRespone? = null
    var shouldScrollDepositWorld: Boolean = false
    var scrollToDepositSection: DepositSection? = null
    var shouldScrollForeignCurrencyDepositWorld: Boolean = false
    var shouldScrollLoansWorld: Boolean = false
    var shouldScrollLastActions: Boolean = false
    var mUserWasAtRecommendationTab: Boolean = false
        private set
    // World ids: 1 is the home world, 2 the checking account world
    var currentWorldId = 1
    val checkingAccountWorldId = 2
    var mShouldRefreshTalviraAfterAction: Boolean = false
    var shouldOpenFilter: Boolean = false
    var shouldMenuRestoreState: Boolean = false
    var shouldMenuScrollToTop: Boolean = false

    /**
     * Each call replaces the LiveData, so observers on the old instance stop getting updates.
     * Setting value is synchronous, so this must run on the main thread. Example:
     * setUpdateInfoData(d) is called first, so its post is dropped and d is kept. initObserver()
     * then makes SuccessUpdateInfo(d) the starting value, which a new observer receives, and
     * clears the buffer.
     */
    fun initObserver() {
        mPreLoaded = MutableLiveData()
        mUpdateInfo?.let { mPreLoaded?.value = WhatsNewState.SuccessUpdateInfo(it) }
        mUpdateInfo = null
    }

    fun setIndirectMessagesData(
        indirectMessagesObject: IndirectMessagesObject?,
        link: String?
    ) {
        mIndirectMessagesObject = indirectMessagesObject
        mIndirectMsgLink = link
        // Unlike update info, this answer is not kept when mPreLoaded is null. Both setters post
        // to the same LiveData, and postValue delivers only the last value posted before the main
        // thread runs.
        mPreLoaded?.postValue(
            WhatsNewState.SuccessIndirectMessages(
                mIndirectMessagesObject,
                mIndirectMsgLink
            )
        )
    }

    fun setUpdateInfoData(
        data: UpdatePersonalInfoLobbyRespone
    ) {
        // Kept for initObserver() while What's New does not observe yet, so it is shown once.
        if (mPreLoaded == null) mUpdateInfo = data
        mPreLoaded?.postValue(WhatsNewState.SuccessUpdateInfo(data))
    }

    /**
     * Posts are dropped from here on until initObserver() runs again, except update info, which is
     * buffered again.
     */
    fun clearWhatsNewData() {
        mIndirectMessagesObject = null
        mIndirectMessagesObject = null
        mPreLoaded = null
    }

    /**
     * A fresh LiveData has no value, so a new observer is not handed an earlier refresh.
     */
    fun initProfileObserver() {
        mShouldRefreshProfile = MutableLiveData()
    }

    /**
     * Both activity-container channels are created together, so either can be posted to after this
     * call.
     */
    fun initActivityContainerObserver() {
        mShouldRefreshAccountPicker = MutableLiveData()
        mShouldOpenSelectDefaultAccountDialog = MutableLiveData()
    }

    /**
     * Does nothing until initActivityContainerObserver() has run.
     */
    fun shouldOpenSelectDefaultAccountDialog() {
        mShouldOpenSelectDefaultAccountDialog?.postValue(
            DefaultAccountState.OpenDefaultAccountDialog(
                true
            )
        )
    }

    fun shouldRefreshAccountPicker() {
        mShouldRefreshAccountPicker?.postValue(
            DefaultAccountState.RefreshDefaultAccountActivityContainer(
                true
            )
        )
    }

    /**
     * Does nothing until initProfileObserver() has run.
     */
    fun shouldRefreshProfileDefaultAccount() {
        mShouldRefreshProfile?.postValue(
            DefaultAccountState.RefreshDefaultAccountProfile(
                true
            )
        )
    }

    /**
     * A PublishSubject does not replay, so subscribers get only the Int values emitted after they
     * subscribe.
     */
    val mInnerWorldSwipeToTopPublisher: PublishSubject<Int> = PublishSubject.create()
}
