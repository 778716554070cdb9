/*
 * Base fragment that resolves a ViewModel of the given class, runs observe() in onCreate, then
 * calls the ViewModel's load() each time a view is created.
 */
package com.branotec.bl.features.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.branotec.utils.base.BaseFragment
import com.branotec.utils.base.BaseViewModel

abstract class BaseVMFragment<VM : BaseViewModel>(private var mModelClass: Class<VM>) : BaseFragment() {

    val mViewModel: VM by lazy { ViewModelProvider(this).get(mModelClass) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // A view rebuilt from the back stack triggers load() again.
        mViewModel.load()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so observers are registered before load() starts.
        observe()
    }

    abstract fun observe()

}
