/*
 * Shows the last step of personal registration. It plays a one-shot animation and fades in a title
 * taken from static text with id 1174. It then stores the user's first name, gender code and
 * branch number in preferences through DelegatePrefs. The step collects no data and always reports
 * itself satisfied, so it never blocks the flow.
 */
package com.branotec.bl.features.flows.personalDeviceRegistration.steps

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.model.pullpullatur.PersonalRegistrationPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.base.BaseFlowFragment
import com.branotec.utils.extenssion.showLog

class PrFinishFragment : BaseFlowFragment<PersonalRegistrationPopulate>() {
    override fun getLayout() = R.layout.fragment_pr_finish

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads out the screen announcement built from the intro title, followed by the
        // finish-step title, when the view is created.
        requireView().findViewById<AppCompatTextView>(R.id.pr_finish_title).announceForAccessibility(getString(R.string.access_screen_announcement_description,getString(R.string.personal_registration_into_title)) + getString(R.string.personal_registration_finish_step_title_text))

        init()
    }

    private fun init() {
        // A repeat count of 0 makes the animation play once and then stop.
        requireView().findViewById<LottieAnimationView>(R.id.pr_finish_animation).repeatCount = 0
        requireView().findViewById<LottieAnimationView>(R.id.pr_finish_animation).visibility = View.VISIBLE
        requireView().findViewById<LottieAnimationView>(R.id.pr_finish_animation).playAnimation()

        requireView().findViewById<AppCompatTextView>(R.id.pr_finish_title).text = StaticDataManager.getStaticText(1174)

        // The title starts invisible and fades in over 500 ms after a 500 ms delay, so it is fully
        // shown about one second after init.
        requireView().findViewById<AppCompatTextView>(R.id.pr_finish_title).alpha = 0f
        requireView().findViewById<AppCompatTextView>(R.id.pr_finish_title).animate().alpha(1f).setDuration(500).setStartDelay(500).start()
        // CACHE REG USER DATA
        // gender: 1 male, 2 female, 3 unknown
        var isMaleCache by DelegatePrefs.preference(requireContext(), "gender_prefs", 3)
        // Each of these vars is delegated, so assigning it goes through the delegate's setter,
        // which stores the value under the given key; the third argument is the default.
        var firstNameCache by DelegatePrefs.preference(requireContext(), "PRIVATE_USER_NAME", "")
        var branchNumberCache by DelegatePrefs.preference(requireContext(), "USER_DEFUALT_BRANCH", "")

        firstNameCache = UserDataManager.partyFirstName ?: ""

        // The default of 3 (unknown) is never written here, because any user not flagged as male
        // is stored as 2.
        isMaleCache = when {
            StaticDataManager.isMale -> 1
            else -> 2
        }
        branchNumberCache = SessionManager.getInstance().branchNumber

        showLog("i cached $firstNameCache $isMaleCache $branchNumberCache")

    }

    override fun collectData(populate: PersonalRegistrationPopulate) {

    }

    /**
     * With nothing to check, the step always lets the flow continue.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun populate(populate: PersonalRegistrationPopulate?) {

    }
}
