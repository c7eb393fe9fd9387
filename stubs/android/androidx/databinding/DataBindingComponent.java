/** Stand-in for the DataBindingComponent interface that data binding generates per app; this app has no binding adapters, so it is empty. */
package androidx.databinding;

public interface DataBindingComponent {
}
