/*
 * Holds state shared by the worlds screens: a cached homepage snapshot, LiveData events that
 * publish it or signal navigation, a subject for inner navigation and the id of the last world
 * seen. A caller stores a homepage in mHomePagePreOldData before loadPreLoadedHomepage or
 * replaceAccountLogic publish it. createWorldsLabels picks the visible worlds from initiation data
 * and feature flags as id and text pairs, and WorldsManager turns them into World entries.
 */
package com.branotec.bl.features.worlds.base

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.data.WorldsManager
import com.branotec.bl.helpers.LiveDataSingleEvent
import com.branotec.bl.model.HomepageWrapper
import com.branotec.bl.model.World
import com.branotec.bl.model.response.postLogin.InitiationData
import io.reactivex.subjects.PublishSubject
import java.math.BigDecimal

class SharedViewModel : BaseWorldVM() {

    val mWorldsNavigation = MutableLiveData<LiveDataSingleEvent<Unit>>()
    val mPreLoaded = MutableLiveData<HomepageWrapper>()
    val mReplaceAccount = MutableLiveData<LiveDataSingleEvent<HomepageWrapper>>()
    /**
     * A PublishSubject replays nothing, so only observers subscribed at the moment of emission
     * receive a value.
     */
    val mInnerNavigation: PublishSubject<Int> = PublishSubject.create()
    /**
     * Starts at 1; with the private setter, only goToWhatsNew, which puts it back to 1, and
     * saveLastSeenWorldId change it.
     */
    var mCurrentWorldId: Int = 1
        private set
    var mHomePagePreOldData: HomepageWrapper? = null

    /**
     * Posts the cache as it is, null included when nothing was stored.
     */
    fun loadPreLoadedHomepage() {
        mPreLoaded.postValue(mHomePagePreOldData)
    }

    /**
     * Unlike loadPreLoadedHomepage, nothing is posted while the cache is null.
     */
    fun replaceAccountLogic() {
        mHomePagePreOldData?.let {
            mReplaceAccount.postValue(LiveDataSingleEvent(it))
        }
    }

    fun goToWhatsNew() {
        // The id is set synchronously before the post, so observers handling the event read 1.
        mCurrentWorldId = 1
        mWorldsNavigation.postValue(LiveDataSingleEvent(Unit))
    }

    fun saveLastSeenWorldId(mCurrentWorldId: Int) {
        // The parameter shadows the property, so this. is needed to write the field.
        this.mCurrentWorldId = mCurrentWorldId
    }

    /**
     * The two starting pairs are always returned; with null initiationData only they and the
     * flag-gated pair at the end can appear.
     */
    fun createWorldsLabels(initiationData: InitiationData?, shouldAddCreditCards: Boolean, shouldAddLoans: Boolean): List<World> {
        val worlds = arrayListOf(
            Pair(30, StaticDataManager.getStaticText(26)),
            Pair(140, StaticDataManager.getStaticText(19))
        )
        initiationData?.let {
            // shouldAddCreditCards forces this world even when the agreement switch is not 1.
            if (it.creditCardAgreementSwitch == 1 || shouldAddCreditCards)
                worlds.add(
                    Pair(
                        50,
                        StaticDataManager.getStaticText(28)
                    )
                )

            // Any non-zero balance, negative included, adds this world. BigDecimal equals is
            // scale-sensitive, so "0.00" differs from BigDecimal(0); the compareTo check catches
            // zero at any scale, e.g. "0.00" equals 0.0 by compareTo and is left out.
            if (it.deposits?.revaluatedDepositBalanceAmount != null && it.deposits?.revaluatedDepositBalanceAmount?.toBigDecimal() != BigDecimal(0) && it.deposits?.revaluatedDepositBalanceAmount?.toBigDecimal()
                    ?.compareTo(BigDecimal("0.0")) != 0 ) {
                worlds.add(
                    Pair(
                        70,
                        StaticDataManager.getStaticText(29)
                    )
                )
            }

            // A positive debt adds the loans world, and so does a loan request in progress (the
            // bank's credit request switch, loaded with the account's loans data), whose status and
            // completion the world shows; shouldAddLoans forces it with neither.
            // The !! cannot fail because loansDebtAmount was checked for null first.
            if ((it.loans?.loansDebtAmount != null && it.loans?.loansDebtAmount?.toBigDecimal()
                    ?.compareTo(BigDecimal(0))!! > 0) || UserDataManager.getUpdateLoansData()?.creditRequestExistenceSwitch == 1
                || shouldAddLoans
            ){
                    worlds.add(
                            Pair(
                                80,
                                StaticDataManager.getStaticText(30)
                            )
                        )
                    }
            // A strictly positive balance and the isMortgageWorldEnabled flag are both needed; the
            // outer null check keeps the !! below from throwing.
            if (it.mortgage?.revaluedBalance?.toBigDecimal() != null) {
                if ((it.mortgage?.revaluedBalance?.toBigDecimal()!! > BigDecimal(0)
                            && StaticDataManager.getAndroidKey(
                        "isMortgageWorldEnabled"
                    ))
                ) {
                    worlds.add(
                        Pair(
                            60,
                            StaticDataManager.getStaticText(3791)
                        )
                    )
                }
            }
            // Foreign Currency World
            if (it.foreignCurrency != null
                && it.foreignCurrency?.currencyExistSwitch == 1
                && it.foreignCurrency?.totalRevaluatedCurrentBalance != null
                && (it.foreignCurrency?.totalRevaluatedCurrentBalance?.toBigDecimal() != BigDecimal(
                    0
                ))
                && it.foreignCurrency?.totalRevaluatedCurrentBalance?.toBigDecimal()!!
                    .compareTo(BigDecimal("0.0")) != 0
            )
                // Needs the currency switch at 1 and a non-zero total, tested with both equals and
                // compareTo as for deposits, so negative totals still qualify.
                worlds.add(
                    Pair(
                        120,
                        StaticDataManager.getStaticText(31)
                    )
                )
            // Unlike local deposits, only a strictly positive amount counts, and the
            // isForeignCurrencyDepositsWorldEnabled flag must be on.
            if (it.foreignCurrencyDeposits?.revaluatedForeignCurrencyDepositBalanceAmount != null && BigDecimal(
                    it.foreignCurrencyDeposits?.revaluatedForeignCurrencyDepositBalanceAmount
                ) > BigDecimal.ZERO &&
                StaticDataManager.getAndroidKey("isForeignCurrencyDepositsWorldEnabled")
            ) {
                worlds.add(
                    Pair(
                        130,
                        StaticDataManager.getStaticText(1967)
                    )
                )
            }
            if (it.portfolio?.portfolioExistSwitch == 1)
                worlds.add(
                    Pair(
                        90,
                        StaticDataManager.getStaticText(27)
                    )
                )
        }

        // Outside the initiationData block, so this flag alone decides it.
        if (StaticDataManager.getAndroidKey("isAllBalancesWorldNewEnabled"))
            worlds.add(
                Pair(
                    20,
                    StaticDataManager.getStaticText(33)
                )
            )

        return WorldsManager.getWorldFragmentsByIds(worlds)
    }
}
