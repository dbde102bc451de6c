package androidx.databinding;

/**
 * The binding-adapter component interface that the data-binding compiler generates. This app's
 * layouts use no binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
