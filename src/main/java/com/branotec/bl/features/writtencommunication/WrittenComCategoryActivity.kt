package com.branotec.bl.features.writtencommunication

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.writtencommunication.adapter.WrittenComStep1Adapter
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComCatVM
import com.branotec.bl.model.response.general.SignatureResponse
import com.branotec.bl.model.response.profile.Phones
import com.branotec.bl.model.writtencom.Child
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig

/**
 * The category screen that the lobby opens for a second-level activity (WrittenComCatalogIntentExtras:
 * the activity under "flrtc", the signature and phones): its request types, less those without a form
 * catalog; picking one opens the request's flow with the extras the flow reads, as the lobby does.
 */
class WrittenComCategoryActivity : BaseVMActivity<WrittenComCatVM>() {

    private lateinit var mToolbar: ToolbarView
    private lateinit var mList: RecyclerView

    override fun getLayout(): Int = R.layout.activity_written_com_category

    override fun getViewModelClass(): Class<WrittenComCatVM> = WrittenComCatVM::class.java

    override fun observe() {
    }

    override fun initView() {
        mToolbar = findViewById(R.id.written_com_category_toolbar)
        mList = findViewById(R.id.written_com_category_list)
        val child = mViewModel.checkIfCatalogNameExist(intent.getParcelableExtra<Child>("flrtc"))
        mToolbar.applyConfig(ToolbarConfig(child?.firstLevelRequestTypeValue, child?.valueName,
                intent.getBooleanExtra("back_button", false)))
        mToolbar.setToolbarListeners(lifecycle, { finish() }, { finish() })
        val adapter = WrittenComStep1Adapter(lifecycle) { item ->
            startActivityForResult(Intent(this, WrittenComFlowActivity::class.java).apply {
                putExtra("acd", item)
                putExtra("ac", child)
                putExtra("acs", intent.getParcelableExtra<SignatureResponse>("acs"))
                putExtra("aup", intent.getParcelableExtra<Phones>("aup"))
                putExtra("came_from_deeplink", intent.getBooleanExtra("came_from_deeplink", false))
            }, 200)
        }
        mList.layoutManager = LinearLayoutManager(this)
        mList.adapter = adapter
        adapter.setItems(child?.thirdLevelList ?: arrayListOf())
    }
}
