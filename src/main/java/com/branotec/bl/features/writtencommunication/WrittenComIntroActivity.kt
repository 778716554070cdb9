package com.branotec.bl.features.writtencommunication

import android.content.Intent
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.common.BaseActivity
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The written communication intro, opened from the contact tab while the "swc" preference holds
 * (its default). Going on opens the lobby; a ticked "don't show again" box clears "swc" first, so
 * the contact tab then opens the lobby directly and the lobby shows no back button. Back from the
 * lobby while "swc" holds comes back as result 3 and keeps this screen; any other result of the
 * lobby is handed to the caller and closes it.
 */
class WrittenComIntroActivity : BaseActivity() {

    private lateinit var mToolbar: ToolbarView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mText: AppCompatTextView
    private lateinit var mDontShowAgain: AppCompatCheckBox
    private lateinit var mContinue: AppCompatButton

    private var mShowAgain: Boolean by DelegatePrefs.preference(this, "swc", true)
    private val mCompositeDisposable = CompositeDisposable()

    override fun getLayout(): Int = R.layout.activity_written_com_intro

    override fun initView() {
        mToolbar = findViewById(R.id.written_com_intro_toolbar)
        mTitle = findViewById(R.id.written_com_intro_title)
        mText = findViewById(R.id.written_com_intro_text)
        mDontShowAgain = findViewById(R.id.written_com_intro_dont_show_again)
        mContinue = findViewById(R.id.written_com_intro_button)

        mToolbar.applyConfig(ToolbarConfig(StaticDataManager.getStaticText(4350), UserDataManager.mNickNameWithAccount, true))
        mToolbar.setToolbarListeners(lifecycle, { finish() }, { finish() })
        mTitle.text = getString(R.string.written_com_intro_title)
        mText.text = getString(R.string.written_com_intro_text)
        mDontShowAgain.text = getString(R.string.written_com_intro_dont_show_again)
        mDontShowAgain.isChecked = !mShowAgain
        mContinue.text = getString(R.string.written_com_intro_button)
        mCompositeDisposable.add(RxView.clicks(mContinue)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mShowAgain = !mDontShowAgain.isChecked
                startActivityForResult(Intent(this, WrittenComLobbyActivity::class.java), 8)
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 8 && resultCode != 3) {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun onDestroy() {
        mCompositeDisposable.clear()
        super.onDestroy()
    }
}
