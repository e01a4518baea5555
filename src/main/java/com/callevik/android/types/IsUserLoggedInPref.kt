/*
 * Sets the BooleanRef to true only when getLoggedInUserIdString returns a non-empty string.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref

fun Preferences.readUserLoggedInPref(
    isUserLoggedInPref: Ref.BooleanRef
) {
    isUserLoggedInPref.element = !getLoggedInUserIdString().equals("")
}
