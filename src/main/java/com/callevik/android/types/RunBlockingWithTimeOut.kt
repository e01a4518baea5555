/*
 * Suspends while the lambda runs and cancels it with TimeoutCancellationException after 2000
 * milliseconds.
 */
package com.callevik.android.types

import kotlinx.coroutines.withTimeout

suspend fun runBlockingWithTimeOut(lambda: suspend () -> Unit) =
    withTimeout(2000L) { runBlockingWithTimeOutBody(lambda) }
