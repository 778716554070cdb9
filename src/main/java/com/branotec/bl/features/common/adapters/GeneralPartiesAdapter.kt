/*
 * Lists parties by title and subtitle. The row whose id equals mCurrentParty's id is drawn in the
 * regular font with a visible check icon, and every other row in the light font. A tap stores the
 * tapped item as mCurrentParty and rebinds every row so the highlight moves. Then, 500 ms later on
 * the main thread, it passes the item to newParty. Click and delay subscriptions share one
 * CompositeDisposable, which is cleared along with newParty at ON_DESTROY.
 */
package com.branotec.bl.features.common.adapters

import android.annotation.SuppressLint
import android.view.View
import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.GeneralPartyItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@Suppress("UNCHECKED_CAST")
class GeneralPartiesAdapter(lifecycle: Lifecycle,
                            var mCurrentParty: GeneralPartyItem?,
                            private var onlyTitle: Boolean = false,
                            newParty: ((GeneralPartyItem) -> Unit)? = null)
    : BaseRecyclerAdapter<GeneralPartyItem, GeneralPartiesAdapter.GeneralPartiesViewHolder, GeneralPartiesAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Can be read from outside but is only replaced here. clear sets it to null, so later invokes
     * do nothing.
     */
    var newParty: ((GeneralPartyItem) -> Unit)? = newParty
        private set

    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_general_party
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(itemView: View, position: Int): GeneralPartiesViewHolder {
        return GeneralPartiesViewHolder(itemView)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mCompositeDisposable.clear()
        newParty = null
    }

    inner class GeneralPartiesViewHolder(partyView: View) : BaseViewHolder<GeneralPartyItem>(partyView) {

        private val mPartyName = partyView.findViewById<AppCompatTextView>(R.id.general_party_name)
        private val mPartyDescription = partyView.findViewById<AppCompatTextView>(R.id.general_party_description)
        private val mVIcon = partyView.findViewById<AppCompatImageView>(R.id.general_v_icon)
        private var mClickDisposable: Disposable? = null
        private var mDelayDisposable: Disposable? = null

        @SuppressLint("CheckResult")
        override fun bind(data: GeneralPartyItem, position: Int) {
            mPartyName.text = data.title
            mPartyDescription.text = data.subTitle

            // A null mCurrentParty gives a null id, so with no current party every row gets the
            // light font unless an item's own id is null.
            if (data.id == mCurrentParty?.id) {
                changeItemFont(R.font.font_branotec_regular, true)
            } else {
                changeItemFont(R.font.font_branotec_light, false)
            }

            // Each rebind drops this holder's previous click subscription from the composite
            // before it adds the new one.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            val clickDisposable = RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
              mCurrentParty = data
                // A full rebind is needed because the previously highlighted row must also switch
                // back to the light font and a hidden icon.
                notifyDataSetChanged()
                // Only a delay that has already finished is dropped. delete removes it from the
                // composite without disposing it.
                mDelayDisposable?.takeIf { it.isDisposed }?.let { mCompositeDisposable.delete(it) }
                // The emitted value is ignored. The Single only supplies the 500 ms wait before
                // newParty runs on the main thread.
                val delayDisposable = Single.just("")
                                .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                .subscribe { _ -> newParty?.invoke(data)}
                mDelayDisposable = delayDisposable
                mCompositeDisposable.add(delayDisposable)

            }
            mClickDisposable = clickDisposable
            mCompositeDisposable.add(clickDisposable)
        }

        private fun changeItemFont(@FontRes typeface: Int, showV: Boolean) {
            mPartyName.typeface = ResourcesCompat.getFont(mPartyName.context, typeface)
            mPartyDescription.typeface = ResourcesCompat.getFont(mPartyDescription.context, typeface)

            if (showV) {
                mVIcon.visibility = View.VISIBLE
            } else  {
                // INVISIBLE keeps the icon's space, so the row's text does not shift when the
                // selection moves.
                mVIcon.visibility = View.INVISIBLE
            }
        }
    }

    class TermDiff : BaseDiffUtil<GeneralPartyItem>() {

        /**
         * Two parties are the same item when their ids match.
         */
        override fun itemsSame(oldITem: GeneralPartyItem, newItem: GeneralPartyItem): Boolean = oldITem.id == newItem.id
    }
}
