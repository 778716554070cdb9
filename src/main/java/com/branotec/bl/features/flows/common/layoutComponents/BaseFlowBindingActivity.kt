/*
 * Base activity for flow screens that build their view through view binding instead of a layout
 * resource. The binding is inflated and set as content before the parent's onCreate runs. initView
 * is called after that, and the binding is dropped on destroy.
 */
package com.branotec.bl.features.flows.common.layoutComponents

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.branotec.utils.base.BasePopulatableViewModel
import com.branotec.utils.base.BasePopulate

abstract class BaseFlowBindingActivity<VB : ViewBinding, T : BasePopulate,VM : BasePopulatableViewModel<T>> :
    BaseFlowActivity<T,VM>() {

    private var _binding: VB? = null
    protected val binding get() = _binding!!

    abstract val bindingInflater: (LayoutInflater) -> VB

    override fun onCreate(savedInstanceStates: Bundle?) {
        _binding = bindingInflater.invoke(layoutInflater)
        // Done before super.onCreate, so the content view and binding already exist during the
        // parent's setup.
        setContentView(binding.root)

        super.onCreate(savedInstanceStates)

        initView()
    }

    override fun onDestroy() {
        super.onDestroy()

        _binding = null
    }

    override fun getLayout(): Int {
        // Returns -1 because the content comes from the binding set in onCreate.
        return -1
    }
}
