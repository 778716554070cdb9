/*
 * Shows a list of deposit products that the view model loads, with a shimmering placeholder card
 * while the list loads. initView binds the views, sets up the toolbar and texts, builds the
 * adapter and starts the shimmer. observe then sends each view model state to the list, error or
 * PDF handlers. Opening a product's details shows a PDF dialog first and then asks the view model
 * for the PDF by an id taken from the product's link. Choosing a product, from the list or from
 * the dialog, starts NewDepositFlowActivity, and the result of that flow decides whether this
 * screen closes and passes the result on.
 */
package com.branotec.bl.features.flows.openNewDeposit

import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.openNewDeposit.adapter.NewDepositLobbyAdapter
import com.branotec.bl.features.flows.openNewDeposit.viewModal.NewDepositLobbyActivityVM
import com.branotec.bl.features.flows.openNewDeposit.viewModal.OpenNewDepositState
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositLobbyResponse
import com.branotec.bl.model.response.openNewDepositResponse.ProductsItem
import com.branotec.utils.extenssion.calendar
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.todayAsFilename
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.PdfObject
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.ToolbarConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit

@Suppress("NAME_SHADOWING")
class NewDepositLobbyActivity : BaseVMActivity<NewDepositLobbyActivityVM>() {

    private lateinit var mToolbarView: ToolbarView
    private lateinit var mTitle: UpperGreyHeader

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mErrorText: AppCompatTextView

    private lateinit var mLobbyAdapter: NewDepositLobbyAdapter
    /**
     * Container of the placeholder card; it is made visible by startShimmering and hidden by
     * stopShimmering.
     */
    private lateinit var mShimmering: ShadowLayout
    private lateinit var mShimmerTitle: ShimmerTextView
    /**
     * These ShimmerTextViews are the placeholder lines inside mShimmering; startShimmering and
     * stopShimmering must each handle every one of them, so that none keeps animating after the
     * card is hidden.
     */
    private lateinit var mFirstSubtitle: ShimmerTextView
    private lateinit var mSecondSubtitle: ShimmerTextView
    private lateinit var mDepositOptionsTitle: ShimmerTextView
    private lateinit var mDepositOptionsText: ShimmerTextView
    private lateinit var mDepositFrequencyTitle: ShimmerTextView
    private lateinit var mDepositFrequencyText: ShimmerTextView
    private lateinit var mDepositAmountTitle: ShimmerTextView
    private lateinit var mDepositAmountText: ShimmerTextView
    private lateinit var mDepositDurationTitle: ShimmerTextView
    private lateinit var mDepositDurationText: ShimmerTextView

    /**
     * Takes the PDF id out of the encoded link and hands it to the view model; the answer comes
     * back through observe as GetPdfSuccess or PdfError.
     */
    private fun getPdf(pdfLink: String) {
        // The link is URL-encoded; the id follows the "3Fcid" segment ("?cid") after the "3D" ("=") prefix
        val pdfId = pdfLink.split(Regex("%")).dropLastWhile { it.isEmpty() }.let {
            // Example: "...%3Fcid%3D42" splits into [..., "3Fcid", "3D42"], the piece after
            // "3Fcid" is "3D42", and removing "3D" leaves "42".
            it[it.indexOf("3Fcid") + 1].replace("3D", "")
        }
        mViewModel.getPdf(pdfId)
    }

    /**
     * mLobbyAdapter is lateinit, so setAdapter has to run before any OnLobbySuccess reaches
     * onSuccess; the shimmer starts last and stays on until onSuccess or onError stops it.
     */
    override fun initView() {
        mToolbarView = findViewById(R.id.new_deposit_lobby_toolbar)
        mTitle = findViewById(R.id.new_deposit_lobby_header)
        mRecyclerView = findViewById(R.id.new_deposit_lobby_recycler)
        mErrorText = findViewById(R.id.new_deposit_lobby_error_text)
        mShimmering = findViewById(R.id.new_deposit_card_shimmer)
        mShimmerTitle = findViewById(R.id.new_deposit_title_shimmer)
        mFirstSubtitle = findViewById(R.id.new_deposit_first_subtitle_shimmer)
        mSecondSubtitle = findViewById(R.id.new_deposit_second_subtitle_shimmer)
        mDepositOptionsTitle = findViewById(R.id.new_deposit_deposit_option_title_shimmer)
        mDepositOptionsText = findViewById(R.id.new_deposit_deposit_option_subtitle_shimmer)
        mDepositFrequencyTitle = findViewById(R.id.new_deposit_deposit_frequency_title_shimmer)
        mDepositFrequencyText = findViewById(R.id.new_deposit_deposit_frequency_subtitle_shimmer)
        mDepositAmountTitle = findViewById(R.id.new_deposit_minimum_deposit_amount_title_shimmer)
        mDepositAmountText = findViewById(R.id.new_deposit_minimum_deposit_amount_subtitle_shimmer)
        mDepositDurationTitle = findViewById(R.id.new_deposit_deposit_duration_title_shimmer)
        mDepositDurationText = findViewById(R.id.new_deposit_deposit_duration_subtitle_shimmer)

        // Back and close both call finish without setResult, so the caller gets the default
        // cancelled result.
        mToolbarView.setToolbarListeners(
            mBackButtonClicked = { finish() }, lifecycle = lifecycle,
            mCloseButtonClicked = { finish() },
        )
        mToolbarView.applyConfig(
            ToolbarConfig(
                mTitle = StaticDataManager.getStaticText(2343),
                mSubtitle = UserDataManager.mNickNameWithAccount
            )
        )
        mTitle.setHeaderTitle(StaticDataManager.getStaticText(2234))
        mErrorText.text = StaticDataManager.getStaticText(123)

        setAdapter()
        startShimmering()
    }

    /**
     * The adapter takes two callbacks: the first opens the details popup for an item, and the
     * trailing lambda starts the deposit flow for it.
     */
    private fun setAdapter() {
        mLobbyAdapter = NewDepositLobbyAdapter(lifecycle, {
            openDepositDetailsPopup(it)
        }) {
            // Uses request code 1, but onActivityResult looks only at resultCode, so the code is
            // never read back here.
            startActivityForResult(
                it.productId?.let { it1 ->
                    NewDepositFlowActivity.newDepositFlowIntent(
                        applicationContext,
                        it1,
                        it.fullProductName
                    )
                }, 1
            )
            // Called right after startActivityForResult so that the slide animation applies to
            // this transition.
            overridePendingTransition(
                R.anim.credit_fragment_slide_in_from_left,
                R.anim.credit_fragment_slide_out_to_right
            )
        }

        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.isNestedScrollingEnabled = true
        mRecyclerView.adapter = mLobbyAdapter
    }

    /**
     * Mirrors stopShimmering: both must list the same views so that every animation started here
     * is also stopped.
     */
    private fun startShimmering() {
        mShimmering.visible()
        mShimmerTitle.startShimmering()
        mFirstSubtitle.startShimmering()
        mSecondSubtitle.startShimmering()
        mDepositOptionsTitle.startShimmering()
        mDepositOptionsText.startShimmering()
        mDepositFrequencyTitle.startShimmering()
        mDepositFrequencyText.startShimmering()
        mDepositAmountTitle.startShimmering()
        mDepositAmountText.startShimmering()
        mDepositDurationTitle.startShimmering()
        mDepositDurationText.startShimmering()
    }

    private fun stopShimmering() {
        mShimmering.gone()
        mShimmerTitle.stopShimmering()
        mFirstSubtitle.stopShimmering()
        mSecondSubtitle.stopShimmering()
        mDepositOptionsTitle.stopShimmering()
        mDepositOptionsText.stopShimmering()
        mDepositFrequencyTitle.stopShimmering()
        mDepositFrequencyText.stopShimmering()
        mDepositAmountTitle.stopShimmering()
        mDepositAmountText.stopShimmering()
        mDepositDurationTitle.stopShimmering()
        mDepositDurationText.stopShimmering()
    }

    /**
     * Only the states listed here change the screen; any other OpenNewDepositState falls into the
     * empty else branch.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(
            this
        ) {
            when (it) {
                is OpenNewDepositState.OnLobbySuccess -> onSuccess(it.data)
                is OpenNewDepositState.OnLobbyError -> onError()
                is OpenNewDepositState.GetPdfSuccess -> showPdfDone(it.data?.data)
                is OpenNewDepositState.PdfError -> showPdfDone(null)
                is OpenNewDepositState.NoPermission -> {
                    // The finish lambda is handed to noRequiredPermissions, which decides when to
                    // call it.
                    noRequiredPermissions({ finish() })
                }
                else -> {}
            }
        }
    }

    private fun onError() {
        stopShimmering()
        mRecyclerView.gone()
        mErrorText.visible()
    }

    /**
     * Opens the dialog at once and then starts loading its PDF; the dialog's action lambda starts
     * the same flow with the same animation as the adapter's continue callback.
     */
    private fun openDepositDetailsPopup(item: ProductsItem) {
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val currentDate = "ddMMyyyy".todayDate()
                .dateFormat("yyyyMMdd", "dd.MM.yy")

        // Picks the static text for the file name by numeric product id; a null or non-numeric id
        // goes to the else branch, and each text is filled with today's filename string.
        val pdfName: String = when (item.productId?.toIntOrNull()) {
            116 -> StaticDataManager.getStaticText(2328).findAndReplace("".todayAsFilename())
            206 -> StaticDataManager.getStaticText(2327).findAndReplace("".todayAsFilename())
            else -> StaticDataManager.getStaticText(3695).findAndReplace("".todayAsFilename())
        }

        // A null fullProductName gives an empty dialog title.
        showPdfRequest(PdfObject(pdfDialogTitle = item.fullProductName ?: "",
                pdfFileName = pdfName,
                leftButtonText = StaticDataManager.getStaticText(3),
                pdfTheme = 3,
                pdfAction = 3)) {
            this.startActivityForResult(
                item.productId?.let { it1 ->
                    NewDepositFlowActivity.newDepositFlowIntent(
                        applicationContext,
                        it1,
                        item.fullProductName
                    )
                }, 1
            )
            this.overridePendingTransition(
                R.anim.credit_fragment_slide_in_from_left,
                R.anim.credit_fragment_slide_out_to_right
            )
        }

        // With no mobile link no request is made; the dialog is finished straight away with no
        // PDF.
        if (item.pdfLinkMobile.isNullOrEmpty()) {
            showPdfDone(null)
        } else {
            getPdf(item.pdfLinkMobile ?: "")
        }
    }

    /**
     * Shows the list, gives each product an animation in turn and stops the shimmer; if products
     * is null the adapter is not updated, but the list is still shown and the shimmer still stops.
     */
    private fun onSuccess(response: NewDepositLobbyResponse) {
        mRecyclerView.visible()
        mErrorText.gone()

        var colorIndex = 1

        // The index cycles 1 to 4, so products one to six get animations 1, 2, 3, 4, 1 and 2.
        response.products?.forEach {
            it.lottie = setLottie(colorIndex)
            colorIndex += 1
            if (colorIndex > 4) colorIndex = 1
        }
        response.products?.let { mLobbyAdapter.setItems(it) }

        // Hides the shimmer 50 ms later on the main thread, not at once; the subscription is added
        // to mBaseCompositeDisposable with the base class's other subscriptions.
        mBaseCompositeDisposable.add(
            Single.just("")
                .delay(50, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    stopShimmering()
                })
    }

    /**
     * onSuccess only passes 1 to 4; any other value falls back to the first animation.
     */
    private fun setLottie(colorIndex: Int): Int {
        return when (colorIndex) {
            1 -> R.raw.savings_plant_1
            2 -> R.raw.savings_plant_2
            3 -> R.raw.savings_plant_3
            4 -> R.raw.savings_plant_4
            else -> R.raw.savings_plant_1
        }
    }

    /**
     * Reacts only to resultCode: RESULT_OK is passed back without data, 2 is passed back with the
     * flow's Intent, and any other code leaves this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> {
                setResult(RESULT_OK)
                finish()
            }
            2 -> {
                setResult(2, data)
                finish()
            }
        }
    }

    /**
     * Layout that holds every view id bound in initView.
     */
    override fun getLayout(): Int {
        return R.layout.activity_new_deposit_lobby
    }

    /**
     * Tells BaseVMActivity which view model class to create for mViewModel.
     */
    override fun getViewModelClass(): Class<NewDepositLobbyActivityVM> {
        return NewDepositLobbyActivityVM::class.java
    }
}
