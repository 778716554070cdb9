/*
 * Shows an intro screen whose texts come from StaticDataManager by numeric key, animates its
 * sections in, and opens GooglePay through OtherApplicationNavigator when the main button is
 * tapped. initView binds every view, then fills the texts, then starts the entry animation and
 * wires the close and main buttons. The lateinit fields must be bound before initText reads them.
 * Clicks on the main button are throttled, and their subscription is held in mCompositeDisposable.
 */
package com.branotec.bl.features.flows.googlePay

import android.os.Build
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseActivity
import com.branotec.bl.helpers.ApplicationsName
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.bl.helpers.OtherApplicationNavigator
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.setTextStyledSpan
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class GooglePayIntroActivity : BaseActivity() {

	private val mCompositeDisposable = CompositeDisposable()
	private lateinit var mTitle: AppCompatTextView
	private lateinit var mSubtitle: AppCompatTextView
	private lateinit var mTermsSubtitle: AppCompatTextView
	private lateinit var mGroupTerms1: LinearLayout
	private lateinit var mGroupTerms2: LinearLayout
	private lateinit var mGroupTerms3: LinearLayout
	private lateinit var mTerms1: AppCompatTextView
	private lateinit var mTerms2: AppCompatTextView
	private lateinit var mTerms3: AppCompatTextView
	private lateinit var mHowToJoinHeader: AppCompatTextView
	private lateinit var mHowToJoinText: AppCompatTextView
	private lateinit var mButtonsView: AppCompatButton
	private lateinit var mGroupHeader: Group
	private lateinit var mCloseButton: AppCompatImageView

	override fun getLayout(): Int {
		// BaseActivity inflates this layout, so it must contain every id that initView looks up.
		return R.layout.activity_google_pay_intro
	}

	@RequiresApi(Build.VERSION_CODES.O)
	override fun initView() {
		mTitle = findViewById(R.id.googlepay_title)
		mSubtitle = findViewById(R.id.googlepay_subtitle)
		mTermsSubtitle = findViewById(R.id.googlepay_terms_subtitle)
		mTerms1 = findViewById(R.id.googlepay_terms_bullet1)
		mTerms2 = findViewById(R.id.googlepay_terms_bullet2)
		mTerms3 = findViewById(R.id.googlepay_terms_bullet3)
		mHowToJoinHeader = findViewById(R.id.googlepay_how_to_header)
		mHowToJoinText = findViewById(R.id.googlepay_how_to_text)
		mButtonsView = findViewById(R.id.googlepay_buttons_view)
		mGroupHeader = findViewById(R.id.googlepay_header_group)
		mCloseButton = findViewById(R.id.googlepay_close_button)

		mGroupTerms1 = findViewById(R.id.googlepay_group1)
		mGroupTerms2 = findViewById(R.id.googlepay_group2)
		mGroupTerms3 = findViewById(R.id.googlepay_group3)

		// initText must run after all the lookups because it writes to the lateinit views; calling
		// it earlier would throw UninitializedPropertyAccessException.
		initText()

		EnterAnimationHelper(lifecycle, arrayListOf<View>(
				mGroupHeader,
				mSubtitle,
				mTermsSubtitle,
				mGroupTerms1,
				mGroupTerms2,
				mGroupTerms3,
				mHowToJoinHeader,
				mHowToJoinText,
				mButtonsView))

		mCloseButton.setOnClickListener {
			finish()
		}

		// throttleFirst passes the first click and drops further clicks until
		// Constants.BUTTON_DURATION milliseconds have passed, so a quick double tap opens
		// GooglePay only once.
		val disposable = RxView.clicks(mButtonsView)
				.throttleFirst(Constants.BUTTON_DURATION.toLong(),TimeUnit.MILLISECONDS)
				.subscribe {
					OtherApplicationNavigator().gotoApplication(this,ApplicationsName.GooglePay)
		}

		mCompositeDisposable.addAll(disposable)
	}

	private fun initText() {
		// Each view gets the static text for its own numeric key. The button, title, subtitles and
		// how-to texts are set as plain text, while the three bullets below go through
		// setTextStyledSpan with StyleType.BOLD.
		mButtonsView.text = StaticDataManager.getStaticText(7205)
		mTitle.text = StaticDataManager.getStaticText(7201)
		mSubtitle.text = StaticDataManager.getStaticText(7202)
		mTermsSubtitle.text = StaticDataManager.getStaticText(7203)
		mHowToJoinText.text = StaticDataManager.getStaticText(7210)
		mHowToJoinHeader.text = StaticDataManager.getStaticText(7204)

		mTerms1.setTextStyledSpan(StaticDataManager.getStaticText(7206), StyleType.BOLD)
		mTerms2.setTextStyledSpan(StaticDataManager.getStaticText(7207), StyleType.BOLD)
		mTerms3.setTextStyledSpan(StaticDataManager.getStaticText(7208), StyleType.BOLD)

	}
}
