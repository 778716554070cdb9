/*
 * Runs a countdown widget that inflates its own layout, shows a seconds counter next to a rate
 * value, and swaps to an error message when the count runs out. Throttled clicks on the refresh
 * button run the caller's refresh callback and restart the countdown. When the countdown
 * completes, it hides the content group, shows the error text and fires the finish callback. The
 * button subscription lives for the whole view, while a second disposable set holds only the
 * current countdown, so restarting or stopping cancels just the timer.
 */
package com.branotec.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class TimerView : ConstraintLayout, LifecycleObserver {

    private val mCompositeDisposable = CompositeDisposable()
    private lateinit var mTimeValue: AppCompatTextView
    private lateinit var mRefreshBtn: AppCompatImageView
    private lateinit var vContainer: View
    private lateinit var mErrorText: AppCompatTextView
    private lateinit var mContent: Group
    private lateinit var mErrorMessage: String
    private lateinit var mTimeTitle: AppCompatTextView
    private lateinit var mRateTitle: AppCompatTextView
    private lateinit var mCurrencyValue: AppCompatTextView
    private lateinit var mCurrencyValueShimmer: ShimmerTextView
    private var mOnClick: (() -> Unit)? = null
    private var mOnFinish: (() -> Unit)? = null
    /**
     * Seconds each countdown starts from. It is set by the countValue attribute (default 30) or
     * setTimerCountValue, and read only when startTimer begins.
     */
    private var mCountValue = 30L
    /**
     * Holds only the running countdown, so startTimer and stopTimer can cancel it without losing
     * the click subscription.
     */
    private val mCompositeDisposableTemp = CompositeDisposable()

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // In the layout editor nothing is inflated, so the lateinit views stay unset there and any
        // setter would throw.
        if (!isInEditMode) {
            findViews(context, attrs)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun findViews(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        vContainer = inflater.inflate(R.layout.view_timer, this, true)
        mCurrencyValue = vContainer.findViewById(R.id.timer_content1)
        mTimeValue = vContainer.findViewById(R.id.timer_content)
        mRefreshBtn = vContainer.findViewById(R.id.timer_icon)
        mErrorText = vContainer.findViewById(R.id.timer_error)
        mContent = vContainer.findViewById(R.id.timer_title_group)
        mTimeTitle = vContainer.findViewById(R.id.timer_title)
        mRateTitle = vContainer.findViewById(R.id.timer_title1)
        mCurrencyValueShimmer = vContainer.findViewById(R.id.timer_content1_shimmer)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimerView)
        // Used when no errorMessage attribute is given; setError can replace it later because
        // onComplete reads the field each time.
        mErrorMessage = typedArray.getString(R.styleable.TimerView_errorMessage)
            ?: "תוקפו של השער הנוכחי פג. לקבלת שער חדש אנא לחץ על כפתור הרענון."
        mCountValue = typedArray.getInteger(R.styleable.TimerView_countValue, 30).toLong()
        val timerTitle = typedArray.getString(R.styleable.TimerView_timerTitle) ?: ""
        val rateTitle = typedArray.getString(R.styleable.TimerView_rateTitle) ?: ""
        typedArray.recycle()
        mTimeTitle.text = timerTitle
        mRateTitle.text = rateTitle
        mRefreshBtn.contentDescription = context.getString(R.string.accessibility_refresh)
        initBtn()
    }

    fun setTimerTitle(title: String) {
        mTimeTitle.text = title
    }

    fun setCurrencyValue(s: String?) {
        mCurrencyValue.text = s
    }

    private fun initBtn() {
        // Clicks within one second of a handled click are dropped, so a fast double tap does not
        // restart the countdown twice.
        mCompositeDisposable.add(
            RxView.clicks(mRefreshBtn)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    mOnClick?.invoke()
                    startTimer()
                    mContent.visibility = View.VISIBLE
                    mErrorText.visibility = View.GONE

                })

    }

    fun onRefreshClick(block: (() -> Unit)?) {
        mOnClick = block
    }

    fun onFinish(block: (() -> Unit)?) {
        mOnFinish = block
    }

    fun setTimerCountValue(count: Long) {
        mCountValue = count
    }

    fun startTimer() {
        // Cancels any running countdown first, so a restart never leaves two intervals writing to
        // the label.
        mCompositeDisposableTemp.clear()
        mContent.visibility = View.VISIBLE
        mErrorText.visibility = View.GONE

        val countBack = mCountValue
        mTimeValue.text = countBack.toString()
        // Ticks start at 0 one second in. With countBack 30, map yields 30 down to 1 over 30 ticks
        // and onNext shows each minus one, so the label reads 30, then 29 down to 0, and
        // completion follows the 0. A count of 0 makes take complete at once and shows the error.
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .take(countBack)
            // turn elapsed ticks into remaining seconds
            .map { v -> countBack - v }
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Registering the disposable here is what lets stopTimer and the next
                    // startTimer cancel this countdown.
                    mCompositeDisposableTemp.add(d)
                }

                override fun onNext(t: Long) {
                    mTimeValue.text = (t - 1).toString()
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    mErrorText.text = mErrorMessage

                    mContent.visibility = View.GONE
                    mErrorText.visibility = View.VISIBLE
                    mOnFinish?.invoke()
                    // The expired rate is blanked while the error is shown.
                    mCurrencyValue.text = ""
                    // Focus and accessibility events move to the error text so a screen reader
                    // announces the expiry.
                    mErrorText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    mErrorText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                    mErrorText.requestFocus()
                }

            })
    }

    /**
     * Cancels only the countdown. The label and visibility keep their current state, and
     * onComplete does not run.
     */
    fun stopTimer() {
        mCompositeDisposableTemp.clear()
    }

    /**
     * Runs only if this view has been added as an observer to a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mCompositeDisposable.clear()
        mCompositeDisposableTemp.clear()
        mOnClick = null
        mOnFinish = null
    }

    fun enableRefreshButtons() {
        mRefreshBtn.isEnabled = true
    }

    fun disableRefreshButtons() {
        mRefreshBtn.isEnabled = false
    }

    fun setError(text: String) {
        mErrorMessage = text
    }

    /**
     * Blanks the real value while the placeholder animates. stopShimmer makes the placeholder
     * INVISIBLE, so it keeps its layout space, and the value must be set again through
     * setCurrencyValue.
     */
    fun startShimmer() {
        mCurrencyValue.text = ""
        mCurrencyValueShimmer.startShimmering()
        mCurrencyValueShimmer.visibility = View.VISIBLE
    }

    fun stopShimmer() {
        mCurrencyValueShimmer.stopShimmering()
        mCurrencyValueShimmer.visibility = View.INVISIBLE
    }
}
