/*
 * Pairs an optional object name with a nullable flag; an unset flag is null, not false, so callers
 * must handle three states.
 */
package com.callevik.android.models.remoteValidation

import java.io.Serializable

data class FormAnswer(
    val callevikObjectNameForIntegrationBody: String? =null,
    val shouldUseCallevikObjectForIntegration: Boolean? =null,
): Serializable {
    companion object {
        private const val serialVersionUID = -4872950357165071578
    }
}
