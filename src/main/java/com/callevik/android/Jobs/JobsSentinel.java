/*
 * An empty final class that declares no members and has no behaviour.
 */
package com.callevik.android.Jobs;

public final class JobsSentinel {
}
