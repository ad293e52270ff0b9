/*
 * Keeps one eagerly created shared instance of this otherwise memberless class.
 */
package app.text;

public final class SharedInstanceHolder {
    public static final SharedInstanceHolder instance = new SharedInstanceHolder();
}
