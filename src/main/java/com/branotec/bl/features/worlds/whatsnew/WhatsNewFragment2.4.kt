package com.branotec.bl.features.worlds.whatsnew

import android.content.Intent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.NotificationIntroActivity
import com.branotec.bl.features.common.ContainerDialog
import com.branotec.bl.features.common.dialogs.InfoOperationsDirectFragment
import com.branotec.bl.features.flows.common.listeners.UpdateOperationalNotificationsListener
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.HeaderOperationAlertViewHolder
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewModel
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewOperationalButtonsEvent
import com.branotec.bl.helpers.DeeplinkRouter
import com.branotec.bl.managers.notification.OperationalNotificationManager
import com.branotec.bl.model.GeneralRowItem
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.bl.model.direct.ShareDirectData
import com.branotec.bl.model.response.checkingAccount.DirectTransactionsRespond
import com.branotec.bl.model.response.postLogin.OperationalAlertData
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import java.math.BigDecimal
import java.util.ArrayList

class WhatsNewFragment2 : BaseWorldFragment<WhatsNewModel>() {

	private var iWhatsNewOperationalNotificationsListener: UpdateOperationalNotificationsListener? = null
	private var operationalButtonsEventDoAction: Boolean = false
	private var isoperationalButtonsEvent: Boolean = false

	private var operationalMessage: OperationalAlertData? = null
	private var mContainerDialog: ContainerDialog? = null
	private var mWorldNavigationListener: WorldNavigationListener? = null

	private var mWhatsNewOperationalButtonsEvent: WhatsNewOperationalButtonsEvent? = null
	private var mWhatsNewOperationalButtonsEventNewCrm: String? = null

	private var directDialog: InfoOperationsDirectFragment? = null
	private var mCurrentOptionalMessage: String? = null
	private var mWhatNewUnderLineRV : RecyclerView? = null
	private var mRedCircleView: AppCompatImageView? = null

	private fun showRegularStateAfterDirectServiceFail(item: GeneralRowItem) {
		// A null directDialog makes this comparison false, so the else branch runs and its apply
		// does nothing. This branch runs only when the dialog exists but is hidden.
		if (directDialog?.isVisible == false) {
			mContainerDialog?.dialog?.setOnShowListener { }

		}else{
			directDialog?.apply {
				stopOneLineShimmering()
				showShareButton()
				confDialogButtonStrings(StaticDataManager.getStaticText(28), getString(R.string.general_close))
				updateButtonConfig(StaticDataManager.getStaticText(28), getString(R.string.general_close))
				updateFooterTitle(StaticDataManager.getStaticText(1911))
				setFooterVisibility(View.VISIBLE,View.VISIBLE)
				showEmptyState(mViewModel.getBlueDialogList(item))
			}
		}
	}

	private fun showDirectSuccessBlueDialog(mWhatsNewRow: GeneralRowItem, mProductsDirectList: ArrayList<DirectTransactionsRespond>) {
		directDialog?.apply {
			stopOneLineShimmering()
			val referenceNumber = mWhatsNewRow.referenceNumber
			// A null create date gives a null formatted date.
			val formattedProcessingDate = mWhatsNewRow.originalEventCreateDate?.parseToDate("yyyyMMdd")?.formatToPattern(
					"dd.MM.yy")
			addItemsToAdapter(mViewModel.getDirectList(mProductsDirectList, referenceNumber, formattedProcessingDate))
			confDialogButtonStrings(StaticDataManager.getStaticText(28), getString(R.string.general_close))
			updateButtonConfig(StaticDataManager.getStaticText(28), getString(R.string.general_close))
			showShareButton()
			updateFooterTitle(StaticDataManager.getStaticText(1911))
			setFooterVisibility(View.VISIBLE,View.GONE)
			// The shared list is built again with a trailing false, unlike the list added to the
			// adapter above.
			setShareDialogData(ShareDirectData(mWhatsNewRow.referenceNumber, StaticDataManager.getStaticText(8452),
					mWhatsNewRow.eventAmount,
					mWhatsNewRow.eventDate, mViewModel.getDirectList(mProductsDirectList, mWhatsNewRow.referenceNumber, mWhatsNewRow.originalEventCreateDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy"), false)))

			// closeFragmentListener runs whether or not the operations world is opened.
			setOnBottomClickListener {openOperations->
				if (openOperations) mWorldNavigationListener?.openWorld(3)
				closeFragmentListener()
			}
		}
	}

	// Returns "-" for a negative amount with activity type 1 while the temporary fix is enabled
	private fun getCurrency(item: WhatsNewRowItem): String? =
			when {
				StaticDataManager.getAndroidKey("isOshTemporaryFixEnabled") -> {
					// The amount is non-null at this point, so the zero fallback on the next line
					// is never used.
					if (item.whatsNewTransactionRow?.eventAmount?.toBigDecimal() != null
							&& (item.whatsNewTransactionRow?.eventAmount?.toBigDecimal() ?: 0.toBigDecimal()) < BigDecimal(0)
							&& item.whatsNewTransactionRow?.eventActivityTypeCode?.toInt() == 1){
						"-"
					}else{
						null
					}
				}
				else -> null
			}

	private fun closeOperationAlert(data: OperationalAlertData) {
		hideUsersOperationAlert()
		// The alert is always hidden. Marking as read, the count and the animation need
		// mCurrentOptionalMessage.
		mCurrentOptionalMessage?.let { mHash ->
			val manager = OperationalNotificationManager(requireContext())
			manager.updateNotificationAsReadHash(mHash)

			with(SessionManager.getInstance()) {
				// The decrement comes before readEvents so the listener receives the updated
				// count.
				unreadOperationalNotificationsCount -= 1
			}
			isoperationalButtonsEvent = true
			iWhatsNewOperationalNotificationsListener?.readEvents(SessionManager.getInstance().unreadOperationalNotificationsCount, 2)
				mRedCircleView?.also {
					animateGroup(it, 200L) { }
				}
			// The read is reported to the view model only under the CRM percent flag and with
			// non-null details.
			if (StaticDataManager.isPercentEnabled(requireContext() ,"isCrmHubOperationalMessagePercent", "chomp")){
				data.details?.let {
					mViewModel.readOperationalMessage(it)
				}
			}
		}
	}

	private fun operationAlertAction(action: HeaderOperationAlertViewHolder.OperationalAction) {
		when (action) {
			is HeaderOperationAlertViewHolder.OperationalAction.Close -> {
				closeOperationAlert(action.data)
			}
			is HeaderOperationAlertViewHolder.OperationalAction.Arrow -> {
				openOperationDialog()
			}
			is HeaderOperationAlertViewHolder.OperationalAction.ActionButton -> {

				// With the CRM percent flag on and isCloseVisibleCrm null, the hash is not marked
				// as read, but the unread count is still decremented below.
				mCurrentOptionalMessage?.let {
					val mOperationalNotificationManager = OperationalNotificationManager(requireContext())
					if (StaticDataManager.isPercentEnabled(requireContext() ,"isCrmHubOperationalMessagePercent", "chomp")){
						if (action.data.details?.isCloseVisibleCrm == null){
							isoperationalButtonsEvent = false
						}else{
							isoperationalButtonsEvent = true
							mOperationalNotificationManager.updateNotificationAsReadHash(it)
						}
						}else{
							isoperationalButtonsEvent = true
							mOperationalNotificationManager.updateNotificationAsReadHash(it)
						}
					with(SessionManager.getInstance()) {
						unreadOperationalNotificationsCount -= 1
					}
					iWhatsNewOperationalNotificationsListener?.readEvents(SessionManager.getInstance().unreadOperationalNotificationsCount, 2)
				}

				// Flag on with a close option hides the alert after 2000 ms. Flag off hides it at
				// once. Flag on without a close option leaves it shown.
				if (StaticDataManager.isPercentEnabled(requireContext() ,"isCrmHubOperationalMessagePercent", "chomp")
						&& action.data.details?.isCloseVisibleCrm != null){
					// If mWhatNewUnderLineRV is null, no hide is scheduled.
					mWhatNewUnderLineRV?.postDelayed({
						hideUsersOperationAlert()
					}, 2000)
				}else if (!StaticDataManager.isPercentEnabled(requireContext() ,"isCrmHubOperationalMessagePercent", "chomp")){
					hideUsersOperationAlert()
				}

				if (StaticDataManager.isPercentEnabled(requireContext() ,"isCrmHubOperationalMessagePercent", "chomp")){
					if (action.data.details?.isCloseVisibleCrm != null){
						action.data.details?.let {
							mViewModel.readOperationalMessage(it)
						}
					}


					// A null CRM action routes with an empty string.
					DeeplinkRouter(requireActivity()).routingTo(
							mWhatsNewOperationalButtonsEventNewCrm ?: "",
							mWorldNavigationListener,
							mAllFeaturesSharedVM,
							lifecycle, false)
				}else{
					mWhatsNewOperationalButtonsEvent?.let { mActionType ->
						when (mActionType) {
							is WhatsNewOperationalButtonsEvent.NotificationEvent -> {
								if (isRegisterToNotification()) {
									registerToFcm()
								} else {
									// Set only when notifications are not registered, before the
									// intro activity starts.
									operationalButtonsEventDoAction = true
									startActivity(Intent(requireContext(), NotificationIntroActivity::class.java))
								}
							}

							is WhatsNewOperationalButtonsEvent.GoToFlow -> {
								// The code is converted to Int and back, so the route is its
								// numeric text. A null code routes nothing.
								mActionType.actionTypeEnum?.toInt()?.let {
									DeeplinkRouter(requireActivity()).routingTo(it.toString(),
											mWorldNavigationListener,
											ViewModelProvider(requireActivity()).get(AllFeaturesSharedVM::class.java),
											lifecycle, true)

								}
							}
						}
					}
				}
			}
		}
	}

	private fun openOperationDialog() {
		operationalMessage?.let {
			OperationAlertScrollDialog(it, requireContext(), lifecycle).apply {
				setCloseBtnCB { data ->
					closeOperationAlert(data)
				}

				// The box action runs first and the dialog is dismissed afterwards.
				operationalBoxListener {
					operationAlertAction(it)
					dismiss()
				}

				setArrowCloseBtnCB {
					dismiss()
				}
			}
		}
	}
	/**
	 * toOffset is the start delay in milliseconds, not a distance. Alpha stays at 1, and the view
	 * slides from 10 to 10000 px down over 2000 ms, then is set gone.
	 */
	private fun animateGroup(inWhichView: View, toOffset: Long, postExecute: (isFadeOut: Boolean) -> Unit) {

		val animTransparent = AlphaAnimation(1.0f, 1.0f)
		val translateAnimation = TranslateAnimation(0.0f, 0.0f, 10.0f, 10000.0f)
		(AnimationSet(true)).apply {
			addAnimation(animTransparent)
			addAnimation(translateAnimation)
			startOffset = toOffset
			duration = 2000
			interpolator = AccelerateDecelerateInterpolator()
		}.apply {
			// The view is made visible first so the slide-out can be seen even if it was gone.
			inWhichView.visible()
			inWhichView.startAnimation(this)
			setAnimationListener(object : Animation.AnimationListener {
				override fun onAnimationEnd(animation: Animation?) {
					postExecute(false)
					inWhichView.gone()
				}

				override fun onAnimationStart(animation: Animation?) {}
				override fun onAnimationRepeat(animation: Animation?) {}
			})
		}
	}
}
