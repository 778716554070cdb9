/*
 * Builds the rows of a side menu in a RecyclerView and picks a two-button row or a title row from
 * each item's type field. Click subscriptions from every bound row go into one CompositeDisposable
 * owned by the adapter. Each view holder removes its own earlier subscription when it is bound
 * again. The adapter registers itself as a lifecycle observer when it is built. On destroy it
 * clears every subscription and sets both callbacks to null.
 */
package com.branotec.bl.features.sideMenu.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.model.sidemenu.SideMenuWorld
import com.branotec.bl.model.sidemenu.SideMenuWorldBase
import com.branotec.bl.model.sidemenu.SideMenuWorldButtons
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SideMenuWorldAdapter(
    val lifecycle: Lifecycle,
    private var worldSelection: ((SideMenuWorld) -> Unit)?,
    private var loanFlow: (() -> Unit)?
) :  BaseRecyclerAdapter<SideMenuWorldBase, BaseViewHolder<SideMenuWorldBase>, SideMenuWorldAdapter.TitlesDiff>(), LifecycleObserver {

    /**
     * This is shared by all view holders. clear() disposes what it holds, but the composite still
     * accepts new subscriptions afterwards.
     */
    private val mCompositeDisposable = CompositeDisposable()
    init {
        // Without this registration, clear() would never run on ON_DESTROY.
        lifecycle.addObserver(this)
    }

    /**
     * These are the values of an item's type field, and they are also used as the adapter's view
     * types.
     */
    companion object{
        const val ITEM_DEFAULT = 0
        const val ITEM_MENU_BUTTONS = 1
    }

    override fun getLayoutId(viewType: Int): Int =
        when(viewType){
            ITEM_MENU_BUTTONS -> R.layout.item_side_menu_world_buttons
            else -> R.layout.item_side_menu_world
        }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<SideMenuWorldBase> {
        return getViewHolder(view, viewType)
    }

    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<SideMenuWorldBase> {
        return when(viewType) {
            ITEM_MENU_BUTTONS -> SideMenuWorldButtonsViewHolder(view)
            else -> SideMenuWorldViewHolder(view)
        }
    }

    /**
     * Any type other than 1 renders as a default row; for example, type 7 maps to ITEM_DEFAULT.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mItems[position].type) {
            ITEM_DEFAULT -> ITEM_DEFAULT
            ITEM_MENU_BUTTONS -> ITEM_MENU_BUTTONS
            else -> ITEM_DEFAULT
        }
    }

    override fun getDiffUtilCallback() = TitlesDiff()

    /**
     * Runs on ON_DESTROY. Once the callbacks are null, clicks on any row still shown skip them
     * through the safe calls.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear (){
        mCompositeDisposable.clear()
        worldSelection = null
        loanFlow = null
    }

    inner class SideMenuWorldButtonsViewHolder(private val itemsView: View) : BaseViewHolder<SideMenuWorldBase>(itemsView){

        private val mImage1 = itemView.findViewById<AppCompatImageView>(R.id.item_side_menu_buttons_image1)
        private val mText1 = itemView.findViewById<AppCompatTextView>(R.id.item_side_menu_buttons_text1)
        private val linearLayout1 = itemView.findViewById<ClickableLinearLayout>(R.id.item_side_menu_container_1)
        private val mImage2 = itemView.findViewById<AppCompatImageView>(R.id.item_side_menu_buttons_image2)
        private val mText2 = itemView.findViewById<AppCompatTextView>(R.id.item_side_menu_buttons_text2)
        private val linearLayout2 = itemView.findViewById<ClickableLinearLayout>(R.id.item_side_menu_container_2)
        private var mClick1: Disposable? = null
        private var mClick2: Disposable? = null

        override fun bind(data: SideMenuWorldBase, position: Int) {

            // This cast throws if an item with type 1 is not a SideMenuWorldButtons, so an item's
            // type and its class must agree.
            data as SideMenuWorldButtons

            data.button1Name?.let {
                mText1.text = it
            }
            mImage1.setImageDrawable(ContextCompat.getDrawable(mImage1.context, data.button1Image))

            // remove() also disposes the old subscription, so a recycled holder stops acting for
            // the item it showed before.
            mClick1?.let { mCompositeDisposable.remove(it) }
            // throttleFirst lets the first click through and drops later ones for BUTTON_DURATION
            // ms. With a 500 ms window, taps at 0 and 100 ms give one call, and a tap at 600 ms
            // gives a second.
            mCompositeDisposable.add(RxView.clicks(linearLayout1).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    data.functionButton1()
                }.also { mClick1 = it })


            data.button2Name?.let {
                mText2.text = it
            }
            mImage2.setImageDrawable(ContextCompat.getDrawable(mImage2.context, data.button2Image))
            mClick2?.let { mCompositeDisposable.remove(it) }
            mCompositeDisposable.add(RxView.clicks(linearLayout2).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    data.functionButton2()
                }.also { mClick2 = it })
        }
    }

    inner class SideMenuWorldViewHolder(private val itemsView: View) : BaseViewHolder<SideMenuWorldBase>(itemsView) {

        private val mTitle = itemsView.findViewById<AppCompatTextView>(R.id.side_menu_action_name)
        private val mSubTitle = itemsView.findViewById<AppCompatTextView>(R.id.side_menu_action_message)
        private val mButton = itemsView.findViewById<BranotecButtonView>(R.id.side_menu_loan_button)
        private var mClick: Disposable? = null

        override fun bind(data: SideMenuWorldBase, position: Int) {
            // Any type other than 1 reaches this holder, so those items must be SideMenuWorld or
            // the cast throws.
            data as SideMenuWorld
            mTitle.text = data.title

            // Each branch sets visibility explicitly, so a recycled row never keeps the previous
            // item's subtitle shown or hidden.
            if (data.subTitle.isNullOrEmpty()) {
                mSubTitle.visibility = View.GONE
            } else{
                mSubTitle.text = data.subTitle
                mSubTitle.visibility = View.VISIBLE
            }
            if (data.buttonText.isNullOrEmpty()) {
                mButton.visibility = View.GONE
            } else{
                mButton.setText(data.buttonText.toString())
                mButton.visibility = View.VISIBLE
            }


            // The same swap as in the button row, so that one holder keeps only one live click
            // subscription.
            mClick?.let { mCompositeDisposable.remove(it) }
            mCompositeDisposable.add(RxView.clicks(itemsView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // The flag is set before the callback runs, and it is still set when
                    // worldSelection is null after clear().
                    UserDataManager.isFromSideMenu = true
                    worldSelection?.invoke(data)

                }.also { mClick = it })
            // This is registered again on every bind through the button's own lifecycle-bound
            // helper, and it calls loanFlow only while it is non-null.
            mButton.onClick(lifecycle){ loanFlow?.invoke() }

        }

    }

    /**
     * Rows count as the same item only when they are equal by ==, so the diff depends on the
     * equals of SideMenuWorldBase.
     */
    inner class TitlesDiff : BaseDiffUtil<SideMenuWorldBase>(){
        override fun itemsSame(oldItem: SideMenuWorldBase, newItem: SideMenuWorldBase): Boolean {
            return oldItem == newItem
        }
    }

}
