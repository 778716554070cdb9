/*
 * Shows a custom in-app message with a title, a body text and an image. The strings come from the
 * fragment arguments that MyTextTemplate fills under the keys "title", "text" and "image".
 * onCreateView inflates the layout and binds the three views. It then starts a Glide load of the
 * image URL and sets both texts at once, so the texts appear before the image loads.
 */
package com.branotec.bl.features.inAppMessages

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import co.ralbevio.mobile.push.sdk.plugin.inapp.InAppFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.branotec.bl.R

class CustomTextFragment : InAppFragment() {
    /**
     * The same drawable serves as placeholder while loading and as fallback on error. The timeout
     * reuses Glide's default HTTP loader timeout, and the request gets high priority.
     */
    private val mOptions = RequestOptions()
        .placeholder(R.drawable.bg_check_empty)
        .error(R.drawable.bg_check_empty)
        .timeout(HttpGlideUrlLoader.TIMEOUT.defaultValue!!)
        .priority(Priority.HIGH)
    /**
     * The three views are lateinit and assigned only in onCreateView, so any access before that
     * throws.
     */
    private lateinit var FirstText: AppCompatTextView
    private lateinit var SecondeText: AppCompatTextView
    private lateinit var Image: AppCompatImageView

    override fun getFragmentTagName(): String {
        return  CustomTextFragment::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.inapp_messages_custom_text, container, false)

        FirstText = view.findViewById(R.id.first_header)
        SecondeText = view.findViewById(R.id.seconde_header)
        Image = view.findViewById(R.id.image)

        // When arguments exist but a key is missing, the literal four-letter string "null" is
        // returned and later shown or loaded. When arguments themselves are null, the value is a
        // Kotlin null.
        val myTitleText = arguments?.getString("title", "null")
        val myText = arguments?.getString("text", "null")
        val myImage = arguments?.getString("image", "null")

        Glide.with(this)
            .load(myImage)
            .apply(mOptions)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    return false;
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?,
                    isFirstResource: Boolean): Boolean {
                    return false;
                }
            }).into(Image)

        FirstText.text = myTitleText
        SecondeText.text = myText
        return view
    }
}
