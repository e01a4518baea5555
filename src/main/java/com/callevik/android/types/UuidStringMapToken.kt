/*
 * Captures Map<UUID, String> so Jackson parses the JSON object keys as UUIDs, not plain strings.
 */
package com.callevik.android.types

import java.util.UUID
import com.fasterxml.jackson.core.type.TypeReference

internal class UuidStringMapToken : TypeReference<Map<UUID, String>>()
