/*
 * Fragment base that lazily gets a view model of the given class from the fragment's provider,
 * calls observe() during onCreate, then asks the view model to load after the parent builds the
 * view.
 */
package com.dravevex.base.flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.branotec.utils.base.BaseFragment
import com.branotec.utils.base.BaseViewModel

abstract class BaseVMFragment<VM: BaseViewModel>(private var mModelClass: Class<VM>): BaseFragment() {
    protected val mViewModel by lazy { ViewModelProviders.of(this).get(mModelClass) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // Since onCreate runs before onCreateView, whatever observe() sets up is in place before
        // load() starts.
        mViewModel.load()
        return v
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe()
    }

    abstract fun observe()
}
