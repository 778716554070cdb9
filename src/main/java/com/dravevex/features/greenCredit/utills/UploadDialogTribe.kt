/*
 * A full-screen dialog collects up to 20 attached files in a DocumentsContainerView, and a
 * throttled upload button opens the document chooser. initView must run before openCamera,
 * uploadFinishButton, setDialogInfo or saveFiles, because they all use lateinit views that only
 * initView assigns. The chooser's result goes to the caller's callback, and the caller can pass it
 * back through saveFiles to store the document. The finish button hands the collected list to
 * another callback. At 20 files, a click shows and bounces an error message instead of opening the
 * chooser.
 */
package com.dravevex.features.greenCredit.utills

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.dravevex.R
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.attachFilesViews.DocumentsContainerView
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.requests.general.FileUploadData
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.animations.AnimUtils
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout
import com.branotec.utils.widgets.shadow.ShadowLayout
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class UploadDialogTribe(context: Context, lifecycle: Lifecycle) : BaseFullScreenDialog(
    context, lifecycle, listener = object : IDialogListener {
        /**
         * Answers the base dialog's login check from the current SessionManager state.
         */
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }
    }
) {

    override fun getDialogLayout(): Int {
        return R.layout.dialog_upload_tribe
    }

    private lateinit var mUploadText: AppCompatTextView
    private lateinit var mClickableUpload: ClickableConstraintLayout
    private lateinit var mUploadButton: ShadowLayout
    private lateinit var mDialogInfo: AppCompatTextView
    private lateinit var mUploadFileInfo: AppCompatTextView
    private lateinit var mUploadFileError: AppCompatTextView

    // Public, so callers can read the attached files; its filesToUpload list drives both the
    // 20-file limit and the finish callback.
    lateinit var mImagesLayout: DocumentsContainerView
    private val mContext = context



    override fun initView(view: ViewGroup) {
        mImagesLayout =
            view.findViewById(R.id.upload_dialog_layout_files_tribe)


        mUploadText = view.findViewById(R.id.upload_text_tribe)
        mClickableUpload = view.findViewById(R.id.upload_view_tribe)
        mUploadButton = view.findViewById(R.id.upload_view_shadow_tribe)
        mDialogInfo = view.findViewById(R.id.upload_dialog_info_tribe)
        mUploadFileInfo = view.findViewById(R.id.upload_dialog_file_info_tribe)
        mUploadFileError = view.findViewById(R.id.error_upload_files_tribe)

        mUploadFileInfo.text = GreenStaticDataManager.getStaticText(485)
    }

    fun saveFiles(requestCode: Int, data: Intent) {
        mImagesLayout.saveDocument(requestCode, data)
    }

    // Hides the limit error while fewer than 20 files are attached, and shows it with a one-second
    // bounce at 20 or more. It runs on every upload click, before the count check there.
    private fun setUploadButtonStatusVisibility() {
        if (mImagesLayout.filesToUpload.size < 20) {
            mUploadFileError.visibility = View.INVISIBLE
        } else {
            mUploadFileError.visibility = View.VISIBLE
            val animUtils = AnimUtils.AnimUtilsBuilder()
                .bounceView(mUploadFileError, 1000, 0).build()
            animUtils.start()
        }
    }
    fun setDialogInfo(info: String) {
        mDialogInfo.text = info
    }

    // Sets the left button to a static text label. On each click it passes the container's current
    // file list to the callback, so a null callback makes clicks do nothing.
    fun uploadFinishButton(function: ((ArrayList<FileUploadData>) -> Unit)?) {
        setLeftButtonsListener(
            GreenStaticDataManager.getStaticText(98),
            {
                with(mImagesLayout.filesToUpload) {
                    // Skips the callback when the container has no list at all.
                    if (this != null) {
                        function?.invoke(this)
                    }
                }
            }
        )
    }

    // Wires the upload button to the document chooser. throttleFirst handles the first click and
    // drops any further clicks within the next 1000 ms.
    fun openCamera(function: ((requestCode: Int, data: Intent) -> Unit)?) {
        val disposable = RxView.clicks(mUploadButton)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                setUploadButtonStatusVisibility()
                // With 19 files the chooser opens; with 20 or more, the limit message is set and
                // bounced instead. The chooser's requestCode and Intent are forwarded unchanged to
                // the caller's callback.
                if (mImagesLayout.filesToUpload.size < 20) {
                    mImagesLayout.startDocumentChooser(
                        { requestCode, data ->
                            function?.invoke(
                                requestCode,
                                data
                            )
                        }, false
                    )
                } else {
                    // Overwrites the text here on each blocked click, because the animation
                    // listener below empties it once the bounce ends.
                    mUploadFileError.text =
                        GreenStaticDataManager.getStaticText(500)
                    val animUtils = AnimUtils.AnimUtilsBuilder()
                        .bounceView(mUploadFileError, 1000, 0).build()
                    // Clear the error text once the bounce animation is done
                    animUtils.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {
                        }

                        override fun onAnimationEnd(animator: Animator) {
                            mUploadFileError.text =
                                ""
                        }

                        override fun onAnimationCancel(animator: Animator) {
                        }

                        override fun onAnimationStart(animator: Animator) {
                        }
                    })
                    animUtils.start()
                }
            }
        CompositeDisposable().add(disposable)
    }
}
