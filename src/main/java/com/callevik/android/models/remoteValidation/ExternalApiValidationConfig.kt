/*
 * Wraps one RemoteIntegrationConfig; omitting it gives an all-null config instance rather than
 * null, though null can still be passed.
 */
package com.callevik.android.models.remoteValidation

import java.io.Serializable

data class ExternalApiValidationConfig(
    val remoteIntegrationConfig: RemoteIntegrationConfig? = RemoteIntegrationConfig(),

): Serializable {
    companion object {
        private const val serialVersionUID = -4872950357165071864
    }
}
