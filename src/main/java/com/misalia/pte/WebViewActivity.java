/*
 * Only fields; the web view client uses progressBar and baseUrl.
 */
package com.misalia.pte;

import android.app.Activity;
import android.view.View;

/**
 * A page in a WebView (driven by app.startup.PdfAwareWebViewClient): its progress bar and the
 * base URL that counts as internal.
 */
public class WebViewActivity extends Activity {
    public View progressBar;
    public String baseUrl;
}
