package androidx.databinding;

/**
 * Holder of instance binding adapters. The layouts here use only static adapters, so it has no
 * members.
 */
public interface DataBindingComponent {
}
