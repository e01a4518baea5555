/*
 * Supplies the RxJava schedulers in use: io() returns the shared Schedulers.io() pool and ui()
 * returns the Android main-thread scheduler.
 */
package rx.schedulers;

import io.reactivex.Scheduler;

public class DefaultSchedulerProvider implements SchedulerProvider {

  @Override
  public Scheduler computation() {
    return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
  }

  @Override
  public Scheduler io() {
    return io.reactivex.schedulers.Schedulers.io();
  }

  @Override
  public Scheduler ui() {
    return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
  }
}
