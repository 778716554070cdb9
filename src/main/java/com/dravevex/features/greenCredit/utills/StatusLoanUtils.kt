/*
 * Turns a loan-status response into the state of a status screen by setting texts, amounts, colors
 * and visibility on views the caller passes in, while collecting detail rows in loanDetails.
 * getStatusLogic first resets visibility according to the response's messageCode. It then picks
 * one branch by requestStatusCode ("1", "2", "3", "4", or any of "7", "8", "9"), and each branch
 * fills the title, amount, detail rows and buttons in its own way. After the branch, notes driven
 * by loanPurpose 81 or 82 are applied. Last, the title wrapper's accessibility description is
 * built from the texts just written.
 */
package com.dravevex.features.greenCredit.utills

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.dravevex.LoansSDK
import com.dravevex.R
import com.dravevex.staticloader.GreenStaticDataManager
import com.ralraro.response.loan.LoansWorldStatusLoanResponse
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The only state kept between calls is loanDetails; the views are passed in again on each call.
 */
class StatusLoanUtils {
    /**
     * Detail rows as (label, value, comment) triples, in the order they were added. The comment is
     * empty unless it comes from a matching message's screenCommentText. getStatusLogic only
     * appends and never clears, so a second call on the same instance adds its rows after those of
     * the first call.
     */
    val loanDetails = ArrayList<Triple<String, String, String>>()

    /**
     * Writes into the given views and appends to loanDetails, returning nothing. A
     * requestStatusCode outside the handled set leaves status, title and amount untouched and adds
     * no rows. In that case the messageCode reset, the loanPurpose notes and the content
     * description still run.
     */
    fun getStatusLogic(
        context: Context,
        data: LoansWorldStatusLoanResponse,
        mTitleWrapper: ConstraintLayout?,
        mStatusLoanStatus: AppCompatTextView,
        mStatusLoanTitle: AppCompatTextView,
        mStatusLoanAmount: AppCompatTextView,
        mStatusLoanApproveButton: BottomBarView,
        mStatusLoanCancellationLink: AppCompatTextView,
        mCancellationLayout: ClickableLinearLayout?,
        mRequestedLoansLayout: View,
        mStatusLoanComment: AppCompatTextView,
        mStatusLoanNoteOne: AppCompatTextView?,
        mStatusLoanNoteTwo: AppCompatTextView?,
        mStatusLoanHint: AppCompatTextView?,
        mStatusLoanSeparatorOne: AppCompatTextView?,
        mStatusLoanAnimation: LottieAnimationView?,
        mStatusLoanSeparatorTwo: AppCompatTextView?
    ) {
        // Hint text is set up front for every status; the code below changes only its visibility.
        mStatusLoanHint?.text = GreenStaticDataManager.getStaticText(483)

        // With messageCode "8013" only the requested-loans layout is hidden, and the other views
        // keep whatever visibility they already had. Any other code shows the layout and hides the
        // button, cancellation, comment, notes and hint. Each branch below then starts from that
        // hidden state and reveals only what it needs.
        if (data.messageCode == "8013") {
            mRequestedLoansLayout.gone()
        } else {
            mRequestedLoansLayout.visible()
            mStatusLoanApproveButton.gone()
            mCancellationLayout?.gone()
            mStatusLoanComment.gone()
            mStatusLoanNoteOne?.gone()
            mStatusLoanNoteTwo?.gone()
            mStatusLoanHint?.gone()
        }
        if (data.requestStatusCode == "1") {
            mStatusLoanStatus.text =
                GreenStaticDataManager.getAccountStaticText(2747, context)
            mStatusLoanTitle.text = data.loanRequestedPurposeDescription

            // The hint shows only when the upload-file key is enabled and pointOfSale is exactly
            // false. A null indications or a null pointOfSale makes "!= false" true, so with the
            // key enabled and pointOfSale null the hint is hidden.
            if (!LoansSDK.getUploadFileEnabledKey() ||
                data.indications?.pointOfSale != false
            ) {
                mStatusLoanHint?.visibility = View.GONE
            } else {
                mStatusLoanHint?.visibility = View.VISIBLE
            }
            // This is the only branch that hides the first separator, the animation and the second
            // separator.
            mStatusLoanSeparatorOne?.visibility = View.GONE
            mStatusLoanAnimation?.apply {
                visibility = View.GONE
            }
            mStatusLoanSeparatorTwo?.apply {
                visibility = View.GONE
            }
            // Status "1" shows the requested amount. When it is null nothing is written, so the
            // amount view keeps its earlier text.
            data.requestedLoanAmount?.let {
                mStatusLoanAmount.formatCurrency(
                    it,
                    0.6f
                )
            }
            // Date row with label key 2743, whose value is the creation timestamp reformatted with
            // the patterns "yyyyMMdd" and "dd.MM.yy". It is skipped when the timestamp is null,
            // and every branch adds the same row.
            data.loanRequestCreateTimestamp?.let {
                loanDetails.add(
                    Triple(
                        GreenStaticDataManager.getAccountStaticText(
                            2743,
                            context
                        ),
                        it.dateFormat(
                            "yyyyMMdd",
                            "dd.MM.yy"
                        ),
                        ""
                    )
                )
            }
            // This branch and status "4" take the period from requestedLoanPeriod, while statuses
            // "3" and "7"–"9" use periodInMonths. The value is passed as the argument of the
            // loans_world_status_loan_loan_period string.
            data.requestedLoanPeriod?.let {
                loanDetails.add(
                    Triple(
                        GreenStaticDataManager.getAccountStaticText(
                            2744,
                            context
                        ),
                        mStatusLoanTitle.context.getString(
                            R.string.loans_world_status_loan_loan_period,
                            it
                        ),
                        ""
                    )
                )
            }
            // The cancellation layout and its link text appear only when cancellingSwitch is "1".
            // Statuses "3" and "4" have no such check.
            if (data.cancellingSwitch == "1") {
                mCancellationLayout?.visible()
                mStatusLoanCancellationLink.text =
                    GreenStaticDataManager.getStaticText(83)
            }
        } else if (data.requestStatusCode == "2") {
            // Status "2" shows the approved rather than the requested amount, then adds a date row
            // and an expiration row but no period row.
            mStatusLoanStatus.text =
                GreenStaticDataManager.getAccountStaticText(
                    2749,
                    context
                )
            mStatusLoanTitle.text = data.loanRequestedPurposeDescription

            mStatusLoanHint?.visibility = View.GONE
            data.approvedCreditAmount?.let {
                mStatusLoanAmount.formatCurrency(
                    it,
                    0.6f
                )
            }
            data.loanRequestCreateTimestamp?.let {
                loanDetails.add(
                    Triple(
                        GreenStaticDataManager.getAccountStaticText(
                            2743,
                            context
                        ),
                        it.dateFormat(
                            "yyyyMMdd",
                            "dd.MM.yy"
                        ),
                        ""
                    )
                )
            }
            // Expiration row with label key 3201 and the same date reformatting. Here it does not
            // depend on loanPurpose, unlike in the "7"–"9" branch.
            data.calculatedExpirationDate?.let {
                loanDetails.add(
                    Triple(
                        GreenStaticDataManager.getAccountStaticText(
                            3201,
                            context
                        ),
                        it.dateFormat(
                            "yyyyMMdd",
                            "dd.MM.yy"
                        ),
                        ""
                    )
                )
            }
            // When establishingSwitch is "1" the approve button is shown and given a freshly built
            // config: label key 3202, enabled, small size, NEXT action and the final-step style.
            if (data.establishingSwitch == "1") {
                mStatusLoanApproveButton.visible()
                val config = BottomButtonConfig.Builder()
                    .setText(
                        GreenStaticDataManager.getAccountStaticText(
                            3202,
                            context
                        )
                    )
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .build()
                mStatusLoanApproveButton.setBottomConfig(BottomConfig(config))
            }
            if (data.cancellingSwitch == "1") {
                mCancellationLayout?.visible()
                mStatusLoanCancellationLink.text =
                    GreenStaticDataManager.getStaticText(83)
            }
        } else if (data.requestStatusCode == "3") {
            // Status "3" shows the approved amount, a date row and a period row from
            // periodInMonths. It shows no approve button and no cancellation.
            mStatusLoanStatus.text =
                GreenStaticDataManager.getAccountStaticText(
                    3203,
                    context
                )
            mStatusLoanTitle.text = data.loanRequestedPurposeDescription

            mStatusLoanHint?.visibility = View.GONE

            data.approvedCreditAmount?.let {
                mStatusLoanAmount.formatCurrency(
                    it,
                    0.6f
                )
            }
            data.loanRequestCreateTimestamp?.let {
                loanDetails.add(
                    Triple(
                        GreenStaticDataManager.getAccountStaticText(
                            2743,
                            context
                        ),
                        it.dateFormat(
                            "yyyyMMdd",
                            "dd.MM.yy"
                        ),
                        ""
                    )
                )
            }

            data.periodInMonths?.let {
                loanDetails.add(
                    Triple(
                        GreenStaticDataManager.getAccountStaticText(
                            2744,
                            context
                        ),
                        mStatusLoanTitle.context.getString(
                            R.string.loans_world_status_loan_loan_period,
                            it
                        ),
                        ""
                    )
                )
            }

            // Each message with code "2040402" shows the comment and overwrites its text, so with
            // two such messages the second one's text remains. With none, the comment keeps the
            // visibility it had.
            data.messages?.forEach {
                if (it.messageCode == "2040402") {
                    mStatusLoanComment.visible()
                    mStatusLoanComment.text = it.screenCommentText
                }
            }
        } else if (data.requestStatusCode == "4") {
            // Status "4" uses the requested amount and period and always shows a fixed comment.
            mStatusLoanStatus.text =
                GreenStaticDataManager.getAccountStaticText(
                    2746,
                    context
                )
            // This is the only branch that sets a text color, and no branch resets it, so a reused
            // status view keeps colorPrimary.
            mStatusLoanStatus.setTextColor(
                ContextCompat.getColor(
                    mStatusLoanStatus.context,
                    R.color.colorPrimary
                )
            )
            mStatusLoanTitle.text = data.loanRequestedPurposeDescription

            mStatusLoanHint?.visibility = View.GONE

            data.requestedLoanAmount?.let {
                mStatusLoanAmount.formatCurrency(
                    it,
                    0.6f
                )
            }
            data.loanRequestCreateTimestamp?.let {
                loanDetails.add(
                    Triple(
                        GreenStaticDataManager.getAccountStaticText(
                            2743,
                            context
                        ),
                        it.dateFormat(
                            "yyyyMMdd",
                            "dd.MM.yy"
                        ),
                        ""
                    )
                )
            }
            data.requestedLoanPeriod?.let {
                loanDetails.add(
                    Triple(
                        GreenStaticDataManager.getAccountStaticText(
                            2744,
                            context
                        ),
                        mStatusLoanTitle.context.getString(
                            R.string.loans_world_status_loan_loan_period,
                            it
                        ),
                        ""
                    )
                )
            }
            // The comment here is the static text 2748 rather than text taken from a message.
            mStatusLoanComment.visible()
            mStatusLoanComment.text =
                GreenStaticDataManager.getAccountStaticText(2748, context)
        } else if (data.requestStatusCode == "7" ||
            data.requestStatusCode == "8" ||
            data.requestStatusCode == "9"
        ) {
            // Statuses "7", "8" and "9" share one layout, with rows added in this order: date,
            // period, expiration (unless loanPurpose excludes it), then the 3205 row.
            mStatusLoanStatus.text =
                GreenStaticDataManager.getAccountStaticText(3204, context)
            mStatusLoanTitle.text = data.loanRequestedPurposeDescription

            data.requestedLoanAmount?.let {
                mStatusLoanAmount.formatCurrency(
                    it,
                    0.6f
                )
            }

            data.loanRequestCreateTimestamp?.let {
                loanDetails.add(
                    Triple(
                        GreenStaticDataManager.getAccountStaticText(
                            2743,
                            context
                        ),
                        it.dateFormat(
                            "yyyyMMdd",
                            "dd.MM.yy"
                        ),
                        ""
                    )
                )
            }

            // The loan period row carries the bank's comment when a matching message exists
            var periodAdded = false
            // Adds one period row per message with code "2040301", each carrying that message's
            // comment (a null comment becomes ""), so two matching messages give two period rows.
            // periodAdded is set even when periodInMonths is null. That has no effect, because the
            // fallback also needs periodInMonths.
            data.messages?.forEach { message ->
                if (message.messageCode == "2040301") {
                    data.periodInMonths?.let {
                        loanDetails.add(
                            Triple(
                                GreenStaticDataManager.getAccountStaticText(
                                    2744,
                                    context
                                ),
                                mStatusLoanTitle.context.getString(
                                    R.string.loans_world_status_loan_loan_period,
                                    it
                                ),
                                message.screenCommentText ?: ""
                            )
                        )
                    }
                    periodAdded = true
                }
            }
            // With no matching message, a single period row with an empty comment is added
            // instead.
            if (!periodAdded) {
                data.periodInMonths?.let {
                    loanDetails.add(
                        Triple(
                            GreenStaticDataManager.getAccountStaticText(
                                2744,
                                context
                            ),
                            mStatusLoanTitle.context.getString(
                                R.string.loans_world_status_loan_loan_period,
                                it
                            ),
                            ""
                        )
                    )
                }
            }

            // The expiration row is left out when loanPurpose is 81 or 82. A null loanPurpose
            // passes both checks, so the row is added.
            if (data.loanPurpose != 81 &&
                data.loanPurpose != 82
            ) {
                data.calculatedExpirationDate?.let {
                    loanDetails.add(
                        Triple(
                            GreenStaticDataManager.getAccountStaticText(
                                3201,
                                context
                            ),
                            it.dateFormat(
                                "yyyyMMdd",
                                "dd.MM.yy"
                            ),
                            ""
                        )
                    )
                }
            }

            var avgAnnualRateAdded = false
            // Follows the same pattern as the period row: one 3205 row per message "2040201",
            // valued by approvedCreditAmount through the no-argument formatCurrency and commented
            // by the message. The flag is set even when the amount is null, and the fallback below
            // would be skipped for lack of the amount anyway.
            data.messages?.filter { it.messageCode == "2040201" }
                ?.forEach {
                    data.approvedCreditAmount?.let { approvedCreditAmount ->
                        loanDetails.add(
                            Triple(
                                GreenStaticDataManager.getAccountStaticText(
                                    3205,
                                    context
                                ),
                                approvedCreditAmount.formatCurrency(), it.screenCommentText ?: ""
                            )
                        )
                    }
                    avgAnnualRateAdded = true
                }
            // The "!!" holds because the same condition has just checked approvedCreditAmount for
            // null.
            if (!avgAnnualRateAdded && data.approvedCreditAmount != null) {
                loanDetails.add(
                    Triple(
                        GreenStaticDataManager.getAccountStaticText(
                            3205,
                            context
                        ),
                        data.approvedCreditAmount!!.formatCurrency(), ""
                    )
                )
            }

            // The approve button is configured the same way as in status "2".
            if (data.establishingSwitch == "1") {
                mStatusLoanApproveButton.visible()
                val config = BottomButtonConfig.Builder()
                    .setText(GreenStaticDataManager.getAccountStaticText(3202, context))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .build()
                mStatusLoanApproveButton.setBottomConfig(BottomConfig(config))
            }
            // The cancellation layout appears under the same cancellingSwitch rule as statuses "1"
            // and "2".
            if (data.cancellingSwitch == "1") {
                mCancellationLayout?.visible()
                mStatusLoanCancellationLink.text =
                    GreenStaticDataManager.getStaticText(83)
            }
        }

        // Runs after whichever branch ran, even when none matched. For loanPurpose 81 or 82, note
        // one takes message "2040804" only when establishingSwitch is not "1", and note two takes
        // "2040805". With repeated codes the last message's text stays. The inner "it" is the
        // message and shadows loanPurpose.
        data.loanPurpose?.let {
            if (it == 81 || it == 82) {
                data.messages?.forEach {
                    if (it.messageCode == "2040804" &&
                        data.establishingSwitch != "1"
                    ) {
                        mStatusLoanNoteOne?.visible()
                        mStatusLoanNoteOne?.text = it.screenCommentText
                    }
                    if (it.messageCode == "2040805") {
                        mStatusLoanNoteTwo?.visible()
                        mStatusLoanNoteTwo?.text = it.screenCommentText
                    }
                }
            }
        }

        // Must run last, because it reads the final title, status and amount texts and passes them
        // with the accessibility_status string to findAndReplace to set contentDescription.
        // Nothing happens when mTitleWrapper is null.
        mTitleWrapper?.apply {
            contentDescription =
                this.context.getString(R.string.accessibility_status).findAndReplace(
                    mStatusLoanTitle.text.toString(),
                    mStatusLoanStatus.text.toString(),
                    mStatusLoanAmount.text.toString()
                )
        }
    }
}
