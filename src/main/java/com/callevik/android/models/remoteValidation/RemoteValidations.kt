/*
 * Holds optional remote-validation settings: flags for populating the answer or only validating, a
 * button configuration, a data source name and an external API config.
 */
package com.callevik.android.models.remoteValidation

import com.callevik.android.models.ButtonConfiguration
import java.io.Serializable

data class RemoteValidations(
    val populateAnswer: Boolean? = null,
    val validateOnly: Boolean? = null,
    val buttonConfiguration: ButtonConfiguration? = null,
    val dataSource: String? = null,
    val externalApiValidationConfig: ExternalApiValidationConfig? = null
) :
    Serializable {
    companion object {
        /**
         * A fixed id stops Java deserialization failing when class changes would alter the
         * computed default.
         */
        private const val serialVersionUID = -4872950357165070784L
    }
}
