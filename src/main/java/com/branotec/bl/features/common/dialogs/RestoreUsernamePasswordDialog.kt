/*
 * Shows a full-screen dialog that explains how to recover login details, filling its title,
 * subtitle, bullet list and an expandable attention section with static texts looked up by numeric
 * id. initView finds the views, creates the disposable container, registers the dialog as a
 * lifecycle observer so onClear runs on destroy, and then fills in the content. The public setters
 * and setRestoreNoPhoneDialog can later swap in other texts and show a row with call and open-app
 * buttons. One helper splits bullet strings on "#", and it feeds both the recycler list and the
 * rows built by hand in the expandable section, while the isFromOtp flag picks which deep link the
 * open-app actions pass to the navigator.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.flows.restoreLogin.adapter.BulletsListRestoreLoginAdapter
import com.branotec.bl.helpers.ApplicationsName
import com.branotec.bl.helpers.OtherApplicationNavigator
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The base dialog's listener reads the logged-in state from SessionManager each time it is asked.
 * onBranchClick runs only from the close-button subscription added by setCloseOtp.
 */
class RestoreUsernamePasswordDialog(context: Context, mLifecycle: Lifecycle,private val onBranchClick: () -> Unit) : BaseFullScreenDialog(context, mLifecycle, listener = object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
}) {

    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mBulletsList: RecyclerView
    private var mBulletsListAdapter: BulletsListRestoreLoginAdapter? = null
    private lateinit var mImage: AppCompatImageView
    private lateinit var mExpandableLayoutWithTitle: ExpandableLayoutWithTitle
    // Created in initView before setExpandableText adds the link's click subscription to it, and
    // cleared by onClear when the lifecycle is destroyed.
    private var mCompositeDisposable: CompositeDisposable? = null
    private lateinit var mBottomText: AppCompatTextView
    // Readable from outside but only settable here. setIsFromOtp is the only writer and nothing
    // resets it, so after that call both open-app actions use the OTP deep link.
    var isFromOtp = false
        private set

    private lateinit var mCallBankerBtn: AppCompatButton
    private lateinit var mOpenAppBtn: AppCompatButton
    private lateinit var mContainerBtn: LinearLayout

    @LayoutRes
    override fun getDialogLayout(): Int {
        return R.layout.dialog_restore_username_password
    }

    override fun initView(view: ViewGroup) {
        mTitle = view.findViewById(R.id.dialogRestoreUsernamePasswordTitle)
        mSubTitle = view.findViewById(R.id.dialogRestoreUsernamePasswordSubTitle)
        mBulletsList = view.findViewById(R.id.dialogRestoreUsernamePasswordBulletList)
        mImage = view.findViewById(R.id.dialogRestoreUsernamePasswordLottie)
        mExpandableLayoutWithTitle = view.findViewById(R.id.dialogRestoreUsernamePasswordAttention)
        mBottomText = view.findViewById(R.id.dialogRestoreUsernamePasswordBottomText)

        mCallBankerBtn = view.findViewById(R.id.call_btn)
        mOpenAppBtn = view.findViewById(R.id.open_open_app)
        mContainerBtn = view.findViewById(R.id.container_btn)

        // This must come before setExpandableText below, because the safe call there would
        // silently drop the link's click subscription while the container is still null.
        mCompositeDisposable = CompositeDisposable()
        // Registering the dialog is what makes the @OnLifecycleEvent method onClear run on
        // ON_DESTROY.
        mLifecycle.addObserver(this)
        setBulletsList(StaticDataManager.getStaticText(4811))
        setTitle(StaticDataManager.getStaticText(4809))
        setSubTitle(StaticDataManager.getStaticText(4810))
        mExpandableLayoutWithTitle.setTitle(StaticDataManager.getStaticText(4812))
        // The first text is split into bullet rows and the second becomes the clickable link label
        // under them.
        setExpandableText(StaticDataManager.getStaticText(4813), StaticDataManager.getStaticText(4814))
        mExpandableLayoutWithTitle.gone()
        mExpandableLayoutWithTitle.visible()
         // Wires the base dialog's OK button with the default label id, then setNoPhoneDialog
         // keeps the alternative button row hidden until setRestoreNoPhoneDialog shows it.
         setButtonListener()
        setNoPhoneDialog()
    }

    // Labels and click handlers are set now, with all three views hidden, so
    // setRestoreNoPhoneDialog only needs to change one label and the visibility.
    private fun setNoPhoneDialog() {

        mCallBankerBtn.visibility = View.GONE
        mOpenAppBtn.visibility = View.GONE
        mContainerBtn.visibility = View.GONE

        mCallBankerBtn.text = StaticDataManager.getStaticText(3163)
        mOpenAppBtn.text = StaticDataManager.getStaticText(4815)

        mOpenAppBtn.setOnClickListener {
            // isFromOtp is read when the click happens, so a setIsFromOtp call made after initView
            // still picks the deep link.
            OtherApplicationNavigator().gotoApplication(context, ApplicationsName.OpenAccount, 0, if (isFromOtp) "https://links.example/deeplink/updateOTP" else "https://links.example/deeplink/visual")

        }

        mCallBankerBtn.setOnClickListener {

            openPhoneCall()

        }
    }

    /**
     * open phone call
     */
    private fun openPhoneCall() {

        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        val callIntent: Intent = Intent(Intent.ACTION_DIAL)
        val phoneNumber = StaticDataManager.mutualStaticData?.phoneNumbers?.bankingCallCenter

        // If the static data or the call-center number is missing, the URI is a bare "tel:" with
        // no number.
        callIntent.data = Uri.parse("tel:${phoneNumber ?: ""}")
        context.startActivity(callIntent)

    }

    // Callers may pass another static text id to relabel the OK button. The click action is the
    // same deep-link navigation as the open-app button.
    fun setButtonListener(stringId:Int?=4815) {
        setOkButtonListener(StaticDataManager.getStaticText(stringId)) {
            OtherApplicationNavigator().gotoApplication(context, ApplicationsName.OpenAccount, 0, if (isFromOtp) "https://links.example/deeplink/updateOTP" else "https://links.example/deeplink/visual")
        }
    }

    // Shows the plain bottom text in place of the expandable attention section, which is hidden.
    fun setBottomText(text:String){
        mBottomText.text = text
        mBottomText.visibility = View.VISIBLE
        mExpandableLayoutWithTitle.gone()
    }

    fun setTitle(titleText: String) {
        mTitle.text = titleText
    }

    fun setSubTitle(subTitleText: String) {
        mSubTitle.text = subTitleText
    }

    // Each call builds a new adapter and layout manager, so a second call, as in
    // setRestoreNoPhoneDialog, replaces the list rather than appending to it.
    fun setBulletsList(bulletsText: String?) {
        val list = generateBulletsDataList(bulletsText)
        mBulletsListAdapter = BulletsListRestoreLoginAdapter(context, R.color.colorAccent, R.font.font_branotec_light)
        mBulletsList.layoutManager = LinearLayoutManager(mBulletsList.context)
        mBulletsList.adapter = mBulletsListAdapter
        mBulletsList.isNestedScrollingEnabled = false
        mBulletsListAdapter?.setItems(list)

    }

    // Splits on "#" and drops empty pieces, so "a#b#" and "#a##b" both give two bullets, while a
    // null text gives an empty list.
    private fun generateBulletsDataList(bulletsText: String?): ArrayList<BulletsListRestoreLoginAdapter.BulletData> {
        val bulletsList = ArrayList<BulletsListRestoreLoginAdapter.BulletData>()
        bulletsText?.split("#")?.forEach {
            if (!TextUtils.isEmpty(it))
                bulletsList.add(BulletsListRestoreLoginAdapter.BulletData(it))
        }

        return bulletsList

    }

    // For each bullet it adds a row holding the text and then a dot icon, followed by the link
    // text view and finally an empty spacer view, all in that order inside the expandable layout.
    private fun setExpandableText(bulletsText: String?, linkText: String?) {
        generateBulletsDataList(bulletsText).forEachIndexed { index, data ->
            val myLayout = createLinearLayout()
            val text = createTextView(data.text, index)
            val icon = createImageView()
            myLayout.addView(text)
            myLayout.addView(icon)

            mExpandableLayoutWithTitle.addView(myLayout)
        }
        val link = AppCompatTextView(context)
        link.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        link.typeface = ResourcesCompat.getFont(context, R.font.font_branotec_regular)
        link.textSize = 15f
        link.text = linkText
        val linkParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // Right gravity with the arrow drawable on the left places the link at the right edge and
        // puts the arrow before its text.
        linkParams.gravity = Gravity.RIGHT
        linkParams.setMargins(0, 17.dpToPx(), 0, 0)
        link.setPadding(0, 5.dpToPx(), 0, 0)
        link.layoutParams = linkParams
        link.visibility = View.VISIBLE
        link.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_left, 0, 0, 0)
        link.compoundDrawablePadding = 5.dpToPx()
        // throttleFirst passes the first click and ignores further clicks for
        // Constants.BUTTON_DURATION milliseconds. A click opens the createMeeting URL only when
        // both the static URLs and that field are present; otherwise it does nothing.
        mCompositeDisposable?.add(
                RxView.clicks(link).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {

                    StaticDataManager.mutualStaticData?.URLs?.let { url ->
                        url.createMeeting?.let { meetingUrl ->
                            context.openWebUrl(meetingUrl)
                        }


                    }
                })
        mExpandableLayoutWithTitle.addView(link)
        // The spacer has no content and only a 17dp top margin, which adds space below the link
        // inside the expandable section.
        val empty = View(context)
        val emptyDivider = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        emptyDivider.setMargins(0, 17.dpToPx(), 0, 0)
        empty.layoutParams = emptyDivider
        empty.visibility = View.VISIBLE
        mExpandableLayoutWithTitle.addView(empty)
    }

    private fun createLinearLayout(): LinearLayout {
        val myParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        val myLayout = LinearLayout(context)
        myLayout.gravity = Gravity.TOP or Gravity.RIGHT
        myLayout.orientation = LinearLayout.HORIZONTAL
        myLayout.layoutParams = myParams
        myLayout.setPadding(0, 5.dpToPx(), 0, 5.dpToPx())
        // The cast cannot fail here, because the params were just set to
        // LinearLayout.LayoutParams. The block adds a 10dp left margin to the row.
        val lp = myLayout.layoutParams as? LinearLayout.LayoutParams
        lp?.let {

            it.setMargins(10.dpToPx(), 0, 0, 0)
            myLayout.layoutParams = lp
        }
        return myLayout
    }

    private fun createTextView(text: String?, index: Int): AppCompatTextView {
        val myText = AppCompatTextView(context)
        myText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        myText.typeface = ResourcesCompat.getFont(context, R.font.font_branotec_light)
        myText.textSize = 15f
        // The text is passed with StyleType.BOLD and the "^" marker to setTextStyledSpan, and a
        // null bullet text becomes an empty string.
        myText.setTextStyledSpan(text ?: "", StyleType.BOLD, "^")
        // The text takes the full row width, and the dot icon is added after it in the same
        // horizontal row.
        val textParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        myText.setPadding(3.dpToPx(), 0, 0, 0)
        textParams.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT

        myText.layoutParams = textParams
        myText.visibility = View.VISIBLE
        return myText
    }


    private fun createImageView(): AppCompatImageView {
        val icon = AppCompatImageView(context)

        // The dot is a 6dp square with a top gravity, pushed 12dp from the text and 7dp down from
        // the top of the row.
        val iconParams = LinearLayout.LayoutParams(6.dpToPx(), 6.dpToPx())
        iconParams.gravity = Gravity.TOP

        iconParams.setMargins(12.dpToPx(), 7.dpToPx(), 0, 0)
        icon.layoutParams = iconParams
        icon.visibility = View.VISIBLE
        icon.setBackgroundResource(R.drawable.ic_ellipse_red)
        return icon
    }


    // This runs on ON_DESTROY because initView registered the dialog as an observer. clear()
    // disposes the link subscription, but the container can still accept new ones.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onClear() {
        mCompositeDisposable?.clear()
    }

    // Switches to a different set of texts and relabels the open-app button. It hides the
    // attention section and bottom text, then shows the button container and both buttons. It uses
    // lateinit views, so it must come after initView.
    fun setRestoreNoPhoneDialog() {
        setBulletsList(StaticDataManager.getStaticText(5851))
        setTitle(StaticDataManager.getStaticText(3994))
        setSubTitle(StaticDataManager.getStaticText(3997))
        mOpenAppBtn.text = StaticDataManager.getStaticText(5207)
        mExpandableLayoutWithTitle.gone()
        mBottomText.gone()
        hideButtonsContainer()

        mContainerBtn.visibility = View.VISIBLE
        mCallBankerBtn.visibility = View.VISIBLE
        mOpenAppBtn.visibility = View.VISIBLE
    }

    // The flag cannot be unset, so the choice lasts for the rest of this dialog's life.
    fun setIsFromOtp() {
        isFromOtp = true
    }

    // Subscribes to the base dialog's close button, if there is one, and stores the subscription
    // in the base mComposites rather than in mCompositeDisposable. Clicks within 1000 ms of an
    // accepted click are dropped. Each accepted click runs onBranchClick, hides the keyboard and
    // then dismisses the dialog.
    fun setCloseOtp() {
        closeButton?.let {
            super.mComposites.add(RxView.clicks(it).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
                onBranchClick.invoke()
                context.hideKeyboard(closeButton)
                dismiss()
            })
        }
    }
}
