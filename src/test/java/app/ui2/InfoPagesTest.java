/*
 * Checks two text pages. For the imprint, the HTML is read back from the last loadDataWithBaseURL
 * call on its WebView through the Robolectric shadow. For the info page, the texts and the
 * scroll-driven title bar are read from its views. The language comes from the language_preference
 * setting at start or from the settings screen's spinner. After a change the imprint is shown
 * again on the activity from the same controller, so the newly loaded HTML is what gets read.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.TextView;

import app.core.Language;

import com.misalia.pte.AppStart;
import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Issue 10: the imprint and the info page show the bundled texts of the current language. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class InfoPagesTest {

    private static void show(MainPSEActivity activity, String tag) {
        activity.showFragment(tag, 0, false, false, null);
        AppStart.idle(Duration.ofSeconds(1));
    }

    private static String imprintHtml(MainPSEActivity activity) {
        show(activity, "IMPRINT");
        // Only the latest load is recorded, so the page has to be shown again after a language
        // change before new HTML can be read.
        return shadowOf(activity.imprintFragment.termsWebView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theImprintIsInTheCurrentLanguageWithEnglishAsFallback() {
        // commit makes the preference visible before buildActivity runs setup, so the activity
        // starts in German.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("language_preference", "GERMAN").commit();
        ActivityController<MainPSEActivity> controller = Robolectric.buildActivity(MainPSEActivity.class).setup();
        MainPSEActivity activity = AppStart.settle(controller.get());
        String html = imprintHtml(activity);
        assertTrue(html, html.contains("<h3>Impressum</h3>"));
        // Besides the heading, the inline font size and colour are asserted, so the loaded HTML
        // must carry this style.
        assertTrue(html, html.contains("font-size:12px; color:#212121;"));

        // French has no imprint of its own.
        show(activity, "SettingsFragment");
        SettingsFragment settings = activity.settingsFragment;
        // The spinner row is chosen by the adapter position of Language.FRENCH. The activity from
        // the same controller is settled again before the imprint is reloaded.
        settings.languageSpinner.setSelection(settings.languageAdapter.getPosition(Language.FRENCH));
        AppStart.idle(Duration.ofSeconds(1));
        html = imprintHtml(AppStart.settle(controller.get()));
        assertTrue(html, html.contains("<h3>Imprint</h3>"));
    }

    @Test
    @Config(qualifiers = "w1024dp-h300dp-land-mdpi")
    public void theInfoPageShowsItsTextsAndItsHeaderFadesIntoTheTitleBar() {
        MainPSEActivity activity = AppStart.start();
        show(activity, "COME2MERCK");
        InfoFragment info = activity.come2MerckFragment;
        assertEquals("Periodic Table", info.titleText.getText().toString());
        assertEquals("The elements at a glance", ((TextView) info.infoLayout.findViewById(R.id.contentTitle)).getText().toString());
        assertEquals("About the data", ((TextView) info.infoLayout.findViewById(R.id.contentSubtitle)).getText().toString());
        String footer = ((TextView) info.infoLayout.findViewById(R.id.contentHtml)).getText().toString();
        assertTrue(footer, footer.startsWith("The element data come from"));

        // The fade range is the icon height minus scrollOffset. At rest the title bar is
        // transparent and as tall as the icon. At half the range the title and the icon are both
        // at alpha 0.5 and the bar has shrunk by range/2. Ten pixels past the range the title is
        // opaque and the bar height stays at scrollOffset.
        int icon = info.iconView.getHeight();
        int range = icon - info.scrollOffset;
        assertEquals(0f, info.titleLayout.getAlpha(), 0f);
        assertEquals(icon, info.titleLayout.getLayoutParams().height);
        info.scrollView.scrollTo(0, range / 2);
        assertEquals(0.5f, info.titleLayout.getAlpha(), 0.01f);
        assertEquals(0.5f, info.iconView.getAlpha(), 0.01f);
        assertEquals(icon - range / 2, info.titleLayout.getLayoutParams().height);
        info.scrollView.scrollTo(0, range + 10);
        assertEquals(1f, info.titleLayout.getAlpha(), 0f);
        assertEquals(info.scrollOffset, info.titleLayout.getLayoutParams().height);
    }
}
