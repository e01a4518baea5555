/*
 * Supplies the RemoteConfigManager by asking PerfModule, which returns the library's shared
 * instance. get and the static method share one null check that throws a NullPointerException.
 */
package firebase.perf.inject;

import com.google.firebase.perf.config.RemoteConfigManager;

import dagger.internal.Preconditions;

import inject.PresenterFactory;

public final class RemoteConfigManagerFactory implements PresenterFactory {
  private final PerfModule module;

  public RemoteConfigManagerFactory(PerfModule module) {
    this.module = module;
  }

  @Override
  public RemoteConfigManager get() {
    return provideRemoteConfigManager(module);
  }

  /**
   * Same as new RemoteConfigManagerFactory(module); no instance is cached.
   */
  public static RemoteConfigManagerFactory create(PerfModule module) {
    return new RemoteConfigManagerFactory(module);
  }

  public static RemoteConfigManager provideRemoteConfigManager(PerfModule module) {
    return Preconditions.checkNotNull(
        module.getRemoteConfigManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
