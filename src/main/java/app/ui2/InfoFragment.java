/*
 * Info tab whose texts all come from the application's DetailHost content. onCreateView inflates
 * the layout, fills the title, subtitle, body and HTML footer, reads the scroll offset, and
 * attaches the scroll listener and a posted runnable. onResume then resets the header state, and
 * because it uses views set in onCreateView it relies on that order.
 */
package app.ui2;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.Wrapper;

import info.DetailHost;

import tasks.DelayedRunnable;

import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;
import com.misalia.pte.widget.ImageToActionBarScrollView;

/**
 * Info tab filled from DetailHost content. The header fades into the title bar on scroll.
 */
public class InfoFragment extends BaseFragment
{
	public ImageToActionBarScrollView scrollView;
	public View headerView;

	public ImageView iconView;
	public LinearLayout titleLayout;
	public TextView titleText;

	public LinearLayout infoLayout;

	public int scrollOffset;
	public DetailHost content;

	public LinearLayout actionLayout = null;
	public LinearLayout bottomLayout = null;

	@Override public final void onResume()
	{
		super.onResume();

		// Screen tracking runs only while the host is a MainPSEActivity.
		trackScreen("come2company");

		// Every resume starts unscrolled, with the title hidden and the icon fully shown.
		titleLayout.setAlpha(0f);
		iconView.setAlpha(1f);
		scrollView.setScrollY(0);
	}

	@Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.tab_fragment_info, container, false);

		// The content object must be present, since each of its text fields fills one view below.
		content = PSEApplication.getApplicationFromContext(getMainActivity()).getCome2Info();

		titleLayout = (LinearLayout)view.findViewById(R.id.infoTitleContainer);

		iconView = (ImageView)view.findViewById(R.id.infoIcon);

		titleText = (TextView)titleLayout.findViewById(R.id.settingsRowLabel);
		titleText.setText(content.title);
		titleText.setGravity(Gravity.CENTER);


		infoLayout = (LinearLayout)view.findViewById(R.id.mainContainer);

		final TextView firstText = (TextView)infoLayout.findViewById(R.id.contentTitle);
		firstText.setText(content.subtitle);

		final TextView secondText = (TextView)infoLayout.findViewById(R.id.contentText);
		secondText.setText(content.content);

		final TextView thirdText = (TextView)infoLayout.findViewById(R.id.contentSubtitle);
		thirdText.setText(content.footerTitle);

		final TextView htmlText = (TextView)infoLayout.findViewById(R.id.contentHtml);
		// footerContent is rendered from HTML markup, not shown raw.
		htmlText.setText(Html.fromHtml(content.footerContent));

		headerView = view.findViewById(R.id.headerContainer);

		titleLayout.setAlpha(0f);
		titleText.setAlpha(1f);
		
		// Read as a pixel dimension and stored for use after creation.
		scrollOffset = (int)getResources().getDimension(R.dimen.info_elevation_motion);

		scrollView = (ImageToActionBarScrollView)view.findViewById(R.id.scrollView);
		scrollView.setOnScrollViewListener(new Wrapper(24, this));

		// View.post queues this on the UI thread, so it runs once the view is attached and not
		// during inflation.
		view.post(new DelayedRunnable(15, this));

		//-- static layout --//
		actionLayout = (LinearLayout)view.findViewById(R.id.contentLayout);
		bottomLayout = (LinearLayout)view.findViewById(R.id.bottomContainer);

		// Lets the host reapply its layout parameters once this fragment's views exist.
		if(getMainActivity() != null) getMainActivity().applyFragmentLayoutParams();

		return view;
	}
}
