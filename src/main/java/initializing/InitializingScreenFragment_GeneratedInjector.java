package initializing;

import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;

/**
 * Entry point the object graph's fragment component implements; the InitializingScreenFragment's injecting base calls it
 * once, when the fragment first gets a context.
 */
public interface InitializingScreenFragment_GeneratedInjector {
    void injectFragment(InitializingScreenFragment initializingScreenFragment);
}
