/*
 * Shows an in-app message screen built from string arguments: a header image from the media cache,
 * title, subtitle, body, legal text, an optional link and an optional bottom button. onCreateView
 * binds every view, reads the bundle keys that BankImageTemplate.setupArguments writes, and hides
 * the image, button or link when their inputs are missing. A button click first reports an
 * analytics event carrying programId and templateId. Both the button and the link then go through
 * handelScreenCallbackLogic, which routes the URL with DeeplinkRouter and closes the message. The
 * lateinit view fields are assigned only in onCreateView, so nothing may read them before it runs.
 */
package com.branotec.bl.features.inAppMessages

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import co.ralbevio.mobile.push.sdk.api.MediaManager
import co.ralbevio.mobile.push.sdk.plugin.inapp.InAppFragment
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM
import com.branotec.bl.helpers.DeeplinkRouter
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class BankImageFragment : InAppFragment() {
    private lateinit var mImage: AppCompatImageView
    private var mImageBitmap: Bitmap? = null
    private lateinit var Title: AppCompatTextView
    private lateinit var SubTilte: AppCompatTextView
    private lateinit var Body: AppCompatTextView
    private lateinit var LegalText: AppCompatTextView
    private lateinit var RedirectUrl: AppCompatTextView
    private lateinit var CloseButton: FloatingActionButton
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private var mCustomData1: String = ""
    private var mCustomData2: String = ""
    private lateinit var mAllFeaturesSharedVM: AllFeaturesSharedVM
    private var mWorldNavigationListener: WorldNavigationListener? = null
    private val mOptions = RequestOptions()
        .placeholder(R.drawable.bg_check_empty)
        .error(R.drawable.bg_check_empty)
        .timeout(300)
        .priority(Priority.HIGH)


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.acoustic_messages_template, container, false)
        CloseButton = view.findViewById(R.id.close)
        mImage = view.findViewById(R.id.header_image)
        Title = view.findViewById(R.id.title_message)
        SubTilte = view.findViewById(R.id.sub_title_message)
        Body = view.findViewById(R.id.body_message)
        LegalText = view.findViewById(R.id.legal_message)
        RedirectUrl = view.findViewById(R.id.redirect_link_message)
        mButtonsView = view.findViewById(R.id.redirect_button_message)

        // Registering the bottom bar as a lifecycle observer lets it follow this fragment's
        // lifecycle events.
        lifecycle.addObserver(mButtonsView)

        CloseButton.setOnClickListener {
            close()
        }



        // These keys must match the ones BankImageTemplate.setupArguments writes, including the
        // mixed-case "Sub_title", "Button", "Link_url" and "ButtonURL". A key that was never
        // written gives "", and a null arguments bundle gives null.
        var title: String? = arguments?.getString("title","")
        var sub_title: String? = arguments?.getString("Sub_title","")
        var message: String? = arguments?.getString("image","")
        var body: String? = arguments?.getString("body","")
        var legal: String? = arguments?.getString("legal","")
        var displayLink: String? = arguments?.getString("link_text","")
        var button_text: String = arguments?.getString("Button","") ?: ""
        var destinationLinkUrl: String? = arguments?.getString("Link_url","")
        var redirectButtonURL: String? = arguments?.getString("ButtonURL","")

        // The values fall back to "" so the analytics map below never holds null.
        mCustomData1 = arguments?.getString("programId","")?: ""
        mCustomData2 = arguments?.getString("templateId","")?: ""
        // "image" holds the image URL rather than image data. The bitmap is looked up in the cache
        // by that URL, and the view is set to GONE, which frees its layout space, when there is no
        // URL or no cached bitmap.
        if (!message.isNullOrEmpty()) {
            // The image was cached by BankImageTemplate while preparing offline resources
            mImageBitmap = MediaManager.getImageCache().getImage(message, false)
            if (mImageBitmap != null) {
                mImage.setImageBitmap(mImageBitmap)
            } else
                mImage.visibility = View.GONE

        } else mImage.visibility = View.GONE

        // The button appears only when both its URL and its label are non-empty. Otherwise it is
        // made INVISIBLE, which unlike GONE keeps its space in the layout.
        if (!redirectButtonURL.isNullOrEmpty() && button_text.isNotEmpty()) {
            val builderBottomStickyFooterBase: BottomButtonConfig.Builder =
                BottomButtonConfig.Builder().setText(button_text)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            mButtonConfig = BottomConfig(builderBottomStickyFooterBase.build())

            mButtonsView.setBottomConfig(mButtonConfig)

            // The analytics event is reported before routing, because routing ends by closing this
            // fragment.
            mButtonsView.setMLeftClicked {
                val mInAppMessagesAnalyticsKey = ArrayMap<String, String>()
                mInAppMessagesAnalyticsKey["CustomData1"] = mCustomData1
                mInAppMessagesAnalyticsKey["CustomData2"] = mCustomData2
                Analytic.reportCustomEvent(
                    Pair(
                        "clicked_on_inapp",
                        mInAppMessagesAnalyticsKey
                    ),
                    Analytic.AnalyticCustomEventProvider.Acoustic
                )
                // redirectButtonURL is a var captured by the lambda, so Kotlin cannot smart-cast
                // it to non-null here. The elvis operator supplies a String.
                handelScreenCallbackLogic(redirectButtonURL ?: "")
            }
        }
        else
        {
            mButtonsView.visibility = View.INVISIBLE
        }

        // The link follows the same rule as the button: it is shown and clickable only when both
        // its display text and its URL are non-empty.
        if (!displayLink.isNullOrEmpty() && !destinationLinkUrl.isNullOrEmpty()) {
            RedirectUrl?.visibility = (View.VISIBLE)
            RedirectUrl?.setOnClickListener {
                handelScreenCallbackLogic(destinationLinkUrl ?: "")
            }
        }
        else
        {
            RedirectUrl?.visibility = View.INVISIBLE
        }

        // A null value here, for example when arguments is null, leaves the view with empty text.
        Title?.setText(title)
        SubTilte?.setText(sub_title)
        Body?.setText(body)
        LegalText?.setText(legal)
        RedirectUrl?.setText(displayLink)
        return view
    }


    @SuppressLint("CheckResult")
    private fun handelScreenCallbackLogic(redirectUrl: String) {
        // The ViewModel is scoped to the activity, so this is the instance shared with the
        // activity's other fragments. It is fetched on every click rather than in onCreateView.
        mAllFeaturesSharedVM =
            ViewModelProvider(requireActivity()).get(AllFeaturesSharedVM::class.java)
        // The listener is taken from the host context only once. It stays null if the context does
        // not implement WorldNavigationListener, and in that case null is passed on to the router.
        if (mWorldNavigationListener == null) {
            mWorldNavigationListener = context as? WorldNavigationListener
        }
        DeeplinkRouter(requireActivity()).routingTo(
            redirectUrl, mWorldNavigationListener, mAllFeaturesSharedVM, lifecycle, false
        )
        // The message is dismissed after the URL has been handed to the router.
        close()
    }

    override fun getFragmentTagName(): String {
        return "BankImageFragment"
    }
}
