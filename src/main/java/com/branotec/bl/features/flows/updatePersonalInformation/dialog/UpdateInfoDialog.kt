/*
 * Shows a full-screen, cancelable dialog that lists the user's phone, email and address summaries,
 * taken from the lobby response, in a RecyclerView. The constructor configures the window and
 * calls show(), which runs onCreate. onCreate binds the views and buttons, installs
 * UpdateInfoIntroAdapter with a placeholder list, and then hands the stored response to
 * setScreenData. setScreenData rebuilds the list, adding a row for each section only when its
 * remote Android key is enabled, and replaces the adapter's items.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.updatePersonalInformation.adapters.UpdateInfoIntroAdapter
import com.branotec.bl.features.flows.updatePersonalInformation.lobby.UpdateInfoIntroActivity
import com.branotec.bl.model.response.updatePersonalInformation.UpdateInfoItem
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInfoLobbyRespone

/**
 * The lifecycle is passed through to the adapter only. The style defaults to
 * R.style.FullScreenDialog.
 */
class UpdateInfoDialog(
    context: Context,
    private val mLifecycle: Lifecycle,
    data: UpdatePersonalInfoLobbyRespone,
    @StyleRes i: Int = R.style.FullScreenDialog
) :
    AlertDialog(context, i) {

    private var updateInfoIntroRecycler: RecyclerView? = null
    private lateinit var mAdapter: UpdateInfoIntroAdapter
    private var mApproveButton: AppCompatButton? = null
    private var mUpdateInfoButton: AppCompatButton? = null
    /**
     * Kept from the constructor so that onCreate, which runs during show(), can read the response.
     */
    private var mData: UpdatePersonalInfoLobbyRespone? = null

    init {
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window?.setBackgroundDrawableResource(R.color.black_alpha_60)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        mData = data
        // AlertDialog runs onCreate on the first show, so this call builds the whole view during
        // construction. mData must be assigned before this line, or onCreate would find it null
        // and skip setScreenData.
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update_info)
        updateInfoIntroRecycler = findViewById(R.id.updateInfoRecycler)
        mUpdateInfoButton = findViewById(R.id.updateInfoButton)
        mApproveButton = findViewById(R.id.approveButton)

        mUpdateInfoButton?.text = StaticDataManager.getStaticText(4158)
        mApproveButton?.text = StaticDataManager.getStaticText(4159)
        mApproveButton?.setOnClickListener { dismiss() }
        mUpdateInfoButton?.setOnClickListener {
            // Opens UpdateInfoIntroActivity and then closes this dialog.
            context.startActivity(Intent(context, UpdateInfoIntroActivity::class.java))
            dismiss()
        }
        // Only a click on an item of type 6 is acted on, and it dismisses the dialog. Clicks on
        // any other type are ignored.
        mAdapter = UpdateInfoIntroAdapter(mLifecycle) { _, item ->
            when (item.type) {
                6 -> {
                    dismiss()
                }
            }
        }
        mAdapter.isFromFlow(false)
        // An orientation of 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
        updateInfoIntroRecycler?.layoutManager = LinearLayoutManager(context, 1, false)
        updateInfoIntroRecycler?.adapter = mAdapter
        updateInfoIntroRecycler?.isNestedScrollingEnabled = false
        // This is a type-5 item plus one shimmering placeholder. mData always comes from the
        // non-null constructor argument, so setScreenData replaces this list within the same
        // onCreate call.
        val list =ArrayList<UpdateInfoItem>()
        list.add(UpdateInfoItem(type = 5))
        list.add(UpdateInfoItem(isShimmering = true))
        mAdapter.setItems(list)
        mData?.let { setScreenData(it) }
    }

    /**
     * Builds the final list, which starts with a type-5 item and then adds type 1 (phone), type 2
     * (email) and type 3 (address) rows in that order, each one gated by its key. If all three
     * keys are off, only the type-5 item remains.
     */
    private fun setScreenData(respone: UpdatePersonalInfoLobbyRespone) {

        var phonesList =ArrayList<UpdateInfoItem>()
        phonesList.add(UpdateInfoItem(type = 5))


        if (StaticDataManager.getAndroidKey("isPhoneNumberUpdateEnabled")) {
            var phoneText = StaticDataManager.getStaticText(4053)
            var phoneNumber = ""
            respone.phoneData?.let {
                phoneNumber = it.fullPhoneNumber ?: ""
                when {
                    // The Elvis operator binds tighter than the comparison, so this reads
                    // (savedPhonesNumber ?: 0) > 1. With a count of 3, static text 4054 has "%@"
                    // replaced by "3" and is appended on a new line. A count of 0 or null leaves
                    // the base text 4053 alone, and a missing phoneData leaves both the number and
                    // the text at their defaults.
                    respone.savedPhonesNumber ?: 0 > 1 -> {
                        phoneText =
                            "$phoneText\n${StaticDataManager.getStaticText(4054).replace("%@", "${respone.savedPhonesNumber ?: 0}")}"
                    }
                    respone.savedPhonesNumber ?: 0 == 1 -> {
                        phoneText =
                            "$phoneText\n${StaticDataManager.getStaticText(4055)}"
                    }
                }
            }
            phonesList.add(
                UpdateInfoItem(
                    icon = R.drawable.ic_phone,
                    title = StaticDataManager.getStaticText(4052),
                    value = phoneNumber,
                    desc = phoneText,
                    type = 1,
                    isShimmering = false
                )
            )
        }

        if (StaticDataManager.getAndroidKey("isMailUpdateEnabled")) {
            var emailText = ""
            val email = if (respone.emailData?.emailAddress.isNullOrEmpty()) "" else respone.emailData?.emailAddress!!
            // A count of 1 selects text 1761, and a count above 1 selects 1760 with "%@" replaced
            // by the count. With no count, an empty address string selects 4087, and any other
            // case gives an empty description.
            emailText = if (respone.savedEmailsNumber == 1) {
                StaticDataManager.getStaticText(1761)
            } else if (respone.savedEmailsNumber ?: 0 > 1) {
                StaticDataManager.getStaticText(1760)
                    .replace("%@", "${respone.savedEmailsNumber}")
            } else {
                if (respone.emailData?.emailAddress?.isEmpty() == true) {
                    StaticDataManager.getStaticText(4087)
                } else {
                    ""
                }
            }
            // Missing emailData forces text 4087 whatever the count. For example, with
            // savedEmailsNumber 2 and emailData null, the description is still 4087.
            emailText = if (respone.emailData==null) {
                StaticDataManager.getStaticText(4087)
            } else {
                emailText
            }

            phonesList.add(
                UpdateInfoItem(
                    icon = R.drawable.ic_message,
                    title = StaticDataManager.getStaticText(4056),
                    value = email,
                    desc = emailText,
                    type = 2,
                    isShimmering = false
                )
            )
        }

        if (StaticDataManager.getAndroidKey("isAddressUpdateEnabled")) {
            // A null or empty account address shows as an empty value. The description is always
            // static text 4057.
            val address = if (respone.addressData?.accountAddress.isNullOrEmpty()) "" else respone.addressData?.accountAddress!!

            phonesList.add(
                UpdateInfoItem(
                    icon = R.drawable.ic_loction,
                    title = StaticDataManager.getStaticText(4086),
                    value = address,
                    desc = StaticDataManager.getStaticText(4057),
                    type = 3,
                    isShimmering = false
                )
            )
        }
        // Replaces the whole list, placeholder included, rather than appending to it.
        mAdapter.setItems(phonesList)
    }

}
