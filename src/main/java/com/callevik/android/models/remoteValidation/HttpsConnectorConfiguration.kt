/*
 * Groups optional HTTP connector settings, all null by default.
 */
package com.callevik.android.models.remoteValidation

import java.io.Serializable

data class HttpsConnectorConfiguration(
    val apiEndPoint: String? = null,
    val contentType: String? = null,
    val generateRequestMethod: Any? = null,
    val headerMap: HeaderMap? = null,
    val requestMethod: String? = null,
    val useSecondaryDataObjectForParameters: Boolean? = null,


): Serializable {
    companion object {
        private const val serialVersionUID = -4872950357165071573
    }
}
