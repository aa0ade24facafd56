/*
 * Builds the constants request URL for a service and version, sends it as a JSON GET through
 * NetworkHelper and unpacks the reply for the caller. The path is the coreGmc2Path platform value
 * when that is non-empty, and the default template otherwise. Locale, the default time zone and an
 * optional checksum go on as query parameters.
 */
package com.zalvovan.base

import android.net.Uri
import com.zalvovan.Log
import com.zalvovan.Result
import com.zalvovan.network.NetworkHelper
import org.json.JSONObject
import java.util.TimeZone

class GMC2Network {
    companion object {
        private const val TAG = "GMC2Network"

        private const val PATH_DEFAULT_GMC2 = "/gmc2/v4/constants/{serviceCode}/versions/{version}"

        fun getConstants(
            host: String,
            configuration: PlatformDetails.Configuration,
            checksum: String?,
            listener: (result: Result, errorCode: Int, errorMessage: String, response: JSONObject) -> Unit
        ) {
            val gmc2Path = PlatformDetails.get("coreGmc2Path") ?: ""
            // An empty override falls back to the default path.
            val path = if (gmc2Path.isNotEmpty()) {
                Log.d(TAG, "\"coreGmc2Path\" received from GMC2 is set as GMC2 path : $gmc2Path")
                gmc2Path
            } else PATH_DEFAULT_GMC2

            // Placeholders are filled before the path is split below, so a slash inside
            // serviceCode or version becomes an extra path segment. Example: service code ABC and
            // version 3 give /gmc2/v4/constants/ABC/versions/3.
            val endPoint = path
                .replace("{serviceCode}", configuration.serviceCode)
                .replace("{version}", configuration.version)

            val baseUrl = Uri.parse(host).buildUpon().apply {
                endPoint.split("/").forEach { appendPath(it) }
                appendQueryParameter("localeCode", configuration.localeCode)
                appendQueryParameter("timezone", TimeZone.getDefault().id)
                // A null checksum leaves the parameter out entirely.
                checksum?.let { appendQueryParameter("checksum", it) }
            }.build().toString()

            Log.d(TAG, "getConstants: $baseUrl")
            val networkHelper = NetworkHelper(baseUrl, "GET", NetworkHelper.CONVERTER_JSON_OBJECT)
            networkHelper.addHeaders(hashMapOf(
                "Accept" to "application/json",
                "GameCode" to configuration.gameCode)
            )
            // The listener never gets a null response object: a missing resultData becomes an
            // empty object, and a missing errorCode or errorMessage becomes 0 or an empty string.
            networkHelper.execute { result, response ->
                listener(
                    result,
                    response.optInt("errorCode"),
                    response.optString("errorMessage"),
                    response.optJSONObject("resultData") ?: JSONObject()
                )
            }
        }
    }
}
