/*
 * Bundles an answer map with form and group UUIDs and a hash string.
 */
package com.callevik.android.models.remoteValidation

import java.util.UUID

data class RemoteValidateDto(
    val answer: Map<Any, Any>,
    val formId: UUID,
    val groupId: UUID,
    val hash: String
)
