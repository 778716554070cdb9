/*
 * A bottom-style interest dialog that shows itself as soon as it is constructed and fills a single
 * RecyclerView with rows describing account credit limits and interest brackets. Callers construct
 * it, optionally call setDialogTitle to show a loading row, then call setDialogData,
 * setForeignDialogData or setErrorText. Each of these clears the shared mListItems list, appends
 * rows in display order and pushes the list to DialogInterestAdapter. setCloseButton wires the
 * close controls and the more-info link. Display text comes from StaticDataManager by numeric key,
 * and dates are converted from yyyyMMdd to dd.MM.yy.
 */
package com.branotec.bl.features.common.dialogs.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.isAccessibilityModeActive
import com.branotec.bl.features.common.adapters.DialogInterestAdapter
import com.branotec.bl.model.GeneralInterestListItem
import com.branotec.bl.model.response.checksOrder.CreditLimit
import com.branotec.bl.model.response.checksOrder.InterestMessage
import com.branotec.bl.model.response.checksOrder.InterestResponse
import com.branotec.bl.model.response.forex.BalancesAndLimitsDataList
import com.branotec.bl.model.response.forex.ForeignCreditLimit
import com.branotec.bl.model.response.forex.Messages
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * moreInfoClicked may be null, in which case tapping the link does nothing.
 */
class CheckingAccountInterestDialog(
    context: Context,
    private val mLifecycle: Lifecycle,
    private val moreInfoClicked: (() -> Unit)?
) :
    AlertDialog(context, R.style.InterestDialogFragmentScale) {

    /**
     * The view references stay null until onCreate runs, so the setters use safe calls and
     * silently skip any view that was not found.
     */
    private var mTitle: AppCompatTextView? = null
    private var mCloseButton: View? = null
    private var mRecyclerView: RecyclerView? = null
    private var mButton: AppCompatButton? = null
    private var mLinkButton: AppCompatTextView? = null
    private var mExpandableAttention: ExpandableLayoutWithTitle? = null

    private var mAdapter: DialogInterestAdapter? = null
    /**
     * The one list every populate method rebuilds. Row order in it is the on-screen order, so the
     * order of the add calls defines the layout.
     */
    private var mListItems: ArrayList<GeneralInterestListItem> = arrayListOf()

    init {
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window?.setBackgroundDrawableResource(R.color.black_alpha_6)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Dialog.show() runs onCreate on first display, so the views and adapter exist by the time
        // the constructor returns and the setters can be called right away.
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_scrollable_interest_dialog)

        mTitle = findViewById(R.id.view_scrollable_interest_dialog_title)
        mCloseButton = findViewById(R.id.view_scrollable_interest_dialog_close_icon)
        mRecyclerView = findViewById(R.id.view_scrollable_interest_dialog_recyclerView)
        mButton = findViewById(R.id.dialog_interest_details_btn)
        mLinkButton = findViewById(R.id.dialog_interest_details_link)
        mExpandableAttention = findViewById(R.id.dialog_interest_details_expendable_attention)

        initRecycleViewLogic()
    }

    private fun initRecycleViewLogic() {
        // Rows created by the adapter can close the dialog through this callback.
        mAdapter = DialogInterestAdapter(mLifecycle) { dismiss() }
        mRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
    }

    /**
     * Replaces any current content with a single loading placeholder until real data or an error
     * arrives.
     */
    fun setDialogTitle(title: String) {
        mTitle?.text = title
        mListItems.clear()
        mListItems.add(
            GeneralInterestListItem(
                isLoading = true,
                descriptionUnderline = true
            )
        )
        // This goes through setItems, while the other populate methods assign mItems directly in
        // notifyAdapter.
        mAdapter?.setItems(mListItems)
    }

    /**
     * Shows only the error row, replacing loading or data rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setErrorText(title: String) {
        mListItems.clear()
        mListItems.add(
            GeneralInterestListItem(
                errorText = title,
                descriptionUnderline = true
            )
        )

        notifyAdapter()


    }

    /**
     * Hands the whole list to the adapter and redraws every row, since rows are rebuilt from
     * scratch instead of changed one by one.
     */
    private fun notifyAdapter() {
        mAdapter?.mItems = mListItems
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * The bottom button and the close icon both dismiss the dialog, and the link runs
     * moreInfoClicked. throttleFirst lets the first tap through and drops further taps for
     * Constants.BUTTON_DURATION milliseconds, so a double tap produces only one action.
     */
    @SuppressLint("CheckResult")
    fun setCloseButton(buttonText: String) {
        mButton?.text = buttonText
        mButton?.let {
            RxView.clicks(it).throttleFirst(Constants.BUTTON_DURATION.toLong(),TimeUnit.MILLISECONDS).subscribe{
                dismiss()
            }
        }
        mCloseButton?.let {
            RxView.clicks(it).throttleFirst(Constants.BUTTON_DURATION.toLong(),TimeUnit.MILLISECONDS).subscribe{
                dismiss()
            }
        }
        mLinkButton?.let {
            RxView.clicks(it).throttleFirst(Constants.BUTTON_DURATION.toLong(),TimeUnit.MILLISECONDS).subscribe{
                moreInfoClicked?.invoke()
            }
        }
    }

    /**
     * Appends one domestic limit as rows: a header, optional messages, an amount-and-expiry row,
     * then a range row, an interest row and a divider for each bracket. preTitle, when given,
     * replaces limitName in the header.
     */
    private fun handleCreditLimit(limit: CreditLimit, showMessages: Boolean, preTitle: String? = null) {
        mListItems.add(GeneralInterestListItem(title = preTitle ?: limit.limitName, extraSmallTitle = true))
        if (showMessages) {
            populateMessages(limit.messages, false)
        }
        // If the expiry cannot be converted, the row shows an empty date instead of null.
        val limitDate = dateFormat(
            limit.currentAccountLimitExpiration.toString(),
            "yyyyMMdd",
            "dd.MM.yy"
        ) ?: ""
        mListItems.add(
            GeneralInterestListItem(
                title = StaticDataManager.getStaticText(2183),
                description = limit.creditLimitAmount?.toString()
                    ?.formatCurrency(context.getString(R.string.nis_symbol)),
                secondDescription = StaticDataManager.getStaticText(2184),
                thirdDescription = limitDate,
                extraSmallDescription = true
            )
        )
        // The range text joins two templates, each filled with a shekel-formatted bracket bound.
        // The asterisks around it and around the rate appear to be emphasis markers that the
        // adapter reads.
        limit.bracketInterests?.forEach { interests ->
            val title = StaticDataManager.getStaticText(2188)
                .findAndReplace(interests.bracketMinAmount.formatCurrency(context.getString(R.string.nis_symbol))) +
                    " " + StaticDataManager.getStaticText(2189)
                .findAndReplace(interests.bracketMaxAmount.formatCurrency(context.getString(R.string.nis_symbol)))
            mListItems.add(
                GeneralInterestListItem(
                    title = StaticDataManager.getStaticText(2187),
                    description = "*$title*"
                )
            )

            mListItems.add(
                GeneralInterestListItem(
                    title = StaticDataManager.getStaticText(2190),
                    description = "*${interests.nominalInterestRate ?: ""}%* ${StaticDataManager.getStaticText(2191)} " +
                            StaticDataManager.getStaticText(2192).findAndReplace(interests.adjustedInterest ?: "")
                )
            )
            mListItems.add(GeneralInterestListItem(isSmallDivider = true))
        }
    }

    /**
     * Messages with a null description are skipped, so an empty or null list adds no rows.
     * isCreditLimitMessage is passed on to each row for the adapter to style.
     */
    private fun populateMessages(messages: ArrayList<InterestMessage>?, isCreditLimitMessage: Boolean) {
        messages?.forEach { message ->
            if (message.messageDescription != null) {
                mListItems.add(
                    GeneralInterestListItem(
                        title = message.messageDescription!!,
                        smallTitle = true,
                        isCreditLimitMessage = isCreditLimitMessage
                    )
                )
            }
        }
    }

    /**
     * Builds the foreign-currency variant. It fills the attention section first, then a summary
     * row in the account's currency, then the rows for each foreign credit limit.
     */
    fun setForeignDialogData(data: BalancesAndLimitsDataList,validity_date: String?,currentAccountLimitReasonMessages: ArrayList<Messages>?) {
        mListItems.clear()
        handleBottom(currentAccountLimitReasonMessages)
        // Falls back to an empty symbol when the currency code is not known to CurrencyHelper.
        val thirdPart = CurrencyHelper().getCurrency(data.currencyCode) ?: ""
        // This local shadows the parameter of the same name and holds the converted date, or an
        // empty string when the input is null or cannot be parsed.
        val validity_date = validity_date?.let { dateFormat(it, "yyyyMMdd", "dd.MM.yy")} ?: ""
        val validityDate = StaticDataManager.getStaticText(8203).findAndReplace(validity_date)
        val nonValidityDate = StaticDataManager.getStaticText(8202).findAndReplace(validity_date)

            // The validity subtitle appears only for a non-zero amount. The check compares
            // strings, so only "0" and "0.0" count as zero; for example, "0.00" still shows the
            // subtitle.
            if (data.currentAccountLimitsAmount != "0" && data.currentAccountLimitsAmount != "0.0") {
            mListItems.add(
                GeneralInterestListItem(
                    title = nonValidityDate,
                    description = data.currentAccountLimitsAmount.toString(),
                    secondDescription = validityDate,
                    thirdPartTitle = thirdPart,
                    descriptionUnderline = true
                )
            )
        }else{
                mListItems.add(
                    GeneralInterestListItem(
                        title = nonValidityDate,
                        description = data.currentAccountLimitsAmount.toString(),
                        secondDescription = "",
                        thirdPartTitle = thirdPart,
                        descriptionUnderline = true
                    )
                )

            }
            data.creditLimits?.forEach { crditLimit ->
                handleForeignCreditLimit(crditLimit,thirdPart)
            }

        notifyAdapter()
    }

    /**
     * Clears the attention section before adding views so that repeated calls do not stack old
     * messages. It then inflates one text view per reason message.
     */
    private fun handleBottom(currentAccountLimitReasonMessages: ArrayList<Messages>?) {
        mLinkButton?.visible()
        mLinkButton?.text = StaticDataManager.getStaticText(2194)
        mExpandableAttention?.removeAllViews()
        mExpandableAttention?.visible()
        currentAccountLimitReasonMessages?.forEach { message ->
            val view = LayoutInflater.from(context).inflate(R.layout.item_text_foreign_interest,null)
            val text = view.findViewById<AppCompatTextView>(R.id.item_text_foreign_interest_text_view)
            text.text = message.messageDescription
            mExpandableAttention?.addView(view)

        }
        // In accessibility mode a collapsed section is opened automatically. The 100 ms delay lets
        // the newly added views be laid out before toggle runs.
        if(context.isAccessibilityModeActive() && mExpandableAttention?.getState() == ExpandableLayoutWithTitle.State.COLLAPSED){
            mExpandableAttention?.postDelayed({
                mExpandableAttention?.toggle()
            },100)
        }
    }

    /**
     * thirdPart is the currency symbol used to format the first-bracket amount.
     */
    private fun handleForeignCreditLimit(creditLimit : ForeignCreditLimit,thirdPart :String){

        val validityDate = dateFormat(creditLimit.currentAccountLimitExpiration.toString(), "yyyyMMdd","dd.MM.yy")
        // For group code 3 only the limit name is shown, in small font, with no amount or expiry
        // row. Every other group gets a header plus an amount-and-expiry row.
        if(creditLimit.limitsGroupCode != null && creditLimit.limitsGroupCode == 3 ){
            mListItems.add(
                GeneralInterestListItem(
                    title = creditLimit.limitName,
                    descriptionInSmallFontWith8Topbottom = true,

                )
            )
        }else{
            mListItems.add(
                GeneralInterestListItem(
                    title = creditLimit.limitName,
                    extraSmallTitle = true
                )
            )
            mListItems.add(
                GeneralInterestListItem(
                    title = StaticDataManager.getStaticText(8204),
                    description = creditLimit.currentAccountLimitFirstBracketAmount?.toString()?.formatCurrency(
                        thirdPart),
                    secondDescription = StaticDataManager.getStaticText(8205),
                    thirdDescription = validityDate,
                    extraSmallDescription = true
                )
            )
        }

        // Each rate is shown as a formatted percentage; a null rate gives an empty description. A
        // divider then closes the limit's block.
        mListItems.add(
            GeneralInterestListItem(
                title = StaticDataManager.getStaticText(8206),
                description = creditLimit.firstBracketNominalInterestRate?.let { it.formatForPercentWith4Digit() + "%" } ?: ""
            )
        )
        mListItems.add(
            GeneralInterestListItem(
                title = StaticDataManager.getStaticText(8207),
                description = creditLimit.firstBracketLiborSpreadRate?.let { it.formatForPercentWith4Digit() + "%" } ?: ""
            )
        )
        mListItems.add(
            GeneralInterestListItem(
                title = StaticDataManager.getStaticText(8208),
                description = creditLimit.creditAllocationCommissionRate?.let { it.formatForPercentWith4Digit() + "%" } ?: ""
            )
        )

        mListItems.add(GeneralInterestListItem(isSmallDivider = true))
    }

    // Whole values are shown without fraction, others with up to 4 fraction digits
    fun String.formatForPercentWith4Digit(): String {
        return if (isNotEmpty()) {
            val number = this.toFloat()
            if (number.toInt().compareTo(String.format(Locale.US, "%.4f", number).toFloat()) == 0) {
                String.format(Locale.US, "%,d", number.toInt())
            } else {
                // Non-whole values take this path. For example, "3.5" gives "3.5". This path uses
                // the device's default locale, while the whole-number path above uses US grouping.
                val formatter: NumberFormat = NumberFormat.getInstance()
                formatter.maximumFractionDigits = 4
                formatter.format(String.format(Locale.US, "%.4f", number).toFloat())
            }
        } else {
            this
        }
    }


    /**
     * Builds the domestic variant. With a null response the list is only cleared and the adapter
     * is not refreshed.
     */
    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    fun setDialogData(finalResponse: InterestResponse?) {
        mListItems.clear()
        mLinkButton?.visible()
        mLinkButton?.text = StaticDataManager.getStaticText(2194)
        finalResponse?.apply {
            // Keeps the last non-null description among the exception limit's messages, or an
            // empty string when there is none.
            val exceptionLimitData = exceptionCreditLimit?.messages?.run {
                var exceptionAmountString = ""
                forEach { message ->
                    if (message.messageDescription != null) {
                        exceptionAmountString = message.messageDescription ?: ""
                    }
                }
                exceptionAmountString
            } ?:""
            // validityDate here still refers to the response's own field. The local declared on
            // the next line shadows it only from that point on, so these two lines must stay in
            // this order.
            val validity_date = validityDate?.let { dateFormat(it, "yyyyMMdd","dd.MM.yy")} ?: ""
            val validityDate = StaticDataManager.getStaticText(2181).findAndReplace(validity_date)
            val nonValidityDate = StaticDataManager.getStaticText(2185) + "\n${StaticDataManager.getStaticText(2186).findAndReplace(validity_date)}"

            // A zero limit gets its own layout: a summary row that uses the exception text as
            // subtitle, then the exception brackets. The return exits setDialogData itself,
            // because apply is inline.
            if (currentAccountLimitsAmount == 0) {
                mListItems.add(
                    GeneralInterestListItem(
                        title = validityDate,
                        description = currentAccountLimitsAmount.toString(),
                        secondDescription = exceptionLimitData,
                        descriptionUnderline = true
                    )
                )
                // An empty bracket list shows a single fallback row. A null list fails this check
                // and the forEach below does nothing, leaving only the summary row.
                if (exceptionCreditLimit?.bracketInterests?.isEmpty() == true) {
                    mListItems.add(
                        GeneralInterestListItem(
                            title = StaticDataManager.getStaticText(2190),
                            description = StaticDataManager.getStaticText(2182)
                        )
                    )
                } else {
                    exceptionCreditLimit?.bracketInterests?.forEach { interests ->
                        mListItems.add(
                            GeneralInterestListItem(
                                title = StaticDataManager.getStaticText(2190),
                                description = "*${interests.nominalInterestRate ?: ""}%* ${StaticDataManager.getStaticText(2191)} " +
                                        StaticDataManager.getStaticText(2192).findAndReplace(interests.adjustedInterest ?: "")
                            )
                        )
                    }
                }
                notifyAdapter()
                return
            }

            // With a non-zero limit the rows follow this order: summary, first, second and third
            // limits, exception brackets, the first and third limits' messages, the invalid second
            // limit, then closing dividers.
            mListItems.add(
                GeneralInterestListItem(
                    title = validityDate,
                    description = currentAccountLimitsAmount.toString(),
                    secondDescription = nonValidityDate,
                    descriptionUnderline = true
                )
            )
            // First Limit
            firstCreditLimit?.let { handleCreditLimit(it, false) }
            // Second Limit
            validSecondCreditLimit?.let { handleCreditLimit(it, true) }
            // Third Limit
            thirdCreditLimit?.let { handleCreditLimit(it, false) }
            // Exception Limit
            exceptionCreditLimit?.bracketInterests?.forEach { interests ->
                mListItems.add(
                    GeneralInterestListItem(
                        title = exceptionLimitData,
                        description = "*${interests.nominalInterestRate ?: ""}%* ${StaticDataManager.getStaticText(2191)} " +
                                StaticDataManager.getStaticText(2192).findAndReplace(interests.adjustedInterest ?: "")
                    )
                )
                // Each exception bracket row is followed by its own divider.
                mListItems.add(GeneralInterestListItem(isSmallDivider = true))
            }
            // Messages of the first and third limits
            firstCreditLimit?.let { populateMessages(it.messages, true) }
            // These messages are flagged as credit-limit messages, unlike the second limit's
            // messages, which are shown inline by handleCreditLimit.
            thirdCreditLimit?.let { populateMessages(it.messages, true) }
            // Invalid2 values
            invalidSecondCreditLimit?.let {
                // The invalid second limit shows only its name and messages, with no amount or
                // bracket rows.
                mListItems.add(
                    GeneralInterestListItem(
                        title = it.limitName,
                        extraSmallTitle = true
                    )
                )
                populateMessages(it.messages, false)
            }

            // Two dividers are appended in a row to close the list before the refresh.
            mListItems.add(GeneralInterestListItem(isSmallDivider = true))
            mListItems.add(GeneralInterestListItem(isSmallDivider = true))
            notifyAdapter()
        }
    }
}
