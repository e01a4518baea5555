/*
 * Invokes the suspending lambda once; the time limit comes from the withTimeout in
 * runBlockingWithTimeOut.
 */
package com.callevik.android.types

internal suspend fun runBlockingWithTimeOutBody(lambda: suspend () -> Unit) {
    lambda()
}
