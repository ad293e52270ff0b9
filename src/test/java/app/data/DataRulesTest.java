/*
 * Each test runs on an app started under Robolectric and checks the data rules through
 * PSEApplication's getters. The helpers switch the language by writing the saved preference and
 * the live settings together. They also drop hand-made JSON files into the app's files directory,
 * so the getters read those in place of the bundled data. The tests then read element names,
 * imprint, info and glossary texts per language, plus the start locale, analytics hits and series
 * codes.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import app.chemistry.ChemicalElement;
import app.core.Language;
import app.settings.AppSettings;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.misalia.pte.AppStart;
import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the data jobs rest on: per-language data and its English fallbacks, the settings keys, tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class DataRulesTest {

    /**
     * Sets both the stored preference and the in-memory language, so the next getter call sees the
     * change; commit writes at once, unlike apply.
     */
    private static void choose(PSEApplication app, Language language) {
        AppSettings settings = app.getLanguageSettings();
        settings.preferences.edit().putString("language_preference", language.name()).commit();
        settings.language = language;
    }

    private static void write(PSEApplication app, String name, JSONObject json) throws Exception {
        Files.write(new File(app.getFilesDir(), name).toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Wraps content under key, together with the version and createDate fields every data file
     * here carries.
     */
    private static JSONObject file(String key, Object content) throws Exception {
        return new JSONObject().put("version", 1).put("createDate", "2024-05-17 12:00:00.0").put(key, content);
    }

    private static JSONObject come2(String title) throws Exception {
        return new JSONObject().put("title", title).put("subtitle", "s").put("content", "c")
                .put("footerTitle", "f").put("footerContent", "<b>h</b>");
    }

    /**
     * One glossary entry; its id becomes the label's sortOrder, as the first test checks.
     */
    private static JSONArray glossary(String title) throws Exception {
        return new JSONArray().put(new JSONObject().put("id", 5).put("title", title).put("text", "<p>t</p>"));
    }

    @Test
    public void dataIsRebuiltWhenTheLanguageChangesAndTextsFallBackToEnglish() throws Exception {
        MainPSEActivity activity = AppStart.start();
        PSEApplication app = (PSEApplication) activity.getApplication();
        ElementDatabase english = app.getElements();
        // Without a language change the same database object comes back, so the data is cached.
        assertSame(english, app.getElements());

        write(app, "imprint.json", file("imprint", new JSONObject().put("en", "Imprint").put("de", "Impressum").put("fr", "")));
        write(app, "come2.json", file("come2", new JSONObject().put("en", come2("Info")).put("de", come2("Infos"))));
        write(app, "glossary.json", file("glossary", new JSONObject().put("en", glossary("Atomic radius")).put("de", glossary("Atomradius")).put("fr", new JSONArray())));

        // The files were written after the first load; choosing German builds a new database and
        // reads them.
        choose(app, Language.GERMAN);
        assertNotSame(english, app.getElements());
        assertEquals(Language.GERMAN, app.getElements().language);
        assertEquals("Eisen", app.getElements().elements[25].designation);
        assertEquals("Impressum", app.getImprint().content);
        assertEquals("Infos", app.getCome2Info().title);
        assertEquals("Atomradius", app.getGlossary().items.get(0).label);

        // French has an empty imprint, no come2 entry and an empty glossary array, and each of the
        // three falls back to English. Element names come from their own French data.
        choose(app, Language.FRENCH);
        assertEquals("Fer", app.getElements().elements[25].designation);
        assertEquals("Imprint", app.getImprint().content);
        assertEquals("Info", app.getCome2Info().title);
        assertEquals("<b>h</b>", app.getCome2Info().footerContent);
        assertEquals("Atomic radius", app.getGlossary().items.get(0).label);
        assertEquals(Integer.valueOf(5), app.getGlossary().items.get(0).sortOrder);
    }

    @Test
    public void theSavedLanguageIsAppliedAtStartAndTheAppStaysUnlicensed() {
        // Writes the preference through a fresh AppSettings before the activity exists, so the
        // saved language must be picked up during start.
        SharedPreferences preferences = new AppSettings(RuntimeEnvironment.getApplication()).preferences;
        preferences.edit().putString("language_preference", "GERMAN").commit();

        MainPSEActivity activity = AppStart.start();
        assertEquals("de", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertFalse(activity.licensed);
    }

    /**
     * Counts the dispatched hits whose "&cd" field, the screen name, equals the given screen.
     */
    private static int hits(GoogleAnalytics analytics, String screen) {
        int count = 0;
        for (Map<String, String> hit : analytics.dispatchedHits) {
            count += screen.equals(hit.get("&cd")) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void eachNewScreenIsTrackedOnceWithAppNameAndVersionUnlessOptedOut() {
        MainPSEActivity activity = AppStart.start();
        PSEApplication app = (PSEApplication) activity.getApplication();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
        app.getLanguageSettings().preferences.edit().putBoolean("enable_tracking", true).commit();

        // The second "Setup" in a row adds no hit, so each count below is 1.
        app.trackScreen("Setup");
        app.trackScreen("Setup");
        app.trackScreen("Home");
        assertEquals(1, hits(analytics, "Setup"));
        assertEquals(1, hits(analytics, "Home"));
        // The newest hit, the one for "Home", carries the hit type, app name and app version
        // fields.
        Map<String, String> hit = analytics.dispatchedHits.get(analytics.dispatchedHits.size() - 1);
        assertEquals("screenview", hit.get("&t"));
        assertEquals("PSE", hit.get("&an"));
        assertEquals("2.1.0.19046", hit.get("&av"));

        // Turning tracking off sends nothing more and sets the analytics opt-out flag.
        app.getLanguageSettings().preferences.edit().putBoolean("enable_tracking", false).commit();
        app.trackScreen("Discovery");
        assertEquals(0, hits(analytics, "Discovery"));
        assertTrue(analytics.getAppOptOut());
    }

    @Test
    public void aSeriesIsReadFromItsAbbreviationOrItsFullWord() {
        ChemicalElement element = new ChemicalElement(57);
        String[] names = {"L", "lanthanides", "AEM", "alkaline-earth-metals", "TM", "transition-metals"};
        // Each abbreviation and its full word map to the same code. The name is the assertion
        // message, so a failure shows which one.
        int[] codes = {9, 9, 4, 4, 8, 8};
        for (int i = 0; i < names.length; i++) {
            element.setChemicalSeries(names[i]);
            assertEquals(names[i], codes[i], element.seriesCode);
        }
    }
}
