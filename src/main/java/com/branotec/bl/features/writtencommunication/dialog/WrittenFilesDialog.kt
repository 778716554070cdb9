/*
 * Shows a full-screen dialog listing file entries in a RecyclerView, with a close button and an
 * optional two-button bottom bar. Construction calls show(), which runs onCreate, so the views are
 * looked up before the constructor returns. Callers then fill the dialog through setTitle, setList
 * and setButtonViewText. The dialog also observes the given Lifecycle: when it is destroyed, the
 * click subscriptions are cleared and the dialog is dismissed.
 */
package com.branotec.bl.features.writtencommunication.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.features.writtencommunication.adapter.FileAdapter
import com.branotec.bl.model.WrittenComFileData
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.services.ApplicationTimeOutService
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class WrittenFilesDialog(context: Context,
	private val mLifecycle: Lifecycle,
    @StyleRes style: Int = com.branotec.utils.R.style.FullScreenDialogFragmentScale,
    private val listener: IDialogListener
) : AlertDialog(context, style), LifecycleObserver {

    private var mContainer: ConstraintLayout? = null
    private var mCloseButton: FloatingActionButton? = null
    private var mTitle: AppCompatTextView? = null
    private var mBlueTitle2: AppCompatTextView? = null
    private var mBlueSubTitle3: AppCompatTextView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mButtonsView: BottomBarView? = null
    private var mButtonConfig: BottomConfig? = null
    /**
     * Holds the close-button click subscription so that onLifecycleDestroy can clear it.
     */
    private var mComposites = CompositeDisposable()
    private var mAdapter : FileAdapter? = null

    init {
        window?.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN)
        window?.setBackgroundDrawableResource(R.color.black_alpha_6)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Showing the dialog here runs onCreate, so the view fields are set as soon as
        // construction finishes and the setters below can be called right away.
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_written_files)

        mContainer = findViewById(R.id.dialogContainer)
        mCloseButton = findViewById(R.id.dialogCloseButton)
        mTitle = findViewById(R.id.dialogTitle)
        mBlueTitle2 = findViewById(R.id.dialogBlueTitle2)
        mBlueSubTitle3 = findViewById(R.id.dialogBlueSubTitle3)
        mRecyclerView = findViewById(R.id.dialogRecyclerView)
        mButtonsView = findViewById(R.id.dialogBottomBarView)

        // Registers for the host's ON_DESTROY event; onLifecycleDestroy removes the registration
        // again.
        mLifecycle.addObserver(this)
		setListener()
    }

	private fun initAdapter(mClick: ((WrittenComFileData, position: Int) -> Unit)?) {
		// Each row click is forwarded to mClick when it is not null; with a null mClick, clicks do
		// nothing.
		mAdapter = FileAdapter(mLifecycle) { fileData, position ->
			mClick?.invoke(fileData, position)
		}
		mRecyclerView?.apply {
			adapter = mAdapter
			layoutManager = LinearLayoutManager(context)
		}
	}

    private fun setListener() {
        mCloseButton?.let {
            // throttleFirst takes the first tap and ignores further taps for one second, so a
            // burst of taps dismisses only once.
            mComposites.add(RxView.clicks(it).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                hideKeyboard(context, mCloseButton)
                dismiss()
            })
        }

        // Any accessibility interaction counts as user activity for the session timeout
        mContainer?.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
                // The session timer is restarted only when the listener reports a logged-in user.
                if (listener.onBaseDialogIsUserLoggedIn()) {
                    ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }

        // This overrides the setCancelable(true) from init, so the back key no longer cancels the
        // dialog on its own; the key listener below dismisses it instead.
        setCancelable(false)
        setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
            }
            // Returning false leaves the key event unconsumed, so normal dialog handling still
            // receives it.
            false
        })
    }

    fun getMLifecycle() = mLifecycle

    /**
     * Fires when the host lifecycle is destroyed, which tears the dialog down together with its
     * host.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifecycleDestroy() {
        mComposites.clear()
        mLifecycle.removeObserver(this)
        dismiss()
    }

    fun setTitle(title: String) {
		mTitle?.text = title
	}




	fun setButtonViewText(leftButtonText: String?, rightButtonText: String?, listener: (isLeft: Boolean) -> Unit) {

		// A null label gives a null config for that side; both buttons use the same size, style
		// and action.
		val leftButton = leftButtonText?.let {
			BottomButtonConfig.Builder().setText(leftButtonText)
																   .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
																   .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
																   .setStyle(R.style.FlowPreviousEnabledButton)
																   .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
																   .build()
		}

		val rightButton = rightButtonText?.let {
			BottomButtonConfig.Builder().setText(rightButtonText)
										.setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
										.setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
										.setStyle(R.style.FlowPreviousEnabledButton)
										.setBottomAction(BottomButtonConfig.BottomAction.NEXT)
										.build()
		}

		val buttonConfig = BottomConfig(leftButton, rightButton)
		mButtonConfig = buttonConfig

		mButtonsView?.setBottomConfig(buttonConfig)
		// Registers the bar with the host lifecycle on every call, so calling this method again
		// adds the bar again.
		mButtonsView?.let {
			mLifecycle.addObserver(it)
		}

		// Both sides report to the single callback: true for the left button, false for the right.
		mButtonsView?.mLeftClicked = {
			listener.invoke(true)
		}

		mButtonsView?.mRightClicked = {
			listener.invoke(false)
		}
	}



	/**
	 * Each call creates a new adapter that replaces the previous one, then loads the items into
	 * it.
	 */
	fun setList(mInvestorsList: List<WrittenComFileData>, mClick: ((WrittenComFileData, position: Int) -> Unit)?) {
		initAdapter(mClick)
		mAdapter?.setItems(mInvestorsList)
	}
}
