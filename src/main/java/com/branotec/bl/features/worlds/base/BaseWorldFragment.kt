/*
 * Base class for world tab fragments. It builds the fragment's own ViewModel and uses the
 * activity-wide AllFeaturesSharedVM. Subclasses supply the layout, view setup, world tag,
 * observers and cleanup. onAttach picks up the activity's interfaces. onCreate registers the
 * refresh manager and observers, and onCreateView inflates the layout and loads data only for the
 * current world or the checking-account world. Visibility hints are pushed into a BehaviorSubject.
 */
package com.branotec.bl.features.worlds.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.branotec.bl.features.bottomTabFragments.IBottomSheetListener
import com.branotec.bl.features.flows.common.FlowState
import com.branotec.utils.base.BaseFragment
import com.branotec.utils.base.BaseViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

abstract class BaseWorldFragment<VM : BaseViewModel> constructor(
    mModelClass: Class<VM>,
) : Fragment() {

    /**
     * Cleared in onDestroyView. clear() leaves the container usable, which matters because the
     * view can be created again.
     */
    protected val mBaseCompositeDisposable = CompositeDisposable()
    /**
     * Cleared only in onDestroy, so subscriptions added here outlive view recreation.
     */
    protected val mObserverCompositeDisposable = CompositeDisposable()

    val mViewModel by lazy { ViewModelProvider(this)[mModelClass] }
    private lateinit var v: ViewGroup
    private var mWorldsSubject: BehaviorSubject<FlowState>? = null
    private var mBottomSheetListener: IBottomSheetListener? = null
    var activityCallbacks: BaseFragment.IActivityCallbacks? = null
        private set
    /**
     * The tag is read once and cached, so getWorldTag() must return the same value every time.
     */
    protected val mWorldTag by lazy { getWorldTag() }
    /**
     * requireActivity() throws if the fragment is not attached, so the first access must come
     * after onAttach.
     */
    val mAllFeaturesSharedVM: AllFeaturesSharedVM by lazy {
        ViewModelProvider(requireActivity()).get(
            AllFeaturesSharedVM::class.java
        )
    }

    @LayoutRes
    protected abstract fun getLayout(): Int
    protected abstract fun initView(view: View)
    abstract fun registerRefreshManager()
    abstract fun observe()
    abstract fun cleanAllView()
    abstract fun getWorldTag(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(getLayout(), container, false) as ViewGroup
        initView(v)
        // Example: with currentWorldId 1, a tag of 1 or 2 loads, while a tag of 3 loads only when
        // currentWorldId is 3.
        if (mAllFeaturesSharedVM.currentWorldId == mWorldTag || mAllFeaturesSharedVM.checkingAccountWorldId == mWorldTag) {
            mViewModel.load()
        }
        return v
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRefreshManager()
        observe()
    }

    /**
     * This can be called before onCreate, so the subject is created here. It keeps the latest
     * state for later subscribers.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (mWorldsSubject == null) {
            mWorldsSubject = BehaviorSubject.create()
        }
        mWorldsSubject?.onNext(if (isVisibleToUser) FlowState.VISIBLE else FlowState.INVISIBLE)
    }

    override fun onDestroyView() {
        // Cleared before cleanAllView(), so subscriptions stop before subclasses tear down their
        // views.
        mBaseCompositeDisposable.clear()
        cleanAllView()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The checking account (2) and home (1) worlds refresh on every resume
        if (mWorldTag == 2 || mWorldTag == 1) {
            mViewModel.refreshWorld()
        }
    }

    override fun onDestroy() {
        mObserverCompositeDisposable.clear()
        super.onDestroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast gives null if the activity does not implement the interface. showBottomSheet
        // then does nothing.
        mBottomSheetListener = context as? IBottomSheetListener
        activityCallbacks = context as? BaseFragment.IActivityCallbacks
    }

    fun showBottomSheet(resourceId: Int) {
        mBottomSheetListener?.showBottomSheet(resourceId)
    }
}
