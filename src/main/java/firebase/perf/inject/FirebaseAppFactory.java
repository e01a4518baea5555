/*
 * Supplies the FirebaseApp stored in PerfModule. get and the static provide method both reject a
 * null result with a NullPointerException carrying the given message.
 */
package firebase.perf.inject;

import dagger.internal.Preconditions;

import inject.PresenterFactory;

public final class FirebaseAppFactory implements PresenterFactory {
  private final PerfModule module;

  public FirebaseAppFactory(PerfModule module) {
    this.module = module;
  }

  @Override
  public com.google.firebase.FirebaseApp get() {
    return provideFirebaseApp(module);
  }

  /**
   * Equivalent to calling the constructor directly.
   */
  public static FirebaseAppFactory create(PerfModule module) {
    return new FirebaseAppFactory(module);
  }

  public static com.google.firebase.FirebaseApp provideFirebaseApp(PerfModule module) {
    return Preconditions.checkNotNull(
        module.getFirebaseApp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
