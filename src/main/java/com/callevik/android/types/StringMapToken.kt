package com.callevik.android.types

import typeref.DirectoryListTypeRef

/**
 * Concrete subclass fixes the String-to-String map type argument.
 */
internal class StringMapToken : DirectoryListTypeRef<Map<String, String>>()
