/*
 * Builds an alert dialog from one inflated layout and fills its title, message, icon or Lottie
 * animation, buttons, arrow link and list directly through view references. Every view is found
 * lazily inside mDialogView, and the same view is handed to the AlertDialog.Builder. Setters write
 * to the views at once, but the message is shaped by three flags that are read only when
 * setMessage runs, so they must be set before the message. Each click handler runs its callback
 * and then dismisses mDialog, which BaseDialog holds.
 */
package com.branotec.utils.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.FontRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.utils.R
import com.branotec.utils.dialog.adapter.BulletsListAdapter
import com.branotec.utils.dialog.adapter.TechSupportHoursAdapter
import com.branotec.utils.dialog.base.BaseDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BranchSchedule
import com.branotec.utils.recycler.BaseRecyclerAdapter

class GenericDialog(context: Context, listener: IDialogListener) : BaseDialog(listener) {

    /**
     * Read only when a message is applied, so changing it afterwards does not restyle text already
     * shown.
     */
    private var isSubTitleBoldStyle = false
    fun setSubTitleBoldStyle(subTitleBoldStyle: Boolean) {
        this.isSubTitleBoldStyle = subTitleBoldStyle
    }

    /**
     * Decides between setMessageText and setMessageTextAndHideSeparator. Bullet messages ignore it
     * and always show the separator.
     */
    private var isShowSeparator = true
    fun setShowSeparator(showSeparator: Boolean) {
        this.isShowSeparator = showSeparator
    }

    /**
     * When true, setMessage splits the text on '#' into list rows instead of filling the body text
     * view.
     */
    var isMessageHasBulletList = false

    var isPositiveDefaultCallback = true
    var isNegativeDefaultCallback = true
    var isCloseActivityAfterError = true
    var isCloseFragmentAfterError = true

    // title, message, the button texts and lottieResource can also be assigned as properties.
    var title: String? = context.getString(R.string.generic_dialog_default_title)
        /**
         * Kotlin initializers bypass custom setters, so the default strings here and below are
         * only stored in the fields and do not reach the views until something assigns them.
         */
        @JvmName("assignTitle") set(value) { field = value; setTitleText(value) }
    var message: String? = null
        @JvmName("assignMessage") set(value) { field = value; setMessage(value) }
    var positiveBtnText: String? = context.getString(R.string.general_approve)
        /**
         * Assigning the text also makes the button visible. The positive and negative buttons
         * become visible as soon as either the property or the set method is used.
         */
        @JvmName("assignPositiveBtnText") set(value) { field = value; mLeftPositiveView.text = value; mLeftPositiveView.visibility = View.VISIBLE }
    var negativeBtnText: String? = context.getString(R.string.general_cancel)
        @JvmName("assignNegativeBtnText") set(value) { field = value; mRightNegativeView.text = value; mRightNegativeView.visibility = View.VISIBLE }
    private var centerRedBtnText: String? = context.getString(R.string.general_approve)
    private var linkErrorText: String? = context.getString(R.string.general_approve)
    private var iconResource = R.drawable.ic_error_icon
    var lottieResource = R.raw.final_step_check_spin
        @JvmName("assignLottieResource") set(value) { field = value; setLottieResource(value) }

    /**
     * Inflated with a null parent, so the layout's root params come from the dialog window. The
     * lazy block runs once, and every view lookup below goes through it.
     */
    override val mDialogView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_general_new, null).apply {
            setAccessibilityListener(this)
        }
    }

    /**
     * Reading mDialogView here forces inflation while the dialog object is being constructed.
     */
    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(mDialogView)

    private val mTitleView: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.error_title)
    }

    private val mCloseButton: AppCompatImageView by lazy {
        mDialogView.findViewById(R.id.error_close_button)
    }

    private val mLeftPositiveView: AppCompatButton by lazy {
        mDialogView.findViewById(R.id.error_left_positive_button)
    }

    private val mRightNegativeView: AppCompatButton by lazy {
        mDialogView.findViewById(R.id.error_right_negative_button)
    }

    private val mCenterRedButtonView: AppCompatButton by lazy {
        mDialogView.findViewById(R.id.error_center_positive_button)
    }

    private val mArrowLinkText: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.error_text_arrow_link)
    }

    private val mArrowLinkCover: View by lazy {
        mDialogView.findViewById(R.id.error_text_arrow_link_cover)
    }

    private val mNoteView: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.error_note)
    }

    private val mNoteAsterixView: AppCompatImageView by lazy {
        mDialogView.findViewById(R.id.error_note_asterix)
    }

    private val mSeparator: View by lazy {
        mDialogView.findViewById(R.id.error_separator)
    }

    private val mMessageBody: AppCompatTextView by lazy {
        mDialogView.findViewById(R.id.error_body_text)
    }

    private val mIcon: AppCompatImageView by lazy {
        mDialogView.findViewById(R.id.error_icon)
    }

    private val mLottie: LottieAnimationView by lazy {
        mDialogView.findViewById(R.id.error_lottie)
    }

    private val mList: RecyclerView by lazy {
        mDialogView.findViewById(R.id.error_list)
    }

    fun setTitle(s: String?) = setTitleText(s)

    fun setMessage(s: String?) {
        if (isMessageHasBulletList)
            setBulletsList(generateBulletsDataList(s))
        else if (isShowSeparator) setMessageText(s)
        else setMessageTextAndHideSeparator(s)
    }

    /**
     * A null string gives an empty list. Empty pieces, such as the one before a leading '#', are
     * skipped. For "Intro#one#two", indexOf("#") is 5, so "Intro" becomes BulletData("Intro",
     * false) and the other two use the default constructor. For "#a#b", every piece uses the
     * default constructor.
     */
    private fun generateBulletsDataList(s: String?): ArrayList<BulletsListAdapter.BulletData> {
        val listBullets = ArrayList<BulletsListAdapter.BulletData>()

        // When the text doesn't start with '#', its first part is added with the flag off
        var isAddBullets = true
        s?.split("#")?.forEach {
            if (!TextUtils.isEmpty(it)) {
                when {
                    s.indexOf("#") != 0 && isAddBullets -> listBullets.add(BulletsListAdapter.BulletData(it, false))
                    else -> listBullets.add(BulletsListAdapter.BulletData(it))
                }
                // The flag is cleared only after a non-empty piece, so only the first real piece
                // can get the false marker.
                isAddBullets = false
            }
        }
        return listBullets
    }

    fun setPositiveBtnText(positiveBtnText: String?) {
        mLeftPositiveView.text = positiveBtnText
        mLeftPositiveView.visibility = View.VISIBLE
        this.positiveBtnText = positiveBtnText
    }

    fun setNegativeBtnText(negativeBtnText: String?) {
        mRightNegativeView.text = negativeBtnText
        mRightNegativeView.visibility = View.VISIBLE
        this.negativeBtnText = negativeBtnText
    }

    fun setCenterRedBtnText(centerRedBtnText: String?) {
        mCenterRedButtonView.text = centerRedBtnText
        mCenterRedButtonView.visibility = View.VISIBLE
        this.centerRedBtnText = centerRedBtnText
    }

    fun setLinkErrorText(linkErrorText: String?) {
        mArrowLinkText.text = linkErrorText
        mArrowLinkText.visibility = View.VISIBLE
        mArrowLinkCover.visibility = View.VISIBLE
        this.linkErrorText = linkErrorText
    }

    fun setLeftButtonHighlight(highlighted: Boolean) = changeLeftHighlight(highlighted)

    fun setIconResource(resId: Int) = mIcon.setImageResource(resId)

    /**
     * The icon becomes invisible rather than gone, so its layout space is kept. Use removeIcon to
     * collapse it.
     */
    fun setLottieResource(resId: Int) {
        mLottie.setAnimation(resId)
        mLottie.visible()
        mIcon.invisible()
    }

    private fun changeLeftHighlight(highlighted: Boolean) {
        if (!highlighted) mLeftPositiveView.setBackgroundResource(R.drawable.btn_flow_previous_enabled)
        else mLeftPositiveView.setBackgroundResource(R.drawable.btn_flow_previous_enabled_highlight)
    }

    private fun setTitleText(s: String?) {
        mTitleView.text = s
    }

    private fun setMessageText(s: String?) {
        if (isSubTitleBoldStyle)

            // In bold mode a null message skips the span call, leaving any earlier body text in
            // place while the view is still shown.
            s?.let {
                mMessageBody.setTextStyledSpan(
                    it,
                    StyleType.BOLD
                )
            }
        else
            mMessageBody.text = s

        mMessageBody.visible()
        mSeparator.visible()
    }

    /**
     * Same text handling as setMessageText, but the separator keeps whatever visibility it already
     * had.
     */
    private fun setMessageTextAndHideSeparator(s: String?) {
        if (isSubTitleBoldStyle)
            s?.let {
                mMessageBody.setTextStyledSpan(
                    it,
                    StyleType.BOLD
                )
            }
        else
            mMessageBody.text = s

        mMessageBody.visible()
    }

    /**
     * getDimension returns pixels as a float, and toInt truncates it. No relayout is requested, so
     * this is expected to run before the dialog is laid out.
     */
    fun setIconSize() {
        mIcon.layoutParams.height =
            mIcon.context.resources.getDimension(R.dimen.generic_dialog_height_icon).toInt()
        mIcon.layoutParams.width =
            mIcon.context.resources.getDimension(R.dimen.generic_dialog_width_icon).toInt()
    }

    /**
     * Shares mList with the bullet list. Whichever method runs last replaces the other's adapter.
     * Items are set after the adapter is attached.
     */
    fun setOpeningHoursList(openingHours: ArrayList<BranchSchedule.DaySchedule>) {
        val adapter = TechSupportHoursAdapter()

        mList.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            isNestedScrollingEnabled = false

            visible()
        }

        adapter.setItems(openingHours)
    }

    private fun setBulletsList(list: ArrayList<BulletsListAdapter.BulletData>) {
        val adapter = BulletsListAdapter()

        mList.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            isNestedScrollingEnabled = false

            // mSeparator is this class's field, not a RecyclerView member, so a bullet message
            // shows the separator regardless of isShowSeparator.
            mSeparator.visible()
            visible()
        }
        adapter.setItems(list)
    }

    fun positiveClickListener(function: (() -> Unit)?) {
        // Clears the flag so that code reading isPositiveDefaultCallback can tell a custom handler
        // was set. The link, red and close listeners leave no such flag.
        isPositiveDefaultCallback = false
        setOnClickerListenerToDialog(mLeftPositiveView, function)
    }

    fun linkClickListener(function: (() -> Unit)?) {
        // The click target is the cover view laid over the link text, not the text view itself.
        setOnClickerListenerToDialog(mArrowLinkCover, function)
    }

    fun redBtnClickListener(function: (() -> Unit)?) {
        setOnClickerListenerToDialog(mCenterRedButtonView, function)
    }

    fun negativeClickListener(function: (() -> Unit)?) {
        isNegativeDefaultCallback = false
        setOnClickerListenerToDialog(mRightNegativeView, function)
    }

    fun closeClickListener(function: (() -> Unit)?) {
        setOnClickerListenerToDialog(mCloseButton, function)
    }

    private fun setOnClickerListenerToDialog(view: View, func: (() -> Unit)?) {
        // Replaces any previous listener on the view. A null callback still dismisses, and the
        // dismiss is skipped when mDialog has not been created yet.
        view.setOnClickListener {
            func?.invoke()
            mDialog?.dismiss()
        }
    }

    fun applyTitleStyle(styleType: StyleType) {
        // Rebuilds the span from the plain current text, so call it after the title is set.
        // Styling applied earlier is dropped by toString.
        mTitleView.setTextStyledSpan(mTitleView.text.toString(), styleType)
    }

    fun applyTitleFont(@FontRes font: Int) {
        mTitleView.typeface = ResourcesCompat.getFont(mTitleView.context, font)
    }

    fun applyMessageBodyFont(@FontRes font: Int) {
        // Uses the title's context, which is the same one the whole inflated layout shares.
        mMessageBody.typeface = ResourcesCompat.getFont(mTitleView.context, font)
    }

    fun removeIcon() {
        // Unlike the invisible state used by setLottieResource, gone frees the icon's space.
        mIcon.gone()
    }

    fun showSeparator() {
        mSeparator.visible()
    }
}
