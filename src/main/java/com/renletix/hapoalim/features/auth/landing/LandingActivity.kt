/*
 * Lets the user pick an action type by its Hebrew name in an autocomplete field and then start
 * that action. onCreate sets the offline static preference, starts StaticManager, loads the local
 * keys and fills the suggestions with name and id pairs. Tapping a suggestion stores its action
 * type. The button uses that stored choice, or else an exact name match of the typed text, then
 * navigates and clears both the choice and the field.
 */
package com.renletix.hapoalim.features.auth.landing

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.renletix.hapoalim.R
import com.renletix.hapoalim.features.minions.MinionsKeyDialog
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.NavigatorHelper
import com.branotec.bl.managers.staticloader.StaticManager
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.autoComplete.AutoCompleteEditText

class LandingActivity : AppCompatActivity() {
    private lateinit var goToCheckOrder: AppCompatButton
    private var staticOffLine: Boolean by DelegatePrefs.preference(this, "static_offline", false)

    private lateinit var mAutoComplete: AutoCompleteEditText
    private var actionTypeEnum: ActionTypeEnum? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)
        // The preference is stored through DelegatePrefs, so this writes "static_offline" as true
        // on every creation.
        staticOffLine = true

        mAutoComplete = findViewById(R.id.flow_name)
        goToCheckOrder = findViewById(R.id.go_to_flow)
        mAutoComplete.mEditText.id = R.id.flow_name

        StaticManager(lifecycle) { }.init(this)
        UserDataManager.localKeys = MinionsKeyDialog.keysAsMap
        // Each suggestion pairs the displayed Hebrew name with the id as a string, which the click
        // handler turns back into an Int.
        ActionTypeEnum.getAllActiontoArray().forEach {
            mAutoComplete.addPairValue(Pair(it.hebrewName, it.id.toString()))
        }

        mAutoComplete.itemClicks().subscribe {
            try {
                it.second?.let { id ->
                    actionTypeEnum = ActionTypeEnum.getActionTypeById(id.toInt())
                    mAutoComplete.text = it.first
                }
                hideKeyboard()
            } catch (ex: Exception) {
            }
        }

        goToCheckOrder.setOnClickListener {
            // Typed text is matched only when no suggestion was picked, for example when a full
            // name was typed without tapping a suggestion.
            if (actionTypeEnum == null && mAutoComplete.text != "" && ActionTypeEnum.getActionTypeByName(
                    mAutoComplete.text
                ) != null
            ) {
                actionTypeEnum = ActionTypeEnum.getActionTypeByName(mAutoComplete.text)
            }
            actionTypeEnum?.let {
                NavigatorHelper().startAction(this, false, it)
                // Resetting after navigation means a return to this screen needs a fresh choice.
                actionTypeEnum = null
                mAutoComplete.text = ""
            }
        }
    }
}
