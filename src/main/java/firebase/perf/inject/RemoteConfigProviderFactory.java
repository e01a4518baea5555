/*
 * Supplies the remote config Provider stored in PerfModule unchanged, without calling its get, so
 * obtaining it never creates a FirebaseRemoteConfig.
 */
package firebase.perf.inject;

import dagger.internal.Preconditions;

import inject.PresenterFactory;
import javax.inject.Provider;

public final class RemoteConfigProviderFactory implements PresenterFactory {
  private final PerfModule module;

  public RemoteConfigProviderFactory(PerfModule module) {
    this.module = module;
  }

  @Override
  public Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> get() {
    return provideRemoteConfigProvider(module);
  }

  public static RemoteConfigProviderFactory create(PerfModule module) {
    return new RemoteConfigProviderFactory(module);
  }

  /**
   * Only the provider reference is null-checked; a provider that later returns null is not caught
   * here.
   */
  public static Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> provideRemoteConfigProvider(
      PerfModule module) {
    return Preconditions.checkNotNull(
        module.getRemoteConfigProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
