package com.branotec.bl.features.settings.quickRecognition

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.common.BaseVMFragment
import com.branotec.bl.features.common.SharedPrefKeys.RecognitionTypes
import com.branotec.bl.features.flows.OneIdentifierRegistration.OneIdentifierRegistrationIntroActivity
import com.branotec.bl.features.flows.fingerPrintRegistration.FingerPrintRegistrationIntroActivity
import com.branotec.bl.features.settings.quickRecognition.adapter.QuickRecognitionAdapter
import com.branotec.bl.features.settings.quickRecognition.viewModel.QuickRecognitionFragmentVM
import com.branotec.bl.features.settings.quickRecognition.viewModel.QuickRecognitionState
import com.branotec.bl.helpers.BranotecUuid
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.model.recognition.RecognitionItem
import com.branotec.bl.model.request.general.GeneralTouchIdRequest
import java.lang.ref.WeakReference

/**
 * The list of the ways to enter the app (two identifiers, one identifier, fingerprint) of
 * QuickRecognitionIntroActivity. The row of the way kept in FAST_ENTRANCE_DEFAULT is marked as
 * chosen; picking a row the user is signed in to (two identifiers always) makes it the chosen way,
 * a way not signed in is turned on through its registration's intro, and a signed-in fingerprint
 * row can be disconnected through the view model.
 */
class QuickRecognitionFragment : BaseVMFragment<QuickRecognitionFragmentVM>(QuickRecognitionFragmentVM::class.java) {

    private var mAdapter: QuickRecognitionAdapter? = null
    private var mItems: List<RecognitionItem> = emptyList()

    override fun getLayout(): Int = R.layout.fragment_quick_recognition

    override fun initView(v: View) {
        val list = v.findViewById<RecyclerView>(R.id.quick_recognition_list)
        val isSameUser = QuaterenIDHelper().isSameUser(requireContext(), WeakReference(requireActivity()))
        val preferred by DelegatePrefs.preference(requireContext(), "FAST_ENTRANCE_DEFAULT", 1)
        val hasOneIdentifier by DelegatePrefs.preference(requireContext(), "SHOW_ONE_IDENTIFIER", false)
        mItems = listOf(
            RecognitionItem(StaticDataManager.getStaticText(1455), false, true, RecognitionTypes.TWO_IDENTIFIERS),
            RecognitionItem(StaticDataManager.getStaticText(1458), true, hasOneIdentifier && isSameUser, RecognitionTypes.ONE_IDENTIFIER),
            RecognitionItem(StaticDataManager.getStaticText(1457), true,
                preferred == RecognitionTypes.FINGERPRINT.id && isSameUser, RecognitionTypes.FINGERPRINT)
        )
        mAdapter = QuickRecognitionAdapter(lifecycle, Pair(0, favoritePosition()), isSameUser,
            { type -> onTypeChosen(type) },
            { isDisconnect, item -> onDisconnect(isDisconnect, item) })
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = mAdapter
        mAdapter?.setItems(mItems)
    }

    /**
     * The row of the stored way, the two identifiers row when that way is not signed in.
     */
    private fun favoritePosition(): Int {
        val preferred by DelegatePrefs.preference(requireContext(), "FAST_ENTRANCE_DEFAULT", 1)
        val index = mItems.indexOfFirst { it.recognitionTypes.id == preferred && it.isSignedIn }
        return if (index >= 0) index else 0
    }

    private fun onTypeChosen(type: RecognitionTypes) {
        val item = mItems.firstOrNull { it.recognitionTypes == type } ?: return
        if (!item.isSignedIn) return turnOn(type)
        var preferred by DelegatePrefs.preference(requireContext(), "FAST_ENTRANCE_DEFAULT", 1)
        preferred = type.id
        refreshFavorite()
        requireActivity().setResult(Activity.RESULT_OK)
    }

    private fun onDisconnect(isDisconnect: Boolean, item: RecognitionItem) {
        if (!isDisconnect) {
            turnOn(item.recognitionTypes)
        } else if (item.recognitionTypes == RecognitionTypes.FINGERPRINT) {
            mViewModel.disconnectFromTouchId(GeneralTouchIdRequest(BranotecUuid.get()))
        }
    }

    private fun turnOn(type: RecognitionTypes) {
        when (type) {
            RecognitionTypes.ONE_IDENTIFIER -> startActivity(OneIdentifierRegistrationIntroActivity.getOneIdentifierIntroIntent(requireContext()))
            RecognitionTypes.FINGERPRINT -> startActivity(Intent(requireContext(), FingerPrintRegistrationIntroActivity::class.java))
            else -> {}
        }
    }

    private fun refreshFavorite() {
        mAdapter?.mFavoritePosition = Pair(0, favoritePosition())
        mAdapter?.notifyDataSetChanged()
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this, Observer { state ->
            when (state) {
                is QuickRecognitionState.DisconnectionSuccess -> {
                    mItems.firstOrNull { it.recognitionTypes == RecognitionTypes.FINGERPRINT }?.isSignedIn = false
                    var preferred by DelegatePrefs.preference(requireContext(), "FAST_ENTRANCE_DEFAULT", 1)
                    if (preferred == RecognitionTypes.FINGERPRINT.id) preferred = RecognitionTypes.TWO_IDENTIFIERS.id
                    refreshFavorite()
                }
                is QuickRecognitionState.DisconnectionFailed -> Unit
            }
        })
    }
}
