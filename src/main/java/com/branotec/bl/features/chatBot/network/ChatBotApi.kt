/*
 * Empty API interface whose class ChatBotNetworkManager passes to its base manager.
 */
package com.branotec.bl.features.chatBot.network

interface ChatBotApi
