package com.renletix.hapoalim.features.minions

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.annotations.SerializedName
import com.renletix.hapoalim.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.minions.KeyItem
import com.branotec.bl.features.minions.MinionsKeysAdapter
import com.branotec.bl.model.staticdata.android.Keys

/**
 * The developer screen's list of local android keys (used while statics are offline): one row per
 * setting of [Keys], a switch for a flag and a field for a number or a text, filled from the keys
 * the server sent when there are any. OK keeps the list in [keysAsMap], which
 * UserDataManager.localKeys reads; reset puts every row back to the server's value.
 */
class MinionsKeyDialog(context: Context, private val lifecycle: Lifecycle) : Dialog(context) {

    companion object {
        /** The keys chosen in the dialog, by their android.json name; empty until OK is pressed. */
        var keysAsMap: HashMap<String, KeyItem> = hashMapOf()
            private set
    }

    private val mAdapter = MinionsKeysAdapter(lifecycle)

    init {
        setContentView(R.layout.dialog_minions_keys)
        findViewById<RecyclerView>(R.id.minionKeysRecycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        mAdapter.initFilterList(buildKeys())
        findViewById<AppCompatEditText>(R.id.dialogSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mAdapter.filter.filter(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<AppCompatButton>(R.id.dialogReset).setOnClickListener {
            findViewById<AppCompatEditText>(R.id.dialogSearch).setText("")
            mAdapter.initFilterList(buildKeys())
        }
        findViewById<AppCompatButton>(R.id.dialogOk).setOnClickListener {
            keysAsMap = mAdapter.getKeys()
            dismiss()
        }
        show()
    }

    /**
     * One item per Boolean, Int or String setting of Keys, named as android.json names it, with
     * the value of the keys loaded from the server (or Keys' own default).
     */
    private fun buildKeys(): ArrayList<KeyItem> {
        val keys = StaticDataManager.getAndroidKeys() ?: Keys()
        val list = arrayListOf<KeyItem>()
        Keys::class.java.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }.forEachIndexed { index, field ->
            field.isAccessible = true
            val name = field.getAnnotation(SerializedName::class.java)?.value ?: field.name
            when (val value = field.get(keys)) {
                is Boolean -> list.add(KeyItem(index, value, field.name, name))
                is Int -> list.add(KeyItem(index, false, field.name, name, keyEnum = value))
                is String -> list.add(KeyItem(index, false, field.name, name, keyString = value))
                null -> if (field.type == java.lang.Boolean::class.java) list.add(KeyItem(index, false, field.name, name))
            }
        }
        return list
    }
}
