/*
 * Carries two optional strings, both null by default, in a Java-serializable value object.
 */
package com.callevik.android.models.remoteValidation

import java.io.Serializable

data class AuthConfig(
    val authCaller: String? = null,
    val authId: String? = null,

    ): Serializable {
    companion object {
        private const val serialVersionUID = -4872950357165071586
    }
}
