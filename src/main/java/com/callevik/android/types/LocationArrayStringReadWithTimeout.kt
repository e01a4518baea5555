/*
 * Runs the location array read, throwing TimeoutCancellationException if DataStore gives no
 * snapshot within 2000 ms.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withTimeout

suspend fun readLocationArrayStringWithTimeout(
    locationArrayString: Ref.ObjectRef<String>,
    preferences: Preferences,
) {

    withTimeout(2000L){
        readLocationArrayString(locationArrayString, preferences)
    }

}
