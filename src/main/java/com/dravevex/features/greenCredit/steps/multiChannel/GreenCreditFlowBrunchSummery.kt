/*
 * Shows a read-only summary of the loan request in three tables and, when the bottom button is
 * tapped, saves the request and then uploads any attached files before the flow moves on. initView
 * finds the views and wires the button, populate fills the header and tables from the shared
 * GreenCreditPopulate, and observe reacts to the states the view model posts. Control runs from
 * the button tap to saveLoanRequest and SaveLoanRequestSuccess, then either straight to onProceed
 * or through sendAttachments, UploadFinished and clearing the local files folder before onProceed.
 * The button bar is attached to the fragment lifecycle in initBtnLogic and detached again in
 * onDestroyView.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.greenCredit.GreenCreditFlowActivity
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditFlowApprovalVM
import com.dravevex.features.newCustomers.utils.formatToCurrencyAndAddSimbol
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CameraAndFilesManager
import com.dravevex.utills.CreditTimeUtils
import com.branotec.utils.model.TableItem
import com.branotec.utils.widgets.tableView.TableView
import com.branotec.utils.widgets.view.UpperGreyHeader

/**
 * Summary step bound to GreenCreditFlowApprovalVM, whose mFirstLiveData carries the results of the
 * save and the upload.
 */
class GreenCreditFlowBrunchSummery : BaseVMFlowFragment<GreenCreditPopulate, GreenCreditFlowApprovalVM>(GreenCreditFlowApprovalVM::class.java) {


    override fun getLayout() =
            R.layout.fragment_green_credit_upload_summery

    /**
     * Holds four rows: purpose, requested amount, loan period and first payment date.
     */
    private lateinit var mTableView: TableView
    /**
     * Holds one or two rows, depending on mPhoneNumberSelectedStatus.
     */
    private lateinit var mTableView1: TableView
    /**
     * Holds a single row with the number of attached files.
     */
    private lateinit var mTableView2: TableView
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mButtonConfig: BottomConfig


    private lateinit var mUploadGrayHeader: UpperGreyHeader
    private lateinit var mUploadSubTitleOne: AppCompatTextView
    private lateinit var mUploadSubTitleTwo: AppCompatTextView


    override fun initView(v: View) {
        super.initView(v)
        mTableView = v.findViewById(R.id.details_list)
        mTableView1 = v.findViewById(R.id.details_list_1)
        mTableView2 = v.findViewById(R.id.details_list_2)
        mButtonsView = v.findViewById(R.id.green_credit_upload_summery_buttons)
        mUploadGrayHeader = v.findViewById(R.id.upload_summery_gary_header_title)
        mUploadSubTitleOne = v.findViewById(R.id.sub_title_1)
        mUploadSubTitleTwo = v.findViewById(R.id.sub_title_2)

        // The left button is the one wired in initBtnLogic, and it is enabled here so the user can
        // submit straight away.
        mButtonsView.enableLeftButton()
        initBtnLogic()
    }

    override fun onDestroyView() {
        // Balances the addObserver in initBtnLogic; the fragment lifecycle outlives its view, so
        // without this each recreated view would leave the earlier button bar registered.
        lifecycle.removeObserver(mButtonsView)
        super.onDestroyView()
    }

    private fun initBtnLogic() {
        // Registered on the fragment's lifecycle rather than the view's, which is why
        // onDestroyView removes it explicitly.
        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomConfig(
                BottomButtonConfig.Builder().setText(GreenStaticDataManager.getStaticText(98))
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        )


        mButtonsView.setBottomConfig(mButtonConfig)
        // The save starts inside the loading animation callback, so the button shows progress
        // while the request is sent; the result arrives later through observe, not here. Nothing
        // is sent when the populate value is null.
        mButtonsView.mLeftClicked = {
            mButtonsView.startLoadingAnimation {
                populatorLiveData?.value?.let { mViewModel.saveLoanRequest(it) }
            }
        }
    }


    override fun observe() {
        // Saving and uploading are two separate requests, and this observer chains them so that
        // the flow proceeds only after both finish, or after the save alone when there are no
        // files.
        mViewModel.mFirstLiveData.observe(this) {
            when (it) {
                is CreditOrderState.SaveLoanRequestSuccess -> {
                    // Without attachments the flow proceeds directly, otherwise they are uploaded first
                    populatorLiveData?.value?.mFileUploadDataArray.let { it1 ->
                        if (it1.isNullOrEmpty()) {
                            mClickButtons?.onProceed()
                        } else {
                            populatorLiveData?.value?.let { it2 -> mViewModel.sendAttachments(it2) }
                        }
                    }
                }
                is CreditOrderState.UploadFinished -> {
                    // Once the upload has finished the locally kept files are no longer needed, so
                    // the folder is emptied before moving to the next step.
                    CameraAndFilesManager("", requireContext()).deleteAllFromFolder()
                    mClickButtons?.onProceed()
                }
                else -> {}
            }
        }
    }

    /**
     * Builds new lists for all three tables on every call, so a repeated populate replaces the
     * rows rather than appending to them.
     */
    override fun populate(populate: GreenCreditPopulate?) {

        mUploadGrayHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(493))
        mUploadSubTitleOne.text = GreenStaticDataManager.getStaticText(482)
        mUploadSubTitleTwo.text = GreenStaticDataManager.getStaticText(494)


        val offerSummary: ArrayList<TableItem> = ArrayList()

        offerSummary.add(
                TableItem(
                        GreenStaticDataManager.getStaticText(35),
                        populate?.mCheckLoanRequest?.loanRequestedPurposeDescription.toString()
                )
        )
        offerSummary.add(
                TableItem(
                        GreenStaticDataManager.getStaticText(36),
                        formatToCurrencyAndAddSimbol(populate?.mCheckLoanRequest?.requestedLoanAmount.toString())
                )
        )
        // The period is passed as the format argument of the string resource.
        offerSummary.add(
                TableItem(
                        GreenStaticDataManager.getStaticText(37),
                        getString(
                                R.string.loans_world_status_loan_loan_period,
                                populate?.mCheckLoanRequest?.requestedLoanPeriod.toString()
                        )
                )
        )
        // The date arrives as year-month-day and is shown as day.month with a two-digit year.
        offerSummary.add(
                TableItem(
                        GreenStaticDataManager.getStaticText(38), CreditTimeUtils().convertDateFormat(
                        populate?.mCheckLoanRequest?.formattedFirstPaymentDate.toString(),
                        "yyyy-MM-dd",
                        "dd.MM.yy"
                )
                )
        )
        mTableView.setTableItem(offerSummary)
        mTableView.setTextSize(15F) //hardCoded

        //for controlled
        val offerSummary1: ArrayList<TableItem> = ArrayList()
        // Only an explicit true adds the phone rows; false and a null populate both take the else
        // branch, which adds a single no row.
        if (populate?.mPhoneNumberSelectedStatus == true) {
            offerSummary1.add(TableItem(GreenStaticDataManager.getStaticText(488), getString(R.string.yes)))
            // Prefix and number are joined with a hyphen, for example prefix 12 and number 3456
            // give 12-3456; both are read from populatorLiveData rather than from the populate
            // argument.
            offerSummary1.add(
                    TableItem(
                            GreenStaticDataManager.getStaticText(501), populatorLiveData?.value?.mPhoneNumberSelectedPrefix
                            .toString() + "-" + populatorLiveData?.value?.mPhoneNumberSelected.toString()
                    )
            )
        } else {
            offerSummary1.add(TableItem(GreenStaticDataManager.getStaticText(488), getString(R.string.no)))
        }

        mTableView1.setTableItem(offerSummary1)
        mTableView1.setTextSize(15F) //hardCoded


        //to controlled
        val offerSummary2: ArrayList<TableItem> = ArrayList()

        // Shows how many files will be uploaded after the save; an empty list shows 0.
        offerSummary2.add(TableItem(GreenStaticDataManager.getStaticText(496), populate?.mFileUploadDataArray?.size.toString()))

        mTableView2.setTableItem(offerSummary2)
        mTableView2.setTextSize(15F) //hardCoded

        (activity as GreenCreditFlowActivity).setBackEnable(true)
    }

    /**
     * The step only displays data, so nothing is copied back, and conditionSatisfied never blocks
     * proceeding.
     */
    override fun collectData(populate: GreenCreditPopulate) {

    }

    override fun conditionSatisfied(): Boolean = true


}
