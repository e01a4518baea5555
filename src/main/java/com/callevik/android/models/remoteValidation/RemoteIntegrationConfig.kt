/*
 * Bundles a data store id with three nested configs, all optional and null by default.
 */
package com.callevik.android.models.remoteValidation

import java.io.Serializable

data class RemoteIntegrationConfig(
    val dataStoreId: String? = null,
    val httpsConnectorConfiguration: HttpsConnectorConfiguration? = null,
    val requestBodyMapperMap: RequestBodyMapperMap? = null,
    val callevikObjectPopulationConfig: CallevikObjectPopulationConfig? = null,
): Serializable {
    companion object {
        /**
         * A fixed serialVersionUID lets already serialized instances be read back; changing it
         * makes their deserialization fail.
         */
        private const val serialVersionUID = -4872950357165071584
    }
}
