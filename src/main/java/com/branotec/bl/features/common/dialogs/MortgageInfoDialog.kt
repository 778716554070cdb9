/*
 * Shows a mortgage's details in a bottom dialog: a header with the validity date and any arrears,
 * four bullet sections separated by divider lines, an optional bottom message, and a button that
 * opens previous payments. The caller binds the layout through initPlaceholderView, then calls
 * either setData to show the content or showErrorState to show the error text. setData builds the
 * sections in reverse order, from 4 down to 1, because whether each divider shows depends on
 * whether the section below it has any bullets. The previous-payments callback is held in a field,
 * so it can be registered at any time.
 */
package com.branotec.bl.features.common.dialogs

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.mortgageWorld.AdditionalMortgageDataResponse
import com.branotec.bl.model.response.mortgageWorld.FullMortgageData
import com.branotec.bl.model.response.mortgageWorld.MortgageParty
import com.branotec.bl.model.response.mortgageWorld.Mortgages
import com.branotec.bl.model.response.mortgageWorld.PayingAccount
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseOperationsDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

/**
 * The base dialog is given a listener that reports whether the user is logged in, based on the
 * session manager's current login state.
 */
class MortgageInfoDialog : BaseOperationsDialog(object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
}) {

    private lateinit var mTopRedText: AppCompatTextView
    private lateinit var mTopRedAmount: AppCompatTextView
    private lateinit var mTopRedLayout: LinearLayout
    private lateinit var mTopDateText: AppCompatTextView
    private lateinit var mPreviousChargesBtn: ClickableLinearLayout
    private lateinit var mPreviousChargesTv: AppCompatTextView
    private lateinit var mBottomTextTv: AppCompatTextView
    private lateinit var mBottomTextLayout: LinearLayout
    private lateinit var mErrorMessage: AppCompatTextView
    private lateinit var mSection1: SectionsList
    private lateinit var mSection2: SectionsList
    private lateinit var mSection3: SectionsList
    private lateinit var mSection4: SectionsList
    private lateinit var mLine1: View
    private lateinit var mLine2: View
    private lateinit var mLine3: View
    private lateinit var mShimmerGroup: Group
    private lateinit var mDataDisplayGroup: Group
    // This is read only when the button is clicked, so it can be set before or after setData;
    // while it is null, clicks do nothing.
    private var onPreviousPaymentsClicked: (() -> Unit)? = null

    // The dialog has a single small Close button, always enabled.
    override fun getDialogButtonsConfig(): BottomConfig {
        return BottomConfig(
            BottomButtonConfig.Builder()
                .setText(getString(R.string.general_close))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        )
    }

    override fun getPlaceholderView(): Int {
        return R.layout.dialog_mortgage_operation_placeholder
    }

    // Every lateinit view field is assigned here, so this must run before setData or
    // showErrorState; otherwise they throw UninitializedPropertyAccessException.
    override fun initPlaceholderView(view: View) {
        mErrorMessage = view.findViewById(R.id.mortgage_operation_error_tv)
        mTopRedText = view.findViewById(R.id.mortgage_operation_top_red_tv)
        mTopRedAmount = view.findViewById(R.id.mortgage_operation_top_red_amount_tv)
        mTopRedLayout = view.findViewById(R.id.mortgage_operation_top_red_amount_layout)
        mTopDateText = view.findViewById(R.id.mortgage_operation_top_date_tv)
        mSection1 = view.findViewById(R.id.mortgage_operation_section_list_1)
        mLine1 = view.findViewById(R.id.mortgage_operation_line_1)
        mPreviousChargesBtn = view.findViewById(R.id.mortgage_operation_previous_charges_btn_layout)
        mPreviousChargesTv = view.findViewById(R.id.mortgage_operation_previous_charges_tv)
        mSection2 = view.findViewById(R.id.mortgage_operation_section_list_2)
        mLine2 = view.findViewById(R.id.mortgage_operation_line_2)
        mSection3 = view.findViewById(R.id.mortgage_operation_section_list_3)
        mLine3 = view.findViewById(R.id.mortgage_operation_line_3)
        mSection4 = view.findViewById(R.id.mortgage_operation_section_list_4)
        mBottomTextTv = view.findViewById(R.id.mortgage_operation_bottom_text_tv)
        mBottomTextLayout = view.findViewById(R.id.mortgage_operation_bottom_text_layout)
        mDataDisplayGroup = view.findViewById(R.id.mortgage_operation_data_display_group)
        mShimmerGroup = view.findViewById(R.id.mortgage_operation_shimmer_group)
        mPreviousChargesTv.text = StaticDataManager.getStaticText(3772)

        // The left button, which is the Close button configured above, dismisses the dialog.
        mButtonsView.setMLeftClicked { dismiss() }
    }

    // Each generate call returns whether its section got any bullets, and that result is passed to
    // the section above it. There, the result decides whether the divider between the two sections
    // shows. So section 4 must be built first and section 1 last.
    fun setData(fullMortgageData: FullMortgageData, bankList: BanksResponse){
        // When a show-details flag is true, sections 2 and 3 fill in labels with empty values
        // instead of data. Section 4 then adds nothing.
        val section4ShowDetails = false
        val section4 =  generateSection4(
            fullMortgageData.selectedMortgage , section4ShowDetails)

        val section3ShowDetaille = false
        val section3 = generateSection3(
            fullMortgageData.selectedMortgage , section4 , section3ShowDetaille)

        val section2ShowDetails = false
        val section2 = generateSection2(
            fullMortgageData.additionalMortgageDataResponse , bankList , section2ShowDetails , section3)

        generateSection1(
            fullMortgageData.selectedMortgage , section2)


        // Only the first message is shown. The bottom layout stays in its layout-default state
        // when the message list is null or empty.
        if(!fullMortgageData.selectedMortgage?.messages.isNullOrEmpty()){
            visible(mBottomTextLayout)
            mBottomTextTv.text = fullMortgageData.selectedMortgage?.messages?.get(0)?.messageDescription
        }


        // The validity date comes in the yyyyMMdd form and is rewritten as dd.MM.yy before it is
        // placed into the static text.
        fullMortgageData.mortgageDataResponse?.validityDate?.let {
            visible(mTopDateText)
            mTopDateText.text = StaticDataManager.getStaticText(3760).findAndReplace(it.dateFormat("yyyyMMdd", "dd.MM.yy"))
        }

        // The arrears amount is converted to a Float, so the red amount row appears only for a
        // non-zero value. An arrears of 0 leaves the row hidden.
        fullMortgageData.selectedMortgage?.arrearsAmount?.toFloat()?.let { arrears ->
            if (arrears != 0.toFloat()) {
                visible(mTopRedLayout)
                mTopRedText.text = StaticDataManager.getStaticText(2737)
                val currency = CurrencyHelper().getCurrency(1)
                // If no currency is found, the label text is set but the amount view is left
                // unfilled.
                currency?.let {
                    mTopRedAmount.formatToSmallSymbol(it, arrears.toString(), .7f)
                }
            }
        }

        fullMortgageData.selectedMortgage?.mortgageLoanSerialId?.let{
            // The loan serial id is placed into a static template to form the dialog subtitle.
            // showErrorState does the same.
            updateBottomDialogSubtitle(findAndReplace(StaticDataManager.getStaticText(3759), it))
        }

        // The loading state is turned off only after every section and header field has been
        // filled.
        shimmering(false)

        // throttleFirst passes only the first click in each BUTTON_DURATION millisecond window, so
        // a double tap fires the callback once. Each call to setData adds another subscription.
        RxView.clicks(mPreviousChargesBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            onPreviousPaymentsClicked?.invoke()
        }
    }

    // Section 1 has a null title and returns nothing, because no section sits above it. Fields are
    // added in a fixed order, and any null field is skipped. mLine1 is visible exactly when
    // section 2 had bullets, whether or not this section has any.
    private fun generateSection1(data: Mortgages? , section2Result: Boolean) {
        var sectionList: ArrayList<SectionData> = ArrayList()
        var bulletsList: ArrayList<BulletData> = ArrayList()

        data?.revaluedBalance?.let {
            bulletsList.add(BulletData(StaticDataManager.getStaticText(3762), it.formatCurrency()))
        }

        data?.prepaymentCommissionTotalAmount?.let {
            // Unlike revaluedBalance and paymentAmount, this value is converted to a String before
            // formatCurrency is applied.
            bulletsList.add(BulletData(StaticDataManager.getStaticText(3792), it.toString().formatCurrency()))
        }

        data?.interestTypeDescription?.let {
            bulletsList.add(BulletData(StaticDataManager.getStaticText(2728), it))
        }

        data?.linkageTypeDescription?.let {
            bulletsList.add(BulletData(StaticDataManager.getStaticText(2735), it))
        }

        data?.formattedExecutingDate?.let {
            // The ISO timestamp is reformatted as dd.MM.yy. If parsing returns null, the bullet is
            // still added but with a null value.
            bulletsList.add(BulletData(StaticDataManager.getStaticText(2726),it.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")?.formatToPattern( "dd.MM.yy")))
        }

        data?.formattedCalculatedEndDate?.let {
            bulletsList.add(BulletData(StaticDataManager.getStaticText(2727),it.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")?.formatToPattern( "dd.MM.yy")))
        }

        data?.paymentAmount?.let {
            bulletsList.add(BulletData(StaticDataManager.getStaticText(3757), it.formatCurrency()))
        }

        if(!bulletsList.isNullOrEmpty()){
            sectionList.add(SectionData(null, bulletsList))
            mSection1.setData(sectionList , false , false)
            if (section2Result){
                visible(mLine1)
            }
            else{
                invisible(mLine1)
            }

        }
        else if(section2Result){
            visible(mLine1)
        }
        else{
            invisible(mLine1)
        }
    }
    // Returns true when the bullets section was filled. mLine2 follows only section3Result, so it
    // shows even when this section is empty, as long as section 3 has content.
    private fun generateSection2(data: AdditionalMortgageDataResponse?, bankRespons : BanksResponse?, showDetails: Boolean, section3Result: Boolean): Boolean {
        var sectionList: ArrayList<SectionData> = ArrayList()
        var bulletsList: ArrayList<BulletData> = ArrayList()

        if(showDetails){
            bulletsList.add(BulletData(StaticDataManager.getStaticText(3793), ""))
            bulletsList.add(BulletData(StaticDataManager.getStaticText(3769), ""))
            bulletsList.add(BulletData(StaticDataManager.getStaticText(3794), ""))
            bulletsList.add(BulletData(StaticDataManager.getStaticText(3796), ""))
        }
        else{
            // An empty result, from a null list, an empty list, or blank joining, means no
            // borrowers bullet is added.
            val partyInMortgage = getPartyInMortgageDetails(data?.partyInMortgage)
            if (!partyInMortgage.isNullOrEmpty()) {
                bulletsList.add(BulletData(StaticDataManager.getStaticText(3793), partyInMortgage))
            }

            // Only the first paying account is shown. A null first entry adds nothing.
            data?.payingAccountData?.apply {
                if (!this.isNullOrEmpty()) {
                    val account = this[0]
                    account?.let {
                        bulletsList.add(
                            BulletData(
                                StaticDataManager.getStaticText(3769), generateDisplayablePayingAccountDetails(bankRespons, it)))
                    }

                }
            }

            // The address is built as the prefix text, then the street, then the building number,
            // a comma, and the city. A missing building or city becomes an empty string, so with
            // no building the output is "prefix street , city". The address is skipped entirely
            // when the street is null.
            data?.streetName?.let{
                bulletsList.add(BulletData(StaticDataManager.getStaticText(3794),
                    StaticDataManager.getStaticText(3795) + " " + it + " " + (data.buildingNumber ?: "") + ", " + (data.cityName ?: "")))
            }

            // The second address uses only the first party's street, building and city, with the
            // same format and fallbacks.
            data?.partyInMortgage?.apply {
                if(!this.isNullOrEmpty()){
                    this[0].streetName?.let {
                        bulletsList.add(BulletData(StaticDataManager.getStaticText(3796),
                            StaticDataManager.getStaticText(3795) + " " + it + " " + (this[0].buildingNumber ?: "") + ", " + (this[0].cityName ?: "")))
                    }

                }
            }

        }
        return if(!bulletsList.isNullOrEmpty()){
            sectionList.add(SectionData(StaticDataManager.getStaticText(3768), bulletsList))
            mSection2.setData(sectionList , showDetails , false)
            if (section3Result){
                visible(mLine2)
            }
            else{
                invisible(mLine2)
            }

            true
        }
        else{
            if (section3Result){
                visible(mLine2)
            }
            else{
                invisible(mLine2)
            }

            false
        }
    }
    // Unlike the sections above, an empty section 3 always hides mLine3. When section 3 has
    // bullets, mLine3 shows only if section 4 also has bullets.
    private fun generateSection3(data: Mortgages?, section4Result: Boolean, showDetails: Boolean): Boolean {
        var sectionList: ArrayList<SectionData> = ArrayList()
        var bulletsList: ArrayList<BulletData> = ArrayList()
        if(showDetails){
            bulletsList.add(BulletData(StaticDataManager.getStaticText(3798), ""))
            bulletsList.add(BulletData(StaticDataManager.getStaticText(3799), ""))
        }
        else{
            data?.assetInsuranceCompanyName?.let {
                bulletsList.add(
                    BulletData(
                        StaticDataManager.getStaticText(3798),
                        it
                    )
                )
            }

            data?.assetInsuranceTypeDescription?.let {
                bulletsList.add(
                    BulletData(
                        StaticDataManager.getStaticText(3799),
                        it
                    )
                )
            }

            data?.assetInsuranceAmount?.apply {
                // The check compares exact strings, so only "0" and "0.0" are suppressed. A value
                // such as "0.00" would still be shown.
                if (!equals("0.0") && !equals("0")) {
                    bulletsList.add(BulletData(StaticDataManager.getStaticText(3800), formatCurrency(this), 0))
                }
            }

            data?.assetInsurancePaymentAmount?.apply {
                if (!equals("0.0") && !equals("0")) {
                    bulletsList.add(BulletData(StaticDataManager.getStaticText(3801), formatCurrency(this), 0))
                }
            }

            data?.insuranceAssetArea?.let {
                // The area is number-formatted and followed by a space and the unit text.
                bulletsList.add(BulletData(StaticDataManager.getStaticText(3802), it.formatNumbers() + " "+ StaticDataManager.getStaticText(3812), 0))
            }

        }

        return if(!bulletsList.isNullOrEmpty()){
            sectionList.add(SectionData(StaticDataManager.getStaticText(3797), bulletsList))
            mSection3.setData(sectionList , showDetails , false)
            if (section4Result){
                visible(mLine3)

            }
            else{
                invisible(mLine3)
            }

            true
        }
        else{
            invisible(mLine3)
            false
        }
    }
    // Section 4 reuses the company-name and type labels from section 3 under its own title. It
    // sets no divider because no section comes after it. With showDetails true it always returns
    // false.
    private fun generateSection4(data: Mortgages?,showDetails: Boolean): Boolean {
        var sectionList: ArrayList<SectionData> = ArrayList()
        var bulletsList: ArrayList<BulletData> = ArrayList()
        if(!showDetails){
            data?.lifeInsuranceCompanyName?.let {
                bulletsList.add(BulletData(StaticDataManager.getStaticText(3798) , it))
            }

            data?.lifeInsuranceTypeDescription?.let {
                bulletsList.add(BulletData(StaticDataManager.getStaticText(3799) , it))
            }
        }

        return if(!bulletsList.isNullOrEmpty()){
            sectionList.add(SectionData(StaticDataManager.getStaticText(3803), bulletsList))
            mSection4.setData(sectionList , showDetails , false)
            true
        }
        else{
            false
        }
    }

    // Produces a string of the bank, then the branch label and branch number, then the account
    // label and account number. The bank number is replaced by the bank's name when an entry in
    // the bank list has the same number after the paying bank number is converted with toInt. If
    // several entries match, the last match wins. If none match, the raw number stays.
    private fun generateDisplayablePayingAccountDetails(bankRespons: BanksResponse?, account: PayingAccount): String {
        var result = ""
        var payingBankNumber = account.payingBankNumber
        bankRespons?.list?.forEach {
            if (it.bankNumber == (account.payingBankNumber?.toInt())) {
                payingBankNumber = it.bankName
            }
        }
        result = "$payingBankNumber ${StaticDataManager.getStaticText(21)} ${account.payingBranchNumber} ${StaticDataManager.getStaticText(
            36)} ${account.payingAccountNumber}"

        return result
    }
    // Joins each party's first and last name, with ", " between parties but not after the last
    // one. For example, two parties give "first1 last1, first2 last2". A null or empty list gives
    // "".
    private fun getPartyInMortgageDetails(list : List<MortgageParty>?): String {
        var result = ""
        list?.forEachIndexed { index, partyInMortgage ->
            result = result + partyInMortgage.partyFirstName + " " + partyInMortgage.partyLastName
            if(index != list.size-1){
                result = "$result, "
            }
        }
        return result
    }

    // Still sets the subtitle from the serial id, but replaces all content with the static error
    // text. It hides the data group and all three dividers with gone, so they take no space, and
    // then ends the loading state.
    fun showErrorState(data: Mortgages?) {
        data?.mortgageLoanSerialId?.let{
            updateBottomDialogSubtitle(findAndReplace(StaticDataManager.getStaticText(3759), it))
        }

        mErrorMessage.text = StaticDataManager.getStaticText(1596)
        visible(mErrorMessage)
        gone(mDataDisplayGroup)
        gone(mLine1)
        gone(mLine2)
        gone(mLine3)
        shimmering(false)
    }

    // Stores the callback used by the previous-payments button. A later call replaces the earlier
    // one.
    fun setOnPreviousPaymentsClicked(func: () -> Unit) {
        onPreviousPaymentsClicked = func
    }

}
