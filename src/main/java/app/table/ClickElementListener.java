package app.table;

/**
 * Marks the receiver of PseView's release on an element, which opens the element's details.
 */
public interface ClickElementListener {
}
