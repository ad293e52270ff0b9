/*
 * Lists the selectable UI languages with their locales. SYSTEM follows the device default locale
 * and resolves lazily to one of the other entries, falling back to English.
 */
package app.core;

import java.util.Locale;

public enum Language {
	SYSTEM("", null),
	GERMAN("de", new Locale("de", "")),
	ENGLISH("en", new Locale("en", "")),
	SPANISH("es", new Locale("es", "")),
	FRENCH("fr", new Locale("fr", "")),
	RUSSIAN("ru", new Locale("ru", "")),
	PORTUGUESE("pt", new Locale("pt", "BR")),
	CHINESE("zh", new Locale("zh", "CN"));
	
	
	
	public final String code;
	public String displayName;
	public Locale locale;

	Language(final String code, final Locale locale) {
		this.code = code;
		this.locale = locale;
	}
	
	/**
	 * Matches on the language code only and ignores the country, so pt_PT maps to PORTUGUESE. A
	 * null locale or no match gives ENGLISH. SYSTEM is skipped because its locale may still be
	 * null.
	 */
	public static Language fromLocale(final Locale locale) {
		if (locale != null) {
			for (final Language language : Language.values()) {
				if (language != Language.SYSTEM
						&& locale.getLanguage().equals(language.locale.getLanguage())) {
					return language;
				}
			}
		}
		return ENGLISH;
	}
	
	public final String getCode() {
		return Language.fromLocale(getLocale()).code;
	}
	
	public final Locale getLocale() {
		// Only SYSTEM starts with a null locale, so the first call copies the matched language's
		// locale into it.
		if (this.locale == null) {
			final Language currentLanguage = fromLocale(Locale.getDefault());
			Language.SYSTEM.locale = currentLanguage.locale;
		}
		return this.locale;
	}
	
	@Override
	public final String toString() {
		// The other languages name themselves in their own language, for example GERMAN gives
		// "Deutsch". SYSTEM returns displayName, which is null until assigned.
		if (!this.equals(Language.SYSTEM) && this.locale != null) {
			return this.locale.getDisplayLanguage(this.locale);
		}
		return this.displayName;
	}
}
