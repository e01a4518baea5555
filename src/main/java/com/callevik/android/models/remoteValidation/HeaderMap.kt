/*
 * Holds a single optional content type string, null by default, as a serializable value.
 */
package com.callevik.android.models.remoteValidation

import java.io.Serializable

data class HeaderMap(
    val contentType: String? = null,


    ): Serializable {
    companion object {
        private const val serialVersionUID = -4872950357165071576
    }
}
