/*
 * Base fragment for view-model flow screens that inflate their view through view binding.
 * onCreateView inflates the binding without attaching it, starts a rotation animation on its root
 * and returns that root. onViewCreated then passes the same root to initView. The binding is
 * cleared in onDestroyView and again in onDestroy.
 */
package com.branotec.bl.features.flows.common.layoutComponents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.branotec.utils.base.BasePopulate
import com.branotec.utils.base.BaseViewModelFlow

abstract class BaseVMFlowBindingFragment<VB : ViewBinding, T : BasePopulate, VM : BaseViewModelFlow<T>>(
    mModelClass: Class<VM>
) : BaseVMFlowFragment<T, VM>(mModelClass) {

    private var _binding: VB? = null
    /**
     * Valid only from onCreateView until onDestroyView; any other access throws NullPointerException.
     */
    protected val binding get() = _binding!!

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {

        // false leaves the root unattached; the fragment framework adds the returned view to the
        // container itself.
        _binding = bindingInflater.invoke(inflater, container, false)
        // The animation is started on the root before the view is returned to the framework.
        rotateViewAnimation(binding.root, 0, 180f, 0)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is still set here because onCreateView assigned it and onDestroyView has not
        // yet run.
        initView(binding.root)
    }

    override fun onDestroyView() {
        // Cleared before super.onDestroyView; binding throws from here on.
        _binding = null

        super.onDestroyView()
    }

    override fun onDestroy() {
        // Setting null again has no effect when onDestroyView has already cleared it.
        _binding = null

        super.onDestroy()
    }
}
