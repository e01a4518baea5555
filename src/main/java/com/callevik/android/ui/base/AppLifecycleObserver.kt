/*
 * Keeps one flag shared by every instance, set true on ON_START and false on ON_STOP of the
 * lifecycle this observer is added to.
 */
package com.callevik.android.ui.base

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AppLifecycleObserver(context: Context) : LifecycleObserver {
    companion object {
        /**
         * Companion-level; stays false until the first ON_START arrives.
         */
        private var isForeground = false
        fun isInForeground(): Boolean {
            return isForeground
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        isForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        isForeground = false
    }
}
