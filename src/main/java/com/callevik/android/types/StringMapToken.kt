/*
 * Keeps Map<String, String> at runtime so Jackson can deserialize it despite generic type erasure.
 */
package com.callevik.android.types

import com.fasterxml.jackson.core.type.TypeReference

internal class StringMapToken : TypeReference<Map<String, String>>()
