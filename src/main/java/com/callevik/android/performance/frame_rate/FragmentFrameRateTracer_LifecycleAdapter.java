/*
 * Lifecycle adapter that forwards a lifecycle owner's start, resume, pause and stop events to one
 * FragmentFrameRateTracer. The lifecycle machinery calls callMethods once per event, and the
 * method maps that event to the matching tracer method. When a MethodCallsLogger is supplied, the
 * tracer method runs only if the logger approves the call by name. Without a logger, every
 * matching event reaches the tracer.
 */
package com.callevik.android.performance.frame_rate;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class FragmentFrameRateTracer_LifecycleAdapter implements GeneratedAdapter {
  final FragmentFrameRateTracer tracer;

  FragmentFrameRateTracer_LifecycleAdapter(FragmentFrameRateTracer tracer) {
    this.tracer = tracer;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The tracer has no any-event handler, so the pass made with onAny set does nothing.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("start", 1)) {
          tracer.start();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("onResume", 1)) {
          tracer.onResume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onPause", 1)) {
          tracer.onPause();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("stop", 1)) {
          tracer.stop();
      }
      return;
    }
  }
}
