/*
 * Configures the credit card SDK and builds launch intents for its flows. Construction writes the
 * three URLs into NetworkManagerConfig, observes the given lifecycle, creates ElveRioSDK and
 * starts a CreditCardStaticManager whose success or error state is passed on to the optional
 * listener. Once the lifecycle reaches ON_DESTROY the listener is dropped, so later results reach
 * no one. Each companion builder first stores the nickname and male flag in static holders, then
 * returns an explicit Intent for its flow activity.
 */
package com.velvitra

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velvitra.api.network.base.NetworkManagerConfig
import com.velvitra.api.network.response.concentrationLimitCreditCardResponse.DataConcentrationLimit
import com.velvitra.api.network.response.trackerCreditCardResponse.TrackerCreditCardCardsArrayListResponse
import com.velvitra.base.model.CreditCardUserData
import com.velvitra.features.flows.blockMyCreditCard.BlockMyCreditCardFlowActivityCreditCard
import com.velvitra.features.flows.concentrationLimitCreditCard.ConcentrationLimitCreditCardFlowActivityCreditCard
import com.velvitra.features.flows.increaseCredit.IncreaseCreditLimitFlowActivityCreditCard
import com.velvitra.features.flows.orderCreditCard.OrderCreditCardFlowActivity
import com.velvitra.features.flows.redemptionCreditCard.RedemptionCreditCardFlowActivityCreditCard
import com.velvitra.features.flows.trackerCreditCard.TrackerCreditCardFlowActivityCreditCard
import com.velvitra.staticloader.CreditCardSdkStates
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.velvitra.staticloader.CreditCardStaticManager
import com.elverio.ElveRioSDK
import java.util.ArrayList

@Suppress("unused")
class CreditCardSDK(
    lifeCycle: Lifecycle,
    context: Context,
    mBaseUrl: String,
    mGphoneUrl:String,
    mStaticUrl:String,
    male: Boolean = false,
    listener: ((CreditCardSdkStates) -> Unit)? = null
) : LifecycleObserver {

    /**
     * Kept as a property so clean() can drop it; the constructor parameter of the same name only
     * seeds it.
     */
    private var listener : ((CreditCardSdkStates) -> Unit)? = null

    init {
        this.listener = listener

        // Shared config is overwritten here, so creating a second CreditCardSDK replaces the URLs
        // for every later reader.
        NetworkManagerConfig.mBaseUrl = mBaseUrl
        NetworkManagerConfig.mStaticUrl = mStaticUrl
        NetworkManagerConfig.mGphoneUrl = mGphoneUrl

        // Registration lets clean() run on ON_DESTROY of this same lifecycle.
        lifeCycle.addObserver(this)

        // The created instance is not stored; it receives the same URLs and the male flag.
        ElveRioSDK(lifeCycle,context,mBaseUrl,mGphoneUrl,mStaticUrl,male)

        // The when has no else branch, so any other CreditCardSdkStates value is ignored here.
        CreditCardStaticManager(lifeCycle,context){ state->
            when(state){
                CreditCardSdkStates.CardStaticError -> showError()
                CreditCardSdkStates.CardStaticSuccess -> showSuccess()
            }
        }
    }

    private fun showSuccess() {
        // Safe call: after clean() or with no listener given, nothing is invoked.
        listener?.invoke(CreditCardSdkStates.CardStaticSuccess)
    }

    private fun showError() {
        listener?.invoke(CreditCardSdkStates.CardStaticError)
    }



    /**
     * Nulls the listener so static-load results that arrive after ON_DESTROY are not delivered.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clean(){
        listener =null
    }


    companion object {

        /**
         * Writes process-wide state rather than intent extras, so the last call wins: building two
         * intents with different nicknames leaves only the second one stored.
         */
        private fun saveUserData(nickName: String?, male: Boolean){
            CreditCardUserData.partyNickName = nickName
            CreditCardStaticDataManager.setMale(male)
        }

        /**
         * The caller must start the returned Intent; this only builds it.
         */
        fun getBlockCreditCardIntent(
            mContext: Context,
            nickName: String?,
            male: Boolean
        ): Intent{
            saveUserData(nickName = nickName, male = male)
            return Intent(mContext, BlockMyCreditCardFlowActivityCreditCard::class.java)
        }

        fun getIncreaseCreditInCard(
            mContext: Context,
            nickName: String?,
            male: Boolean
        ): Intent{
            saveUserData(nickName = nickName, male = male)
            return Intent(mContext, IncreaseCreditLimitFlowActivityCreditCard::class.java)
        }

        fun getRedemptionCreditInCard(
            mContext: Context,
            nickName: String?,
            male: Boolean
        ): Intent{
            saveUserData(nickName = nickName, male = male)
            return Intent(mContext, RedemptionCreditCardFlowActivityCreditCard::class.java)
        }

        fun getTrackerCreditCardInCard(
            mContext: Context,
            nickName: String?,
            male: Boolean,
            list : ArrayList<TrackerCreditCardCardsArrayListResponse> ?= null
        ): Intent{
            saveUserData(nickName = nickName, male = male)
            return Intent(mContext,TrackerCreditCardFlowActivityCreditCard::class.java).apply {
                // The "cards_list" extra is added only for a non-null list; with null the intent
                // carries no extra.
                list?.let { putExtra("cards_list",it) }
            }
        }

        fun getConcentrationLimitCreditCardInCard(
            mContext: Context,
            nickName: String?,
            male: Boolean,
            limit : DataConcentrationLimit ?= null
        ): Intent{
            saveUserData(nickName = nickName, male = male)
            return Intent(mContext,ConcentrationLimitCreditCardFlowActivityCreditCard::class.java).apply {
                // The "data" extra is set only when a limit is passed; a null limit leaves it
                // absent.
                limit?.let{
                    putExtra("data",limit)
                }
            }
        }

        fun getOrderCreditInCard(
            mContext: Context,
            nickName: String?,
            male: Boolean
        ): Intent{

            saveUserData(nickName = nickName, male = male)

            return Intent(mContext, OrderCreditCardFlowActivity::class.java)
        }

    }
}
