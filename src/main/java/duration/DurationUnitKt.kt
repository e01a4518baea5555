/*
 * Converts a Long amount between DurationUnit values using TimeUnit's convert.
 */
package duration

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

fun convertDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
