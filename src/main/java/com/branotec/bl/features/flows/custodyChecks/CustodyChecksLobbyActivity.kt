/*
 * Shows the checks held in custody, grouped by date, and lets the user open one date's checks,
 * view their images and edit comments. CustodyChecksVM does the loading and posts
 * CustodyChecksState values to mLiveData. observe() routes each state either to the lobby list and
 * header, or to the currently open InfoChecksInCustodysDialog. Tapping a row creates that dialog
 * and asks the view model for the date's details, whose success state fills the dialog. Two
 * boolean flags block double taps: one covers row taps and one covers actions inside the dialog.
 */
package com.branotec.bl.features.flows.custodyChecks

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.databinding.ActivityCustodyChecksLobbyBinding
import com.branotec.bl.features.common.BaseVMBindingActivity
import com.branotec.bl.features.common.dialogs.GeneralEditTextDialog
import com.branotec.bl.features.common.dialogs.GeneralTransactionsFilterDialog
import com.branotec.bl.features.flows.checksTransactions.ChecksTransactionsLobbyActivity
import com.branotec.bl.features.flows.checksTransactions.dialog.InfoChecksInCustodysDialog
import com.branotec.bl.features.flows.custodyChecks.adapter.CustodyChecksAdapter
import com.branotec.bl.features.flows.custodyChecks.viewModel.CustodyChecksState
import com.branotec.bl.features.flows.custodyChecks.viewModel.CustodyChecksVM
import com.branotec.bl.features.worlds.transactionsDetails.checks.ChecksViewerActivity
import com.branotec.bl.model.Check
import com.branotec.bl.model.CheckItem
import com.branotec.bl.model.response.custodyChecks.ChequeInCustody
import com.branotec.bl.model.response.custodyChecks.CustodyChecksListItem
import com.branotec.bl.model.response.custodyChecks.CustodyChecksRespond
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.futureOrPastDate
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.config.ToolbarConfig
import java.util.concurrent.TimeUnit

/**
 * Screen state is split between the adapter, the header views toggled by updateView, and the
 * single details dialog held in mInfoChecksInCustodyDialog.
 */
class CustodyChecksLobbyActivity : BaseVMBindingActivity<ActivityCustodyChecksLobbyBinding, CustodyChecksVM>() {
	/**
	 * The grey header is 204dp tall when checks are shown and 180dp in the empty or error layout;
	 * updateView swaps between them.
	 */
	private val mMaxSizeGreyHeader = dpToPx(204)
	private val mMinSizeGreyHeader = dpToPx(180)
	/**
	 * One adapter for the whole screen: updateChecksList submits new rows and showEmptyState
	 * submits an empty list.
	 */
	private var mCustodyChecksLobbyAdapter = CustodyChecksAdapter()
	/**
	 * Replaced on every accepted row tap and never set back to null, so late states are applied to
	 * the most recently opened dialog.
	 */
	private var mInfoChecksInCustodyDialog: InfoChecksInCustodysDialog? = null
	/**
	 * Set when a row is tapped and cleared only by the details dialog's dismiss listener; while
	 * true, further row taps are ignored.
	 */
	private var blueDialogFlag = false
	/**
	 * Set by the comment, check-image and edit-subtitle actions; cleared when the edit dialog or
	 * details dialog is dismissed, and in onResume.
	 */
	private var blueDialogInteractionsFlag = false
	/**
	 * Both dates are kept in the dd.MM.yy form the filter dialog returns.
	 */
	var mStartDate: String? = null
	var mEndDate: String? = null

	override fun getViewModelClass(): Class<CustodyChecksVM> {
		return CustodyChecksVM::class.java
	}

	override val bindingInflater: (LayoutInflater) -> ActivityCustodyChecksLobbyBinding
		get() = ActivityCustodyChecksLobbyBinding::inflate

	override fun initView() {
		initToolBarView()
		initRepaidChecksBtn()
		initFilterComponent()
		initRecyclerview()
	}

	override fun observe() {
		// Every state first removes the shimmer placeholders, whatever its outcome.
		mViewModel.mLiveData.observe(this) {
			// This also shows the bottom button shadow; updateView(true) hides it again for empty
			// and error states.
			stopShimmering()
			when (it) {

				is CustodyChecksState.OnSuccessResponse -> updateChecksList(it.custodyChecksRespond, it.isFilterType)

				is CustodyChecksState.OnEmptyState -> showEmptyState(false)

				is CustodyChecksState.OnGeneralError -> showGeneralErrorState()

				is CustodyChecksState.OnSuccessResponseBlueDialog -> showOnSuccessStateBlueDialog()

				is CustodyChecksState.OnEmptyStateBlueDialog,
				is CustodyChecksState.OnGeneralErrorBlueDialog -> showErrorOrEmptyStateBlueDialog()

				is CustodyChecksState.WriteCommentToGroupOfChecksSuccess -> updateGroupComment()

				is CustodyChecksState.WriteCommentToSingleCheckSuccess -> updateSingleCheckComment(it.position, it.chequeInCustody)

				else -> showEmptyState(true)
			}
		}
	}

	//WriteCommentToSingleCheckSuccess
	private fun updateSingleCheckComment(position: Int, custody: ChequeInCustody) {
		// If no details were loaded, listSize is null, isLastItem is false and the row keeps its
		// bottom line.
		val listSize = mViewModel.custodyChecksDetailsRespond?.chequeInCustodyList?.size
		// For example, with 3 checks only position 2 counts as last and loses the bottom divider.
		val isLastItem = listSize != null && position == listSize - 1
		mInfoChecksInCustodyDialog?.let {
			// The row is rebuilt from the updated check; a missing amount, reference or deposit
			// date becomes "".
			it.updateItem(position,
					CheckItem(position, custody.chequeAmount ?: "", custody.referenceNumber ?: "", comment = custody.partyComment,
							showBottomLine = !isLastItem, showUpdateComment = true, paymentDate = custody.depositDate ?: ""))
		}
	}

	//WriteCommentToGroupOfChecksSuccess
	private fun updateGroupComment() {
		mInfoChecksInCustodyDialog?.let {
			// The group comment lives on the first per-date entry of the totals response; a blank
			// comment selects text 5911 for the subtitle, otherwise 5910.
			val comment = mViewModel.custodyChecksInfoTotalsRespond?.chequesPerDateList?.getOrNull(0)?.partyComment ?: ""
			it.updateSubtitleWithImage(StaticDataManager.getStaticText(if (comment.isBlank()) 5911 else 5910))
			it.updateBottomDialogTitle(comment)
		}
	}

	//OnSuccessResponseBlueDialog
	private fun showOnSuccessStateBlueDialog() {
		mInfoChecksInCustodyDialog?.let {
			//response error if custodyChecksInfoTotalsRespond.chequesPerDateList == null
			if (mViewModel.custodyChecksInfoTotalsRespond?.chequesPerDateList == null) {
				// A totals response without a per-date list is shown as the error state rather
				// than filled in.
				showErrorOrEmptyStateBlueDialog()
				return
			}

			val partyComment = mViewModel.custodyChecksInfoTotalsRespond?.chequesPerDateList?.getOrNull(0)?.partyComment ?: ""

			// Without a details list, nothing in the dialog is updated.
			val mChequeInCustodyList = mViewModel.custodyChecksDetailsRespond?.chequeInCustodyList ?: return

			it.updateSubtitleWithImage(StaticDataManager.getStaticText(if (partyComment.isBlank()) 5911 else 5910))
			it.setBottomTitleViewVisibility(View.VISIBLE)
			it.shimmering(false)

			it.updateBottomDialogTitle(partyComment)
			// The placeholder title gets the first check's paymentDate reformatted from yyyyMMdd
			// to dd.MM.yy, e.g. 20201003 becomes 03.10.20.
			it.setPlaceHolderTitle(findAndReplace(StaticDataManager.getStaticText(5907), mChequeInCustodyList.getOrNull(0)?.paymentDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""))
			// The count subtitle appears only for several checks: 4 checks put "4" into text 5908,
			// a single check gets "".
			it.setPlaceHolderSubTitle(if (mChequeInCustodyList.size > 1) findAndReplace(StaticDataManager.getStaticText(5908), "${mChequeInCustodyList.size}") else "")
			it.setChecksList(mViewModel.getCheckList(mChequeInCustodyList))

			//click listener for edit bottom on title
			it.setOnSubtitleWitheImageClickListener {
				// Ignores the tap while another dialog action is already open.
				if (blueDialogInteractionsFlag)
					return@setOnSubtitleWitheImageClickListener
				blueDialogInteractionsFlag = true
				openCommentForChecksGroupDialog()
			}

		}
	}

	//Custody checks click
	private fun onListItemClickListener(item: CustodyChecksListItem) {
		//if a dialog is already shown, dont show another one
		if (mInfoChecksInCustodyDialog?.isVisible == true)
			// The row flag stays set here; it is cleared when the visible dialog is dismissed.
			return

		// A new dialog instance is created for every accepted tap, so earlier callbacks are not
		// reused.
		mInfoChecksInCustodyDialog = InfoChecksInCustodysDialog()

		supportFragmentManager.beginTransaction().apply {
			// Any earlier dialog with the same tag is removed in the same transaction before the
			// new one is shown.
			supportFragmentManager.findFragmentByTag(InfoChecksInCustodysDialog::class.java.simpleName)?.let { prev -> remove(prev) }
			addToBackStack(null)

			mInfoChecksInCustodyDialog?.let {

				it.addToLifeCycle(this@CustodyChecksLobbyActivity.lifecycle)
				// DialogFragment.show with a transaction adds the fragment and commits that
				// transaction.
				it.show(this, InfoChecksInCustodysDialog::class.java.simpleName)

				//shimmering until the details arrive
				it.shimmering(true)

				it.addToLifeCycle(it.lifecycle)

				// The bottom title and the subtitle text start empty and are filled by
				// showOnSuccessStateBlueDialog or showErrorOrEmptyStateBlueDialog.
				it.setBottomTitle("")
				it.setTitle(StaticDataManager.getStaticText(2458))
				// The header amount comes from the tapped row, so it shows before the details
				// request returns.
				item.chequesPerDateList?.let { single->
					single.totalChequesAmountPerPeriod?.let { amount -> it.setDialogAmount(amount) }
				}

				it.confDialogButtonStrings(StaticDataManager.getStaticText(8))

				it.setSubtitleWithImage("", R.drawable.ic_pencil_icon, true)

				// A named reference lets the bottom-button lambda dismiss the dialog.
				val blueDialog = it
				it.setOnBottomClickListener {
					blueDialog.dismiss()
				}

				//open comment to single check dialog
				it.setOnCommentButtonClicked {
					// Inside this listener, it is the check's position passed by the dialog, not
					// the dialog itself.
					if (blueDialogInteractionsFlag)
						return@setOnCommentButtonClicked
					blueDialogInteractionsFlag = true
					openCommentForSingleCheckDialog(it)
				}

				//show checks images dialog
				it.setOnCheckButtonClicked {
					// Same guard; the flag is cleared in onResume when the user returns from the
					// image viewer.
					if (blueDialogInteractionsFlag)
						return@setOnCheckButtonClicked
					blueDialogInteractionsFlag = true
					showChecksImage(it)
				}

				// reset the double click guards
				it.setOnDismissListener {
					// Dismissing the details dialog re-enables both row taps and in-dialog
					// actions.
					blueDialogFlag = false
					blueDialogInteractionsFlag = false
				}


				// The details request is made only when the row carries a payment date.
				val requestDate = item.chequesPerDateList?.paymentDate
				requestDate?.let { date ->
					//date is yyyyMMdd, example: 20201003 for 3.10.20
					mViewModel.getCustodyChecksDetails(date)
				}
			}
		}
	}

	//open checks viewer for single check
	private fun showChecksImage(position: Int) {
		// position indexes the details list; an index out of range opens nothing.
		mViewModel.custodyChecksDetailsRespond?.let {
			it.chequeInCustodyList?.getOrNull(position)?.let {
				val checksList = arrayListOf<Check>()
				// Front and back image URLs share the environment base and the imageId, and differ
				// only in the isFront query value.
				val imageUrlHolder = "${ServerConfigManager.environment}ServerServices/current-account/cheques/${it.imageId}"
				val imageUrlFront = imageUrlHolder + "?isFront=true&view=digital"
				val imageUrlBack = imageUrlHolder + "?isFront=false&view=digital"
				// The deposit date is converted from yyyyMMdd to dd.MM.yy; a missing or unparsable
				// date becomes "".
				checksList.add(Check(imageUrlFront, imageUrlBack, it.referenceNumber.orEmpty(), it.chequeAmount.orEmpty(),
						it.depositDate?.let { date -> date.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") }.orEmpty()))
				val intent = Intent(this@CustodyChecksLobbyActivity, ChecksViewerActivity::class.java)
				intent.putParcelableArrayListExtra("checks_list_key", checksList)
				// The viewer receives a one-item list, so the start position is always 0.
				intent.putExtra("checks_position", 0)
				startActivityForResult(intent, Activity.RESULT_OK, null)
			}
		}
	}

	//open edit comment dialog for group of checks
	private fun openCommentForChecksGroupDialog() {
		// The edit dialog is tied to the activity lifecycle rather than to the details dialog.
		val editTextDialog = GeneralEditTextDialog(this, lifecycle)

		// This reads the same first per-date entry that updateGroupComment and
		// showOnSuccessStateBlueDialog use.
		val comment = mViewModel.custodyChecksInfoTotalsRespond?.chequesPerDateList?.getOrNull(0)?.partyComment
		editTextDialog.setTitle(StaticDataManager.getStaticText(if (comment.isNullOrBlank()) 5911 else 5910))
		editTextDialog.setEditText(StaticDataManager.getStaticText(5458), comment.orEmpty())
		// The right button only closes the dialog; the dismiss listener below then clears the
		// action flag.
		editTextDialog.setRightButtonsListener(StaticDataManager.getStaticText(59)) {
			editTextDialog.hideKeyboardAndDismissDialog()
		}
		editTextDialog.setLeftButtonsListener(StaticDataManager.getStaticText(16)) {
			// Saving sends the entered text under the group's payment date; success comes back as
			// WriteCommentToGroupOfChecksSuccess and refreshes the subtitle.
			mViewModel.custodyChecksInfoTotalsRespond?.chequesPerDateList?.getOrNull(0)?.let {
				it.paymentDate?.let { date ->
					mViewModel.writeCommentToGroupOfChecks(date, editTextDialog.getNicknameText())
				}
			}
			editTextDialog.dismiss()
		}

		// Every way of closing this dialog re-enables actions in the details dialog.
		editTextDialog.setOnDismissListener {
			blueDialogInteractionsFlag = false
		}
	}

	//open edit comment dialog for single check
	private fun openCommentForSingleCheckDialog(position: Int) {
		val editTextDialog = GeneralEditTextDialog(this, lifecycle)

		val comment = mViewModel.custodyChecksDetailsRespond?.chequeInCustodyList?.getOrNull(position)?.partyComment
		// The condition is the inverse of the group version, but the result is the same: 5910 when
		// a comment exists, 5911 otherwise.
		editTextDialog.setTitle(StaticDataManager.getStaticText(if (!comment.isNullOrBlank()) 5910 else 5911))
		editTextDialog.setEditText(StaticDataManager.getStaticText(5458), comment.orEmpty())
		editTextDialog.setRightButtonsListener(StaticDataManager.getStaticText(59)) {
			editTextDialog.hideKeyboardAndDismissDialog()
		}
		editTextDialog.setLeftButtonsListener(StaticDataManager.getStaticText(16)) {
			// The check's identifying fields are sent with missing values as "", together with the
			// position, so the success state can update that row through updateSingleCheckComment.
			mViewModel.custodyChecksDetailsRespond?.chequeInCustodyList?.getOrNull(position)?.let {
				mViewModel.writeCommentForSingleCheck(it.paymentDate.orEmpty(), it.chequeAmount.orEmpty(), it.eventNumber.orEmpty(),
						it.payingAccountNumber.orEmpty(), it.payingBranchNumber.orEmpty(), it.payingBankNumber.orEmpty(),
						it.referenceNumber.orEmpty(), editTextDialog.getNicknameText(), position)
			}
			editTextDialog.dismiss()
		}

		editTextDialog.setOnDismissListener {
			blueDialogInteractionsFlag = false
		}
	}

	//OnEmptyStateBlueDialog OnGeneralErrorBlueDialog
	private fun showErrorOrEmptyStateBlueDialog() {
		// Both the empty and the error results stop the shimmer, show text 123 and use the
		// no-comment subtitle 5911.
		mInfoChecksInCustodyDialog?.let {
			it.shimmering(false)
			it.setDialogError(StaticDataManager.getStaticText(123))
			it.updateSubtitleWithImage(StaticDataManager.getStaticText(5911))
		}
	}

	private fun initRecyclerview() {
		with(binding.custodyChecksRecyclerView) {
			layoutManager = LinearLayoutManager(this.context)
			mCustodyChecksLobbyAdapter.onItemPressedListener = setOnItemPressedListener@{
				// Taps are ignored until the current details dialog is dismissed.
				if (blueDialogFlag)
					return@setOnItemPressedListener
				blueDialogFlag = true
				onListItemClickListener(it)
			}
			adapter = mCustodyChecksLobbyAdapter
		}
	}

	private fun stopShimmering() {
		binding.custodyChecksShimmerDataText.gone()
		binding.custodyChecksShimmerNumOfChecks.gone()
		binding.custodyChecksShimmerSumOfAllChecks.gone()
		binding.custodyChecksShimmerCell1.gone()
		binding.custodyChecksShimmerCell2.gone()
		binding.custodyChecksBtnShadowLayout.visibility = View.VISIBLE
	}

	/**
	 * A null response leaves the screen unchanged.
	 */
	private fun updateChecksList(custodyChecksRespond: CustodyChecksRespond?, isFilterType: Boolean) {
		if(custodyChecksRespond == null)
			return
		// The list is submitted before the size check, so an empty response still clears the old
		// rows.
		mCustodyChecksLobbyAdapter.submitList(mViewModel.convertToItemList(custodyChecksRespond.chequesPerDateList))
		val custodyChecksSize = custodyChecksRespond.chequesPerDateList?.size ?: return
		// An empty per-date list uses the filter-specific or the general empty text, based on
		// isFilterType.
		if(custodyChecksSize < 1){
			showEmptyState(isFilterType)
			return
		}
		setTotalAmountText(custodyChecksRespond, isFilterType)
		setCurrentDataText(custodyChecksRespond)
		setNumOfChecksText(custodyChecksRespond)
		updateView(false)
	}

	private fun setTotalAmountText(custodyChecksRespond: CustodyChecksRespond, isFilterType: Boolean) {
		// For filtered results the sum comes from the view model; otherwise the server's period
		// total is formatted.
		binding.custodyChecksSumOfAllChecksText.text = if (isFilterType) mViewModel.getTotalSumOfChecks() else custodyChecksRespond.totalChequesAmountPerPeriod?.formatCurrencyWithDoubleZero("")
		with(binding.custodyChecksSumOfAllChecksCurrencyText) {
			visibility = View.VISIBLE
			text = CurrencyHelper().getCurrency(1).toString()
		}
	}

	private fun setCurrentDataText(custodyChecksRespond: CustodyChecksRespond) {
		// The header date converts validityDate from yyyyMMdd to dd.MM.yyyy and places it into
		// text 5909.
		custodyChecksRespond.validityDate?.let { date ->
			binding.custodyChecksCurrentDataText.text = findAndReplace(StaticDataManager.getStaticText(5909),
					date.dateFormat("yyyyMMdd", "dd.MM.yyyy"))
		}
	}

	private fun setNumOfChecksText(custodyChecksRespond: CustodyChecksRespond) {
		// Several entries put the count into text 5903, e.g. "3"; exactly one entry uses text
		// 5906.
		custodyChecksRespond.chequesPerDateList?.size?.let { size ->
			binding.custodyChecksNumOfChecksText.text = if (size > 1)
				findAndReplace(StaticDataManager.getStaticText(5903), "$size")
			else StaticDataManager.getStaticText(5906)

		}
	}

	/**
	 * Unlike showEmptyState, this keeps the adapter's current rows.
	 */
	private fun showGeneralErrorState() {
		binding.custodyChecksNoChecksErrorText.text = StaticDataManager.getStaticText(123)
		binding.custodyChecksErrorImage.visible()
		updateView(true)
	}

	private fun showEmptyState(isFilterType: Boolean) {
		//5920 for filtered results, 5921 otherwise
		binding.custodyChecksNoChecksErrorText.text = StaticDataManager.getStaticText(if (isFilterType) 5920 else 5921)
		// Clears any rows left from a previous response.
		mCustodyChecksLobbyAdapter.submitList(arrayListOf())
		updateView(true)
	}

	private fun initFilterComponent() {
		// throttleFirst drops clicks that come within BUTTON_DURATION milliseconds of an accepted
		// one; the subscription is held in the base composite disposable.
		mBaseCompositeDisposable.addAll(
				RxView.clicks(binding.custodyChecksFilterButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
					openFilterScreen()
				}
		)
	}

	private fun openFilterScreen() {
		with(GeneralTransactionsFilterDialog(this@CustodyChecksLobbyActivity, lifecycle)) {
			show()
			setDialogTitle(getString(R.string.filter_transactions_title))
			hideAmountContainer()
			setFutureDatesRangePickerListener()
			setDialogTitle(StaticDataManager.getStaticText(2162))
			setCycleItemsViewForCustodyChecks(3)
			setCycleListenerForFutureDates()
			// By default the range runs from tomorrow to 365 days ahead.
			setFromDate("dd.MM.yy".futureOrPastDate(1)) // start: tomorrow dd.MM.yy
			setToDate("dd.MM.yy".futureOrPastDate(365)) // end: year from now dd.MM.yy
			setOkButtonListener(StaticDataManager.getStaticText(10)) {
				// Only the last two values, the selected from and to dates, are used.
				getValues { _, _, _, fromDate, toDate ->
					if (toDate == null)
						return@getValues
					mEndDate = toDate
					if (fromDate == null)
						return@getValues
					mStartDate = fromDate
					// The dates are converted from dd.MM.yy to the yyyyMMdd form the request uses;
					// true marks the result as filtered, which changes how the sum and the empty
					// text are shown.
					mViewModel.getCustodyChecksInfoTotals(fromDate.dateFormat("dd.MM.yy", "yyyyMMdd"), toDate.dateFormat("dd.MM.yy", "yyyyMMdd"), "TYPE_FILTER", true)
				}
				dismiss()
			}
		}
	}

	/**
	 * Both buttons open the same screen: the lower one appears with data, the centered one in the
	 * empty or error layout.
	 */
	private fun initRepaidChecksBtn() {
		with(binding.custodyChecksWatchRepaidChecksBtnCenter) {
			setText(StaticDataManager.getStaticText(5904))
			onClick(this@CustodyChecksLobbyActivity.lifecycle) {
				switchToChecksTransactions()
			}
			// Each button is registered as a lifecycle observer of this activity.
			this@CustodyChecksLobbyActivity.lifecycle.addObserver(this)
		}

		with(binding.custodyChecksWatchRepaidChecksBtn) {
			setText(StaticDataManager.getStaticText(5904))
			onClick(this@CustodyChecksLobbyActivity.lifecycle) {
				switchToChecksTransactions()
			}
			this@CustodyChecksLobbyActivity.lifecycle.addObserver(this)
		}
	}

	private fun switchToChecksTransactions() {
		startActivity(Intent(this, ChecksTransactionsLobbyActivity::class.java).apply {
			putExtra("FROM_CUSTODY_CHECKS_TO_CHECKS_TRANSACTIONS", true)
		})
		// This activity finishes after starting the transactions screen, so the user does not come
		// back here.
		finish()
	}

	/**
	 * Switches between the data layout (tall header, totals, lower button) and the empty or error
	 * layout (short header, message, centered button).
	 */
	private fun updateView(isEmptyState: Boolean) {
		if (isEmptyState) {
			// layoutParams may be null, in which case the height is not changed.
			binding.custodyChecksGreyView.layoutParams?.height = mMinSizeGreyHeader
			binding.custodyChecksCurrentDataText.gone()
			binding.custodyChecksNumOfChecksText.gone()
			binding.custodyChecksSumOfAllChecksText.gone()
			binding.custodyChecksBtnShadowLayout.gone()
			binding.custodyChecksWatchRepaidChecksBtn.gone()
			binding.custodyChecksErrorImage.visible()
			binding.custodyChecksNoChecksErrorText.visible()
			binding.custodyChecksWatchRepaidChecksBtnCenter.visible()
			binding.custodyChecksBtnShadowLayoutCenter.visible()
		} else {
			binding.custodyChecksGreyView.layoutParams?.height = mMaxSizeGreyHeader
			binding.custodyChecksCurrentDataText.visible()
			binding.custodyChecksNumOfChecksText.visible()
			binding.custodyChecksSumOfAllChecksText.visible()
			binding.custodyChecksBtnShadowLayout.visible()
			binding.custodyChecksWatchRepaidChecksBtn.visible()
			binding.custodyChecksErrorImage.gone()
			binding.custodyChecksNoChecksErrorText.gone()
			binding.custodyChecksBtnShadowLayoutCenter.gone()
			binding.custodyChecksWatchRepaidChecksBtnCenter.gone()
		}

	}

	private fun initToolBarView() {
		with(binding.custodyChecksToolbar) {
			applyConfig(ToolbarConfig(StaticDataManager.getStaticText(5901), UserDataManager.mNickNameWithAccount, false))
			// Close and back act the same: both cancel and finish.
			setToolbarListeners(lifecycle,
					mCloseButtonClicked = {
						setResult(Activity.RESULT_CANCELED)
						this@CustodyChecksLobbyActivity.finish()
					},
					mBackButtonClicked = {
						setResult(Activity.RESULT_CANCELED)
						this@CustodyChecksLobbyActivity.finish()
					})
		}
	}

	override fun onResume() {
		super.onResume()
		//reset flag.
		blueDialogInteractionsFlag = false
	}

}
