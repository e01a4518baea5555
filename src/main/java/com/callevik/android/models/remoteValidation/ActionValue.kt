/*
 * Serializable holder for an optional answer map; each stored map value must also be Serializable.
 */
package com.callevik.android.models.remoteValidation

import java.io.Serializable

data class ActionValue(
    val answer: Map<String, Any>? = null,
): Serializable {
    companion object {
        private const val serialVersionUID = -4872950357165071585
    }
}
