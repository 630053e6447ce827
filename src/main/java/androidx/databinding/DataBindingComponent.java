package androidx.databinding;

/**
 * The binding component type (normally written by the data-binding compiler). The app declares no
 * instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
