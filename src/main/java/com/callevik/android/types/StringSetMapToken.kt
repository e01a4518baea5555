package com.callevik.android.types

import typeref.DirectoryListTypeRef

/**
 * Subclass keeps the LinkedHashSet value type in its superclass signature.
 */
internal class StringSetMapToken : DirectoryListTypeRef<Map<String, LinkedHashSet<String>>>()
