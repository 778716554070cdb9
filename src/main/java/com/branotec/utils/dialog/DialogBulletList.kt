/*
 * Full-screen dialog showing a title, a Lottie animation and a vertical list of strings in a
 * RecyclerView backed by DialogBulletsListAdapter. initView finds the views and attaches the
 * adapter, so setListTitle, setLottie and setDialogListItems only work after initView has run.
 * setDialogListItems stores the list and passes it straight to the adapter.
 */
package com.branotec.utils.dialog

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.RawRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.utils.R
import com.branotec.utils.dialog.adapter.DialogBulletsListAdapter
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener

class DialogBulletList(context: Context, lifecycle: Lifecycle, listener: IDialogListener) :
	BaseFullScreenDialog(context, lifecycle, listener = listener) {

	private lateinit var mListView: RecyclerView
	private lateinit var mLottieSource: LottieAnimationView
	private lateinit var mTitle: AppCompatTextView

	@LayoutRes
	override fun getDialogLayout() = R.layout.dialog_bullet_list

	private var leftButtonText = ""
	private var rightButtonText = ""

	private var mList: ArrayList<String>? = null

	private lateinit var mAdapter: DialogBulletsListAdapter

	/**
	 * Must run before any setter, because the lateinit views and mAdapter are assigned only here,
	 * and the recycler setup needs mListView already found.
	 */
	override fun initView(view: ViewGroup) {
		mListView = view.findViewById(R.id.dialog_bullet_list)
		mTitle = view.findViewById(R.id.dialog_bullet_list_title)
		mLottieSource = view.findViewById(R.id.dialog_bullet_list_lottie_anim)
		initRecycleViewLogic()
	}

	fun setDialogListItems(list: ArrayList<String>) {
		mList = list
		setAdapterItems()
	}

	/** Method will set the list's title
	 * **/
	fun setListTitle(text: String){
		mTitle.text = text

	}

	/**
	 * Starts playback right after setting the source, unlike
	 * DialogWithLottieHeaderBlueButtons.setLottie, which only sets it.
	 */
	fun setLottie(@RawRes resId: Int){
		mLottieSource.setAnimation(resId)
		mLottieSource.playAnimation()
	}

	/** Method handles the recycle view logic */
	private fun initRecycleViewLogic() {
		mAdapter = DialogBulletsListAdapter()
		mListView.layoutManager =  LinearLayoutManager(mListView.context)
		mListView.adapter = mAdapter
	}

	/** Method sets the adapter items with the list that was set on the dialog */
	private fun setAdapterItems() {
		mList?.let { list -> mAdapter.setItems(list) }
	}

}
