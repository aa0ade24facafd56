/*
 * Requests a session group by GET. The path is the coreTcpSessionPath platform value when that is
 * non-empty, and the default session group path otherwise, with the tls flag as a query parameter
 * and the player, token and game code as headers.
 */
package com.zalvovan.core

import android.net.Uri
import com.zalvovan.Result
import com.zalvovan.base.PlatformDetails
import com.zalvovan.network.NetworkHelper
import org.json.JSONObject

internal class TCPSessionNetwork {

    companion object {
        private const val PATH_DEFAULT_SESSION_GROUP = "/session/v2/sessionGroup/"
    }

    fun sessionGroup(
        host: String,
        tls: Boolean,
        playerID: String,
        gameToken: String,
        gameCode: String,
        listener: (result: Result, response: JSONObject) -> Unit) {

        val tcpSessionPath = PlatformDetails.get("coreTcpSessionPath") ?: ""
        val path = if (tcpSessionPath.isNotEmpty()) tcpSessionPath else PATH_DEFAULT_SESSION_GROUP

        val baseUrl = Uri.parse(host).buildUpon().apply {
            path.split("/").forEach { appendPath(it) }
            // The flag is written as the text true or false.
            appendQueryParameter("tls", "$tls")
        }.build().toString()

        val networkHelper = NetworkHelper(baseUrl, "GET", NetworkHelper.CONVERTER_JSON_OBJECT)
        networkHelper.addHeaders(hashMapOf<String, String>().apply {
            put("Accept", "application/json")
            put("PlayerID", playerID)
            put("AccessToken", gameToken)
            put("GameCode", gameCode)
        })
        // The listener gets the response object as NetworkHelper delivers it, with no unpacking.
        networkHelper.execute(listener)
    }

}
