/*
 * Measures how long an activity's frames take to render between lifecycle start and stop, and logs
 * a frame-rate summary. As a lifecycle observer, start attaches a FrameMetricsAggregator to the
 * activity on a background coroutine. Stop detaches it, reads the total-duration histogram, sorts
 * frames into slow, laggy and frozen counts, resets the aggregator, and sends counts and
 * percentages to the logger. The counter fields are overwritten on each stop. Exceptions from
 * either step are passed to the logger instead of being thrown.
 */
package com.callevik.android.performance.frame_rate

import android.view.Window
import androidx.core.app.FrameMetricsAggregator
import androidx.core.util.forEach
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.callevik.android.analytics.logger.CallevikLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FragmentFrameRateTracer constructor(
    private val activity: FragmentActivity,
    private val callevikLogger: CallevikLogger,
    private val label: String,
) : LifecycleObserver {

    private var totalFrames = 0L
    private var slowFrames = 0L
    private var laggyFrames = 0L
    private var frozenFrames = 0L


    private val metricsAggregator = FrameMetricsAggregator()

    private val slowFrameThresholdMs = 17f

    private val laggyFrameThresholdMs = 34f

    private val listeners = HashMap<String, Window.OnFrameMetricsAvailableListener>()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start(): Job = activity.lifecycleScope.launch(Dispatchers.Default) {
        try {
            metricsAggregator.add(activity)
        } catch (e: Exception) {
            callevikLogger.logError(e)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop(): Job = activity.lifecycleScope.launch(Dispatchers.Default) {
        try {
            metricsAggregator.remove(activity)
            // With no collected metrics the coroutine ends here, so nothing is logged and the
            // counters keep the previous stop's values.
            val sparseArray = metricsAggregator.getMetrics() ?: return@launch
            // Counters are cleared so each report covers only the frames since the last start.
            slowFrames = 0L
            laggyFrames = 0L
            frozenFrames = 0L
            totalFrames = 0L
            val frameTime = sparseArray[0]
            // Each key is a frame duration in milliseconds, each value the number of such frames
            frameTime.forEach { frameTimeMs, count ->
                totalFrames += count
                // 1000/60 is about 16.67 ms, so a 17 ms frame counts as slow and a 16 ms one does
                // not. The checks are independent, so a 40 ms frame adds to both slow and laggy.
                if (frameTimeMs > (1000 / 60F)) {
                    slowFrames += count
                }
                if (frameTimeMs > 32) {
                    laggyFrames += count
                }
                if (frameTimeMs > 700) {
                    frozenFrames += count
                }
            }

            // Clearing the histogram keeps frames from this interval out of the next report.
            metricsAggregator.reset()

            val stats = FrameRateStats(
                totalFrames,
                slowFrames,
                laggyFrames,
                frozenFrames,
            )
            val logStats = mapOf(
                "Screen" to label,
                "Total_Frame" to totalFrames,
                "Slow_Frame" to slowFrames,
                "Laggy_Frame" to laggyFrames,
                "Frozen_Frame" to frozenFrames,
                "Slow_Frame_Rate" to stats.slowFramePercent(),
                "Laggy_Frame_Rate" to stats.jankFramePercent(),
                "Frozen_Frame_Rate" to stats.frozenFramePercent(),
            )
            // The map is written with its default string form, for example "Frame Rate::{Screen=…,
            // Total_Frame=…}".
            callevikLogger.logPerformance("Frame Rate::$logStats")
        } catch (e: Exception) {
            callevikLogger.logError(e)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(): Job = activity.lifecycleScope.launch(Dispatchers.Main) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(): Job = activity.lifecycleScope.launch(Dispatchers.Main) {
    }
}
