/*
 * Captures Map<String, LinkedHashSet<String>> so Jackson builds insertion-ordered sets for the map
 * values.
 */
package com.callevik.android.types

import com.fasterxml.jackson.core.type.TypeReference

internal class StringSetMapToken : TypeReference<Map<String, LinkedHashSet<String>>>()
