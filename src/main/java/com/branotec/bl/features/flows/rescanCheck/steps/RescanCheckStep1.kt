/*
 * Drives the first screen of the returned-cheque redeposit flow from its view model's state. On
 * success, the first returned cheque is stored in the shared populator and its front image is
 * requested through Glide. The same success path builds a details section, the commissions and the
 * bottom button. Sections, commissions and bottom bar stay hidden behind two shimmer placeholders
 * until the image request ends either way, when hideShimmering reveals them. Tapping the image
 * opens ChecksViewerActivity with the stored cheque's front and back image URLs.
 */
package com.branotec.bl.features.flows.rescanCheck.steps

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.rescanCheck.viewModel.RescanCheckPopulate
import com.branotec.bl.features.flows.rescanCheck.viewModel.RescanCheckState
import com.branotec.bl.features.flows.rescanCheck.viewModel.RescanCheckStep1VM
import com.branotec.bl.features.worlds.transactionsDetails.checks.ChecksViewerActivity
import com.branotec.bl.model.Check
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.checksTransactionLobby.ReturnedChequesItem
import com.branotec.bl.model.response.rescanCheck.RescanCheckInitResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import java.util.concurrent.TimeUnit

class RescanCheckStep1 : BaseVMFlowFragment<RescanCheckPopulate, RescanCheckStep1VM>(RescanCheckStep1VM::class.java) {

	private lateinit var mBottomBarView: BottomBarView
	private lateinit var mShimmer1: ShimmerTextView
	private lateinit var mShimmer2: ShimmerTextView
	private lateinit var mCheckImageContainer: ClickableConstraintLayout
	private lateinit var mCheckImage: AppCompatImageView
	private lateinit var mSectionsList: SectionsList
	private lateinit var mCommissionView: NewCommissionView

	/**
	 * Placeholder and error share one empty-check drawable, so a failed load looks like a pending
	 * one; Glide's timeout is in milliseconds, so this allows 300 ms.
	 */
	private val mOptions = RequestOptions().placeholder(R.drawable.bg_check_empty)
		.error(R.drawable.bg_check_empty)
		.timeout(300)
		.priority(Priority.HIGH)

	override fun observe() {
		mViewModel.mLiveData.observe(
			this,
			{
				// Only success and error states change the screen; any other state is ignored
				// here.
				when (it) {
					is RescanCheckState.OnError -> showErrorOnCurrentScreen()
					is RescanCheckState.OnSuccess -> {
						onSuccessInitStep1(it.data, it.bankList)
					}
				    else -> {}
				}
			}
		)
	}

	private fun onSuccessInitStep1(data: RescanCheckInitResponse, bankList: BanksResponse) {
		// Only the first returned cheque is used, and it is null when the list is missing or
		// empty; the image click listener reads it back from here, so with null a tap does
		// nothing.
		getPopulatorLiveData()?.value?.returnedChequesItem = data.returnedCheques?.getOrNull(0)
		// The receiver may be null, and each helper below accepts a nullable cheque.
		with(data.returnedCheques?.getOrNull(0)) {
			loadCheckImage(this)
			initSection(this, bankList)
			initBottomConfig()
		}

		// Commissions are filled in only when the response carries disclosure data.
		data.fullDisclosureData?.let { mCommissionView.setCommissionsData(it, StaticDataManager.getStaticText(8765)) }


	}

	override fun initView(view: View) {
		super.initView(view)
		mShimmer1 = view.findViewById(R.id.rescanCheckShimmerStep1)
		mShimmer2 = view.findViewById(R.id.rescanCheckShimmer2Step1)
		mCheckImageContainer = view.findViewById(R.id.rescanCheckImageContainer)
		mCheckImage = view.findViewById(R.id.rescanCheckImage)
		mSectionsList = view.findViewById(R.id.rescanCheckSections)
		mCommissionView = view.findViewById(R.id.rescanCheckCommissionsView)
		mBottomBarView = view.findViewById(R.id.rescanCheckBottomBarView)
		initListener()
	}

	override fun conditionSatisfied(): Boolean {
		return true
	}

	private fun initListener() {
		// throttleFirst passes the first tap and drops further taps within
		// Constants.BUTTON_DURATION milliseconds; the subscription is held in the base composite
		// disposable.
		mBaseCompositeDisposable.add(
			RxView.clicks(mCheckImageContainer)
				.throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
				.subscribe {

					getPopulatorLiveData()?.value?.returnedChequesItem?.let { returnedItem ->

						val images: ArrayList<Check> = ArrayList()
						// Same image endpoint as loadCheckImage; the isFront query picks the front
						// or back side, giving the viewer two images for the one cheque.
						val checkUrl =
							"${ServerConfigManager.environment}ServerServices/current-account/cheques/${returnedItem.imageId}"
						images.add(
							Check(
								"$checkUrl?isFront=true&view=digital", "$checkUrl?isFront=false&view=digital", returnedItem.referenceNumber.orEmpty(), returnedItem.chequeAmount.orEmpty(),
								returnedItem.valueDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
									.orEmpty()
							)
						)

						val activity = requireActivity()
						val intent = Intent(activity, ChecksViewerActivity::class.java).apply {
							putParcelableArrayListExtra("checks_list_key", images)
							putExtra("checks_position", 0)
						}
						// A negative request code makes this act like startActivity, so no result
						// comes back to onActivityResult for this launch.
						activity.startActivityForResult(intent, -1, null)
					}
				}
		)
	}

	override fun getLayout(): Int {
		return R.layout.fragment_rescan_check_step_1
	}

	override fun collectData(populate: RescanCheckPopulate) {

	}

	override fun populate(populate: RescanCheckPopulate?) {

	}

	private fun initSection(returnedChequesItem: ReturnedChequesItem?, bankList: BanksResponse) {
		val sectionsData: ArrayList<SectionData> = arrayListOf()
		val mList: ArrayList<BulletData> = arrayListOf()

		// Bank numbers are compared as integers, so zero-padded 012 matches 12; the bank row is
		// added only when bankList holds a bank with that number.
		returnedChequesItem?.payingBankNumber?.toInt()?.let { bankNumber ->
			bankList.list?.find { it.bankNumber?.toInt() == bankNumber }?.let {
				mList.add(BulletData(StaticDataManager.getStaticText(2169), it.bankName))
			}
		}

		// Each remaining row is added only when its field is non-null, so rows keep this fixed
		// order and absent fields are skipped.
		returnedChequesItem?.payingBranchNumber?.let {
			mList.add(BulletData(StaticDataManager.getStaticText(2170), it))
		}

		returnedChequesItem?.payingAccountNumber?.let {
			mList.add(BulletData(StaticDataManager.getStaticText(2171), it))
		}

		returnedChequesItem?.referenceNumber?.let {
			mList.add(BulletData(StaticDataManager.getStaticText(2164), it))
		}
		returnedChequesItem?.chequeAmount?.let {
			// The amount row is skipped if currency formatting yields null.
			it.formatCurrency(getString(R.string.nis_symbol))?.let { amount ->
				mList.add(BulletData(StaticDataManager.getStaticText(8764), amount))
			}
		}


		// One section is always added, even when no rows were collected.
		sectionsData.add(SectionData(StaticDataManager.getStaticText(8762), mList))
		mSectionsList.setData(sectionsData, false)
	}


	private fun initBottomConfig() {
		val bottomConfig = BottomConfig(
			BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(8766))
				.setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
				.setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
				.setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
		)

		mBottomBarView.setBottomConfig(bottomConfig)
		// The NEXT button hands control to the flow's onProceed; if mClickButtons is null, a tap
		// does nothing.
		mBottomBarView.mLeftClicked = {
			mClickButtons?.onProceed()
		}

		// Shown again by hideShimmering once the check image request finishes
		gone(mBottomBarView)
	}

	private fun loadCheckImage(returnedChequesItem: ReturnedChequesItem?) {
		val checkUrl =
			"${ServerConfigManager.environment}ServerServices/current-account/cheques/${returnedChequesItem?.imageId}"

		// invisible keeps the container's layout space while the image loads; the failure callback
		// later removes it with gone, and the success callback shows it.
		invisible(mCheckImageContainer)
		Glide
			.with(requireContext())
			.load("$checkUrl?isFront=true&view=digital")
			.apply(mOptions)
			.listener(object : RequestListener<Drawable> {
				override fun onLoadFailed(
					e: GlideException?,
					model: Any?,
					target: Target<Drawable>?,
					isFirstResource: Boolean
				): Boolean {
					gone(mCheckImageContainer)
					hideShimmering()
					// Returning false lets Glide go on to put the error drawable into mCheckImage.
					return false
				}

				override fun onResourceReady(
					resource: Drawable?,
					model: Any?,
					target: Target<Drawable>?,
					dataSource: DataSource?,
					isFirstResource: Boolean
				): Boolean {

					visible(mCheckImageContainer)
					hideShimmering()
					mCheckImage.contentDescription = getString(R.string.checks_viewer)
					// Returning false lets Glide set the loaded drawable into mCheckImage as
					// usual.
					return false
				}
			}).into(mCheckImage)
	}

	/**
	 * Called from both Glide callbacks, so details, commissions and the bottom bar appear whether
	 * or not the image loaded.
	 */
	private fun hideShimmering() {
		mShimmer1.stopShimmering()
		mShimmer2.stopShimmering()

		gone(mShimmer1)
		gone(mShimmer2)

		visible(mSectionsList)
		visible(mCommissionView)
		visible(mBottomBarView)
	}
}
