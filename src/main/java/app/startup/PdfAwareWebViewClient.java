package app.startup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.misalia.pte.WebViewActivity;

/**
 * WebViewClient used by WebViewActivity.
 *
 * Key behaviours:
 * - shouldOverrideUrlLoading: if URL ends with ".pdf", opens the file in the
 *   system PDF viewer app (or Google Docs viewer fallback). If URL does not
 *   start with baseUrl, opens it in an external app. Otherwise lets WebView load
 *   the page normally.
 * - onPageStarted / onPageFinished: shows/hides the progress bar.
 * - onReceivedError: hides the progress bar and calls super.
 */
public final class PdfAwareWebViewClient extends WebViewClient {

    /**
     * Reads progressBar and baseUrl from this activity on every callback.
     */
    public final WebViewActivity activity;

    public PdfAwareWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the progress bar once the page has finished loading.
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        this.activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    /**
     * Shows the progress bar while a page is loading.
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Hides the progress bar on a load error.
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.activity.progressBar.setVisibility(View.GONE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Intercepts URL loading:
     * <ul>
     *   <li>PDF URLs: opens in the system PDF viewer (or Google Docs viewer).</li>
     *   <li>External URLs (not starting with baseUrl): opens in an external app.</li>
     *   <li>Internal URLs: loads them in the WebView normally.</li>
     * </ul>
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The match is case-sensitive and must be at the very end, so ".PDF" or a URL with a query
        // after ".pdf" is handled by the branches below.
        if (url.endsWith(".pdf")) {
            Uri uri = Uri.parse(url);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(uri, "application/pdf");
            // CLEAR_TOP removes activities above any existing instance of the target in the task.
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                this.activity.startActivity(pdfIntent);
            } catch (ActivityNotFoundException exception) {
                Intent googleDocsIntent = new Intent(Intent.ACTION_VIEW);
                googleDocsIntent.setDataAndType(Uri.parse("https://docs.google.com/viewer?url=" + url), "text/html");
                this.activity.startActivity(googleDocsIntent);
                Toast.makeText(this.activity, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
            }
            // Returning true stops the WebView from loading the URL itself.
            return true;
        } else if (!url.startsWith(this.activity.baseUrl)) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            try {
                this.activity.startActivity(browserIntent);
            } catch (ActivityNotFoundException exception) {
                // No installed app handles the link; it is not opened.
            }
            return true;
        }
        // Reached only for URLs that start with baseUrl and do not end in ".pdf".
        return super.shouldOverrideUrlLoading(view, url);
    }
}
