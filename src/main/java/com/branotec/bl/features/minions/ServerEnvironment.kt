/*
 * Immutable description of one selectable server: its id, display name, icon resource, URL,
 * static_url, flavor and gphone value, each copied from its constructor argument.
 */
package com.branotec.bl.features.minions

class ServerEnvironment constructor(_serverId: String, _serverName: String, serverIcon: Int, _url: String, _static_url: String, _flavor: String, _gphone: String) {

    val serverId: String = _serverId
    val serverName: String = _serverName
    val serverIcon: Int = serverIcon
    val url: String = _url
    val static_url: String = _static_url
    val flavor: String = _flavor
    val gphone: String = _gphone

}
