/*
 * Shows the details of one debit authorization inside an operations dialog. The caller hands in a
 * DebitAuthorizationsItem and a left-button title before the dialog builds its views.
 * initPlaceholderView then finds the views, binds throttled PDF and previous-debits clicks to
 * caller-supplied lambdas, and calls initText. initText sets message texts and visibilities by
 * comparing item dates with today's date, and fills three bullet sections. Item fields equal to
 * "0" or "0.0" count as absent: they either hide a row, section or message, or show a fallback
 * static text.
 */
package com.branotec.bl.features.common.dialogs.base

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.model.response.chargeMyAccount.DebitAuthorizationsItem
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseOperationsDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.getDaysBetweenTwoDates
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

/**
 * The listener given to the base dialog reports login state by asking SessionManager each time the
 * base calls it.
 */
class DebitAuthorizationDetailsDialog :
    BaseOperationsDialog(object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }
    }) {

    private lateinit var mNoPreviousDebitsText: AppCompatTextView
    private lateinit var mNotValidMessage: AppCompatTextView
    private lateinit var mDateMessage: AppCompatTextView
    private lateinit var mPreviousDebitsButton: AppCompatTextView
    private lateinit var mPdfButton: AppCompatTextView
    private lateinit var mFirstSection: SectionsList
    private lateinit var mSecondSection: SectionsList
    private lateinit var mThirdSection: SectionsList
    private lateinit var mLine: View
    // Read once, when the dialog object is created: the ISO timestamp is reformatted to ddMMyyyy.
    // If todayDate is null the field is an empty string, and every date difference below is
    // computed against that empty string.
    private var mInitTodayDate: String = UserDataManager.todayDate
            ?.dateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "ddMMyyyy")
            ?: ""

    private var mPdfClickListener: (() -> Unit)? = null
    private var mPreviousChargesClickListener: (() -> Unit)? = null

    private var mDebitDetails: DebitAuthorizationsItem? = null
    // confDialogButtonTitle must run before getDialogButtonsConfig, or reading this lateinit field
    // throws UninitializedPropertyAccessException.
    private lateinit var leftButtonText: String

    // The click subscription reads this field on every click, so setting a new lambda after the
    // views exist still takes effect on the next click.
    fun setPdfClickListener(pdfClickListener: () -> Unit) {
        mPdfClickListener = pdfClickListener
    }

    fun setPreviousChargesClickListener(click: () -> Unit) {
        mPreviousChargesClickListener = click
    }

    override fun getPlaceholderView(): Int {
        return R.layout.dialog_debit_authorization_details_placeholder
    }

    @SuppressLint("CheckResult")
    override fun initPlaceholderView(view: View) {
        mNotValidMessage =
            view.findViewById(R.id.debit_details_dialog_debit_not_valid_message)
        mDateMessage =
            view.findViewById(R.id.debit_details_dialog_date_message)
        mFirstSection =
            view.findViewById(R.id.debit_details_dialog_first_details_section)
        mPreviousDebitsButton =
            view.findViewById(R.id.debit_details_dialog_show_previous_debits_button)
        mNoPreviousDebitsText =
            view.findViewById(R.id.debit_details_dialog_no_previous_debits_text)
        mSecondSection =
            view.findViewById(R.id.debit_details_dialog_second_details_section)
        mLine =
            view.findViewById(R.id.debit_details_dialog_second_line_details)
        mThirdSection =
            view.findViewById(R.id.debit_details_dialog_third_details_section)
        mPdfButton =
            view.findViewById(R.id.debit_details_dialog_open_pdf_button)

        // throttleFirst lets the first click through and drops further clicks within
        // Constants.BUTTON_DURATION milliseconds, so a double tap runs the lambda once. The
        // subscriptions are kept in the base dialog's mComposites.
        mComposites.addAll(
            RxView.clicks(mPdfButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mPdfClickListener?.invoke()
                },
            RxView.clicks(mPreviousDebitsButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mPreviousChargesClickListener?.invoke()
                }
        )

        // initText reads mDebitDetails only here. getDebitDetails must therefore be called before
        // the base dialog runs initPlaceholderView, and later calls do not refresh the views.
        initText()
    }

    private fun initText() {
        mNoPreviousDebitsText.text = StaticDataManager.getStaticText(3927)
        mPreviousDebitsButton.text = StaticDataManager.getStaticText(3905)
        mPdfButton.text = StaticDataManager.getStaticText(3882)

        // With null details or a null debitDate this comparison is still true, but the let block
        // is skipped, so both views keep their layout visibility.
        if (mDebitDetails?.debitDate != "0") {
            mDebitDetails?.debitDate?.let {
                val getDiff = mInitTodayDate.getDaysBetweenTwoDates(
                    "ddMMyyyy",
                    it.dateFormat(
                        "yyyyMMdd",
                        "ddMMyyyy"
                    )
                )
                // Example: a difference of -30 hides both the button and the no-previous text. A
                // difference of -400 leaves both as the layout defines them.
                if (getDiff > -365) {
                    gone(mPreviousDebitsButton)
                    gone(mNoPreviousDebitsText)
                }
            }
        } else {
            visible(mNoPreviousDebitsText)
            gone(mPreviousDebitsButton)
        }

        if (mDebitDetails?.endDate != "0") {
            mDebitDetails?.endDate?.let {
                val getDiff = mInitTodayDate.getDaysBetweenTwoDates(
                    "ddMMyyyy",
                    it.dateFormat(
                        "yyyyMMdd",
                        "ddMMyyyy"
                    )
                )
                // Bands are exclusive at the edges. Example: 20 selects the first text, 14 selects
                // the second, and -1 selects the third one, shown in colorPrimary.
                if (getDiff < 30 && getDiff > 14) {
                    mDateMessage.text = StaticDataManager.getStaticText(3893)
                    visible(mDateMessage)
                } else if (getDiff <= 14 && getDiff > 0) {
                    mDateMessage.text = StaticDataManager.getStaticText(3894)
                    visible(mDateMessage)
                } else if (getDiff < 0) {
                    mDateMessage.text = StaticDataManager.getStaticText(3896)
                    visible(mDateMessage)
                    mDateMessage.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorPrimary
                        )
                    )
                } else if (it == UserDataManager.todayDate
                        ?.dateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyyMMdd") ?: ""
                ) {
                    // Reached only when the difference is 0 or at least 30. Even then the message
                    // is shown only if the raw endDate equals today's date in yyyyMMdd; otherwise
                    // mDateMessage keeps its layout visibility.
                    mDateMessage.text = StaticDataManager.getStaticText(3895)
                    visible(mDateMessage)
                }
            }
        }

        if (mDebitDetails?.postponementEndDate != "0") {
            if (mDebitDetails?.postponementEndDate != null) {
                // Here the postponement date is the receiver and today is the argument, the
                // reverse of the blocks above. If any step of the chain yields null, the default
                // of 1 keeps the message hidden.
                val getDiff = mDebitDetails?.postponementEndDate?.dateFormat("yyyyMMdd", "ddMMyyyy")
                    ?.getDaysBetweenTwoDates(
                        "ddMMyyyy",
                        mInitTodayDate
                    ) ?: 1
                if (getDiff <= 0) {
                    visible(mNotValidMessage)
                    mDebitDetails?.postponementEndDate?.let {
                        // The postponement end date, reformatted to dd.MM.yy, is substituted into
                        // the static text by findAndReplace.
                        mNotValidMessage.text =
                            StaticDataManager.getStaticText(3897)
                                .findAndReplace(
                                    it.dateFormat(
                                        "yyyyMMdd",
                                        "dd.MM.yy"
                                    )
                                )
                    }
                    // The top margin is changed only when the date message is also visible and its
                    // layout params are LinearLayout.LayoutParams; otherwise it is left as is.
                    if (mDateMessage.visibility == View.VISIBLE) {
                        (mDateMessage.layoutParams as? LinearLayout.LayoutParams)?.let {
                            it.topMargin = dpToPx(1)
                            mDateMessage.layoutParams = it
                        }
                    }
                }
            }
        }

        mFirstSection.setData(setFirstSection(), false)
        // The second section and its divider line are shown only when neither postponement date is
        // "0". Null details or null dates also count as "not 0".
        if (mDebitDetails?.postponementStartDate != "0" &&
            mDebitDetails?.postponementEndDate != "0"
        ) {
            mSecondSection.setData(setSecondSection(), false)
        } else {
            gone(mSecondSection)
            gone(mLine)
        }
        mThirdSection.setData(setThirdSection(), false)
    }

    // Builds one SectionData holding up to four rows. The serial id row is always added, even when
    // its value is null.
    private fun setFirstSection(): ArrayList<SectionData> {
        val ret: ArrayList<SectionData> = ArrayList()

        val listOfRows = ArrayList<BulletData>()

        listOfRows.add(
            BulletData(
                StaticDataManager.getStaticText(3854),
                mDebitDetails?.institutionShortSerialId
            )
        )
        // The party id row is skipped only when the value equals this exact string of zeros.
        if (mDebitDetails?.institutionPartyId != "00000000000000000000") {
            listOfRows.add(
                BulletData(
                    StaticDataManager.getStaticText(3861),
                    mDebitDetails?.institutionPartyId
                )
            )
        }
        // The amount string is formatted with the nis_symbol string resource as the currency sign.
        if (mDebitDetails?.debitAmount != "0.0") {
            listOfRows.add(
                BulletData(
                    StaticDataManager.getStaticText(3903),
                    mDebitDetails?.debitAmount?.formatCurrency(getString(R.string.nis_symbol))
                )
            )
        }
        if (mDebitDetails?.debitDate != "0") {
            listOfRows.add(
                BulletData(
                    StaticDataManager.getStaticText(3904),
                    mDebitDetails?.debitDate?.dateFormat(
                        "yyyyMMdd",
                        "dd.MM.yy"
                    )
                )
            )
        }

        ret.add(
            SectionData(
                bulletsList = listOfRows
            )
        )
        return ret
    }

    // Returns a single SectionData. The caller invokes it only when both postponement dates are
    // not "0", and each date is shown in dd.MM.yy.
    private fun setSecondSection(): ArrayList<SectionData> {
        val ret: ArrayList<SectionData> = ArrayList()

        val listOfRows = ArrayList<BulletData>()


        if (mDebitDetails?.postponementStartDate != "0") {
            listOfRows.add(
                BulletData(
                    StaticDataManager.getStaticText(3906),
                    mDebitDetails?.postponementStartDate?.dateFormat(
                        "yyyyMMdd",
                        "dd.MM.yy"
                    )
                )
            )
        }
        if (mDebitDetails?.postponementEndDate != "0") {

            listOfRows.add(
                BulletData(
                    StaticDataManager.getStaticText(3917),
                    mDebitDetails?.postponementEndDate?.dateFormat(
                        "yyyyMMdd",
                        "dd.MM.yy"
                    )
                )
            )
        }

        ret.add(
            SectionData(
                bulletsList = listOfRows
            )
        )
        return ret
    }

    // Always returns three rows: maximum amount, end date and agreement opening date.
    private fun setThirdSection(): ArrayList<SectionData> {
        val ret: ArrayList<SectionData> = ArrayList()

        val listOfRows = ArrayList<BulletData>()


        // A maximum amount of "0.0" is replaced by a static fallback text instead of a formatted
        // amount. An end date of "0" is handled the same way below.
        val getMaxAmountText =
            if (mDebitDetails?.maxAmount != "0.0") {
                mDebitDetails?.maxAmount?.formatCurrency(getString(R.string.nis_symbol))
            } else {
                StaticDataManager.getStaticText(3869)
            }

        val getEndDateText =
            if (mDebitDetails?.endDate != "0") {
                mDebitDetails?.endDate?.dateFormat(
                    "yyyyMMdd",
                    "dd.MM.yy"
                )
            } else {
                StaticDataManager.getStaticText(3871)
            }

        listOfRows.add(
            BulletData(
                StaticDataManager.getStaticText(3868),
                getMaxAmountText
            )
        )
        listOfRows.add(
            BulletData(
                StaticDataManager.getStaticText(3878),
                getEndDateText
            )
        )

        // The opening-date row has no "0" check. A null date gives the row a null value.
        listOfRows.add(
            BulletData(
                StaticDataManager.getStaticText(3907),
                mDebitDetails?.agreementOpeningDate?.dateFormat(
                    "yyyyMMdd",
                    "dd.MM.yy"
                )
            )
        )
        ret.add(
            SectionData(
                bulletsList = listOfRows
            )
        )
        return ret
    }

    // Despite its name, this stores the item for initText; it does not return anything.
    fun getDebitDetails(detailItem: DebitAuthorizationsItem) {
        mDebitDetails = detailItem
    }

    fun confDialogButtonTitle(leftButtonText: String) {
        this.leftButtonText = leftButtonText
    }

    // The left button exists only when the title is non-empty; with an empty title the config
    // carries null. The left-click handler is set to dismiss() either way.
    override fun getDialogButtonsConfig(): BottomConfig {

        val leftButton =
            if (leftButtonText.isNotEmpty()) {
                BottomButtonConfig.Builder()
                    .setText(leftButtonText)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setBehaviourStates(
                        BottomButtonConfig.BottomBehaviourStates.ENABLED
                    )
                    .setButtonSize(
                        BottomButtonConfig.ButtonSize.SMALL_135
                    )
                    .setStyle(
                        R.style.FlowFinalStepEnabledButton
                    )
                    .build()
            } else {
                null
            }
        mButtonsView.setMLeftClicked {
            dismiss()
        }

        return BottomConfig(
            leftButton
        )
    }
}
