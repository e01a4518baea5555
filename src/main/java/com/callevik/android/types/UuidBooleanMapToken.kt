/*
 * Captures Map<UUID, Boolean> so Jackson converts the JSON object keys into UUID instances.
 */
package com.callevik.android.types

import java.util.UUID
import com.fasterxml.jackson.core.type.TypeReference

internal class UuidBooleanMapToken : TypeReference<Map<UUID, Boolean>>()
