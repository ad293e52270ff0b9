/*
 * Displays the application's imprint text as the disclaimer screen, with a centered title and no
 * close button. A WebView renders the imprint inside a generated HTML page whose body text,
 * heading and link colors come from the theme color resources.
 */
package app.ui2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;

public class TermsFragment extends BaseFragment {

	public LinearLayout headerLayout = null, footerLayout = null;

	public TextView	titleView;
	public WebView		termsWebView;

	@Override
	public final void onResume() {
		super.onResume();
		this.trackScreen("Terms & Conditions");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui2_fragment_terms, container, false);

		headerLayout	= (LinearLayout) view.findViewById(R.id.header_layout);

		titleView = (TextView) headerLayout.findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.disclaimer));
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);

		View helpCloseButton = headerLayout.findViewById(R.id.help_close_button);
		helpCloseButton.setVisibility(View.GONE);

		termsWebView = (WebView) view.findViewById(R.id.termsWebView);
		PSEApplication application = PSEApplication.getApplicationFromContext(getHostActivity());
		String html = null;
		if (application != null) {
			// Each color is written as six lowercase hex digits with the alpha masked off; for
			// example, 0xFF1A2B3C gives "#1a2b3c". The imprint content is inserted as HTML into
			// the body.
			html = "<html><head>" + "<style media='screen' type='text/css'>" + "body{font-family:arial,Helvetica,sans-serif; font-size:12px; color:" +
					  String.format("#%06x", ContextCompat.getColor(getHostActivity(), R.color.darktext) & 0xFFFFFF) + ";}" + "h3.blue {color:" + String.format("#%06x", ContextCompat.getColor(getHostActivity(), R.color.darkprimary) & 0xFFFFFF) + ";}" +
					  "a {color:" + String.format("#%06x", ContextCompat.getColor(getHostActivity(), R.color.darkaccent) & 0xFFFFFF) +
					  "; border: none;}" + "</style></head><body>" + application.getImprint().content + "</body></html>";
		}
		// If the application object could not be obtained, html stays null and is passed as the
		// page data.
		termsWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		// The transparent background lets the fragment's backdrop show behind the text.
		termsWebView.setBackgroundColor(Color.TRANSPARENT);

		footerLayout = (LinearLayout) view.findViewById(R.id.footer_layout);
		// Layout parameters are applied only when getMainActivity returns an activity.
		if (this.getMainActivity() != null) this.getMainActivity().applyFragmentLayoutParams();
		return view;
	}
}
