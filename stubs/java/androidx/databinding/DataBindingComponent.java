// Stand-in for androidx.databinding.DataBindingComponent of the data binding runtime (androidx.databinding:
// databinding-runtime, not the real one): that AAR is not served by the registries reachable here. The app's
// bindings use no binding adapters of their own, so the component carries nothing.
package androidx.databinding;

/** What the generated bindings get handed for custom binding adapters (none in this app). */
public interface DataBindingComponent {
}
