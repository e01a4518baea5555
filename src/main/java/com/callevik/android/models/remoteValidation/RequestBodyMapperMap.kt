/*
 * Wraps one optional form answer, which Jackson reads and writes under the JSON key FormAnswer.
 */
package com.callevik.android.models.remoteValidation

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class RequestBodyMapperMap(
    @JsonProperty("FormAnswer") val formAnswer: FormAnswer? = null,
) :
    Serializable {
    companion object {
        private const val serialVersionUID = -4872950357165071577L
    }
}
