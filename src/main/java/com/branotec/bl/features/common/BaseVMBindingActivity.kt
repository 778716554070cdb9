package com.branotec.bl.features.common

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.branotec.utils.base.BaseViewModel

abstract class BaseVMBindingActivity<VB : ViewBinding, VM : BaseViewModel> : BaseVMActivity<VM>() {

    /**
     * Null before onCreate and after onDestroy. Reading binding at either time throws.
     */
    private var _binding: VB? = null
    protected val binding: VB
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated before setContentView and initView, so initView can already use binding.
        _binding = bindingInflater.invoke(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy so the destroyed view tree is not kept alive.
        _binding = null
        super.onDestroy()
    }

    /**
     * Override to inflate [VB].
     */
    abstract val bindingInflater: (LayoutInflater) -> VB

    /**
     * As this class uses [ViewBinding] methods that require layout to be passed should NOT be used.
     * Instead, override [bindingInflater] method instead.
     *
     * @see [bindingInflater]
     */
    override fun getLayout() = -1

}
