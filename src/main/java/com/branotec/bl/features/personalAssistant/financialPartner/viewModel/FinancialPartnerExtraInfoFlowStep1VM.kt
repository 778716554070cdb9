/*
 * Builds the course entries for the extra-info step and reports activity codes to the DWH
 * endpoint. getCourseType maps the incoming category id and code to one of the three CourseType
 * groups. initCoursesList turns that group into a fresh list of FinancialPartnerExtraInfoItem
 * entries, each with a fixed code, two static texts, a campaign URL and an icon. postToDwh is
 * independent of the list methods: no call order is needed, and its only shared state is the base
 * class's composite disposable.
 */
package com.branotec.bl.features.personalAssistant.financialPartner.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.features.personalAssistant.budgetManagementTool.FinancialPartnerState
import com.branotec.bl.features.personalAssistant.financialPartner.FinancialPartnerExtraInfoFlowStep1
import com.branotec.bl.features.personalAssistant.financialPartner.adapter.FinancialPartnerExtraInfoItem
import com.branotec.bl.model.DwhObject
import com.branotec.bl.model.pullpullatur.FinancialPartnerPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class FinancialPartnerExtraInfoFlowStep1VM : BaseViewModelFlow<FinancialPartnerPopulate>() {

    private val mLiveData = MutableLiveData<FinancialPartnerState>()

    override fun load(data: MutableLiveData<FinancialPartnerPopulate>) { }

    /**
     * Fire-and-forget: builds a DwhObject carrying only the given code and posts it for
     * SessionManager's selected account, returning before the request completes.
     */
    fun postToDwh(activityCode: Int) {
        val dwhObject = DwhObject().apply {
            this.activityCode = activityCode
        }
        // Adding the subscription to mBaseCompositeDisposable lets the base view model dispose it
        // along with its others. subscribeOn puts the request on the io scheduler wherever it sits
        // in the chain, while observeOn delivers the callbacks on the main thread.
        mBaseCompositeDisposable.add(GeneralNetworkManager.postToDWH(
            SessionManager.getInstance().selectedAccountNumber, dwhObject)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                // Neither outcome is handled, so a caller gets nothing back from postToDwh.
                override fun onSuccessResponse(currentResponse: Any) { }
                override fun onErrorResponse(errorResponse: BranotecException) { }
            }))
    }

    /**
     * The first matching branch wins, so id "5074" gives HeightBalanceCourse whatever the code is,
     * while ids "5078" and "5079" also need the code "Passover_Trend". Example: ("Passover_Trend",
     * "5079") gives PassoverBalance, but (null, "5079") falls through to the default.
     */
    fun getCourseType(categoryCode: String?, categoryId: String?) =
        when {
            categoryId == "5074" -> {
                CourseType.HeightBalanceCourse
            }
            categoryId == "5078" && categoryCode == "Passover_Trend" -> {
                CourseType.ChildrenCourse
            }
            categoryId == "5079" && categoryCode == "Passover_Trend" -> {
                CourseType.PassoverBalance
            }
            else -> {
                // A null or unknown id, or either Passover_Trend id paired with any other code,
                // lands here.
                CourseType.HeightBalanceCourse
            }
        }

    // Campaign URLs carry an '@' placeholder that is replaced by the course id.
    fun initCoursesList(categoryCode: String?, categoryId: String?): ArrayList<FinancialPartnerExtraInfoItem> {
        // A new list is built on every call, so a caller may change it without affecting later
        // results.
        val coursesList = ArrayList<FinancialPartnerExtraInfoItem>()

        // All three CourseType objects are covered and each branch adds entries, so the result is
        // never empty: two items for PassoverBalance and four for each other group.
        when(getCourseType(categoryCode, categoryId)) {
            CourseType.PassoverBalance -> {
                // replace swaps every '@' in the base URL for the given value, so a base URL
                // without one would come back unchanged.
                coursesList.add(FinancialPartnerExtraInfoItem(
                    10624,
                    StaticDataManager.getStaticText(5396),
                    StaticDataManager.getStaticText(5397),
                    FinancialPartnerExtraInfoFlowStep1.BASE_CAMPAIGN_HIGH_SPRING_URL.replace("@","631"),
                    R.drawable.ic_financial_solution_course_book))
                coursesList.add(FinancialPartnerExtraInfoItem(
                    10625,
                    StaticDataManager.getStaticText(5398),
                    StaticDataManager.getStaticText(5399),
                    FinancialPartnerExtraInfoFlowStep1.BASE_CAMPAIGN_HIGH_SPRING_URL.replace("@","232"),
                    R.drawable.ic_financial_solution_course_first_investment))
            }
            CourseType.ChildrenCourse -> {
                coursesList.add(FinancialPartnerExtraInfoItem(
                    10620,
                    StaticDataManager.getStaticText(5303),
                    StaticDataManager.getStaticText(5304),
                    FinancialPartnerExtraInfoFlowStep1.BASE_CAMPAIGN_HIGH_SPRING_URL.replace("@","2388"),
                    R.drawable.ic_financial_solution_course_first_investment))
                coursesList.add(FinancialPartnerExtraInfoItem(
                    10621,
                    StaticDataManager.getStaticText(5305),
                    StaticDataManager.getStaticText(5306),
                    FinancialPartnerExtraInfoFlowStep1.BASE_CAMPAIGN_HIGH_SPRING_URL.replace("@","1277"),
                    R.drawable.ic_financial_solution_course_book))
                coursesList.add(FinancialPartnerExtraInfoItem(
                    10622,
                    StaticDataManager.getStaticText(5307),
                    StaticDataManager.getStaticText(5308),
                    FinancialPartnerExtraInfoFlowStep1.BASE_CAMPAIGN_HIGH_SPRING_URL.replace("@","1327"),
                    R.drawable.ic_financial_solution_course_apartment_investing))
                coursesList.add(FinancialPartnerExtraInfoItem(
                    10623,
                    StaticDataManager.getStaticText(5309),
                    StaticDataManager.getStaticText(5310),
                    FinancialPartnerExtraInfoFlowStep1.BASE_CAMPAIGN_HIGH_SPRING_URL.replace("@","2222"),
                    R.drawable.ic_financial_solution_course_deposit))
            }
            // The list keeps insertion order, so the leading codes come out as 10598, 10597,
            // 10599, 10596 rather than sorted.
            CourseType.HeightBalanceCourse -> {
                coursesList.add(FinancialPartnerExtraInfoItem(
                    10598,
                    StaticDataManager.getStaticText(5386),
                    StaticDataManager.getStaticText(5389),
                    FinancialPartnerExtraInfoFlowStep1.BASE_CAMPAIGN_HIGH_SPRING_URL.replace("@","404"),
                    R.drawable.ic_financial_solution_course_book))
                coursesList.add(FinancialPartnerExtraInfoItem(
                    10597,
                    StaticDataManager.getStaticText(5385),
                    StaticDataManager.getStaticText(5390),
                    FinancialPartnerExtraInfoFlowStep1.BASE_CAMPAIGN_HIGH_SPRING_URL.replace("@","2110"),
                    R.drawable.ic_financial_solution_course_first_investment))
                coursesList.add(FinancialPartnerExtraInfoItem(
                    10599,
                    StaticDataManager.getStaticText(5387),
                    StaticDataManager.getStaticText(5391),
                    FinancialPartnerExtraInfoFlowStep1.BASE_CAMPAIGN_HIGH_SPRING_URL.replace("@","1153"),
                    R.drawable.ic_financial_solution_course_apartment_investing))
                coursesList.add(FinancialPartnerExtraInfoItem(
                    10596,
                    StaticDataManager.getStaticText(5384),
                    StaticDataManager.getStaticText(5392),
                    FinancialPartnerExtraInfoFlowStep1.BASE_CAMPAIGN_HIGH_SPRING_URL.replace("@","400"),
                    R.drawable.ic_financial_solution_course_deposit))
            }
        }
        return coursesList
    }
}
