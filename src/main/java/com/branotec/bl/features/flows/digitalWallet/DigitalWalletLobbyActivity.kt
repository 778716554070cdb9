/*
 * Shows the digital wallet lobby: a toolbar, a grey header and two cards, each opening its own
 * intro screen, with texts fetched from StaticDataManager by numeric id. initView runs the setup
 * in a fixed order, finding the views first and then configuring the toolbar, header, cards and
 * description texts. The card click subscriptions are kept in mCompositeDisposable.
 */
package com.branotec.bl.features.flows.digitalWallet

import android.app.Activity
import android.content.Intent

import androidx.appcompat.widget.AppCompatTextView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.BaseActivity
import com.branotec.bl.features.flows.bit.BitIntroActivity
import com.branotec.bl.features.flows.googlePay.GooglePayIntroActivity
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.ToolbarConfig

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class DigitalWalletLobbyActivity : BaseActivity() {
    /**
     * Holds the two card click subscriptions created in initCards.
     */
    private val mCompositeDisposable = CompositeDisposable()

    private lateinit var mToolbarView: ToolbarView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mBitCard: ShadowLayout
    private lateinit var mGooglePayCard: ShadowLayout
    private lateinit var mBitDescriptionText: AppCompatTextView
    private lateinit var mGooglePayDescriptionText: AppCompatTextView

    override fun getLayout(): Int = R.layout.activity_digital_wallet_lobby

    override fun initView() {
        // Must run first, because the later init methods read the lateinit view fields, and
        // reading one before it is assigned throws UninitializedPropertyAccessException.
        findViews()
        initToolBarView()
        initUpperGreyHeader()
        initCards()
        initDescriptionsTexts()
    }

    private fun initDescriptionsTexts() {
        // run lets getStaticText be called on StaticDataManager without repeating the receiver for
        // each text.
        StaticDataManager.run {
            mBitDescriptionText.text = getStaticText(8711)
            mGooglePayDescriptionText.text = getStaticText(8712)
        }
    }

    private fun initCards() {
        // throttleFirst lets the first click through and drops further clicks for BUTTON_DURATION
        // milliseconds, so a quick double tap starts BitIntroActivity only once.
        val dis1 = RxView.clicks(mBitCard)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe { startActivity(Intent(this, BitIntroActivity::class.java)) }

        // Uses the same throttling as the bit card and leads to GooglePayIntroActivity.
        val disposables2 = RxView.clicks(mGooglePayCard)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe { startActivity(Intent(this, GooglePayIntroActivity::class.java)) }

        mCompositeDisposable.addAll(dis1, disposables2)
    }

    private fun initUpperGreyHeader() {
        StaticDataManager.run {
            mUpperGreyHeader.setHeaderTitle(getStaticText(8707))
            mUpperGreyHeader.setHeaderSubTitle(getStaticText(8716))
        }
    }

    private fun initToolBarView() {
        mToolbarView.applyConfig(
            ToolbarConfig(
                StaticDataManager.getStaticText(8715),
                UserDataManager.mNickNameWithAccount,
                false
            )
        )
        // Both toolbar callbacks set RESULT_CANCELED and finish, so whichever one fires, the
        // caller receives a cancelled result.
        mToolbarView.setToolbarListeners(
            lifecycle, {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }, {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        )
    }

    private fun findViews() {
        mToolbarView = findViewById(R.id.DigitalWalletToolBar)
        mUpperGreyHeader = findViewById(R.id.DigitalWalletUpperGreyHeader)
        mBitCard = findViewById(R.id.DigitalWalletBitCard)
        mGooglePayCard =
            findViewById(R.id.DigitalWalletGooglePayCard)
        mBitDescriptionText = findViewById(R.id.DigitalWallet_TV_bit)
        mGooglePayDescriptionText =
            findViewById(R.id.DigitalWallet_TV_google_pay)
    }
}
