package com.callevik.android.types

import java.util.UUID
import typeref.DirectoryListTypeRef

/**
 * Subclass keeps UUID keys and Boolean values in the type argument.
 */
internal class UuidBooleanMapToken : DirectoryListTypeRef<Map<UUID, Boolean>>()
