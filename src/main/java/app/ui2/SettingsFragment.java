package app.ui2;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;

import app.core.Language;

import app.settings.AppSettings;

/**
 * Settings tab. It reads the stored preferences into the controls in onResume() and writes them back from
 * the controls. It listens to both spinners itself and tells them apart by comparing the parent
 * view.
 */
public class SettingsFragment extends BaseFragment implements OnItemSelectedListener
{
	public LinearLayout contentLayout = null;

	public String[] unitOptions;
	public Spinner temperatureSpinner;
	public ArrayAdapter temperatureAdapter;

	public ToggleButton museumToggle;
	public ToggleButton trackingToggle;
	public AppSettings settings;
	public TextView inactivityText;
	public Spinner languageSpinner;
	public ArrayAdapter languageAdapter;
	public ToggleButton dataToggle;
	public TextView dataText;
	public View museumLayout;
	// True from the views' creation until onResume() has loaded the stored values into the controls:
	// their listeners then write nothing.
	public boolean loading;

	@Override public final void onResume()
	{
		super.onResume();

		// This local shadows the settings field and is fetched from the application, not through
		// getSettings().
		final AppSettings settings = PSEApplication.getApplicationFrom(getMainActivity()).getLanguageSettings();

		trackScreen("Setup");
		loading = true;

		// Resource defaults apply only while the preference key has never been written.
		final boolean tracking = getResources().getBoolean(R.bool.default_enable_tracking);
		trackingToggle.setChecked(settings.preferences.getBoolean("enable_tracking", tracking));

		final boolean museum = getResources().getBoolean(R.bool.default_enable_museum_mode);
		boolean museumMode = settings.preferences.getBoolean("enable_museum_mode", museum);
		museumToggle.setChecked(museumMode);

		// The idle time is stored in milliseconds and shown in whole minutes, with a default of 10
		// minutes. The floor of 1 means 0 ms or 30000 ms show as 1, and 90000 ms shows as 1 (long
		// division truncates).
		final long idleTime = settings.preferences.getLong("museum_mode_inactivity_time", DateUtils.MINUTE_IN_MILLIS * 10);
		int idleTimeMinutes = (int)Math.max(1, idleTime / 1000 / 60);
		inactivityText.setText(String.valueOf(idleTimeMinutes));
		// The minutes row is visible only while museum mode is on.
		museumLayout.setVisibility(museumMode ? View.VISIBLE : View.GONE);

		final boolean data = settings.isDataEnabled();
		dataToggle.setChecked(data);
		
		// Spinner positions follow unitOptions: 0 is Celsius and 1 is Fahrenheit. onItemSelected
		// relies on the same order.
		if(settings.isCelsius())
		{
			temperatureSpinner.setSelection(0);
		}
		else
		{
			temperatureSpinner.setSelection(1);
		}
		
		//----- spinner settings -----//
		final Language language = settings.getLanguage();

		// The adapter holds Language.values() in declaration order, so the position is the stored
		// language's index in that array.
		final int index = languageAdapter.getPosition(language);
		languageSpinner.setSelection(index);
		loading = false;
	}
	
	/**
	 * Fetched on first use and cached. The first call needs the host activity to be available.
	 */
	public final AppSettings getSettings()
	{
		if(settings == null) settings = PSEApplication.getLanguageSettingsFrom(getMainActivity());
		return settings;
	}
	
	/**
	 * Fires on user picks and can also fire after the programmatic setSelection calls in onResume().
	 * Both branches therefore write only when the pick differs from the stored value.
	 */
	@Override public final void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		// The spinners also report their first selection before onResume() has set them.
		if(loading) return;
		if(parent == temperatureSpinner && (position == 0) != getSettings().isCelsius())
		{
			getSettings().preferences.edit().putBoolean("temperature", position == 0).apply();
		}
		else if(parent == languageSpinner)
		{
			final Language language = (Language)languageSpinner.getSelectedItem();
			final Language currentLanguage = getSettings().getLanguage();
			
			//-- compare to current language setting --//
			if(language != null && !language.equals(currentLanguage))
			{
				final AppSettings settings = getSettings();
				settings.preferences.edit().putString("language_preference", language.name()).apply();
				// Keeps the cached settings object in step with the value just written.
				settings.language = language;

				// Languages that share a locale switch without a restart. Only a locale change
				// recreates the activity so resources reload.
				if(!language.getLocale().equals(currentLanguage.getLocale()))
				{
					getMainActivity().recreate();
				}
			}
		}
	}

	@Override public final void onNothingSelected(final AdapterView<?> parent)
	{
	}
	
	/**
	 * Builds the views and attaches the adapters and listeners. The adapters must be set before
	 * onResume() calls setSelection.
	 */
	@Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.tab_fragment_settings, container, false);
		loading = true;

		final LinearLayout temperatureLayout = (LinearLayout)view.findViewById(R.id.settingsTemperature);
		TextView text = (TextView)temperatureLayout.findViewById(R.id.settingsRowLabel);
		text.setText(getResources().getString(R.string.Ui2Fragment_tab_btn_settings));

		// Entry order defines the stored value: index 0 saves "temperature" as true.
		unitOptions = new String[]{
				getString(R.string.ui_settings_celsius),
				getString(R.string.ui_settings_fahrenheit)
		};

		temperatureSpinner = (Spinner)view.findViewById(R.id.settingsTemperatureUnit);
		temperatureAdapter = new ArrayAdapter(getContext(), R.layout.spinner_selected, unitOptions);
		temperatureAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		temperatureSpinner.setAdapter(temperatureAdapter);
		temperatureSpinner.setOnItemSelectedListener(this);

		//----- langauge settings -----//
		languageSpinner = (Spinner)view.findViewById(R.id.settingsLanguage);
		
		final Language[] languages = Language.values();
		
		// This overwrites the display name on the shared first enum constant. Every later display
		// of that constant shows the default-language label.
		languages[0].displayName = getString(R.string.Ui2Fragment_sett_lang_default);
		
		//-- create spinner --//
		languageAdapter = new ArrayAdapter(getContext(), R.layout.spinner_selected, languages);
		languageAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		languageSpinner.setAdapter(languageAdapter);
		languageSpinner.setOnItemSelectedListener(this);
		
		//----- tracking -----//
		trackingToggle = (ToggleButton)view.findViewById(R.id.ui_settings_tracking_toggle);
		// The toggle and its label share an index: 0 is tracking, 1 is museum mode and 2 is data
		// usage.
		trackingToggle.setOnCheckedChangeListener(new SettingsCheckListener(this, 0));
		
		final View trackingText = view.findViewById(R.id.ui_settings_tracking_text);
		trackingText.setOnClickListener(new SettingsClickListener(this, 0));

		//----- museum -----//
		inactivityText = ((TextView)view.findViewById(R.id.ui_settings_museum_minutes));
		final InactivityTextWatcher inactivityWatcher = new InactivityTextWatcher(this);
		inactivityText.addTextChangedListener(inactivityWatcher);
		// One watcher handles both text changes and key events for the minutes field.
		inactivityText.setOnKeyListener(inactivityWatcher);

		museumLayout = view.findViewById(R.id.ui_settings_museum_minutes_label_layout);

		museumToggle = (ToggleButton)view.findViewById(R.id.ui_settings_museum_toggle);
		museumToggle.setOnCheckedChangeListener(new SettingsCheckListener(this, 1));
		
		final View museumText = view.findViewById(R.id.ui_settings_museum_text);
		museumText.setOnClickListener(new SettingsClickListener(this, 1));

		//----- data usage -----//
		dataToggle = (ToggleButton)view.findViewById(R.id.settingsData_toggle);
		dataToggle.setOnCheckedChangeListener(new SettingsCheckListener(this, 2));
		
		dataText = (TextView)view.findViewById(R.id.settingsData_Label);
		dataText.setOnClickListener(new SettingsClickListener(this, 2));

		contentLayout = (LinearLayout)view.findViewById(R.id.contentLayout);

		// Skipped when the host is not a MainPSEActivity.
		if(getMainActivity() != null) getMainActivity().applyFragmentLayoutParams();

		return view;
	}
}
