/*
 * Shows a full-screen FAQ list and picks where its data comes from by the file name it is given.
 * The constructor shows the dialog, which runs onCreate to bind the views, start the shimmer and
 * begin loading. For two known file names, a network request runs first, and its response fills
 * placeholders in the locally loaded FAQ before it is shown. Any other name loads the FAQ
 * directly. Every Rx subscription goes into one CompositeDisposable, which is disposed when the
 * owning lifecycle reaches ON_DESTROY.
 */
package com.branotec.bl.generalFaqDialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.scanChecks.network.ScanChecksNetworkManager
import com.branotec.bl.features.flows.withdrawMoneyNoCard.network.WithdrawMoneyNoCardManager
import com.branotec.bl.managers.staticloader.StaticManager
import com.branotec.bl.model.FaqItem
import com.branotec.bl.model.QuestionsItem
import com.branotec.bl.model.response.scanChecks.ScanChecksInitResponse
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawStep2Response
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class GeneralFaqDialog(context: Context,private val lifecycle: Lifecycle, private val faqFileName: String) : Dialog(context, R.style.FullScreenDialog), LifecycleObserver {

    /**
     * Holds the close-button click stream and both network subscriptions, so a single dispose in
     * clear stops all of them.
     */
    private val mComposites = CompositeDisposable()
    private lateinit var mFaqList: RecyclerView
    private lateinit var mAdapter: GeneralFaqAdapter
    private lateinit var mCloseButton: AppCompatImageButton
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mShimmerLayout: ShimmerLayout
    lateinit var mButtonsView : BottomBarView
    private lateinit var mButtonConfig : BottomConfig
    /**
     * Replaced by a new error dialog on each showGeneralError call.
     */
    protected var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null

    /**
     * Calling show() here makes Dialog run onCreate on first show, so views are bound and loading
     * has started by the time the constructor returns.
     */
    init {
        window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Registers this dialog so that clear runs when the owner's lifecycle is destroyed.
        lifecycle.addObserver(this)
        setContentView(R.layout.dialog_general_faq)
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mFaqList = findViewById(R.id.generalDialogList)
        mCloseButton = findViewById(R.id.generalDialogCloseButton)
        mTitle = findViewById(R.id.generalDialogDialogTitle)
        mShimmerLayout = findViewById(R.id.faq_shimmer)
        mButtonsView = findViewById(R.id.generalDialogBottomBarView)

        mAdapter = GeneralFaqAdapter()
        mFaqList.layoutManager = LinearLayoutManager(context)
        mFaqList.adapter = mAdapter

        // throttleFirst ignores repeat taps for Constants.BUTTON_DURATION milliseconds after the
        // first one, so a burst of taps dismisses only once.
        mComposites.add(RxView.clicks(mCloseButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe { dismiss() })
        mShimmerLayout.startShimmering()
        // setFaq reveals the bottom bar through post, which runs after onCreate returns. So the
        // gone() in initButtonsView cannot hide the bar again, even if the FAQ callback fires
        // synchronously.
        initiateFaqGet()
        initButtonsView()
    }

    fun initButtonsView() {
        // The bottom bar observes the same lifecycle as this dialog.
        lifecycle.addObserver(this.mButtonsView)
        val builder : BottomButtonConfig.Builder = BottomButtonConfig.Builder()
        builder.setText(StaticDataManager.getStaticText(8))
        builder.setBottomAction(BottomButtonConfig.BottomAction.NEXT)
        builder.setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
        builder.setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
        builder.setStyle(R.style.FlowFinalStepEnabledButton)
        val btnConf = builder.build()
        mButtonConfig = BottomConfig(btnConf)
        mButtonsView.setBottomConfig(this.mButtonConfig)
        // The bar's left click closes this dialog.
        mButtonsView.setMLeftClicked{
            this.dismiss()
        }
        // Hidden until setFaq has content to show.
        mButtonsView.gone()
    }

    private fun initiateFaqGet() {

            // Both special names set the same interim title. setFaq later overwrites it with the
            // FAQ's own title.
            if(faqFileName!!.equals("withdrawal_money.json")){
                mTitle.setText(StaticDataManager.getStaticText(2487))
                getWithdrawMoneyData()
            }else if(faqFileName!!.equals("scan_checks.json")) {
                mTitle.setText(StaticDataManager.getStaticText(2487))
                scanChecksInit()
            }else {
                // If the loader delivers null, the shimmer keeps running, the list stays empty and
                // no error is shown.
                StaticManager(lifecycle).getGeneralFaqByFileName(context, faqFileName.toString()) {
                    it?.let {
                        mShimmerLayout.stopShimmering()
                        mShimmerLayout.gone()
                        setFaq(it)
                    }
                }
            }

    }

    /**
     * Flattens the sections into one list: each section adds a header item built from its
     * sectionTitle, then its questions. For example, section A with q1 and q2 plus section B with
     * q3 gives five rows: A, q1, q2, B, q3. The title and the bottom bar are updated even when
     * sections is null, but the adapter is left unchanged.
     */
    fun setFaq(values: FaqItem) {
        mTitle.text = values.title

        ArrayList<QuestionsItem>().apply {
            values.sections?.forEach {
                add(QuestionsItem(it.sectionTitle))
                it?.questions?.forEach {
                    add(it)
                }

            }
            if (values.sections != null) {
                mAdapter.setItems(this)
            }
        }
        // Deferring with post shows the bar only after the list has been given its items.
        mFaqList.post {
            mButtonsView.visible()
        }
    }

    /**
     * Does the same hide steps that the load callbacks perform inline.
     */
    fun stopLoading() {
        mShimmerLayout.stopShimmering()
        mShimmerLayout.gone()
    }

    /**
     * Runs on the owner's ON_DESTROY. It disposes every subscription before dismissing, so no
     * network callback can reach the views afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        Log.d("Clear", "Clear")
        mComposites.dispose()
        dismiss()
    }

    /**
     * The request runs on the io scheduler and callbacks run on the main thread, so they can touch
     * views. Every failure path shows the same error dialog while this dialog is open.
     */
    private fun getWithdrawMoneyData() {

        mComposites.add(WithdrawMoneyNoCardManager.initQuestionsAnswer()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<WithdrawStep2Response>() {
                    override fun onSuccessResponse(response: WithdrawStep2Response) {
                        updateFaqDialogWithrawMoney(response)
                    }

                    override fun onErrorResponse(error: BranotecException) {
                        if (isShowing) showGeneralError()
                    }

                    override fun onGeneralError() {
                        if (isShowing) showGeneralError()
                    }

                    override fun onCaErrorResponse(error: ErrorObject) {
                        if (isShowing) showGeneralError()
                    }
                }))
    }

    /**
     * Unlike the withdraw request, this request also treats onEmptyState as a failure and shows
     * the error dialog.
     */
    fun scanChecksInit() {
        mComposites.add(ScanChecksNetworkManager.initScanChecks()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ScanChecksInitResponse>() {
                    override fun onSuccessResponse(response: ScanChecksInitResponse) {
                        updateFaqDialogScanChecks(response)
                    }

                    override fun onErrorResponse(error: BranotecException) {
                        if (isShowing) showGeneralError()
                    }

                    override fun onEmptyState() {
                        if (isShowing) showGeneralError()
                    }

                    override fun onGeneralError() {
                        if (isShowing) showGeneralError()
                    }

                }))
    }

    /**
     * Reloads the withdrawal FAQ from its file after the request succeeds. Only question texts
     * pass through findAndReplace, using the maximum amount as a string, or "0" when it is
     * missing. If this dialog was dismissed before the response arrived, nothing is loaded.
     */
    private fun updateFaqDialogWithrawMoney(response: WithdrawStep2Response?) {
        if (response != null) {
            if (isShowing) {
                StaticManager(lifecycle).getGeneralFaqByFileName(context, "withdrawal_money.json") { faq ->
                    faq?.let {
                        faq.sections?.forEach { sections ->
                            sections?.questions?.let { questions ->
                                questions.forEach { it ->
                                    it.question = it.question?.findAndReplace(response.productMaxAmount?.maxAmount?.toString()
                                            ?: "0")
                                }
                            }
                        }
                        mShimmerLayout.stopShimmering()
                        mShimmerLayout.gone()
                        setFaq(it)
                    }
                }
            }
        }
    }

    /**
     * Fills two placeholders in the answers with currency-formatted values from chequeData, using
     * "0" when a value is missing. String.replace changes every occurrence in an answer. Because
     * of the else-if, an answer that contains both placeholders gets only {dailyMaxAmt} replaced.
     */
    private fun updateFaqDialogScanChecks(response: ScanChecksInitResponse?) {
        val firstVar = "{dailyMaxAmt}"
        val secondVar = "{paymentAmount}"
        // The flags record whether each placeholder appeared in any answer. They are local, so
        // every call starts both at false.
        var flagDailyMaxAmt = false
        var flagpaymentAmount = false
        if (response != null) {
            StaticManager(lifecycle).getGeneralFaqByFileName(context, "scan_checks.json") { faq ->
                faq?.let {
                    faq.sections?.forEach { sections ->
                        sections?.questions?.let { questions ->
                            questions.forEach { it ->
                                if (it.answer?.contains(firstVar) == true) {
                                    flagDailyMaxAmt = true
                                    it.answer = it.answer?.replace(firstVar,
                                            response.chequeData?.dailyMaxAmt?.toString()?.formatCurrency("")
                                                    ?: "0")
                                } else if (it.answer?.contains(secondVar) == true) {
                                    flagpaymentAmount = true
                                    it.answer = it.answer?.replace(secondVar,
                                            response.chequeData?.paymentAmount?.toString()?.formatCurrency("")
                                                    ?: "0")
                                }
                            }
                        }
                    }
                    // Both placeholders must appear somewhere in the FAQ. If only {dailyMaxAmt}
                    // appears, the error dialog is shown instead of the list.
                    if (flagDailyMaxAmt && flagpaymentAmount) {
                        mShimmerLayout.stopShimmering()
                        mShimmerLayout.gone()
                        setFaq(it)
                    } else {
                        showGeneralError()
                    }
                }
            }
        }
    }

    /**
     * Builds a new error dialog on each call. Both its button and its close control close the
     * error dialog, dismiss this FAQ dialog and then run the optional onDismiss.
     */
    private fun showGeneralError(onDismiss: (() -> Unit)? = null) {
        val staticDataManager = StaticDataManager
        val resources = createLottieDialog()

        mLottieDialog = resources?.let { DialogWithLottieHeaderTitleAndContent(context, it) }
        // With cancelable false, back presses and outside taps cannot close the error dialog, so
        // the two listeners below are the only ways out.
        mLottieDialog?.cancelable = false
        mLottieDialog?.apply {
            setLottie(R.raw.flat_tire_bicycle)
            setTitleText(staticDataManager.getStaticText(50))
            setContentText(staticDataManager.getStaticText(51))
            buttonConfig(staticDataManager.getStaticText(8))
            leftButtonClickListener {
                close()
                this@GeneralFaqDialog.dismiss()
                onDismiss?.invoke()
            }
            closeClickListener {
                close()
                this@GeneralFaqDialog.dismiss()
                onDismiss?.invoke()
            }
            create()?.show()
        }
    }

    /**
     * The listener reads the login state from the SessionManager singleton each time it is asked,
     * rather than storing it once.
     */
    private fun createLottieDialog() =
            object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            }
}
