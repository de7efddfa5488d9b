// Stand-in for androidx.databinding.DataBindingComponent (data binding runtime, not served). The
// binding compiler extends it with getters for instance binding adapters; this app has none.
package androidx.databinding;

public interface DataBindingComponent {
}
