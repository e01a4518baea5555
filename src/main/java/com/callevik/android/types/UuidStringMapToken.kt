package com.callevik.android.types

import java.util.UUID
import typeref.DirectoryListTypeRef

/**
 * Concrete subclass fixes UUID keys and String values in the type.
 */
internal class UuidStringMapToken : DirectoryListTypeRef<Map<UUID, String>>()
