/*
 * Builds a dialog for the no-internet case on top of BaseDialog. It inflates its layout lazily and
 * finds each child view on first access. Public properties and setters push text straight into
 * those views. Assigning message splits it into bullets shown in a RecyclerView under a separator.
 * The close and center buttons each run an optional callback and then dismiss the dialog returned
 * by getMDialog().
 */
package com.dravevex.base.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.RawRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dravevex.R
import com.dravevex.base.common.adapters.BulletsListAdapterTribe
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseRecyclerAdapter

class NoInternetConnectionDialog(context: Context) : BaseDialog() {

    /**
     * Inflated with a null parent the first time it is read, which happens at construction because
     * mBuilder's initializer passes it to setView.
     */
    override val mDialogView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_no_internet_connection, null).apply {
            setAccessibilityListener(this)
        }
    }

    /**
     * Initialized eagerly in declaration order, so mDialogView's lazy delegate must be declared
     * above this line.
     */
    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(mDialogView)

    private val mTitleView by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.title_no_internet_connection) }
    private val mCommemtTextView by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.comment_no_internet_connection) }
    private val mCloseButton by lazy { mDialogView.findViewById<AppCompatImageView>(R.id.close_button_no_internet_connection) }
    private val mCenterButtonView by lazy { mDialogView.findViewById<AppCompatButton>(R.id.center_button_no_internet_connection) }
    private val mSeparator by lazy { mDialogView.findViewById<View>(R.id.separator_no_internet_connection) }
    private val mLottieSource by lazy { mDialogView.findViewById<LottieAnimationView>(R.id.lottie_no_internet_connection) }

    private val mList by lazy { mDialogView.findViewById<RecyclerView>(R.id.list_no_internet_connection) }

    /**
     * The initializer stores the value in the backing field without running the setter, so the
     * view is untouched until title is assigned.
     */
    var title: String? = GreenStaticDataManager.getAccountStaticText(89, context)
        set(value) {
            setTitleText(value)
        }

    var comment: String? = GreenStaticDataManager.getAccountStaticText(89, context)
        set(value) {
            seCommemtText(value)
        }
    var message: String? = null
        set(value) {
            // Nothing is stored in the field, and each assignment builds a fresh adapter through
            // setBulletsList, replacing the previous list.
            setBulletsList(generateBulletsDataList(value))
        }

    var isCloseActivityAfterError: Boolean = true

    /**
     * The initial string only sets the field, so the button's text and visibility change only when
     * a value is assigned.
     */
    var centerRedBtnText: String? = context.getString(R.string.general_approve)
        set(value) {
            mCenterButtonView.text = value
            mCenterButtonView.visibility = View.VISIBLE
            field = value
        }

    fun setTitleText(text: String?) {
        mTitleView.text = text
    }

    fun seCommemtText(text: String?) {
        // The view is made visible before the text is set, so a null text still leaves an empty
        // visible line.
        mCommemtTextView.visibility = View.VISIBLE
        mCommemtTextView.text = text
    }

    fun closeClickListener(onClickListener: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mCloseButton, onClickListener)
    }

    fun centerBtnClickListener(onClickListener: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mCenterButtonView, onClickListener)
    }

    private fun setBulletsList(dataList: ArrayList<BulletsListAdapterTribe.BulletData>) {
        BulletsListAdapterTribe(R.color.colorAccent).also { adapter ->
            mList.apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
                isNestedScrollingEnabled = false
            }
            mSeparator.visible()
            mList.visible()
            adapter.setItems(dataList)
        }
    }

    // Splits the message on '#' into bullets; a leading part before the first '#' gets its own bullet style
    private fun generateBulletsDataList(message: String?): ArrayList<BulletsListAdapterTribe.BulletData> {
        val bulletsData = ArrayList<BulletsListAdapterTribe.BulletData>()
        message?.split("#")?.let {
            var isFirstItem = true
            for (item in it) {
                // Empty parts from "a##b" or a trailing '#' are dropped, and they do not clear
                // isFirstItem.
                if (!item.isEmpty()) {
                    // For "intro#a#b", indexOf is 5, so "intro" gets BulletData(item, false) and
                    // "a" and "b" use the default. For "#a#b", the leading empty part is skipped
                    // and every item uses the default.
                    if (message.indexOf("#") != 0 && isFirstItem) {
                        bulletsData.add(BulletsListAdapterTribe.BulletData(item, false))
                    } else {
                        bulletsData.add(BulletsListAdapterTribe.BulletData(item))
                    }
                    isFirstItem = false
                }
            }
        }
        return bulletsData
    }

    private fun setOnClickerListenerToDialog(view: View, onClickListener: (() -> Unit)?) {
        view.setOnClickListener {
            // The callback runs before dismissal, and a null callback still dismisses the dialog.
            onClickListener?.invoke()
            getMDialog()?.dismiss()
        }
    }

    fun setLottie(@RawRes rawRes: Int) {
        mLottieSource.setAnimation(rawRes)
    }

    fun enableLottieLoop() {
        // Only the repeat count changes here, so setLottie must still supply the animation.
        mLottieSource.repeatCount = LottieDrawable.INFINITE
    }
}
