@file:JvmName("ChecksExt")

package app.util

import java.util.UUID

/** Kotlin forms of the Checks tests, as extension functions. */

fun Any?.isNull(): Boolean = Checks.isNull(this)

fun Any?.isNotNull(): Boolean = Checks.isNotNull(this)

fun Collection<*>?.hasItems(): Boolean = this != null && !this.isEmpty()

fun String?.isNotNullOrEmpty(): Boolean = Checks.isNotEmpty(this)

/** True only for a non-null false. */
fun Boolean?.isFalse(): Boolean = this == false

fun UUID?.uuidsEqual(other: UUID?): Boolean = Checks.uuidsEqual(this, other)
