/*
 * Shows a credit card code returned by the view model, decrypts it with a key and IV taken from
 * the populator data, and then counts down before masking it again. initView finds the views,
 * fills the static texts and timer length, and starts the shimmer placeholder. observe sends a
 * code state to onSuccess and an error state to the error screen. A successful decryption hides
 * the shimmer, shows the code and starts an Rx countdown whose ticks update the time text until
 * onComplete replaces the code with asterisks. The two bottom buttons set an activity result and
 * finish the wizard.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.flow

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.viewModel.RestoreCreditCardCodeIsracardCodeVM
import com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.viewModel.RestoreCreditCardCodeIsracardPopulate
import com.branotec.bl.features.flows.restoreCreditCardCode.viewModel.RestoreCreditCardCodeState
import com.branotec.bl.helpers.AESUtils
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardIsracardSuccessResponse
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.AnimatedProgressBar
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

class RestoreCreditCardCodeIsracardCode: BaseVMFlowFragment<RestoreCreditCardCodeIsracardPopulate, RestoreCreditCardCodeIsracardCodeVM>(
    RestoreCreditCardCodeIsracardCodeVM::class.java
) {
    /**
     * Timer length in seconds; initText overwrites it from static text 4730 before initTimer can
     * read it.
     */
    private var mTimeCount: Long = 60
    private lateinit var mTopText: AppCompatTextView
    private lateinit var mCodeText: AppCompatTextView
    private lateinit var mCodeShimmer: ShimmerTextView
    private lateinit var mBottomText: AppCompatTextView
    private lateinit var mTimeText: AppCompatTextView
    private lateinit var mProgressBar: AnimatedProgressBar
    private lateinit var mButtonsView: BottomBarView
    private var mButtonConfig: BottomConfig? = null

    /**
     * initText runs before the timer exists, so mTimeCount already holds the configured value when
     * a success arrives later.
     */
    override fun initView(rootView: View) {
        super.initView(rootView)
        mTopText = rootView.findViewById(R.id.restoreCreditCardTopText)
        mCodeText = rootView.findViewById(R.id.restoreCreditCardCodeText)
        mCodeShimmer = rootView.findViewById(R.id.restoreCreditCardCodeShimmer)
        mBottomText = rootView.findViewById(R.id.restoreCreditCardBottomText)
        mTimeText = rootView.findViewById(R.id.restoreCreditCardTimeText)
        mProgressBar = rootView.findViewById(R.id.restoreCreditCardProgressBar)
        mButtonsView = rootView.findViewById(R.id.restoreCreditCardBottomBarView)
        initBottomBarView()
        initText()
        handleShimmering(true)
        mProgressBar.setRoundEdge(true)
        lifecycle.addObserver(mProgressBar)
    }

    /**
     * Switches between the loading placeholder and the real code views; true hides the code, texts
     * and progress bar, and false reverses this and stops the shimmer.
     */
    private fun handleShimmering(showShimmering: Boolean) {
        if (showShimmering) {
            mCodeText.gone()
            mBottomText.gone()
            mTimeText.gone()
            mProgressBar.gone()
            mCodeShimmer.visible()
            mCodeShimmer.startShimmering()
        }
        else {
            mCodeText.visible()
            mBottomText.visible()
            mTimeText.visible()
            mProgressBar.visible()
            mCodeShimmer.gone()
            mCodeShimmer.stopShimmering()
        }
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this, Observer {
            // States other than IsracardCode and Error are ignored, so the shimmer keeps running.
            when (it) {
                is RestoreCreditCardCodeState.IsracardCode -> onSuccess(it.data)
                is RestoreCreditCardCodeState.Error -> showError(it.error)
                else -> {}
            }
        })
    }

    private fun showError(error: BranotecException?) {
        showErrorOnCurrentScreen()
    }

    /**
     * Decrypts the PIN in the response; if data or its encryptedPin is null, nothing changes and
     * the shimmer stays on.
     */
    private fun onSuccess(data: RestoreCreditCardIsracardSuccessResponse?) {
        // The tek string must split into exactly two parts on the separator: the IV first, then
        // the key.
        val tekLit: List<String>? = getPopulatorLiveData()?.value?.tek?.split("##########")
        if (tekLit != null) {
            if (tekLit.size != 2) {
                showErrorOnCurrentScreen()
                return
            }
            if (data != null) {
                val code = data.encryptedPin
                if (code != null) {
                    try {
                        val iv = tekLit[0]
                        val key = tekLit[1]
                        // Any exception from decryption leads to the error screen, and the code
                        // stays hidden behind the shimmer.
                        val decryptedCode = AESUtils.instance.decrypt(code,
                            iv,
                            key)
                        handleShimmering(false)
                        mCodeText.text = decryptedCode
                        initTimer()
                    } catch (ex: Exception) {
                        showErrorOnCurrentScreen()
                    }
                }
            }
        }
        if (tekLit == null){
            showErrorOnCurrentScreen()
        }
    }

    /**
     * The expression reduces to timeCount, so the text shows the remaining seconds; e.g. 75 gives
     * 1 minute and 75 % 60 = 15, i.e. "01:15".
     */
    private fun setTimeCount(initValue: Long, timeCount: Long) {
        val timeCounts = initValue - (initValue - timeCount)
        mTimeText.text = String.format(
            Locale.US,
            "%02d:%02d",
            TimeUnit.SECONDS.toMinutes(timeCounts),
            TimeUnit.SECONDS.toSeconds(timeCounts % 60)
        )
    }

    /**
     * The progress bar gets the whole span in milliseconds (60 s gives 60000) and animates on its
     * own, while the Rx stream only drives the text.
     */
    private fun initTimer() {
        setTimeCount(mTimeCount, mTimeCount)
        mProgressBar.setDuration(
            TimeUnit.SECONDS.toMillis(mTimeCount).toInt()
        )
        val initValue = mTimeCount
        // interval emits 0, 1, 2… each second, and map turns them into initValue, initValue-1, …;
        // take(mTimeCount) stops after mTimeCount items, so 60 yields 60 down to 1 before
        // onComplete.
        Observable.interval(
            1,
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .take(mTimeCount)
            .map { initValue - it }
            .subscribe(object : io.reactivex.Observer<Long> {
                override fun onNext(t: Long) {
                    setTimeCount(mTimeCount, t)
                    // Only the first tick equals mTimeCount, so the progress is set to 0 once, at
                    // the start.
                    if (t == mTimeCount) {
                        mProgressBar.setProgress(0f)
                    }
                }
                // When the countdown ends, the code is masked as "****", the time text is hidden
                // and the bottom text gets static text 4731 in the regular font.
                override fun onComplete() {
                    mBottomText.text = StaticDataManager.getStaticText(4731)
                    mTimeText.gone()
                    mCodeText.text = "****"
                    mBottomText.typeface = ResourcesCompat.getFont(
                        requireContext(),
                        R.font.font_branotec_regular)
                }

                override fun onSubscribe(d: Disposable) {
                    // The subscription joins the base fragment's composite disposable and is
                    // cleared along with it.
                    mBaseCompositeDisposable.add(d)
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    private fun initText() {
        mTopText.text = StaticDataManager.getStaticText(4728)
        mBottomText.text = StaticDataManager.getStaticText(4729)
        // toLong throws NumberFormatException if static text 4730 is not a whole number.
        mTimeCount = StaticDataManager.getStaticText(4730).toLong()
        // The same value becomes the bar's maximum and its current progress, so the bar starts
        // full.
        val mValue = StaticDataManager.getStaticText(4730).toFloat()
        mProgressBar.setMaxProgress(mValue)
        mProgressBar.setProgress(mValue)
        mTimeText.text = String.format(
            Locale.US,
            "%02d:%02d",
            TimeUnit.SECONDS.toMinutes(mTimeCount),
            TimeUnit.SECONDS.toSeconds(mTimeCount % 60)
        )
    }

    private fun initBottomBarView() {
        // Both buttons use the NEXT action; the different click handlers below decide the result.
        val nextButtonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(8))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build()


        val cancelButtonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(28))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build()

        // cancelButtonConfig is passed first and nextButtonConfig second to BottomConfig.
        mButtonConfig = BottomConfig(cancelButtonConfig, nextButtonConfig)
        mButtonsView.setBottomConfig(mButtonConfig)
        // The right click returns result 200 with no extras, then closes the wizard.
        mButtonsView.setMRightClicked {
            activity?.setResult(200)
            mClickButtons?.finishWizrd()
        }
        // The left click returns result 2 with extra "go_to_inner_world" = 3, then closes the
        // wizard.
        mButtonsView.setMLeftClicked {
            val i = Intent()
            i.putExtra("go_to_inner_world", 3)
            activity?.setResult(2, i)
            mClickButtons?.finishWizrd()
        }
        lifecycle.addObserver(mButtonsView)
    }

    override fun getLayout() = R.layout.fragment_restore_credit_card_isracard_code

    /**
     * Always true, so this step never blocks on validation.
     */
    override fun conditionSatisfied() = true

    /**
     * The dataBundle is not used here; both toolbar actions just finish the wizard, and onSuccess
     * reads the tek through getPopulatorLiveData.
     */
    override fun populate(dataBundle: RestoreCreditCardCodeIsracardPopulate?) {
        updateToolbarListeners(
            { mClickButtons?.finishWizrd() },
            { mClickButtons?.finishWizrd() }
        )
    }

    override fun collectData(dataBundle: RestoreCreditCardCodeIsracardPopulate) {
    }
}
