package app.table;

/**
 * Marks the receiver of PseView's touch on an element (ElementInfoFragment.showElement).
 */
public interface TouchElementListener {
}
