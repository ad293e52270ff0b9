// Stand-in for appcompat's AppCompatTextView (appcompat is not on the class path); app.core.Wrapper
// uses it as a type only.
package app.widget;

/**
 * This class is not a view here, unlike AppCompatTextView, which extends TextView.
 */
public class CompatTextView {
}
