package com.misalia.pte.ViewGroups.Element;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.misalia.pte.Model.PseElement;
import com.misalia.pte.ViewGroups.NavigationViewController;
import com.misalia.pte.Views.ElementDetailsGeneralTable;

import de.quararo.pte.R;

/**
 * This view controller shows the general details of an element of the
 * periodic table of the elements
 */
public class ElementDetailGeneralViewController extends
		NavigationViewController {

	/**
	 * The application context
	 */
	private Context mContext = null;

	/**
	 * The element object to show details for
	 */
	private PseElement mPseElement = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context The application context
	 * @param pseElement
	 *            PseElement The element object to show details for
	 */
	public ElementDetailGeneralViewController(Context context,
			PseElement pseElement) {

		super(context);
		init(context, pseElement);
	}

	/**
	 * Creates the layout for the element details general view controller
	 * 
	 * @param context
	 *            Context The application context
	 * @param pseElement
	 *            PseElement The element object to show details for
	 */
	private void init(Context context, PseElement pseElement) {

		// Init attributes
		mContext = context;
		mPseElement = pseElement;

		// Create details table view
		ElementDetailsGeneralTable detailsTableView = new ElementDetailsGeneralTable(
				context, pseElement);
		addView(detailsTableView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// Create shadow for detail table view
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.lite_shadow_bottom);
		addView(imageView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// Create web view containing general information
		WebView webView = new WebView(mContext);
		// A transparent background lets the parent show through behind the HTML, whose body is
		// also transparent.
		webView.setBackgroundColor(Color.TRANSPARENT);

		// setLayerType exists only from API 11, so the call is gated by a boolean resource flag.
		boolean atLeastHoneycomb = context.getResources().getBoolean(
				R.bool.atLeastHoneycomb);
		if (atLeastHoneycomb)
			webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

		addView(webView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));

		// Create the html body out of the element
		if (mPseElement != null) {
			String htmlBody = getHtmlBodyFromElement(mPseElement);
			// No base URL is given, so the page has no origin for relative references.
			webView.loadDataWithBaseURL(null, htmlBody, "text/html", "utf-8",
					null);
		}
	}

	/**
	 * Creates a html body out of an element which can be shown on any
	 * WebView-Object
	 * 
	 * @param pseElement
	 *            PseElement The pseElement object to create the text for
	 * @return String A String object with the complete html body
	 */
	private String getHtmlBodyFromElement(PseElement pseElement) {

		String htmlBody = "<html>";
		htmlBody += "<head><meta http-equiv='Content-Type' content='text/html'; charset='UTF-8' />";
		htmlBody += "<style media='screen' type='text/css'>";

		// Set font size for the text
		int textSize = (int) mContext.getResources().getDimension(
				R.dimen.app_text_size_px);
		htmlBody += "body {font-size:" + textSize
				+ "px; marginheight=0; marginwidth=0; color:#F8F8F8; background-color:transparent;}";

		// Style for all headers
		htmlBody += "b.blue {color:#6078d8; }";

		htmlBody += "</style></head><body>";

		// Add the description to the html body
		if (pseElement.shortDescription != null
				&& pseElement.shortDescription.length() > 0)
			htmlBody += String.format("<b class=\"blue\">%s</b><br/>%s<br/><br/>",
					TextUtils.htmlEncode(pseElement.designation).replace("%", "&#37;"),
					TextUtils.htmlEncode(pseElement.shortDescription).replace("%", "&#37;"));

		// Add the superlative to the html body
		if (pseElement.superlative != null
				&& pseElement.superlative.length() > 0)
			htmlBody += String.format(
					"<b class=\"blue\">%s</b><br/>%s<br/><br/>",
					"Superlativ", TextUtils.htmlEncode(pseElement.superlative).replace("%", "&#37;"));

		// Add the vendor information to the html body
		if (pseElement.merckInside != null
				&& pseElement.merckInside.length() > 0)
			htmlBody += String.format(
					"<b class=\"blue\">%s</b><br/>%s<br/><br/>",
					"Vendor inside!", TextUtils.htmlEncode(pseElement.merckInside).replace("%",
							"&#37;"));

		htmlBody += "</body></html>";
		return htmlBody;
	}
}
