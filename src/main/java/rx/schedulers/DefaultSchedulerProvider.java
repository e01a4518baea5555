package rx.schedulers;

import jn.r_2;

/**
 * Holds no state; each method returns whatever its static call yields.
 */
public class DefaultSchedulerProvider implements SchedulerProvider {

  @Override
  public r_2 computation() {
    return ln.a_2.a();
  }

  @Override
  public r_2 io() {
    return sn.a_2.c();
  }
}
