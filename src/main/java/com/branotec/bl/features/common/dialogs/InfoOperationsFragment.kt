/*
 * Shows a dialog of label/value rows, an optional comment, up to two bottom buttons and a shimmer
 * loading placeholder, and opens a share dialog on request. Callers set the rows, comment, button
 * texts, listeners and shimmer flag before the views exist, and the fragment holds them in fields.
 * initPlaceholderView binds the views, builds the adapter, applies the stored values, wires the
 * buttons and starts the shimmer if it was asked for. updateDialogListItems and updateComment then
 * refresh the live views, and stopShimmering reveals the content. onShareClick picks a share
 * dialog by the public type field.
 */
package com.branotec.bl.features.common.dialogs

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.GeneralAdapter
import com.branotec.bl.features.common.dialogs.base.BaseOperationsFragment
import com.branotec.bl.model.SharingInformationItem
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

open class InfoOperationsFragment: BaseOperationsFragment() {

    /**
     * Null means no rows were given, and the adapter then keeps whatever items it already has.
     */
    private var mListPairs: MutableList<Pair<String, String>>? = null

    protected lateinit var mListView: RecyclerView
    private lateinit var mComment: AppCompatTextView
    private lateinit var mCommentTitle: AppCompatTextView
    /**
     * Kept so that a comment set before the views exist can be shown later by initPlaceholderView.
     */
    private var mCommentText: String? = null
    protected lateinit var mShimmering1: ShimmerTextView
    private lateinit var mShimmering2: ShimmerTextView
    protected lateinit var mAdapter: GeneralAdapter
    /**
     * The listener gets true for the left button and false for the right one.
     */
    private var mOnNextButtonClicked: ((buttonNumber: Boolean) -> Unit)? = null
    private var mOnShareButtonClicked: ((Uri?) -> Unit)? = null
    /**
     * Read by both startShimmering and stopShimmering; stopShimmering clears it, so a second stop
     * call does nothing.
     */
    private var mShowShimmering = false
    private var mShowDialog = false
    /**
     * Left uninitialized until confDialogButtonStrings runs; dialogButtonsConfig checks
     * isInitialized, so an unset text yields no button.
     */
    private lateinit var leftButtonText: String
    private lateinit var rightButtonText: String
    private lateinit var share: SharingInformationItem

    companion object {
        /**
         * Builds a new instance with the code stored under "infoExtra"; onCreate reads it back
         * into extraCode.
         */
        fun getBundle(extraCode: String = "3"): InfoOperationsFragment {
            val infoOperationsFragment = InfoOperationsFragment()
            val bundle = Bundle()
            bundle.putString("infoExtra", extraCode)
            infoOperationsFragment.arguments = bundle
            return infoOperationsFragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.dialog_info_placeholder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When there are no arguments or no "infoExtra" entry, extraCode becomes an empty string.
        extraCode = arguments?.getString("infoExtra") ?: ""
    }

    override val placeholderView: Int get() {
        return R.layout.dialog_info_placeholder
    }

    override fun initPlaceholderView(placeholderView: View) {
        mListView = placeholderView.findViewById(R.id.dialog_common_info_list)
        mComment = placeholderView.findViewById(R.id.dialog_common_info_comment)
        mCommentTitle = placeholderView.findViewById(R.id.dialog_common_info_comment_title)
        mShimmering1 = placeholderView.findViewById(R.id.dialog_common_info_shimmering1)
        mShimmering2 = placeholderView.findViewById(R.id.dialog_common_info_shimmering2)

        // The adapter must be created before setAdapterItems, which returns early while mAdapter
        // is uninitialized.
        initRecycleViewLogic()
        setAdapterItems()
        // The comment and its title start hidden and are shown only when text was stored
        // beforehand.
        mComment.visibility = View.GONE
        mCommentTitle.visibility = View.GONE
        mCommentText?.let {
            setComment(it)
        }

        mButtonsView.setMLeftClicked {
            mOnNextButtonClicked?.invoke(true)
        }
        mButtonsView.setMRightClicked {
            mOnNextButtonClicked?.invoke(false)
        }

        // This does nothing unless setShowShimmering(true) was called before the views were built.
        startShimmering()
    }

    /**
     * Stores a copy of the list; the visible rows change only when initPlaceholderView or
     * setAdapterItems runs.
     */
    fun setDialogListItems(list: List<Pair<String, String>>) {
        this.mListPairs = list.toMutableList()
    }

    fun setCommentText(string: String?) {
        this.mCommentText = string
    }

    /**
     * Touches the lateinit views, so it must only run after initPlaceholderView. Unlike setComment
     * it accepts null, which leaves the comment empty while the comment and title are still shown.
     */
    fun updateComment(string: String?) {
        mCommentText = string
        mComment.text = string
        mCommentTitle.text = StaticDataManager.getStaticText(5435)
        mComment.visibility = View.VISIBLE
        mCommentTitle.visibility = View.VISIBLE
    }

    private fun setComment(string: String) {
        mComment.text = string
        mCommentTitle.text = StaticDataManager.getStaticText(5435)
        mComment.visibility = View.VISIBLE
        mCommentTitle.visibility = View.VISIBLE
    }

    /**
     * Stores the rows and pushes them to the adapter straight away if the adapter exists.
     */
    fun updateDialogListItems(list: List<Pair<String, String>>) {
        mListPairs = list.toMutableList()
        setAdapterItems()
    }

    private fun initRecycleViewLogic() {
        // The adapter is built from mComposites, and item clicks go to mOnClickListener when one
        // is set.
        mAdapter = GeneralAdapter(mComposites) {
            mOnClickListener?.invoke(it)
        }
        mListView.layoutManager = LinearLayoutManager(mListView.context)
        mListView.adapter = mAdapter
    }

    fun setAdapterItems() {
        // With no list set, the adapter keeps its current items. Before the views exist,
        // initPlaceholderView sets the list given.
        if (!this::mAdapter.isInitialized) return
        mListPairs?.let {
            mAdapter.setItems(it)
        }
    }

    /**
     * Both texts default to empty, and an empty text means that side gets no button.
     */
    fun confDialogButtonStrings(leftButtonText:String = "", rightButtonText:String = ""){
        this.leftButtonText = leftButtonText
        this.rightButtonText = rightButtonText
    }

    fun setOnBottomClickListener(onClick: (Boolean) -> Unit) {
        mOnNextButtonClicked = onClick
    }

    fun setOnShareClickListener(onClick: (Uri?) -> Unit) {
        mOnShareButtonClicked = onClick
    }

    fun setShowShimmering(showShimmering: Boolean) {
        mShowShimmering = showShimmering
    }

    /**
     * Hides the list, footer, share container and buttons behind the first shimmer view. Margins
     * of 40dp are set on the left, top and right sides with 0 at the bottom, but only when the
     * view's layout params are LinearLayout.LayoutParams.
     */
    fun startShimmering() {
        if (mShowShimmering) {
            mShimmering1.visible()
            val layoutMarginsParams = mShimmering1.layoutParams as? LinearLayout.LayoutParams
            layoutMarginsParams?.let {
                layoutMarginsParams.setMargins(40.dpToPx(), 40.dpToPx(), 40.dpToPx(), 0)
                mShimmering1.layoutParams = layoutMarginsParams
            }
            mShimmering1.setShimmerHeight(20)
            mListView.gone()
            mShimmering1.startShimmering()
            if (mFooterTitle != null) {
                mFooterTitleView.gone()
                mViewLine.invisible()
            }
            mShareContainer.gone()
            mButtonsView.gone()
        }
    }

    /**
     * Undoes startShimmering; the share container comes back only if mIsShareVisible, and the
     * second shimmer view is hidden and stopped as well.
     */
    fun stopShimmering() {
        if (mShowShimmering) {
            mShowShimmering = false
            mShimmering1.gone()
            mShimmering2.gone()
            mShimmering1.stopShimmering()
            mShimmering2.stopShimmering()
            mListView.visible()
            if (mFooterTitle != null) {
                mFooterTitleView.visible()
                mViewLine.visible()
            }

            if (mIsShareVisible) {
                mShareContainer.visible()
            }

            mButtonsView.visible()
        }
    }

    /**
     * Rebuilt on each read. With left text "Next" and right text "", the left button gets a NEXT,
     * ENABLED, SMALL_135 config and the right config is null.
     */
    override val dialogButtonsConfig: BottomConfig get() {
        val leftButtonConfig:BottomButtonConfig? = if (this::leftButtonText.isInitialized && leftButtonText.isNotEmpty()) {
            BottomButtonConfig.Builder().setText(leftButtonText).setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135).setStyle(R.style.FlowFinalStepEnabledButton).build()
        } else null
        val rightButtonConfig:BottomButtonConfig? = if (this::rightButtonText.isInitialized && rightButtonText.isNotEmpty()) {
            BottomButtonConfig.Builder().setText(rightButtonText).setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135).setStyle(R.style.FlowFinalStepEnabledButton).build()
        } else null
        return BottomConfig(leftButtonConfig, rightButtonConfig)
    }

    /**
     * For types 1 and 2, onShareClick shares this item; for type 4 it is replaced.
     */
    fun setSharingItem(item: SharingInformationItem)  {
        share = item
    }
    /**
     * With -1, onShareClick returns at once.
     */
    var type = -1
    private val _REFERENCE: String = "אסמכתא"
    private val _REFERENCE_2: String = "אסמכתא/קוד מוסד"
    private val _DATE: String = "בתאריך"

    /**
     * Works in two steps: first it sets up the share item and the show flag for the type, then it
     * opens a dialog. Types other than 1, 2 and 4 set nothing in the first step.
     */
    override fun onShareClick() {
        if (type == -1) return
        when (type) {
            1, 2 -> {
                mShowDialog = true
            }
            4 -> {
                var date = ""
                // Walks every row, and the date comes from the last row whose label equals _DATE;
                // with no such row the date stays empty.
                mListPairs?.forEach { pair ->
                    when (pair.first) {
                        _REFERENCE_2, _REFERENCE -> {
                            pair.second
                        }
                        _DATE -> {
                            date = pair.second
                        }
                    }
                }
                // A null title or bottom title from the base class becomes an empty string.
                val title2 = getBottomTitle() ?: ""
                val title = getTitle() ?: ""
                val amount2 = getAmount()
                share = SharingInformationItem(
                    type = 4,
                    title2,
                    amount2,
                    title,
                    date
                )
                mShowDialog = true
            }
        }
        // Types 1 and 2 open the transfer share dialog with a grey container, white button
        // background and the share callback; type 4 falls to the general share dialog, whose
        // header text comes from StaticDataManager.
        if (mShowDialog) when (type) {
            1, 2 -> {
                ShareTransferInformationDialog(
                    context = requireContext(),
                    lifecycle,
                    onShareButtonClicked = mOnShareButtonClicked
                ).also {
                    it.setContainerBackgroundDialog(ContextCompat.getColor(it.context, R.color.grey))
                    it.setBottomButtonsBackgroundDialog(ContextCompat.getColor(it.context, R.color.white))
                    it.setSheringItem(share)
                }
            }
            else -> {
                if(mShowDialog) ShareInformationDialog(requireContext(), lifecycle).also {
                    it.setHeaderTitle(StaticDataManager.getStaticText(3251))
                    it.setSheringItem(share)
                }

            }
        }
    }
}
