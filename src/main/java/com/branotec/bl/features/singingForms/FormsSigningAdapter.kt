/*
 * Lists signing forms, each with a tick control and a PDF button, tracks which forms the user has
 * approved and reports whether all of them are. The base adapter inflates item_signing_forms,
 * creates a FormHolder per row and diffs items by dctmDocumentId. Each holder builds a partly
 * colored approval sentence for its form and subscribes to taps on the PDF button and the tick
 * area. It keeps those subscriptions in the owner's CompositeDisposable. Ticking changes the
 * FormData held in mItems, which formsValidityCheck later reads, and passes the item to
 * onCellsCheckedListener.
 */
package com.branotec.bl.features.singingForms

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.signingForms.FormData
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class FormsSigningAdapter(private val disposables: CompositeDisposable,
                          private val mContext:Context,
                          private val onCellsCheckedListener: (fileName:FormData) -> Unit,
                          private val pdfClickedListener: (dctmdocId:String, fileName: String) -> Unit) :
    BaseRecyclerAdapter<FormData, FormsSigningAdapter.FormHolder, FormsSigningAdapter.FormDiff>() {


    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_signing_forms
    }

    override fun getDiffUtilCallback(): FormDiff {
        return FormDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): FormHolder {
        return FormHolder(disposables,view,mContext,pdfClickedListener){onCellsCheckedListener(it)}
    }

    /**
     * Returns false at the first unchecked item and true otherwise, including for an empty list;
     * placeholder items still in mItems are checked too.
     */
    fun formsValidityCheck(): Boolean
    {
        mItems.forEach {
            if(!it.checked)
            {
                return false
            }
        }
        return true
    }

    fun showLoadingState() {
        setLoadingViewHolders()
    }

    /**
     * Appends six placeholder items after any existing ones without clearing them, then redraws
     * the whole list; the holder shows a row as shimmer when its isLoadingView is true.
     */
    private fun setLoadingViewHolders() {
        mItems.add(FormData("placeHolder", "placeHolder", true,true))
        mItems.add(FormData("placeHolder", "placeHolder", true,true))
        mItems.add(FormData("placeHolder", "placeHolder", true,true))
        mItems.add(FormData("placeHolder", "placeHolder", true,true))
        mItems.add(FormData("placeHolder", "placeHolder", true,true))
        mItems.add(FormData("placeHolder", "placeHolder", true,true))
        notifyDataSetChanged()
    }


    class FormDiff : BaseDiffUtil<FormData>() {
        override fun itemsSame(oldITem: FormData, newItem: FormData): Boolean {
            // Rows are matched by document id, so two forms sharing a dctmDocumentId are treated
            // as one item.
            return oldITem.dctmDocumentId == newItem.dctmDocumentId
        }
    }


    class FormHolder(private val disposables: CompositeDisposable,
                     private val itemsView: View,
                     private val mContext:Context,
                     val pdfClickedListener: (String, String) -> Unit,
                     val checkedListener: (fileName:FormData) -> Unit) :
        BaseViewHolder<FormData>(itemsView) {

        private val formText: AppCompatTextView = itemsView.findViewById(R.id.item_form_content_text_view)
        private val formPdfBtn: AppCompatImageButton = itemsView.findViewById(R.id.forms_pdf_button)
        private val formClickableCheckBan: ConstraintLayout = itemsView.findViewById(R.id.forms_clickable_check)
        private val formCheckBox: AppCompatImageView
        private val shimmerLayout:LinearLayout = itemsView.findViewById(R.id.forms_shimmer_layout)

        /**
         * All view lookups, including this one in init, run once per holder at construction and
         * are reused on every bind.
         */
        init {
            formCheckBox = itemsView.findViewById(R.id.item_form_account_check_box)
        }

        private var pdfClickDisposable: Disposable? = null
        private var checkClickDisposable: Disposable? = null


        /**
         * Document ids that getTextWithColor compares against to pick a sentence layout; any other
         * id gets the default layout.
         */
        private val QUESTIONS_KNOW_THE_CUSTOMER = "4444419401"
        private val NO_PERSONAL_RESIDENT = "4444488362"
        private val ACCOUNT_ENJOY = "4444418680"

        override fun bind(data: FormData, position: Int) {
            // Removing from the container disposes the previous bind's subscriptions, so a
            // recycled holder does not act on its old FormData.
            pdfClickDisposable?.let { disposables.remove(it) }
            checkClickDisposable?.let { disposables.remove(it) }
            if(!data.isLoadingView) {
                formText.setText(getTextWithColor(data.fileName, data.dctmDocumentId))

                // throttleFirst passes only the first tap in each BUTTON_DURATION milliseconds, so
                // one quick double tap opens the PDF once.
                val disposable = RxView.clicks(formPdfBtn)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        pdfClickedListener.invoke(data.dctmDocumentId, data.fileName)
                    }
                pdfClickDisposable = disposable
                disposables.add(disposable)

                shimmerLayout.visibility = View.GONE
                // The tick image is set from the stored flag on every bind, so a recycled row
                // shows this form's state.
                changeCheckImage(data.checked)

                val disposable1 = RxView.clicks(formClickableCheckBan)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The flag is flipped on the FormData instance held in mItems, which
                        // formsValidityCheck reads; the listener then receives that same, already
                        // changed object.
                        data.checked = !data.checked
                        changeCheckImage(data.checked)
                        checkedListener(data)
                    }
                checkClickDisposable = disposable1
                disposables.add(disposable1)

            }else
            {
                // A placeholder only brings the shimmer layer forward, and no click subscriptions
                // are made for it.
                shimmerLayout.visibility = View.VISIBLE
            }


        }

        private fun changeCheckImage(checked:Boolean){
            if(checked)
                formCheckBox.setImageResource(R.drawable.radio_on_copy)
            else
                formCheckBox.setImageResource(R.drawable.icon_check_off)
        }

        /**
         * Builds the row sentence and colors only its variable middle or tail, choosing the layout
         * by document id.
         */
        private fun getTextWithColor(fileName: String, dctmDocumentId: String): Spannable {
            val noPic: String = mContext.getString(R.string.forms_i_approve)
            val recordRegistration: String = mContext.getString(R.string.forms_i_approve_the)
            val silentRequest: String = mContext.getString(R.string.forms_i_approve_details)
            val understandCustomer: String = mContext.getString(R.string.forms_know_client)
            val correctData: String = mContext.getString(R.string.forms_are_true)
            val finalText: Spannable
            // Three fixed strings are joined by single spaces, and the span runs from
            // silentRequest.length to just before correctData, covering understandCustomer and the
            // spaces on either side. With lengths 5, 4 and 3 the text has 14 chars and the span is
            // 5..11.
            if (dctmDocumentId == QUESTIONS_KNOW_THE_CUSTOMER) {
                finalText =
                    SpannableString(String.format("%s %s %s", silentRequest, understandCustomer, correctData))
                val color: Int =
                    ContextCompat.getColor(mContext, R.color.side_menu_all_actions_button_text_color)
                finalText.setSpan(
                    ForegroundColorSpan(color),
                    silentRequest.length,
                    finalText.length - correctData.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else if (dctmDocumentId == NO_PERSONAL_RESIDENT || dctmDocumentId == ACCOUNT_ENJOY) {
                // There is no separator here: recordRegistration is followed directly by fileName,
                // so the span from recordRegistration.length to the end colors exactly the file
                // name.
                finalText =
                    SpannableString(String.format("%s%s", recordRegistration, fileName))
                val color: Int =
                    ContextCompat.getColor(mContext, R.color.side_menu_all_actions_button_text_color)
                finalText.setSpan(
                    ForegroundColorSpan(color),
                    recordRegistration.length,
                    finalText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                // In the default layout a space separates noPic from fileName, so the span
                // starting at noPic.length colors the space and the file name; with noPic of 6
                // chars and fileName of 4, the text has 11 chars and the span is 6..11.
                finalText = SpannableString(String.format("%s %s", noPic, fileName))
                val color: Int =
                    ContextCompat.getColor(mContext, R.color.side_menu_all_actions_button_text_color)
                finalText.setSpan(
                    ForegroundColorSpan(color),
                    noPic.length,
                    finalText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return finalText
        }

    }
}
