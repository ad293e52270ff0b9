/*
 * A Robolectric test checks PdfAwareWebViewClient's routing of link URLs. A link that starts with
 * the activity's base URL loads in the WebView, any other link is handed to an outside activity,
 * and a link no activity handles is swallowed without starting anything.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.misalia.pte.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Links in the web page: the site's own pages load in the view, any other goes to an app that handles it. */
@RunWith(RobolectricTestRunner.class)
public class WebLinksTest {

    @Test
    public void onlyTheSitesOwnPagesLoadInTheViewAndAnUnhandledLinkIsDropped() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // The base URL is set after setup and before the client is built, so the client sees this
        // value.
        activity.baseUrl = "https://pse.example/";
        PdfAwareWebViewClient client = new PdfAwareWebViewClient(activity);
        WebView view = new WebView(activity);

        // Returning false lets the WebView load the page itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://pse.example/imprint.html"));
        // The base URL appears only in the query of this link, and the link still leaves the view,
        // so merely containing the base URL is not enough.
        String foreign = "https://other.example/page?from=https://pse.example/";
        assertTrue(client.shouldOverrideUrlLoading(view, foreign));
        assertEquals(foreign, shadowOf(activity).getNextStartedActivity().getDataString());

        // With checkActivities(true), an unresolvable intent cannot start. The client still
        // returns true, and no activity is recorded.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "unknown-scheme:page"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
