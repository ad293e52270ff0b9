/*
 * Shared base for the app's tab fragments: it finds the hosting MainPSEActivity and routes layout
 * refresh, screen tracking, glossary navigation and locale lookup through it. Each helper checks
 * for that host first, so a call made while no MainPSEActivity is attached does nothing or falls
 * back.
 */
package app.ui2;

import androidx.fragment.app.Fragment;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;

import model.GraphOptions;

import app.periodic.settings.GlossaryFragment;

import app.settings.AppSettings;

import java.util.Locale;

public abstract class BaseFragment extends Fragment
{
	public MainPSEActivity getMainActivity()
	{
		// Null whenever the context is absent or of another activity type, which is why every
		// caller here tests the result.
		if(getContext() instanceof MainPSEActivity) return (MainPSEActivity)getContext();
		return null;
	}

	public MainPSEActivity getHostActivity()
	{
		return getMainActivity();
	}
	
	/**
	 * The flag is ignored here; ChartFragment overrides this method to use it.
	 */
	public void refreshLayout(final boolean showDropShadow)
	{
		if(getMainActivity() != null) getMainActivity().applyFragmentLayoutParams();
	}
	
	public void onVisibilityChanged(final boolean aShown)
	{

	}

	public final void trackScreen(String name)
	{
		if(getMainActivity() != null) PSEApplication.getApplicationFrom(getMainActivity()).trackScreen(name);
	}

	public final void showGlossary(Integer glossaryId)
	{
		final MainPSEActivity parent = getMainActivity();

		if(parent != null)
		{
			parent.navigateBack(true);

			// GraphOptions records where the user came from: type 2 with the bar chart adapter's
			// mode for a ChartFragment, else type 1 with the table fragment's mode.
			final GraphOptions graphOptions = new GraphOptions();
			parent.graphOptions = graphOptions;

			if(this instanceof ChartFragment)
			{
				graphOptions.type = 2;
				graphOptions.index = parent.getBarChartFragment().chartAdapter.mode;
			}
			else
			{
				graphOptions.type = 1;
				graphOptions.index = parent.getPseFragment().getMode();
			}

			parent.showFragment("GLOSSARY_DETAILS", 0, true, true, null);

			// The glossary fragment is created lazily and then reused, and its id is set before
			// GLOSSARY_TABLE is shown.
			if(parent.glossaryFragment == null) parent.glossaryFragment = new GlossaryFragment();
			parent.glossaryFragment.selectedId = glossaryId;

			parent.showMainFragment("GLOSSARY_TABLE");
		}
	}



	public final Locale getLocale()
	{
		AppSettings settings = PSEApplication.getLanguageSettingsFrom(getMainActivity());
		Locale langLocale = settings != null ? settings.getLanguage().getLocale() : null;

		if(langLocale == null)
		{
			langLocale = Locale.getDefault();
		}

		return langLocale;
	}
}
