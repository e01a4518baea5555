package app.hilt.fragment;

/**
 * Entry point the object graph's fragment component implements; the FragmentB's injecting base calls it
 * once, when the fragment first gets a context.
 */
public interface FragmentBInjector {
    void injectFragmentB(FragmentB fragmentB);
}
