/*
 * Holds a regex matching one accented uppercase letter from a fixed set, plus an ASCII letter
 * test.
 */
package app.core;

import java.util.regex.Pattern;

public abstract class AccentMatcher {
	public static final Pattern ACCENTED_PATTERN = Pattern.compile("[ÀÁÂÃÅĀÄÉÈÊËĖŌØÕÓÒÔÖÇĆČŚŠŸŃÑ]");
	
	public static boolean isAsciiLetter(final char ch) {
		return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
	}
}
