/*
 * Shows a swipeable carousel of checks with an "n/total" counter, the current check's number and a
 * button that flips the current check between front and back. initView lays out the pager,
 * installs three placeholder items, then swaps in the list from the intent extras and jumps to the
 * requested position. The page listener keeps mCurrentPage, the counter and the flip label in step
 * with the adapter. Lists from the view model's live data replace the adapter contents. Closing
 * and going back both request portrait orientation.
 */
package com.branotec.bl.features.worlds.transactionsDetails.checks

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.DisplayMetrics
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.worlds.transactionsDetails.accountTransaction.CarouselTransformer
import com.branotec.bl.model.Check
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.showLog
import com.branotec.utils.widgets.view.BottomBarView
import java.util.concurrent.TimeUnit

class ChecksViewerActivity : BaseVMActivity<ChecksViewVM>() {

    private lateinit var mChecksViewPager: ViewPager
    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mCounterText: AppCompatTextView
    private lateinit var mCheckIdText: AppCompatTextView
    private lateinit var mRotateButton: AppCompatTextView
    private val mChecksAdapter: ChecksViewAdapter by lazy { ChecksViewAdapter() }
    /**
     * Set once a close click is accepted; after that, flip clicks are ignored.
     */
    private var isCloseClicked: Boolean = false
    /**
     * Zero-based page index, written only in onPageSelected and read by the flip handler and the
     * label refresh.
     */
    private var mCurrentPage: Int = 0
    /**
     * True while the label offers turning the check over to its back; it is toggled on each
     * accepted flip and reloaded from the adapter on scroll state changes.
     */
    private var mFront = true
    override fun observe() {

        mViewModel.mLiveData.observe(this, {
            when (it) {
                is ChecksState.ListOfChecks -> setList(it.data)
                is ChecksState.Error -> setError(it.ex)
            }
        })
    }

    /**
     * Reassigning the adapter makes the pager rebuild its pages for the new list.
     */
    private fun setList(list: List<Check>) {
        mChecksAdapter.setItems(list)
        mChecksViewPager.adapter = mChecksAdapter
        configureCounter(1)
    }

    override fun initView() {
        val mBottomBar: BottomBarView = findViewById(R.id.checks_viewer_buttons)
        mCheckIdText = findViewById(R.id.checks_viewer_check_num_value)
        mChecksViewPager = findViewById(R.id.checks_viewer_pager)
        mCloseButton = findViewById(R.id.checks_viewer_close_button)
        mCounterText = findViewById(R.id.checks_viewer_counter)
        mRotateButton = findViewById(R.id.checks_viewer_turn_over)

        val metrics: DisplayMetrics = resources.displayMetrics
        val width: Int = metrics.widthPixels
        // Keeps five pages on each side built, and turning clipping off lets the padded neighbours
        // show beside the centred page.
        mChecksViewPager.offscreenPageLimit = 5
        mChecksViewPager.clipChildren = false
        mChecksViewPager.clipToPadding = false
        // With a 1080 px wide screen the padding is 162 px per side, so the centred page is 756 px
        // wide.
        val padding: Int = (width * 0.15).toInt()
        mChecksViewPager.setPadding(padding, 0, padding, 0)
        mChecksViewPager.setPageTransformer(false, CarouselTransformer())
        configureButtons(mBottomBar)
        configureAdapter(mChecksViewPager)

        intent.extras?.let { bundle ->
            bundle.getParcelableArrayList<Check>("checks_list_key")?.let {list ->
                showLog(list.toString())
                mChecksAdapter.setItems(list)
                mChecksAdapter.notifyDataSetChanged()
                configureCounter(1)
                // getInt yields 0 when the key is absent, and the index must fall inside the list
                // or the lookup below throws.
                bundle.getInt("checks_position").let { index ->
                    mChecksViewPager.currentItem = index
                    configureCheckNumber(list[index].number)
                }
            }
        }

        mBaseCompositeDisposable.add(
            RxView.clicks(mCloseButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // Close is ignored while the adapter reports a flip in progress.
                    if (!mChecksAdapter.isRotating) {
                        isCloseClicked = true
                        /** Restoring portrait orientation */
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        finish()
                    }
                }
        )
    }

    private fun setError(s: String) {
        showErrorOnCurrentScreen(s)
    }

    private fun configureCounter(i: Int) {
        if (mChecksAdapter.count == 1) {
            //Hide the counter if only one check is shown
            mCounterText.gone()
        } else {
            // For i = 3 with 12 checks the text is "3/12", and the span enlarges only "3" to 1.5
            // times its size.
            val counter = SpannableString(i.toString() + "/" + mChecksAdapter.count)
            counter.setSpan(RelativeSizeSpan(1.5f), 0, i.toString().length, 0)
            mCounterText.text = counter
        }

    }

    private fun configureAdapter(holder: ViewPager) {
        // Three blank checks give the pager pages to show before real data arrives.
        mChecksAdapter.setItems(arrayListOf(Check(), Check(), Check()))
        holder.adapter = mChecksAdapter
        mChecksViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
                // Rotation is locked as soon as a drag or settle starts.
                if (p0 != ViewPager.SCROLL_STATE_IDLE) {
                    mChecksAdapter.lockRotate()
                }

                mRotateButton.text = getString(R.string.checks_viewer_turn_over)
                // The label set just above is always replaced by the one matching the current
                // page's side, read from the adapter.
                mFront = mChecksAdapter.IfCheckFront(mCurrentPage)
                if (mFront) {
                    mRotateButton.text = getString(R.string.checks_viewer_turn_over)
                } else {
                    mRotateButton.text = getString(R.string.checks_viewer_turn_over_front)
                }
            }

            override fun onPageSelected(p0: Int) {
                mCurrentPage = p0
                // The page index is zero-based, while the counter is one-based.
                configureCounter(p0 + 1)

                if(mChecksAdapter.mChecksList.isNotEmpty()){
                    configureCheckNumber(mChecksAdapter.mChecksList[p0].number)
                }
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                // No implementation
            }
        })

        mChecksAdapter.setClickListener {
            //do nothing
        }

        // When a check fails to load, detaching and reattaching the adapter makes the pager
        // recreate its pages; the position is saved first and restored afterwards.
        mChecksAdapter.setErrorRetrieveCheckListener {
            val currentItem: Int = mChecksViewPager.currentItem
            mChecksViewPager.adapter = null
            mChecksViewPager.adapter = mChecksAdapter
            mChecksViewPager.currentItem = currentItem
        }
    }

    private fun configureCheckNumber(s: String?) {
        mCheckIdText.text = s
    }

    override fun onStart() {
        super.onStart()
        // Unregisters the no-internet receiver held by the base class, then nulls it so it cannot
        // be unregistered twice.
        mBroadcastReceiverNoInternetConnection?.let {
            this.unregisterReceiver(it)
            mBroadcastReceiverNoInternetConnection = null
        }
    }

    private fun configureButtons(rotateButton: BottomBarView) {
        mBaseCompositeDisposable.addAll(
            RxView.clicks(mRotateButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    if (!isCloseClicked) {
                        // The adapter is marked as rotating before the flip starts, so a close
                        // click during the flip does nothing.
                        mChecksAdapter.isRotating = true
                        mChecksAdapter.rotateItemCurrent(mCurrentPage)
                        if (mFront) {
                            mRotateButton.text = getString(R.string.checks_viewer_turn_over_front)
                            mFront = false
                        } else {
                            mRotateButton.text = getString(R.string.checks_viewer_turn_over)
                            mFront = true
                        }
                    }
                }
        )

        // Lets the bottom bar follow this activity's lifecycle events.
        lifecycle.addObserver(rotateButton)
    }

    override fun getLayout(): Int {
        return R.layout.activity_checks_viewer
    }

    override fun onDestroy() {
        // Clears the adapter before the base class tears the activity down.
        mChecksAdapter.clear()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Portrait is requested after the base back handling has run.
        super.onBackPressed()
        /** Restoring portrait orientation */
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun getViewModelClass() = ChecksViewVM::class.java
}
