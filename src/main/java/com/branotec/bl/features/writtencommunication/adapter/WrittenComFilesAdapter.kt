/*
 * Shows a mutable list of file entries: tapping a row reports that file to a callback, and tapping
 * its delete control removes the file from mData, notifies the view and calls hideRecycleView once
 * the list is empty. Each view holder owns a CompositeDisposable that is itself added to the
 * adapter's composite, so rebinding clears only that holder's click subscriptions, while
 * ON_DESTROY of the observed lifecycle clears them all. Both kinds of click let only the first tap
 * through within Constants.BUTTON_DURATION milliseconds.
 */
package com.branotec.bl.features.writtencommunication.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.WrittenComFileData
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.inflate
import com.branotec.utils.extenssion.visible
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * mData is changed in place by the delete handler, so any caller holding the same list sees the
 * removals.
 */
class WrittenComFilesAdapter(lifecycle: Lifecycle, val mData: ArrayList<WrittenComFileData>,
                         private val listener: (file: WrittenComFileData) -> Unit,
                         private val hideRecycleView: () -> Unit) : RecyclerView.Adapter<WrittenComFilesAdapter.FilesViewHolder>(), LifecycleObserver {

    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilesViewHolder {
        val inflate = parent.inflate(R.layout.item_written_com_files)
        return FilesViewHolder(inflate)
    }

    override fun getItemCount() = mData.size

    override fun onBindViewHolder(holder: FilesViewHolder, position: Int) {
        val data = mData[position]
        holder.bind(data)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }

    inner class FilesViewHolder(itemsView: View) : RecyclerView.ViewHolder(itemsView) {
        private val fileTitle = itemView.findViewById<AppCompatTextView>(R.id.item_written_com_files_title)
        private val fileSize = itemView.findViewById<AppCompatTextView>(R.id.item_written_com_files_text_size)
        private val clickArea = itemView.findViewById<View>(R.id.item_written_com_files_click_area)
        private val fileIcon = itemView.findViewById<AppCompatImageView>(R.id.item_written_com_files_image)
        private val deleteIcon = itemView.findViewById<View>(R.id.item_written_com_files_close_button_container)
        private val arrowImage = itemView.findViewById<View>(R.id.item_written_com_files_arrow_image)
        private val line = itemView.findViewById<View>(R.id.view)
        /**
         * Created once per holder and registered with the adapter's composite, so
         * onActivityDestroy reaches it.
         */
        private val holderDisposables = CompositeDisposable().also { mCompositeDisposable.add(it) }

        fun bind(data: WrittenComFileData) {
            fileTitle.text = data.fileName
            deleteIcon.contentDescription = deleteIcon.context.getString(R.string.accessibility_remove)
            // Hidden first so that a recycled row never keeps the previous file's size when this
            // file has none.
            fileSize.gone()
            data.fileSize?.apply {
                fileSize.text = this
                fileSize.visible()
            }
            // All three views are reset to visible before the flags apply, because a recycled row
            // may have them hidden. Example: showUnderLine false and showArrow true hides the line
            // and delete control but shows the arrow; showUnderLine true shows all three whatever
            // showArrow is.
            line.visible()
            deleteIcon.visible()
            arrowImage.visible()
            if (!data.showUnderLine){
                line.gone()
                deleteIcon.gone()
                if (!data.showArrow){
                    arrowImage.gone()
                }
            }
            // data.fileIcon is a drawable resource id.
            fileIcon.background = ContextCompat.getDrawable(fileIcon.context, data.fileIcon)
            // Drops both subscriptions from the previous bind, so taps never act on a file this
            // holder showed before.
            holderDisposables.clear()
            holderDisposables.add(RxView.clicks(clickArea)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        listener.invoke(data)
                    }
            )
            holderDisposables.add(RxView.clicks(deleteIcon)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The index is looked up by equality when the tap happens, not taken from
                        // bind time, because earlier deletions shift positions. With three files,
                        // deleting the first moves the old third file to index 1.
                        val indexOf = mData.indexOf(data)
                        mData.removeAt(indexOf)
                        notifyItemRemoved(indexOf)
                        if (mData.isEmpty()) {
                            hideRecycleView.invoke()
                        }
                    }
            )
        }
    }
}
