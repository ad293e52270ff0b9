package listeners;

/**
 * Listener type a DialButton accepts for the end of a touch (it keeps none).
 */
public interface OnTouchEndsListener {
}
