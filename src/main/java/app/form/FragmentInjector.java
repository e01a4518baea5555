/*
 * Member-injection entry point that HiltInjectedFragment casts its generated component to.
 */
package app.form;

public interface FragmentInjector {
    void injectFragment(FormFragment formFragment);
}
