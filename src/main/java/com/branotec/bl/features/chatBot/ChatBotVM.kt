/*
 * A chat bot view model that creates a ChatBotNetworkManager and a LiveData of Any on
 * construction; load does nothing.
 */
package com.branotec.bl.features.chatBot

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.chatBot.network.ChatBotNetworkManager
import com.branotec.utils.base.BaseViewModel

class ChatBotVM : BaseViewModel() {
    private val mChatManager = ChatBotNetworkManager()
    private val mLiveData = MutableLiveData<Any>()

    override fun load() {

    }
}
