/*
 * Wraps the default SharedPreferences. The getters read them afresh on every call, except the
 * language, which is stored in the language field after its first read. Several getters pass
 * straight through to another: isMetric and shouldUseNames both end at the temperature flag, and
 * isBigScreenMode and isDarkMode both end at enable_big_screen_mode. Values are written directly
 * through preferences; ChoiceDialog, for example, writes column_order there.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.core.Language;

/**
 * The app's settings store: the default shared preferences plus the saved language.
 * Keys: language_preference (Language.name()), temperature (true = Celsius),
 * enable_big_screen_mode (data toggle), enable_tracking, enable_museum_mode,
 * museum_mode_inactivity_time (ms), column_order, compare_element_1/2.
 */
public class AppSettings {
    public SharedPreferences preferences;
    /** The saved language, read on first use and kept in step by the settings screen. */
    public Language language;

    public AppSettings(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final Language getLanguage() {
        if (this.language == null) {
            // With nothing stored, the default is SYSTEM; Language.valueOf throws
            // IllegalArgumentException for a stored name that matches no constant.
            this.language = Language.valueOf(this.preferences.getString("language_preference", Language.SYSTEM.name()));
        }
        return this.language;
    }

    /** The saved language; its locale is the primary one. */
    public final Language getLocales() {
        return getLanguage();
    }

    /** Temperature unit: true = Celsius. */
    public final boolean isCelsius() {
        // Defaults to true, so Celsius is used until the setting is written.
        return this.preferences.getBoolean("temperature", true);
    }

    /** Metric units (°C, g/cm³) go with the Celsius setting. */
    public final boolean isMetric() {
        return isCelsius();
    }

    /** The property labels and values follow the unit setting. */
    public final boolean shouldUseNames() {
        return isMetric();
    }

    public final boolean isDataEnabled() {
        // Defaults to false while the key has never been written.
        return this.preferences.getBoolean("enable_big_screen_mode", false);
    }

    public final boolean isBigScreenMode() {
        return isDataEnabled();
    }

    /** The element dialog's big-screen look follows the data toggle. */
    public final boolean isDarkMode() {
        return isBigScreenMode();
    }

    /** No licence can be checked: the app always runs unlicensed. */
    public final boolean isLicensed() {
        return false;
    }
}
