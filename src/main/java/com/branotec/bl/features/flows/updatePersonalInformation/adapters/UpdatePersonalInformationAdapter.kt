/*
 * Shows a list of phone numbers and email addresses as selectable, deletable rows, plus
 * placeholder rows while data loads. getItemViewType picks a row kind from which fields an item
 * has and from stepNumber; getLayoutId and instantiateViewHolder map that kind to a layout and a
 * holder. Each holder reads its item in bind, wires throttled click streams to the listener and
 * removeItem callbacks, and adds those subscriptions to the shared mCompositeDisposable.
 * onActivityDestroy clears that container, but only if the adapter has been registered as an
 * observer of a lifecycle.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.adapters

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationData
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * listener receives selections of phone rows; removeItem is invoked both when a row's delete
 * control is tapped and when its cancel-delete control is tapped. stepNumber decides whether
 * phones and emails use the step-two read-only row.
 */
class UpdatePersonalInformationAdapter(val listener: ((UpdatePersonalInformationData, Int) -> Unit)? = null,
                                       val removeItem: ((UpdatePersonalInformationData, Int) -> Unit)? = null,
                                       private var stepNumber: Int = 1) : BaseRecyclerAdapter<UpdatePersonalInformationData, BaseRecyclerAdapter.BaseViewHolder<UpdatePersonalInformationData>, UpdatePersonalInformationAdapter.PhoneDiff>(), LifecycleObserver {

    /**
     * The view type numbers must match the values returned by getItemViewType; any type not
     * listed, including 1, falls back to the shimmer placeholder layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            2 -> {
                R.layout.item_update_information_phone
            }
            3 -> {
                R.layout.item_update_information_email
            }
            5 -> {
                R.layout.item_update_information_phone_step2
            }
            else -> {
                R.layout.item_update_information_shimmer
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // && binds tighter than ||, so this reads (step 2 and phone) or (step 2 and email).
        // Example: in step 1, an item with a null phone and an empty-string email returns 3,
        // because only null is tested here; the email holder then shows its shimmer. An item with
        // neither field returns 1.
        return if (stepNumber == 2 && mItems[position].fullPhoneNumber != null || stepNumber == 2 && mItems[position].emailAddress != null) {
            5
        } else if (mItems[position].fullPhoneNumber != null) {
            2
        } else if (mItems[position].emailAddress != null) {
            3
        } else
            1
    }


    /**
     * Must stay in step with getLayoutId, since each holder looks up view ids that exist only in
     * its own layout.
     */
    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<UpdatePersonalInformationData> {
        return when (viewType) {
            2 -> {
                UpdatePersonalInformationViewHolder(view)
            }
            5 -> {

                UpdatePersonalInformationPhoneStep2ViewHolder(view)
            }
            3 -> {
                UpdatePersonalInformationEmailsViewHolder(view)
            }
            else -> {
                UpdatePersonalInformationViewHolderShimmer(view)
            }
        }
    }

    /**
     * Placeholder row that mimics the real phone row: the first row looks selected and has no
     * delete icon, and later rows show the icon.
     */
    inner class UpdatePersonalInformationViewHolderShimmer(itemsView: View) : BaseViewHolder<UpdatePersonalInformationData>(itemsView) {

        private val mShimmerText: ShimmerTextView = itemsView.findViewById(R.id.item_update_information_shimmer)
        private val mPersonalInformationRadioButton: AppCompatRadioButton = itemsView.findViewById(R.id.item_update_information_radio_button_shimmer)
        private val mPersonalInformationDeleteImage: ImageView = itemsView.findViewById(R.id.item_update_information_delete_image_shimmer)

        override fun bind(data: UpdatePersonalInformationData, position: Int) {

            mShimmerText.startShimmering()
            mPersonalInformationRadioButton.isChecked = position == 0
            mPersonalInformationDeleteImage.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Shared by every holder; each bind adds new click subscriptions here.
     */
    private val mCompositeDisposable = CompositeDisposable()

    inner class UpdatePersonalInformationViewHolder(itemsView: View) : BaseViewHolder<UpdatePersonalInformationData>(itemsView) {

        private val mPersonalInformationText: AppCompatTextView = itemsView.findViewById(R.id.item_update_information_text)
        private val mPersonalInformationRadioButton: AppCompatRadioButton = itemsView.findViewById(R.id.item_update_information_radio_button)
        private val mPersonalInformationDeleteImage: ImageView = itemsView.findViewById(R.id.item_update_information_delete_image)
        private val mPersonalInformationSubTextError: AppCompatTextView = itemsView.findViewById(R.id.item_update_information_sub_text_error)
        private val mPersonalInformationSubTextInfo: AppCompatTextView = itemsView.findViewById(R.id.item_update_information_sub_text_info)
        private val mPersonalInformationChancelDelete: AppCompatTextView = itemsView.findViewById(R.id.item_update_information_chancel_delete)

        // Steps run in order and later steps override earlier ones. Visibility and text are reset
        // first because recycled views keep state from their previous item.
        override fun bind(data: UpdatePersonalInformationData, position: Int) {
            mPersonalInformationSubTextError.visibility = View.GONE

            mPersonalInformationSubTextError.text = StaticDataManager.getStaticText(4066)
            mPersonalInformationChancelDelete.text = StaticDataManager.getStaticText(4071)
            mPersonalInformationText.text = StaticDataManager.getStaticText(1766)
            mPersonalInformationSubTextInfo.visibility = View.INVISIBLE

            data.fullPhoneNumber?.let {
                mPersonalInformationText.text = it
                mPersonalInformationRadioButton.contentDescription = it
                mPersonalInformationDeleteImage.contentDescription = mPersonalInformationDeleteImage.context
                    .getString(R.string.accessibility_remove_for, it)
                mPersonalInformationChancelDelete.contentDescription = mPersonalInformationChancelDelete.context
                    .getString(R.string.accessibility_cancel_remove, it)
            }

            // When variousAddressCode is null the checked state is left as it was.
            data.variousAddressCode?.let {
                mPersonalInformationRadioButton.isChecked = it == 7
            }

            // A null actionCode makes the comparison false and takes the else branch.
            data.actionCode.let {
                if (it == 5) {
                    mPersonalInformationChancelDelete.visibility = View.VISIBLE
                    mPersonalInformationDeleteImage.visibility = View.INVISIBLE
                    mPersonalInformationText.alpha = 0.5f
                    mPersonalInformationRadioButton.alpha = 0.2f
                } else {
                    mPersonalInformationChancelDelete.visibility = View.INVISIBLE
                    mPersonalInformationDeleteImage.visibility = View.VISIBLE
                    mPersonalInformationText.alpha = 1f
                    mPersonalInformationRadioButton.alpha = 1f
                }
            }

            // throttleFirst passes the first click and drops further clicks within
            // Constants.BUTTON_DURATION milliseconds. The icons are swapped here without waiting
            // for a rebind.
            val deleteItem = RxView.clicks(mPersonalInformationDeleteImage).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                removeItem?.invoke(data, position)
                mPersonalInformationChancelDelete.visibility = View.VISIBLE
                mPersonalInformationDeleteImage.visibility = View.INVISIBLE
            }

            // Uses the same removeItem callback as delete; only the local icon swap runs the other
            // way.
            val chancelDelete = RxView.clicks(mPersonalInformationChancelDelete).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                removeItem?.invoke(data, position)
                mPersonalInformationChancelDelete.visibility = View.INVISIBLE
                mPersonalInformationDeleteImage.visibility = View.VISIBLE
            }

            // Runs after the actionCode block, so an item with variousAddressCode 7 hides both
            // delete controls even when its actionCode is 5, and shows the info line instead.
            data.variousAddressCode?.let {
                if (it == 7) {
                    mPersonalInformationDeleteImage.visibility = View.INVISIBLE
                    mPersonalInformationChancelDelete.visibility = View.INVISIBLE
                    mPersonalInformationSubTextInfo.visibility = View.INVISIBLE
                    mPersonalInformationSubTextError.visibility = View.GONE
                    mPersonalInformationSubTextInfo.text = StaticDataManager.getStaticText(1766)
                    mPersonalInformationSubTextInfo.visible()
                    mPersonalInformationRadioButton.contentDescription = "${data.fullPhoneNumber} ${StaticDataManager.getStaticText(1766)}"
                }
            }

            // Dims the radio button but leaves it clickable; the click handlers below refuse the
            // selection instead.
            data.telephoneTypeCode?.let {
                if (it == 1) {
                    mPersonalInformationRadioButton.alpha = 0.2f
                }
            }

            // Tapping a radio button toggles it before this runs, so each refusing branch sets
            // isChecked back to false.
            val radioButtonItem = RxView.clicks(mPersonalInformationRadioButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {

                // Focus and an accessibility event are sent so screen readers announce the error.
                if (data.telephoneTypeCode != null && data.telephoneTypeCode == 1) {
                    mPersonalInformationSubTextError.text = StaticDataManager.getStaticText(4066)
                    mPersonalInformationSubTextError.visibility = View.VISIBLE
                    mPersonalInformationSubTextError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                    mPersonalInformationSubTextError.requestFocus()
                    // Refreshes other rows still showing this error so that only the tapped row
                    // keeps it.
                    cleanErrorMessage(position)
                    // An INVISIBLE info line still takes space; GONE lets the error line take its
                    // place.
                    if (mPersonalInformationSubTextInfo.visibility == View.INVISIBLE) {
                        mPersonalInformationSubTextInfo.gone()
                    }
                    mPersonalInformationRadioButton.isChecked = false
                } else {
                    // An item with actionCode 5 cannot be selected; any other value, including
                    // null, is passed to listener.
                    if (data.actionCode == null || data.actionCode != 5) {
                        listener?.invoke(data, position)
                    } else {
                        mPersonalInformationRadioButton.isChecked = false
                    }
                }
            }

            // Same rules as the radio button click, without the focus and accessibility event.
            val textPhoneItem = RxView.clicks(mPersonalInformationText).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                if (data.telephoneTypeCode != null && data.telephoneTypeCode == 1) {
                    mPersonalInformationSubTextError.text = StaticDataManager.getStaticText(4066)
                    mPersonalInformationSubTextError.visibility = View.VISIBLE
                    if (mPersonalInformationSubTextInfo.visibility == View.INVISIBLE) {
                        mPersonalInformationSubTextInfo.gone()
                    }
                    mPersonalInformationRadioButton.isChecked = false
                    cleanErrorMessage(position)

                } else {
                    if (data.actionCode == null || data.actionCode != 5) {
                        listener?.invoke(data, position)
                    } else {
                        mPersonalInformationRadioButton.isChecked = false
                    }
                }
            }

            // A pending error is shown once. isErrorVisible is set so cleanErrorMessage can find
            // the row later, and error is cleared right after, so the next bind of this item
            // starts with the error line hidden.
            data.error?.let {
                if (mPersonalInformationSubTextInfo.visibility == View.INVISIBLE) {
                    mPersonalInformationSubTextInfo.gone()
                }
                mPersonalInformationSubTextError.text = it
                mPersonalInformationSubTextError.visible()
                data.isErrorVisible = true
            }

            data.error = null
            mCompositeDisposable.addAll(deleteItem, radioButtonItem, chancelDelete, textPhoneItem)
        }

    }

    /**
     * Rebinds every row whose error is flagged visible, whose telephoneTypeCode is 1 and which is
     * not the tapped position. Because bind hides the error line and the error field was already
     * nulled, the rebind removes the message. Example: rows 0 and 2 flagged, tap on row 2, so only
     * row 0 is refreshed.
     */
    fun cleanErrorMessage(position: Int) {

        val size = mItems.size
        // On an empty list nothing is touched.
        if (size > 0) {

            (0 until size).forEach {
                val data = mItems[it]

                if (data.isErrorVisible && data.telephoneTypeCode != null && data.telephoneTypeCode == 1 && position != it)
                    notifyItemChanged(it)
                else
                    data.isErrorVisible = true
            }
        }
    }

    inner class UpdatePersonalInformationEmailsViewHolder(itemsView: View) : BaseViewHolder<UpdatePersonalInformationData>(itemsView) {
        private val mPersonalInformationText: AppCompatTextView = itemsView.findViewById(R.id.item_update_information_text)
        private val mPersonalInformationDeleteImage: ImageView = itemsView.findViewById(R.id.item_update_information_delete_image)
        private val mPersonalInformationChancleDelete: AppCompatTextView = itemsView.findViewById(R.id.item_update_information_chancel_delete)
        private val mPersonalInformationShimmer: ShimmerTextView = itemsView.findViewById(R.id.item_update_information_shimmer)
        private val mPersonalInformationConstraint: ConstraintLayout = itemsView.findViewById(R.id.item_update_information_constraint)
        private val mPersonalInformationErrorText: AppCompatTextView = itemsView.findViewById(R.id.item_update_information_sub_text_error_email)

        /**
         * A null or empty address shows the shimmer in place of the text.
         */
        override fun bind(data: UpdatePersonalInformationData, position: Int) {
            if (data.emailAddress.isNullOrEmpty()) {
                mPersonalInformationShimmer.startShimmering()
                mPersonalInformationShimmer.visibility = View.VISIBLE
                mPersonalInformationText.visibility = View.INVISIBLE
            } else {
                mPersonalInformationShimmer.stopShimmering()
                mPersonalInformationShimmer.visibility = View.GONE
                mPersonalInformationText.visibility = View.VISIBLE
                mPersonalInformationText.text = data.emailAddress
                mPersonalInformationDeleteImage.contentDescription = mPersonalInformationDeleteImage.context
                    .getString(R.string.accessibility_remove_for, data.emailAddress)

                mPersonalInformationChancleDelete.contentDescription = mPersonalInformationChancleDelete.context
                    .getString(R.string.accessibility_cancel_remove, data.emailAddress)
            }

            mPersonalInformationChancleDelete.text = StaticDataManager.getStaticText(4071)

            // Only one of delete and cancel is visible, so the text's left edge is connected to
            // whichever one shows. Cloning first copies the current constraints so that only this
            // one connection changes.
            data.actionCode.let {
                if (it == 5) {
                    mPersonalInformationChancleDelete.visibility = View.VISIBLE
                    mPersonalInformationDeleteImage.visibility = View.GONE
                    val set = ConstraintSet()
                    set.clone(mPersonalInformationConstraint)
                    set.connect(mPersonalInformationText.id, ConstraintSet.LEFT, mPersonalInformationChancleDelete.id, ConstraintSet.RIGHT)
                    set.applyTo(mPersonalInformationConstraint)
                    mPersonalInformationText.alpha = 0.5f
                } else {
                    mPersonalInformationChancleDelete.visibility = View.GONE
                    mPersonalInformationDeleteImage.visibility = View.VISIBLE
                    val set = ConstraintSet()
                    set.clone(mPersonalInformationConstraint)
                    set.connect(mPersonalInformationText.id, ConstraintSet.LEFT, mPersonalInformationDeleteImage.id, ConstraintSet.RIGHT)
                    set.applyTo(mPersonalInformationConstraint)
                    mPersonalInformationText.alpha = 1f
                }
            }

            // The count covers every item in the list with actionCode 5, not only emails. Example:
            // three items with two already marked gives 3 - 2 = 1, so the error text is shown and
            // removeItem is not called, which keeps at least one unmarked item.
            val deleteItem = RxView.clicks(mPersonalInformationDeleteImage).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {

                var countEmails = 0
                mItems.forEach {
                    if (it.actionCode != null && it.actionCode == 5) {
                        countEmails += 1
                    }
                }

                if (mItems.size - countEmails == 1) {
                    mPersonalInformationErrorText.text = StaticDataManager.getStaticText(4092)
                    mPersonalInformationErrorText.visibility = View.VISIBLE
                } else {
                    removeItem?.invoke(data, position)
                    mPersonalInformationChancleDelete.visibility = View.VISIBLE
                    mPersonalInformationDeleteImage.visibility = View.INVISIBLE
                }
            }

            // Restores the delete icon locally and reports the tap through removeItem.
            val chancelDelete = RxView.clicks(mPersonalInformationChancleDelete).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                removeItem?.invoke(data, position)
                mPersonalInformationChancleDelete.visibility = View.INVISIBLE
                mPersonalInformationDeleteImage.visibility = View.VISIBLE
            }
            mCompositeDisposable.addAll(deleteItem, chancelDelete)
        }
    }


    inner class UpdatePersonalInformationPhoneStep2ViewHolder(itemsView: View) : BaseViewHolder<UpdatePersonalInformationData>(itemsView) {
        private val mPersonalInformationPhoneText: AppCompatTextView = itemsView.findViewById(R.id.itemUpdateInformationStep2PhoneText)
        private val mPersonalInformationOtpText: AppCompatTextView = itemsView.findViewById(R.id.itemUpdateInformationStep2OtpText)
        /**
         * The text is set from the phone number first and then replaced by a non-empty email, so
         * an item with both shows the email.
         */
        override fun bind(data: UpdatePersonalInformationData, position: Int) {

            mPersonalInformationOtpText.text = StaticDataManager.getStaticText(4079)
            mPersonalInformationPhoneText.text = data.fullPhoneNumber
            data.fullPhoneNumber?.let {
                mPersonalInformationPhoneText.text = it
                // The OTP line is shown only for a phone item with variousAddressCode 7; this bind
                // never hides it.
                data.variousAddressCode?.let { addressCode->
                    if(addressCode==7) mPersonalInformationOtpText.visible()
                }
            }
            data.emailAddress?.let {
                if (it.isNotEmpty()) data.emailAddress?.let { email ->
                    mPersonalInformationPhoneText.text = email

                }
            }
        }
    }

    /**
     * Items match only when oldItem.addressId is non-null and equal to the new one, so two items
     * without an id are always treated as different rows.
     */
    class PhoneDiff : BaseDiffUtil<UpdatePersonalInformationData>() {
        override fun itemsSame(oldItem: UpdatePersonalInformationData, newItem: UpdatePersonalInformationData): Boolean {
            return oldItem.addressId?.equals(newItem.addressId) == true
        }
    }

    /**
     * A new callback is built on each call; PhoneDiff holds no state.
     */
    override fun getDiffUtilCallback(): PhoneDiff {
        return PhoneDiff()
    }

    /**
     * Disposes every click subscription added by all holders. clear() leaves the container usable,
     * so later binds can still add to it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }
}
