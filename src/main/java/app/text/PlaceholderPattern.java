package app.text;

import java.util.regex.Pattern;

/**
 * Matches ${...}; the lazy group stops at the first closing brace.
 */
public abstract class PlaceholderPattern {
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        // the compiled pattern is not kept
        Pattern.compile("\\$\\{(.*?)\\}");
    }
}
