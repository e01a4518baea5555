/*
 * Holds an optional action value, auth config and object type, each defaulting to null, and is
 * Serializable.
 */
package com.callevik.android.models.remoteValidation

import java.io.Serializable

data class CallevikObjectPopulationConfig(
    val actionValue: ActionValue? = null,
    val authConfig: AuthConfig? = null,
    val callevikObjectType: String? = null
) :
    Serializable {
    companion object {
        /**
         * A fixed version id keeps Java deserialization from depending on a computed default.
         */
        private const val serialVersionUID = -4872950357165071596L
    }
}
