/*
 * Shows the screen used when there are no checks: initView binds six views, then initTexts starts
 * both Lottie animations and fills the title and button texts from StaticDataManager, and
 * initClicks wires RxView click streams. Close marks the hosting activity RESULT_CANCELED and
 * finishes it, while the scan-more button only forwards to mListener, which whoever creates the
 * fragment must assign. Both subscriptions go into the shared mBaseCompositeDisposable from
 * BaseFragment.
 */
package com.branotec.bl.features.flows.scanChecks

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.utils.base.BaseFragment

class NoChecksFragment : BaseFragment()
{
    private lateinit var mScanMoreBtnEmptyList: LinearLayoutCompat
    private lateinit var mScanMoreBtnText: AppCompatTextView
    private lateinit var mScanMoreBtnLottie: LottieAnimationView
    private lateinit var mNoChecksTitle: AppCompatTextView
    private lateinit var mCloseBtn: AppCompatButton
    private lateinit var mLottie: LottieAnimationView
    /**
     * Assigned from outside; while null, scan-more clicks do nothing, and onDestroy resets it to
     * null.
     */
    var mListener: ScanMoreListener?=null

    override fun getLayout(): Int {
        return R.layout.fragment_no_checks
    }

    override fun initView(view: View) {
        mScanMoreBtnEmptyList=view.findViewById(R.id.scan_checks_step3_scan_more_empty_list)
        mScanMoreBtnText=view.findViewById(R.id.scan_checks_step3_scan_more_checks_text)
        mScanMoreBtnLottie=view.findViewById(R.id.scan_checks_step3_scan_more_checks_lottie)
        mNoChecksTitle=view.findViewById(R.id.scan_checks_step3_no_checks_title)
        mCloseBtn=view.findViewById(R.id.scan_checks_no_checks_close_btn)
        mLottie=view.findViewById(R.id.scan_checks_step3_no_check_lottie)
        // Must follow the findViewById calls, because both helpers read lateinit fields that throw
        // if still unassigned.
        initTexts()
        initClicks()

    }

    private fun initTexts() {
        mLottie.setAnimation(R.raw.checks_photo)
        mLottie.playAnimation()
        mNoChecksTitle.text= StaticDataManager.getStaticText(2059)
        mScanMoreBtnText.text=StaticDataManager.getStaticText(2018)
        mScanMoreBtnLottie.playAnimation()
    }

    private fun initClicks() {

        val closeClickDispose = RxView.clicks(mCloseBtn).subscribe{
            // If the fragment is no longer attached, activity is null and the click is ignored.
            activity?.also {
                it.setResult(Activity.RESULT_CANCELED)
                it.finish()
            }
        }

        val scanMoreDispose = RxView.clicks(mScanMoreBtnEmptyList).subscribe {
            mListener?.onScanMoreClicked()
        }
        // Keeping both subscriptions in the base composite lets them be disposed together with it.
        mBaseCompositeDisposable.addAll(closeClickDispose,scanMoreDispose)
    }

    override fun onDestroy() {
        // Drops the reference to the listener before the fragment is torn down.
        mListener=null
        super.onDestroy()
    }

    interface ScanMoreListener
    {
        fun onScanMoreClicked()
    }
}
