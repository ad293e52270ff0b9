package com.misalia.pte.ViewGroups;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.misalia.pte.Utils;

import de.quararo.pte.R;

/**
 *
 * This view controller opens the legal notice page in a webview.
 *
 */
public class ImpressumViewController extends NavigationViewController {

	private Context mContext = null;
	
	/** view constructor */
	public ImpressumViewController(Context context) {
		super(context);
		
		mContext = context;
		
		setTitle(mContext.getString(R.string.Legal_notice));
		
		// set up the web view
		WebView webView = new WebView(mContext);
		// Transparent background, so the controller's background shows behind the page.
		webView.setBackgroundColor(0x00000000);

		// set layer type to software on Honeycomb and later
		if (context.getResources().getBoolean(R.bool.atLeastHoneycomb))
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		addView(webView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1.0f));
		
		// get data from resource and load it into the web view
		String htmlString = Utils.getInstance().loadResToString(R.raw.impressum);
		// Only exact occurrences of "font-size:13px;" are replaced. The dimension is truncated to
		// whole pixels.
		htmlString = htmlString.replace("font-size:13px;", "font-size:" + (int)mContext.getResources().getDimension(R.dimen.app_text_size_px) + "px;");
		webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
	}
	
}
