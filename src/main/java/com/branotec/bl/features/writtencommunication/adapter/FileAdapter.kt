/*
 * Shows a list of file entries. Each row displays the file name and an icon drawable, and a tap on
 * a row is reported to the constructor's listener with the bound item and its position. The
 * adapter registers itself as an observer of the given lifecycle when it is built. Every row's
 * click subscription is held in one shared CompositeDisposable, which is cleared when that
 * lifecycle reaches ON_DESTROY.
 */
package com.branotec.bl.features.writtencommunication.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.WrittenComFileData
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class FileAdapter(
    private val lifecycle: Lifecycle, private val listener: (WrittenComFileData, Int) -> Unit
) : BaseRecyclerAdapter<WrittenComFileData, BaseRecyclerAdapter.BaseViewHolder<WrittenComFileData>, FileAdapter.TermDiff>(),
    LifecycleObserver {
    /**
     * Shared by all view holders, and holds at most one click subscription per holder, because
     * bind removes that holder's previous subscription before adding a new one.
     */
    private val mDisposables: CompositeDisposable = CompositeDisposable()

    override fun instantiateViewHolder(
        itemsView: View, viewType: Int
    ): BaseViewHolder<WrittenComFileData> {
        return FilesViewHolder(itemsView)
    }

    public override fun getDiffUtilCallback(): FileAdapter.TermDiff {
        return TermDiff()
    }

    public override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_written_files
    }

    /**
     * Called by the lifecycle on destroy. clear disposes every held subscription, so rows stop
     * reporting taps after this.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mDisposables.clear()
    }


    /**
     * Two items count as the same only when name, icon resource and id all match; a change in any
     * one of them makes them differ.
     */
    class TermDiff : BaseDiffUtil<WrittenComFileData>() {
        public override fun itemsSame(
            oldITem: WrittenComFileData, newItem: (WrittenComFileData)
        ): Boolean {
            return (oldITem.fileName == newItem.fileName) && (oldITem.fileIcon == newItem.fileIcon) && (oldITem.fileId == newItem.fileId)
        }
    }

    inner class FilesViewHolder(itemsView: View) :
        BaseViewHolder<WrittenComFileData>(itemsView) {
        private val mFileText: AppCompatTextView = itemsView.findViewById(R.id.itemFileText)
        private val mFileImage: AppCompatImageView = itemsView.findViewById(R.id.itemFileImage)
        private var mClickDisposable: Disposable? = null
        override fun bind(data: WrittenComFileData, position: Int) {
            mFileText.text = data.fileName
            // fileIcon is used as a drawable resource id and is set as the view's background, not
            // as its image source.
            mFileImage.background = ContextCompat.getDrawable(mFileImage.context, data.fileIcon)
            // Holders are reused for other rows, so the old click subscription is removed (which
            // also disposes it) before a new one is added; otherwise one tap would fire the
            // listener for both the old item and the new one.
            mClickDisposable?.let { mDisposables.remove(it) }
            // throttleFirst passes the first click and drops further clicks for BUTTON_DURATION
            // milliseconds. The data and position sent to the listener are the ones captured at
            // this bind, not looked up at tap time.
            mDisposables.add(
                RxView.clicks(itemView)
                    .throttleFirst(
                        Constants.BUTTON_DURATION.toLong(),
                        TimeUnit.MILLISECONDS
                    ).subscribe { listener(data, position) }.also { mClickDisposable = it })
        }

    }

    /**
     * Registering here ties clear() to the lifecycle passed in.
     */
    init {
        lifecycle.addObserver(this)
    }
}
