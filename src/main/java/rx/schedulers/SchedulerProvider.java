/*
 * Lets callers get computation, io and ui schedulers without naming concrete schedulers.
 */
package rx.schedulers;

import io.reactivex.Scheduler;

public interface SchedulerProvider {
	Scheduler computation();

	Scheduler io();

	Scheduler ui();
}
