/*
 * Supplies the TransportSource given to PerfModule at construction, throwing a
 * NullPointerException with the message below if it was null.
 */
package firebase.perf.inject;

import dagger.internal.Preconditions;

import inject.PresenterFactory;
import transport.TransportSource;

public final class TransportFactory implements PresenterFactory {
  private final PerfModule module;

  public TransportFactory(PerfModule module) {
    this.module = module;
  }

  @Override
  public TransportSource get() {
    return provideTransport(module);
  }

  /**
   * Equivalent to the constructor; each call builds a new factory.
   */
  public static TransportFactory create(PerfModule module) {
    return new TransportFactory(module);
  }

  public static TransportSource provideTransport(PerfModule module) {
    return Preconditions.checkNotNull(
        module.getTransportFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
