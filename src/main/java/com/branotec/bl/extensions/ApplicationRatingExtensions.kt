package com.branotec.bl.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.google.android.play.core.review.ReviewManagerFactory
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.applicationRating.ApplicationRatingDialog
import com.branotec.utils.extenssion.getDaysBetweenTwoDates
import com.branotec.utils.extenssion.todayDate

fun Activity.showApplicationRating(): Unit {
    if (StaticDataManager.getAndroidKey("isAppRatingEnabled") || StaticDataManager.getAndroidKey("isNativeAppRatingEnabled")) {
        var lastTimeShow by DelegatePrefs.preference(this, "last_date_application_rating", "")
        var numberOfClick by DelegatePrefs.preference(this, "number_of_click_application_rating", 0)
        var numberOfLogin by DelegatePrefs.preference(this, "number_of_login_application_rating", 0)
        var lastAction by DelegatePrefs.preference(this, "last_action_application_rating", 0)

        var showApplicationRating: Boolean = false
        if (lastTimeShow.isEmpty()) {
            // Each threshold uses "count > n - 1", meaning count >= n. If static text 4250 is "3",
            // the prompt shows from the third login on. Missing or non-numeric text becomes 0, so
            // the threshold is -1 and any count passes.
            if (numberOfLogin > StaticDataManager.getStaticText(4250).toIntOrNull()
                    .orZero() - 1
            ) showApplicationRating = true
        } else { // not the first time
            // The absolute value makes the argument order irrelevant. The stored date must keep
            // the same "dd.MM.yy" format used when saving it, or the day count is computed from
            // mismatched strings.
            if (Math.abs(
                    "dd.MM.yy".todayDate().getDaysBetweenTwoDates(
                        "dd.MM.yy",
                        lastTimeShow
                    )
                ) > StaticDataManager.getStaticText(4252).toIntOrNull()
                    .orZero() - 1
            ) {
                showApplicationRating = true
            }
            // After the first showing, the prompt needs both enough days since the last showing
            // (4252) and enough logins since then (4251). Failing either one vetoes it.
            if (numberOfLogin <= StaticDataManager.getStaticText(4251).toIntOrNull()
                    .orZero() - 1
            ) {
                showApplicationRating = false
            }
        }
        // Dismissals via the X or the link count toward this cap (4257). Once the cap is reached,
        // the prompt never shows again.
        if (numberOfClick > StaticDataManager.getStaticText(4257).toIntOrNull()
                .orZero() - 1
        ) {
            showApplicationRating = false
        }

        // the user already went to rate the app
        if (lastAction == 1) {
            showApplicationRating = false
        }

        // The date is reset and the login count cleared before either flow runs. A failed native
        // review request still counts as a showing.
        if (showApplicationRating) {
            // has been shown ,reset date
            lastTimeShow = "dd.MM.yy".todayDate()

            // clear the number of login to not show again too fast
            numberOfLogin = 0

            if (StaticDataManager.getAndroidKey("isNativeAppRatingEnabled")){

                // Create an instance of ReviewManager
                val manager = ReviewManagerFactory.create(this)

                // Start a flow, using the request info
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val reviewInfo = task.result
                        val flow = manager.launchReviewFlow(this, reviewInfo)
                        // This is set on completion whatever the outcome, so after one finished
                        // native flow the prompt is suppressed permanently.
                        flow.addOnCompleteListener {_ ->
                            // The flow has finished. The API does not indicate whether the user
                            // reviewed or not, or even whether the review dialog was shown. Thus, no
                            // matter the result, we continue our app flow.
                            lastAction = 1
                        }
                    } else {
                        // There was some problem, continue regardless of the result.
                        Log.d("ReviewManagerFactory",task.exception?.message ?: "error with rate")
                    }
                }
            }else{
                val dialog = ApplicationRatingDialog(this)
                dialog.setTitleText(StaticDataManager.getStaticText(4253))
                dialog.setSubTitleText(StaticDataManager.getStaticText(4254))
                dialog.setCenterRedBtnText(StaticDataManager.getStaticText(4255))
                dialog.setLinkText(StaticDataManager.getStaticText(4256))
                dialog.setTopLottie(R.raw.stars_rate)
                dialog.setBottomLottie(R.raw.mother_and_child)
                dialog.redBtnClickListener {
                    // This is recorded before the store is opened, so the prompt stays suppressed
                    // even if no store handler exists.
                    lastAction = 1
                    try {
                        val uri: Uri = Uri.parse("market://details?id=$packageName")
                        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(goToMarket)

                    } catch (e: ActivityNotFoundException) {
                        // This fallback runs only when no app handles the market scheme.
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google/store/apps/details?id=${packageName}")
                            )
                        )
                    }
                    dialog.mDialog?.dismiss()
                }
                dialog.closeClickListener{
                    // click x
                    lastAction = 2
                    // A dismissal is recorded as 2 rather than 1, so the prompt may return until
                    // the click cap is hit.
                    numberOfClick = numberOfClick + 1
                    dialog.mDialog?.dismiss()
                }
                dialog.linkClickListener{
                    // link
                    lastAction = 2
                    numberOfClick = numberOfClick + 1
                    dialog.mDialog?.dismiss()
                }
                dialog.setOnShowListener {
                    dialog.playLottie()
                }
                dialog.create()?.show()
            }

        }
    }
}
