package com.branotec.bl.features.flows.creditCardActivation

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.creditCardActivation.adapter.CreditCardIntroAdapter
import com.branotec.bl.features.flows.creditCardActivation.viewModel.CreditCardIntroVM
import com.branotec.bl.features.flows.creditCardActivation.viewModel.CreditState
import com.branotec.bl.model.response.creditcardActivation.CreditCardItem
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig

/**
 * Lists the cards waiting for activation. Tapping one opens the activation flow on it.
 */
class CreditCardIntoActivity : BaseVMActivity<CreditCardIntroVM>() {
    private lateinit var mToolbarView: ToolbarView
    private lateinit var mList: RecyclerView
    private lateinit var mEmptyText: AppCompatTextView
    private lateinit var mAdapter: CreditCardIntroAdapter

    override fun getLayout() = R.layout.activity_creditcard_activation

    override fun getViewModelClass() = CreditCardIntroVM::class.java

    override fun initView() {
        mToolbarView = findViewById(R.id.creditCardIntroToolbar)
        mList = findViewById(R.id.creditCardIntroList)
        mEmptyText = findViewById(R.id.creditCardIntroEmptyText)

        mToolbarView.applyConfig(
            ToolbarConfig(
                StaticDataManager.getStaticText(1508),
                UserDataManager.mNickNameWithAccount,
                false
            )
        )
        mToolbarView.setToolbarListeners(lifecycle, { finish() }, { finish() })

        mAdapter = CreditCardIntroAdapter(lifecycle) { view, card -> startActivation(view, card) }
        mList.layoutManager = LinearLayoutManager(this)
        mList.adapter = mAdapter
        mList.isNestedScrollingEnabled = false
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is CreditState.Loading -> setShimmer()
                is CreditState.SuccessInit -> successInit(it.data)
                is CreditState.Error -> {
                    mList.gone()
                    showErrorOnCurrentScreen(it.error.messageText)
                }
                is CreditState.EmptyState -> showEmptyState()
                is CreditState.NoPermission -> noRequiredPermissions { finish() }
                else -> {}
            }
        }
    }

    private fun setShimmer() {
        // One placeholder row shimmers until the list arrives.
        mEmptyText.gone()
        mList.visible()
        mAdapter.setItems(arrayListOf(CreditCardItem(isShimmering = true)))
    }

    private fun successInit(list: List<CreditCardItem>?) {
        if (list.isNullOrEmpty()) {
            showEmptyState()
        } else {
            mEmptyText.gone()
            mList.visible()
            mAdapter.setItems(list)
        }
    }

    private fun showEmptyState() {
        mList.gone()
        mEmptyText.text = getString(R.string.credit_card_intro_empty)
        mEmptyText.visible()
    }

    private fun startActivation(view: View, card: CreditCardItem) {
        // getIntent passes on the transition names that the adapter set on the tapped row.
        startActivityForResult(CreditCardActivationActivity.getIntent(this, view, card), 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An activated card closes the intro with RESULT_OK; any other return keeps the list open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
