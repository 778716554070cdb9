/*
 * Builds an alert dialog around an inflated layout with a title, an optional comment, a close
 * icon, a center button, a Lottie animation and a bulleted list. The builder's initializer reads
 * the lazily inflated view, so inflation happens during construction, while the child views are
 * looked up only when first used. Setters write straight into those views. Both click helpers run
 * the caller's lambda and then dismiss the dialog held by the base class. setMessage turns a
 * '#'-separated string into bullet rows shown below a separator.
 */
package com.branotec.utils.dialog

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
import com.branotec.utils.R
import com.branotec.utils.dialog.adapter.BulletsListAdapter
import com.branotec.utils.dialog.adapter.BulletsListAdapter.BulletData
import com.branotec.utils.dialog.base.BaseDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.visible

class NoInternetConnectionDialog constructor(
    context: Context,
    private val listener: IDialogListener
) : BaseDialog(listener) {

    private var isCloseActivityAfterError: Boolean = true
    /**
     * Inflated with a null parent, so the root's layout params from the XML are not applied.
     */
    override val mDialogView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_no_internet_connection, null).also {
            setAccessibilityListener(it)
        }
    }
    /**
     * Reading mDialogView here forces inflation when the object is constructed, before any setter
     * can run.
     */
    override val mBuilder = AlertDialog.Builder(context).setView(mDialogView)

    private val mTitleView by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.title_no_internet_connection) }
    private val mCommemtTextView by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.comment_no_internet_connection) }
    private var title: String? =
        context.getString(R.string.dialog_no_internet_default_text_89)
    private var comment: String? =
        context.getString(R.string.dialog_no_internet_default_text_89)
    private val mCloseButton by lazy { mDialogView.findViewById<AppCompatImageView>(R.id.close_button_no_internet_connection) }
    private val mCenterButtonView by lazy { mDialogView.findViewById<AppCompatButton>(R.id.center_button_no_internet_connection) }
    private var centerRedBtnText: String? = context.getString(R.string.general_approve)
    private val mSeparator by lazy { mDialogView.findViewById<View>(R.id.separator_no_internet_connection) }
    private val mLottieSource by lazy { mDialogView.findViewById<LottieAnimationView>(R.id.lottie_no_internet_connection) }
    private val mList by lazy { mDialogView.findViewById<RecyclerView>(R.id.list_no_internet_connection) }

    fun setTitleText(text: String?) {
        mTitleView.text = text
    }

    /**
     * Makes the comment view visible before writing its text, so even a null text leaves a
     * visible, empty comment row.
     */
    fun seCommemtText(text: String?) {
        mCommemtTextView.visibility = View.VISIBLE
        mCommemtTextView.text = text
    }

    fun setComment(comment: String?) {
        seCommemtText(comment)
    }

    fun closeClickListener(clickListener: (() -> Unit)?) {
        // The lambda may be null: the tap still dismisses the dialog.
        mCloseButton.setOnClickerListenerToDialog(
            clickListener
        )
    }

    fun centerBtnClickListener(clickListener: (() -> Unit)?) {
        mCenterButtonView.setOnClickerListenerToDialog(clickListener)
    }

    fun setCenterRedBtnText(text: String?) {
        mCenterButtonView.text = text
        mCenterButtonView.visibility = View.VISIBLE
        centerRedBtnText = text
    }

    /**
     * Each call builds a new adapter and layout manager, so a second call replaces the earlier
     * list rather than appending to it.
     */
    private fun setBulletsList(items: ArrayList<BulletData>) {
        val adapter = BulletsListAdapter(R.color.colorAccent)
        mList.layoutManager = LinearLayoutManager(mList.context)
        mList.adapter = adapter
        mList.isNestedScrollingEnabled = false
        mSeparator.visible()
        mList.visible()
        adapter.setItems(items)
    }

    fun setMessage(text: String?) {
        setBulletsList(generateBulletsDataList(text))
    }

    /**
     * Splits on '#' and skips empty segments. If the string starts with '#', every segment gets
     * the one-argument BulletData. Otherwise the first non-empty segment is built with false. For
     * example, "Intro#A#B" gives Intro(false), A, B, while "#A##B" gives A and B. A null input
     * gives an empty list, yet setBulletsList still shows the separator and the list.
     */
    private fun generateBulletsDataList(elements: String?): ArrayList<BulletData> {
        val list = ArrayList<BulletData>()
        elements?.split("#")?.let {
            var isFirst = true
            for (item in it) {
                if (item.isNotEmpty()) {
                    if (elements.indexOf("#", 0, false) == 0 || !isFirst) {
                        list.add(BulletData(item))
                    } else {
                        list.add(BulletData(item, false))
                    }
                    isFirst = false
                }
            }
        }
        return list
    }

    /**
     * Declared inside the class so the click lambda can reach mDialog. Dismiss uses a safe call,
     * so a tap before the dialog exists runs only the callback.
     */
    private fun View.setOnClickerListenerToDialog(func: (() -> Unit)?) {
        setOnClickListener {
            func?.invoke()
            mDialog?.dismiss()
        }
    }

    /**
     * The id must be a raw resource holding the animation file.
     */
    fun setLottie(@RawRes animationRes: Int) {
        mLottieSource.setAnimation(animationRes)
    }
}
