package ru.jalrovio.painting.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

import ru.jalrovio.painting.R;

/**
 * Sounds, vibration and language, saved to the default shared preferences that Settings reads.
 * Like the other screens it is shown in the chosen language under the experience title bar.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityAbstract.changeLocale();
		// Requested before super.onCreate, which sets the content view.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		setTitle(R.string.title_activity_settings);
		addPreferencesFromResource(R.xml.settings);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityAbstract.changeTitleBarExperience(this);
	}
}
