/*
 * Shows the Talvira story widget full screen and serves as its delegate. initView reads the launch
 * extras, then getTalviraMsg builds the widget's start parameters from them and adds its view.
 * Each sendRequestToPServer call goes through TalviraVM, and observe hands the answer back to the
 * widget under the same request id, or shows a blocking error dialog. navigateToPage turns a
 * numeric target into a budget screen, an info popup, an external app launch or a result code for
 * the caller, and then usually finishes the activity.
 */
package com.branotec.bl.features.personalAssistant

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.gson.Gson
import com.talvira.module.BridgeServices.TalviraDelegate
import com.talvira.module.Talvira
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.personalAssistant.budgetManagementTool.flow1.BudgetManagementFlow1Activity
import com.branotec.bl.features.personalAssistant.budgetManagementTool.flow3.BudgetManagementLobbyFlow3CategoriesActivity
import com.branotec.bl.features.personalAssistant.marketing.CUSTOM_EVENT_CLICK_ON_FINANCIAL_PARTNER
import com.branotec.bl.features.personalAssistant.viewModel.TalviraState
import com.branotec.bl.features.personalAssistant.viewModel.TalviraVM
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.ApplicationsName
import com.branotec.bl.helpers.OtherApplicationNavigator
import com.branotec.bl.model.BUDGET_MANAGEMENT_CATEGORY
import com.branotec.bl.model.BudgetManagementCategoryItem
import com.branotec.bl.model.response.personalAssistance.CategoriesResponse
import com.branotec.bl.model.response.personalAssistance.InsightsItem
import com.branotec.bl.model.response.personalAssistance.NavigateToPageObject
import com.branotec.bl.model.response.personalAssistance.TalviraResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogBulletList
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Hosts the Talvira story widget and acts as its delegate: it relays the widget's server
 * requests through TalviraVM and turns its navigation callbacks into screens, dialogs or a
 * result for the caller.
 */
class TalviraWrapperActivity : BaseVMActivity<TalviraVM>(), TalviraDelegate {

    lateinit var talvira: Talvira
    /**
     * Sent as the widget's INSIGHT_ID. It is read from KEY_INSIGHT_ID in initView, which must run
     * before getTalviraMsg.
     */
    private var mTeaserId: String? = "0"
    private var lastView: String? = ""
    /**
     * Passed unchanged to the flow 3 budget categories screen. Null when the caller sent no
     * KEY_INSIGHT_ITEM.
     */
    private var insightItem: InsightsItem? = null
    /**
     * Used both to open flow 3 and to look up the recommended budget by its budgetKey in the flow
     * 2 branch of navigateToPage.
     */
    private var mBudgetCategoriesResponse: CategoriesResponse? = null
    lateinit var talviraContainer: FrameLayout
    private val BUBBLE = "bubble"
    private val LOBBY = "lobby"
    private val KEY_USER_ID = "KEY_USER_ID"
    private val KEY_INSIGHT_ID = "KEY_INSIGHT_ID"
    private val KEY_CATEGORIES_RESPONSE = "KEY_CATEGORIES_RESPONSE"
    private val LAST_VIEW = "LAST_VIEW"
    /**
     * Non-null only while the bullet-list popup is shown. navigateToPage checks it to decide
     * whether to finish, and the dialog's dismiss listener clears it again.
     */
    private var mInfoDialog: DialogBulletList? = null
    /**
     * The three codes below are compared against the numeric navigateTarget in navigateToPage.
     * They are not request codes; every screen started from here uses request code 11.
     */
    val BUDGET_MANAGEMENT_FLOW3_CODE = 5043
    val BUDGET_MANAGEMENT_POP_UP = 5050
    val BUDGET_MANAGEMENT_FLOW2_CODE = 5051
    private var mIsFromMain: Boolean = false
    /**
     * When set, it is passed to the widget as "selectedEntity".
     */
    private var mBudgetOptionId: String? = null
    /**
     * Set only when navigateToPage starts the external app launch. It keeps the shared finish
     * check from closing the activity before onAppOpened runs.
     */
    private var mWonderClick: Boolean = false


    override fun observe() {
        // A SuccessInit carries the server body and its reqId back to the widget. An Error shows
        // the dialog from handlerError, which closes the activity.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is TalviraState.SuccessInit -> initFieldsData(it.data, it.reqId)
                is TalviraState.Error -> handlerError()
            }
        }
    }

    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets the window shrink when the soft keyboard opens, so the widget's content stays in
        // view.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }


    override fun initView() {
        // Must be created before getTalviraMsg, which calls startWidgetWithView on this instance.
        talvira = Talvira(this)

        val extras = intent

         // A missing extra becomes "", so the "0" fallback in getTalviraMsg never applies
         // after this line.
         mTeaserId = extras.getStringExtra(KEY_INSIGHT_ID) ?: ""

        lastView = extras.getStringExtra(LAST_VIEW) ?: ""

        // All extras are read before the widget starts, because getTalviraMsg reads mTeaserId and
        // mBudgetOptionId.
        insightItem = extras.getParcelableExtra("KEY_INSIGHT_ITEM")

        mBudgetCategoriesResponse =
            extras.getParcelableExtra(KEY_CATEGORIES_RESPONSE)

        mIsFromMain = intent.getBooleanExtra("IS_FROM_MAIN", false)

        mBudgetOptionId = intent.getStringExtra("KEY_OPTION_ID")

        talviraContainer = findViewById(R.id.fragment_container)

        // Adds the view returned by the widget to the layout container. The widget then starts
        // calling back through the TalviraDelegate methods.
        talviraContainer.addView(getTalviraMsg())
    }

    /**
     * Shows a non-cancelable error dialog. Both its button and its close icon close the dialog and
     * finish the activity.
     */
    private fun handlerError() {
        mLottieDialog = DialogWithLottieHeaderTitleAndContent(this ,object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }

        })
        mLottieDialog?.also { dialog ->
            mLottieDialog?.cancelable = false
            dialog.setLottie(R.raw.flat_tire_bicycle)

            // overrideCa selects a different pair of static texts for the title and body.
            if (SessionManager.getInstance().overrideCa) {
                dialog.setTitleText(StaticDataManager.getStaticText(124))
                dialog.setContentText(StaticDataManager.getStaticText(125))
            } else {
                dialog.setTitleText(StaticDataManager.getStaticText(50))
                dialog.setContentText(StaticDataManager.getStaticText(51))
            }
            dialog.buttonConfig(StaticDataManager.getStaticText(8))
            dialog.leftButtonClickListener {
                dialog.close()
                finish()
            }
            dialog.closeClickListener {
                dialog.close()
                finish()
            }
        }
        // The result is set before the dialog is shown, so the caller gets RESULT_CANCELED however
        // the user leaves.
        setResult(Activity.RESULT_CANCELED)
        mLottieDialog?.create()?.show()
    }

    override fun getLayout(): Int {
        return R.layout.talvira_message
    }


    /**
     * Builds the widget's start parameters: the insight id, fixed context, language and device
     * values, and a header date and time taken from one Date. Both formats use Locale.US, so the
     * digits stay Latin: the date is two-digit day, two-digit month and four-digit year separated
     * by slashes, and the time is a 24-hour value such as 14:05.
     */
    fun getTalviraMsg(): View {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val timeFormat = SimpleDateFormat("HH:mm", Locale.US)
        val date = Date()

        val stringDate = dateFormat.format(date).toString()
        val stringTime = timeFormat.format(date).toString()

        val initParams = HashMap<String, Any>()
        initParams[Talvira.Attr.INSIGHT_ID.toString()] = mTeaserId ?: "0"
        initParams[Talvira.Attr.CTX_ID.toString()] = "dashboard"
        initParams[Talvira.Attr.LANG.toString()] = "he"
        initParams[Talvira.Attr.DEVICE_TYPE.toString()] = "android"
        initParams[Talvira.Attr.HEADER_DATE.toString()] = stringDate
        initParams[Talvira.Attr.HEADER_TIME.toString()] = stringTime
        initParams[Talvira.Attr.HEADER_BANKER_NAME.toString()] = ""
        initParams["widgetType"] = "story-widget"

        // selectedEntity is only added when an option id was passed in, so the widget receives no
        // such key otherwise.
        if (mBudgetOptionId != null) {
            initParams["selectedEntity"] = mBudgetOptionId.toString()
        }

        return talvira.startWidgetWithView(this, initParams)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun goToTalviraStory(params: HashMap<String, Any?>?) {}

    override fun onNumberOfInsightsReceived(insights: String?) {}

    override fun onInitTalviraResponse(success: Boolean) {}

    override fun talviraEvent(obj: JSONObject?) {

    }

    /**
     * Forwards the widget's request to TalviraVM. The reply arrives in observe and is handed to
     * initFieldsData along with the same reqId.
     */
    override fun sendRequestToPServer(reqId: String, requestBody: String) {

        mViewModel.getPersonaticsMessageData(reqId, requestBody)
    }

    /**
     * Parses the widget's JSON with Gson and picks a branch by navigateTarget.toInt(). Any
     * exception during parsing or a branch is caught and ignored, and control still reaches the
     * finish check at the end. For example, target 5043 sets mInfoDialog to null and starts flow
     * 3, and the activity then finishes. Target 5050 creates the popup, so the activity stays
     * open.
     */
    override fun navigateToPage(obj: JSONObject?) {
        // Reset on every call, so a Wonder click from an earlier call does not keep the activity
        // open.
        mWonderClick = false
        try {
            if (obj != null) {
                val actionOption: NavigateToPageObject =
                    Gson().fromJson(obj.toString(), NavigateToPageObject::class.java)
                actionOption.data?.navigateTarget?.also {
                    if (it.toInt() == BUDGET_MANAGEMENT_FLOW3_CODE) {
                        // Clearing the popup reference lets the shared finish check close this
                        // activity right after flow 3 is launched.
                        mInfoDialog = null
                        startActivityForResult(
                            BudgetManagementLobbyFlow3CategoriesActivity.openBudgetCategoriesFlow3(
                                this,
                                insightItem,
                                mBudgetCategoriesResponse,
                                true
                            ), 11
                        )
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    } else if (it.toInt() == BUDGET_MANAGEMENT_POP_UP) {
                        // The popup is built inside a runOnUiThread block that is queued before
                        // the finish block, so mInfoDialog is already non-null when that check
                        // runs and the activity stays open.
                        runOnUiThread {
                            mInfoDialog = DialogBulletList(
                                this@TalviraWrapperActivity,
                                this@TalviraWrapperActivity.lifecycle,
                                object : IDialogListener {
                                    override fun onBaseDialogIsUserLoggedIn(): Boolean {
                                        return SessionManager.getInstance().isLoggedIn
                                    }
                                })
                            mInfoDialog?.setLottie(R.raw.saving_box_with_coin)
                            mInfoDialog?.setListTitle(StaticDataManager.getStaticText(4927))
                            val listItems = arrayListOf<String>()
                            listItems.add(StaticDataManager.getStaticText(4928))
                            listItems.add(StaticDataManager.getStaticText(4929))
                            listItems.add(StaticDataManager.getStaticText(4930))
                            listItems.add(
                                StaticDataManager.getStaticText(
                                    4931
                                )
                            )
                            mInfoDialog?.setDialogListItems(listItems)
                            mInfoDialog?.setLeftButtonsListener(
                                StaticDataManager.getStaticText(8)
                            ) {
                                mInfoDialog?.dismiss()
                            }
                            // Clears the reference on any dismissal, whether from the button or
                            // otherwise.
                            mInfoDialog?.setOnDismissListener {
                                mInfoDialog = null
                            }
                            mInfoDialog?.hideError()
                        }
                    } else if (it.toInt() == "31".toIntOrNull()) {
                        // Opens the Wonder app, only when it is enabled
                        if (!StaticDataManager.getAndroidKey("isWonderAppEnabled")) {
                            // Returning here also skips the finish block at the end, so the widget
                            // stays on screen when the app is disabled.
                            return
                        }
                        // Keeps the activity open until onAppOpened posts the DWH event and
                        // finishes it.
                        mWonderClick = true
                        runOnUiThread {
                            OtherApplicationNavigator().gotoApplication(
                                this@TalviraWrapperActivity,
                                ApplicationsName.Wonder,
                                onAppOpened = {
                                    mViewModel.postToDwh(10636)
                                    finish()
                                })
                        }
                    } else if (it.toInt() == BUDGET_MANAGEMENT_FLOW2_CODE) {
                        Analytic.reportFacebookStandardEvent("fb_mobile_complete_registration")
                        Analytic.reportCustomEvent(CUSTOM_EVENT_CLICK_ON_FINANCIAL_PARTNER, Analytic.AnalyticCustomEventProvider.Firebase)
                        mInfoDialog = null
                        val budgetManagementCategoryItem: BudgetManagementCategoryItem?
                        val recommendedCategory = obj?.let { it1 -> actionOption.data?.payload?.recommendedCategory }
                        val budgetItem = mBudgetCategoriesResponse?.budgets?.find {
                            it.budgetKey == recommendedCategory
                        }
                        // If there is no recommended category, no screen is launched, but the
                        // activity still finishes below.
                        if(recommendedCategory != null){
                            budgetManagementCategoryItem = BudgetManagementCategoryItem(
                                category = BUDGET_MANAGEMENT_CATEGORY.getCategoryById(recommendedCategory),
                                categoryName = budgetItem?.budgetKeyDisplayName,
                                categoryAmount = budgetItem?.budgetAvgMonthlySpending?.toString(),
                                type = 2,
                                categoryComment = null,
                                data = budgetItem,
                                budgetKey = recommendedCategory)

                            startActivityForResult(
                                BudgetManagementFlow1Activity.startCategoryFlow1(
                                    this,
                                    budgetManagementCategoryItem, "2", mIsFromMain
                                ), 11
                            )
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                        }
                    } else {
                        // Any other target becomes result code 11 with the matching ActionTypeEnum
                        // id, or null if the id is unknown, and the activity then finishes.
                        mInfoDialog = null
                        val intent = Intent()
                        intent.putExtra("financial_partner_code",ActionTypeEnum.getActionTypeById(it.toInt())?.id)
                        setResult(11, intent)
                    }
                }
            }
        } catch (e: Exception) {

        }
        // Runs after the branches, including after a caught exception. It finishes unless a popup
        // is showing or an external app launch is pending.
        runOnUiThread {
            if (mInfoDialog == null && !mWonderClick) {
                finish()
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
    }

    /**
     * The widget ending its session closes this screen. No result is set here.
     */
    override fun sessionEnded(data: String, requestId: String) {
        finish()
    }

    override fun sessionError(data: String, requestId: String) {

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getViewModelClass(): Class<TalviraVM> = TalviraVM::class.java
    /**
     * Passes the server body to the widget with the request id it belongs to. A body that is not
     * valid JSON is sent as an empty JSONObject, and a null body sends nothing.
     */
    private fun initFieldsData(response: TalviraResponse, instance: String?) {
        response.response?.also {
            val obj = try {
                JSONObject(it)
            } catch (e: JSONException) {
                JSONObject()
            }

            talvira.handlePServerResponse(
                obj,
                instance
            )

        }
    }

    override fun onDestroy() {
        // Drops the popup reference so no dialog is kept past the activity's life.
        mInfoDialog = null
        super.onDestroy()
    }

    /**
     * Gives the widget this activity as its Context.
     */
    override fun getContext(): Context? {
        return this
    }

}
