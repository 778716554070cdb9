/*
 * Shows documents as title rows in a RecyclerView, or as shimmering placeholder rows while
 * loading. The base adapter inflates item_docs for every view type, builds a DocHolder per row and
 * compares items with FormDiff. Each holder subscribes to clicks on its row and adds that
 * subscription to the CompositeDisposable supplied by the owner. That container must therefore
 * live as long as the list. A click reaches mPdfCLickedListener with the document's url and title.
 */
package com.branotec.bl.features.singingForms

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.staticdata.mutual.Doc
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class DocsAdapter(
    private val disposables: CompositeDisposable,
    private val mPdfCLickedListener: (url: String?, fileName: String?) -> Unit
) : BaseRecyclerAdapter<DocData, DocsAdapter.DocHolder, DocsAdapter.FormDiff>() {

    companion object {}

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_docs
    }

    override fun getDiffUtilCallback(): FormDiff {
        return FormDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): DocHolder {
        // Adapts the holder's Doc callback to the two-string listener; a null doc passes null for
        // both url and title.
        return DocHolder(disposables, view) { doc ->
            mPdfCLickedListener(doc?.url, doc?.title)
        }
    }

    /**
     * Appends five placeholder rows after any existing items without clearing them, then redraws
     * the whole list.
     */
    fun showLoadingState() {
        mItems.add(DocData(null, true))
        mItems.add(DocData(null, true))
        mItems.add(DocData(null, true))
        mItems.add(DocData(null, true))
        mItems.add(DocData(null, true))
        notifyDataSetChanged()
    }

    class FormDiff : BaseDiffUtil<DocData>() {
        override fun itemsSame(oldITem: DocData, newItem: DocData): Boolean {
            // Items count as the same when titles match, so every placeholder (null doc) matches
            // every other, and two documents with equal titles are treated as one item.
            return oldITem.doc?.title == newItem.doc?.title
        }
    }

    class DocHolder(
        private val disposables: CompositeDisposable,
        private val itemsView: View,
        private val mPdfCLickedListener: (doc: Doc?) -> Unit
    ) : BaseViewHolder<DocData>(itemsView) {

        private val formTv: AppCompatTextView = itemsView.findViewById(R.id.item_form_content_text_view)
        private val shimmerTextAnim: ShimmerTextView = itemsView.findViewById<ShimmerTextView>(R.id.forms_shimmer_text_anim)

        private val mainContainer: ConstraintLayout = itemsView.findViewById(R.id.main_item_container)

        private var clickDisposable: Disposable? = null

        override fun bind(data: DocData, position: Int) {
            // CompositeDisposable.remove also disposes the old subscription, so a recycled holder
            // never fires for the item it showed before.
            clickDisposable?.let { disposables.remove(it) }
            clickDisposable = null
            if (!data.isLoadingViewHolder) {
                shimmerTextAnim.visibility = View.INVISIBLE
                formTv.visibility = View.VISIBLE
                formTv.text = data.doc?.title

                // throttleFirst lets only the first click through in each BUTTON_DURATION
                // milliseconds, so a double tap opens the document once.
                val disposable = RxView.clicks(mainContainer)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        mPdfCLickedListener(data.doc)
                    }
                // The subscription joins the shared container and is released when the owner
                // disposes it or when this holder is rebound.
                disposables.add(disposable)
                clickDisposable = disposable

            } else {
                // Placeholder rows get no click subscription, because clickDisposable was cleared
                // above and is not set in this branch.
                shimmerTextAnim.visibility = View.VISIBLE
                formTv.visibility = View.INVISIBLE
            }
        }
    }
}
