/*
 * A form row view where the user attaches documents or photos to a written communication field,
 * sees them in a list and can type an optional detail text. Clicks on the two add containers are
 * throttled and reported to an owner callback with the row's position. The owner then passes the
 * chosen file back through addFile, which appends to one list shared by the form field, the
 * recycler adapter and getFileList. setItem must run before addFile or updateItem because it
 * builds the adapter, and initEditText supplies the scroll view that the keyboard listener
 * scrolls.
 */
package com.branotec.bl.features.writtencommunication.customView

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.BankApp
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.writtencommunication.adapter.WrittenComFilesAdapter
import com.branotec.bl.model.WrittenComFileData
import com.branotec.bl.model.response.writtencom.WrittenComFormField
import com.branotec.bl.model.response.writtencom.WrittenComFormStep1Data
import com.branotec.networkmanager.Constants
import com.branotec.utils.customFilters.CustomLengthFilter
import com.branotec.utils.extenssion.KeyboardVisibilityEventListener
import com.branotec.utils.extenssion.Unregister
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.registerKeyboardVisibilityListener
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class WrittenComFileAttachItem: LinearLayoutCompat,
    WrittenComFileInterfaceItem {

    /**
     * Both constructors inflate the layout and wire the click listeners through init.
     */
    constructor(context: Context) : super(context) {init(context, null) }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {init(context, attrs)}

    private lateinit var mFileListRecyclerView: RecyclerView
    private lateinit var mTitle : AppCompatTextView
    private lateinit var mAddDocContainer : ClickableLinearLayout
    private lateinit var mAddDocTextView : AppCompatTextView
    private lateinit var mAddPicImageContainer : ClickableLinearLayout
    private lateinit var mAddPicImageTextView : AppCompatTextView
    private lateinit var mFilesAdapter: WrittenComFilesAdapter
    private lateinit var mDetailBox: FrameLayout
    private lateinit var mEditText: AppCompatEditText
    private lateinit var mErrorText: AppCompatTextView
    private lateinit var mLayout: ConstraintLayout
    /**
     * Set only by initEditText; until then the keyboard listener is not registered on attach.
     */
    private lateinit var mScroll: NestedScrollView

    /**
     * Replaced by setItem with a fresh list that is also stored in the field's fileList, so the
     * form data sees every file added here.
     */
    private var mFileList = arrayListOf<WrittenComFileData>()
    private var mData : WrittenComFormField? = null

    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Stays NO_POSITION (-1) until updatePosition is called, and is passed unchanged to the owner
     * on each add click.
     */
    private var mPosition = RecyclerView.NO_POSITION
    private var mListenerAddOrRemoveFile : ((item : WrittenComFileInterfaceItem, action : WrittenComAddFileAction, position: Int) -> Unit)? = null
    private var mListenerErrorShow : (() -> Unit)? = null
    private var mUnregister: Unregister? = null

    /**
     * When the keyboard opens while the detail text has focus, the view scrolls down by its own
     * height. The scroll is posted so it runs after the layout pass caused by the keyboard.
     */
    private val mKeyboardListener = object : KeyboardVisibilityEventListener {
        override fun onVisibilityChanged(isOpen: Boolean) {
            if (isOpen)
                if(mEditText.isFocused)
                    mScroll.post {
                        mScroll.smoothScrollBy(0, height)
                    }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The check avoids a second registration when initEditText already registered while
        // detached. The context must be an Activity, or the cast throws.
        if (::mScroll.isInitialized && mUnregister == null)
            mUnregister = registerKeyboardVisibilityListener(context as Activity, mKeyboardListener)
    }

    override fun onDetachedFromWindow() {
        mUnregister?.unregister()
        // Clearing the handle lets a later attach register again.
        mUnregister = null
        super.onDetachedFromWindow()
    }


    fun init(context: Context, attrs: AttributeSet?) {
        // Passing this as the root attaches the inflated children directly to this view.
        val view = LayoutInflater.from(context).inflate(R.layout.item_attach_file,this)
        mTitle = view.findViewById(R.id.item_attach_file_title)
        mAddDocContainer = view.findViewById(R.id.item_attach_file_add_docs_container)
        mAddDocTextView = view.findViewById(R.id.item_attach_file_add_docs_text)
        mAddPicImageContainer = view.findViewById(R.id.item_attach_file_take_pic_container)
        mAddPicImageTextView = view.findViewById(R.id.item_attach_file_take_pic_text)
        mFileListRecyclerView = view.findViewById(R.id.item_attach_file_list_file)
        mDetailBox = view.findViewById(R.id.item_details_box)
        mEditText = view.findViewById(R.id.item_edit_box)
        mErrorText = view.findViewById(R.id.item_attach_file_error)
        mLayout = view.findViewById(R.id.item_attach_file_layout)
        initText()
        initListeners()
    }

    private fun initText(){
        mAddDocTextView.text = StaticDataManager.getStaticText(4363)
        mAddPicImageTextView.text = StaticDataManager.getStaticText(4364)
    }

    private fun initListeners(){
        // throttleFirst passes the first click and drops any further ones within BUTTON_DURATION
        // milliseconds. Any shown error is cleared before the owner is asked to pick a file.
        mCompositeDisposable.add(
            RxView.clicks(mAddDocContainer)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    showErrorText(null)
                    mListenerAddOrRemoveFile?.invoke(this, WrittenComAddFileAction.ADD_FILE, mPosition)
                }
        )

        mCompositeDisposable.add(
            RxView.clicks(mAddPicImageContainer)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    showErrorText(null)
                    mListenerAddOrRemoveFile?.invoke(this, WrittenComAddFileAction.ADD_IMAGE, mPosition)
                }
        )
    }


    override fun setItem(data : WrittenComFormField, scroll : NestedScrollView, lifecycle : Lifecycle, position : Int) {
        mData = data
        mData?.let {
            mTitle.text = it.label
            // A new list per setItem discards files attached to a previously bound field.
            mFileList = arrayListOf()
            it.fileList = mFileList
            // The adapter is rebuilt so it holds the new list instance.
            initAdapter(lifecycle)
        }
    }

    fun initAdapter(lifecycle : Lifecycle) {
        mFilesAdapter = WrittenComFilesAdapter(
                    lifecycle,
                    mData = mFileList,
                    listener = {
                    try {
                        // The file is exposed through a FileProvider content URI with a read
                        // grant, so the viewer app can open it without direct file access.
                        // NO_HISTORY keeps the viewer out of the back stack.
                        val viewIntent = Intent("android.intent.action.VIEW")
                        it.file?.let {file ->
                            val uri = FileProvider.getUriForFile(
                                context,
                                BankApp.getSharingFileProviderPath(),
                                file
                            )
                            viewIntent.setDataAndType(uri, it.mimeType)
                            viewIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        // Any exception, such as ActivityNotFoundException when no app handles the
                        // mime type, is swallowed and the tap does nothing.
                        context.startActivity(viewIntent)
                    } catch (e: Exception) {
                    }
                   },
                   hideRecycleView = {
                       gone(mFileListRecyclerView)
                   }
        )


        mFileListRecyclerView.layoutManager = LinearLayoutManager(mFileListRecyclerView.context)
        mFileListRecyclerView.adapter = mFilesAdapter

        // An empty list is hidden so it leaves no blank space under the buttons.
        if (mFileList.isEmpty())
            gone(mFileListRecyclerView)
    }

    override fun getItem(): WrittenComFormField? {
        return mData
    }


    override fun updateItem(data: WrittenComFormField){
        // The list is shown again, and it is fully redrawn only when the field's fileList is
        // non-null.
        visible(mFileListRecyclerView)
        if (data.fileList != null)
            mFilesAdapter.notifyDataSetChanged()
    }

    override fun onAddItemOrRemove(listenerAddOrRemove: (item : WrittenComFormField, layoutId: Int, isAdd : Boolean) -> Unit) {

    }

    override fun updatePosition(position: Int) {
        mPosition = position
    }

    override fun onAddOrRemoveFile(listenerAddOrRemoveFile: (item : WrittenComFileInterfaceItem, action: WrittenComAddFileAction, position: Int) -> Unit) {
        mListenerAddOrRemoveFile = listenerAddOrRemoveFile
    }

    override fun getPosition(): Int {
        return mPosition
    }

    /**
     * A null field counts as valid, as does a non-mandatory field with no files.
     */
    override fun checkValidation(): Boolean {
        //if the field is mandatory, at least one file has to be attached
        return if(mData?.isMandatory == true)
                    mFileList.isNotEmpty()
               else
                    true
    }

    override fun collectData(): WrittenComFormStep1Data? {
        //attach files have no WrittenComFormStep1Data
        return null
    }

    override fun handleError(errorCode: String?) {

    }

    override fun onClickItem(listener: (item: WrittenComFileInterfaceItem, layoutId: Int) -> Unit) {

    }

    override fun clearFocus() {
    }

    fun initEditText(scrollView: NestedScrollView) : AppCompatEditText {
        mScroll = scrollView

        //set char limitation
        val filter = CustomLengthFilter(1900) { maxCharAllow : Boolean ->
            //if not allow more
            if(maxCharAllow){
                hideKeyboard(context, mEditText)
                mEditText.clearFocus()
                mErrorText.requestFocus()
                showErrorText(StaticDataManager.getStaticText(4387))
            }
            else
                showErrorText(null)
        }
        // Replaces any filters the edit text already had.
        mEditText.filters = arrayOf<InputFilter>(filter)


        //keyboard show listener
        mUnregister?.unregister()
        mUnregister = registerKeyboardVisibilityListener(context as Activity, mKeyboardListener)

        visible(mEditText)
        visible(mDetailBox)

        // Focus goes to the detail box so it is ready for input, and the edit text is returned to
        // the caller.
        mEditText.requestFocus()

        return mEditText
    }

    fun showErrorText(errorText: String?){
        // Null or blank input hides the error and empties it, so a hidden error never keeps stale
        // text.
        if (errorText.isNullOrBlank()) {
            mErrorText.text = ""
            gone(mErrorText)
        }
        else {
            // The owner is notified before the error is shown.
            mListenerErrorShow?.invoke()
            mErrorText.text = errorText
            visible(mErrorText)
            // The accessibility event and focus request make screen readers move to and read the
            // error.
            mErrorText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            mErrorText.requestFocus()
            mErrorText.bounceViewAnim(1000,100).start()
        }
    }

    fun setTitle(title: String) {
        visible(mTitle)
        mTitle.text = title
    }

    fun addFile(it: WrittenComFileData) {
        // The new item is inserted at the last index; with two files already present, it goes in
        // at index 2. The list is shown in case it was hidden while empty.
        mFileList.add(it)
        mFilesAdapter.notifyItemInserted(mFileList.size - 1)
        visible(mFileListRecyclerView)
    }

    /**
     * The live list is returned, so changes made by the caller also reach the adapter and the form
     * field.
     */
    fun getFileList() : ArrayList<WrittenComFileData>{
        return mFileList
    }

    fun setLayoutMargin(marginLeft : Int, marginTop: Int, marginRight: Int, marginBottom: Int) {
        val params = mLayout.layoutParams

        // Margins are applied only when the layout params are of this type; otherwise the layout
        // is left unchanged. Reassigning layoutParams makes the view lay out again with the new
        // margins.
        if (params is LinearLayoutCompat.LayoutParams) {
            val marginParam = params as? LinearLayoutCompat.LayoutParams
            marginParam?.setMargins(marginLeft, marginTop, marginRight, marginBottom)
            marginParam?.let {
                mLayout.layoutParams = it
            }
        }
    }

    fun getEditText(): String {
        return mEditText.text.toString()
    }

    fun setListenerErrorShow(listenerErrorShow : (() -> Unit)?) {
        mListenerErrorShow = listenerErrorShow
    }

    /**
     * Each action carries an int code that is private and not read in this class.
     */
    enum class WrittenComAddFileAction(private val action: Int) {
        ADD_FILE(90),
        REMOVE_FILE(91),
        ADD_IMAGE(92)
    }
}
