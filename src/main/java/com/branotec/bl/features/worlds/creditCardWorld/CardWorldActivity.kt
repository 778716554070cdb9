/*
 * Shows the card list screen. The base activity inflates the layout from getLayout and builds a
 * CardWorldListVM from getViewModelClass, and initView puts a new CardWorldListFragment into the
 * frame container.
 */
package com.branotec.bl.features.worlds.creditCardWorld

import android.widget.FrameLayout
import com.branotec.bl.R
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.worlds.creditCardWorld.viewModel.CardWorldListVM

class CardWorldActivity : BaseVMActivity<CardWorldListVM>() {
    private val TAG = "CardWorldActivity"
    private lateinit var mContainer: FrameLayout

    override fun getLayout() = R.layout.activity_forex_temp_container

    override fun initView() {

     mContainer = findViewById(R.id.fragment_temp_forex_container)

        // Replace, not add, so any fragment already in the container is removed first.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(mContainer.id, CardWorldListFragment())
        transaction.commit()
    }

    override fun getViewModelClass() = CardWorldListVM::class.java

    override fun observe() {
    }
}
