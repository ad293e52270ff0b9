/*
 * Builds a detail page for one glossary entry: it sets the navigation title and shows that title
 * in bold blue above the entry's HTML text. The text sits in a transparent WebView that fills the
 * page. Body font, size and light text colour are set with inline CSS, and the size comes from a
 * dimension resource.
 */
package com.misalia.pte.ViewGroups.glossary;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.misalia.pte.ViewGroups.NavigationViewController;

import de.quararo.pte.R;

public class GlossaryDetailsViewController extends NavigationViewController {
	
	private Context mContext = null;

	public GlossaryDetailsViewController(Context context, String title, String text) {
		super(context);
		mContext = context;
		
		// set our title
		setTitle(title);
		
		// create the web view
		WebView webView = new WebView(mContext);
		webView.setBackgroundColor(0); // transparent background
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		if (context.getResources().getBoolean(R.bool.atLeastHoneycomb)) {
			// Software rendering is requested only when the atLeastHoneycomb flag is true, because
			// setLayerType exists only from that API level on.
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Weight 1 lets the web view take all the space the navigation view leaves free.
		addView( webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1) );
		
		// set the HTML data
		String htmlData = "<html><head>" +				
				"<meta http-equiv='Content-Type' content='text/html'; charset='utf-8' />" +
				"<style media='screen' type='text/css'>"+
				
				"body " +
					"{font-family:arial,Helvetica,sans-serif; "+
					"font-size:"+(int)mContext.getResources().getDimension(R.dimen.app_text_size_px)+"px; "+
				    "marginheight=0; marginwidth=0; "+
					"color:#F8F8F8; " +
					"}";

		htmlData += "b.blue {color:#6078d8; }";

		// Percent signs in the title and text become the entity &#37;, which the page renders as a
		// percent sign.
		htmlData += "</style>" +
				    "</head>" +
				    "<body>" +
					"<b class=\"blue\">" + title.replace("%", "&#37;") + "</b>" +
					"<br/>" +
				    text.replace("%", "&#37;") +
				    "</body></html>";

		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// The page is passed in directly as UTF-8 HTML, with no base URL and no history URL.
		webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
	}
	
}
