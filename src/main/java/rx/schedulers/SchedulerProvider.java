package rx.schedulers;

import jn.r_2;

/**
 * Callers receive schedulers through this interface, so another implementation can be passed in.
 */
public interface SchedulerProvider {
	r_2 computation();

	r_2 io();
}
